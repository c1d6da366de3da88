/*
 * getRealPathFromUri picks a branch by the kind of Uri. A file Uri gives its path directly, a
 * document Uri is handled by its provider authority, and any other Uri is queried as content.
 * Every query goes through getDataColumn, which reads the MediaStore DATA column of the first row.
 */
package com.mall.mallshop.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Turns the Uri of a picked picture into its file path: file Uris, media-store Uris and the
 * document Uris of the system picker (media, downloads, external storage).
 */
public class RealPathFromUriUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids are "type:id" or "volume:path", e.g. "image:1234" or
            // "primary:DCIM/a.jpg"; split[1] is the part after the colon.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // The part after the colon is taken as relative to the primary storage root:
                    // "primary:DCIM/a.jpg" becomes <root>/DCIM/a.jpg.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                case "com.android.providers.downloads.documents":
                    // A "raw:" id carries the file path itself, so the first four characters are
                    // cut off.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    // A non-numeric id can't be appended as a row id, so the document Uri itself
                    // is queried.
                    if (!TextUtils.isDigitsOnly(docId)) {
                        return getDataColumn(context, uri, null, null);
                    }
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                case "com.android.providers.media.documents":
                    // The id is looked up in the external Images table as a bound selection
                    // argument; the type before the colon is not checked.
                    return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                default:
                    // A document from any other provider yields null.
                    return null;
            }
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        // query can return null, for example when no provider answers the Uri.
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null; getColumnIndexOrThrow throws if the provider has no DATA
            // column.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            // The cursor is closed on every path, including when reading the column throws.
            cursor.close();
        }
    }
}
