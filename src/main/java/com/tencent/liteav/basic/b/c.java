/*
 * Downloads one HTTP resource into the file d/e on whatever thread calls run, notifying listener f
 * of each outcome. When j holds a stored Last-Modified value, it sends If-Modified-Since and keeps
 * the existing file, so a 304 reply reuses it. A 200 reply overwrites the file in 8 KB chunks and
 * replaces j with the server's Last-Modified. With i set, a percentage is passed to f.a(int)
 * whenever it changes. Errors and unexpected statuses end in f.a(file, exception).
 */
package com.tencent.liteav.basic.b;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class c extends a {

    private b       f;
    private String  c_3;
    private String  d;
    private String  e;
    private String  j;
    private boolean i;
    private Context b;
    /**
     * g is set and h is counted only when i is true; both feed the progress percentage.
     */
    private long    g;
    private long    h;

    /**
     * Only stores the arguments; nothing is checked or opened until run.
     */
    public c(Context context, String url, String saveDir, String fileName, b listener, boolean reportProgress, String lastModified) {
        this.b = context;
        this.c_3 = url;
        this.d = saveDir;
        this.e = fileName;
        this.f = listener;
        this.i = reportProgress;
        this.j = lastModified;
    }

    // 需要在子线程中调用
    @Override
    public void run() {
        // 安全性判断
        if (!com.tencent.liteav.basic.util.c.a(b) || TextUtils.isEmpty(c_3) || TextUtils.isEmpty(d) || TextUtils.isEmpty(this.e) || !c_3.startsWith("http")) {
            // a calls f.a(null, null) and then clears f, so this early exit notifies once and a
            // second run of the same object notifies nobody.
            a(null, 0);
            return;
        }

        // 检查文件存放目录是否存在
        File dir = new File(d);
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (dir.isFile() && f != null) {
            f.a(dir, (Exception) null);
            return;
        }

        boolean bDownloadSuccess = false;
        File file = new File(d + File.separator + this.e);
        Exception exception = null;


        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            // 没有Last-Modified时先删除同名文件；有则保留缓存，供http304沿用
            if (file.exists() && TextUtils.isEmpty(j)) {
                file.delete();
            }
            // 再创建文件
            file.createNewFile();
            // 创建网络连接
            connection = (HttpURLConnection) new URL(c_3).openConnection();

            if (!TextUtils.isEmpty(j)) {
                // 添加If-Modified-Since请求头，用于支持http304
                connection.addRequestProperty("If-Modified-Since", j);
            }

            // Connecting and reading each give up after 30 seconds, and the resulting exception is
            // caught below.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");

            int responseCode = connection.getResponseCode();
            boolean isSuccess = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            if (isSuccess) {
                // 获取http头部Last-Modified，用于查询资源是否更新
                j = connection.getHeaderField("Last-Modified");
                // 检查文件大小
                if (i) {
                    g = connection.getContentLength();
                    // getContentLength gives -1 for an unknown length. Such replies and sizes
                    // rejected by the check below return early, and both returns still run the
                    // finally block, so f.a() is called but the final f.a(file, exception) is
                    // skipped.
                    if (g <= 0) {
                        if (f != null) f.a(file, (Exception) null);
                        return;
                    } else if (!com.tencent.liteav.basic.util.c.a(g)) {
                        if (f != null) f.a(file, (Exception) null);
                        return;
                    }
                }
                inputStream = connection.getInputStream();
                byte[] bs = new byte[1024 * 8];
                // Opening this stream truncates any cached copy that was kept for the conditional
                // request.
                fileOutputStream = new FileOutputStream(file);

                h = 0;
                int len = 0;
                while ((len = inputStream.read(bs)) != -1) {
                    fileOutputStream.write(bs, 0, len);
                    if (i) {
                        // Example: with g = 20000 and full 8192-byte reads, the percentage goes
                        // from 0 to 40, then to 81, then to 100, so f.a gets 40, 81 and 100. h is
                        // a long, so h * 100 does not overflow int.
                        int progressBefore = (int) (h * 100 / g);
                        h += len;
                        int progressAfter = (int) (h * 100 / g);
                        if (progressBefore != progressAfter && f != null) {
                            f.a(progressAfter);
                        }
                    }
                }
                fileOutputStream.flush();
                if (f != null) {
                    // f.a(100) follows even when the loop has already reported 100.
                    f.a(100);
                    f.a(file, j);
                }
                bDownloadSuccess = true;
            } else if (responseCode == 304) {
                // http 304时表示内容未变化
                if (f != null) {
                    f.a(100);
                    // No file is passed on 304, and j is still the value that was sent in
                    // If-Modified-Since.
                    f.a(null, j);
                }
                bDownloadSuccess = true;
            } else {
                // Any status other than 200 and 304, such as 404, becomes an exception carrying
                // the code.
                exception = new d("http status got exception. code = " + responseCode);
            }
        } catch (Exception e) {
            exception = e;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // f.a() runs after cleanup on every path that entered the try, whether it
                // succeeded or failed.
                if (f != null) {
                    f.a();
                }
            } catch (IOException e) {
                // 关闭失败不影响下载结果
            }
        }
        // 未成功或出现异常时回调文件，并附带异常
        if ((!bDownloadSuccess || null != exception) && f != null) {
            f.a(file, exception);
        }
    }

    /**
     * Hands e to f.a(null, e), then clears f so no further callbacks reach the listener.
     */
    private void a(Exception e, int errorCode) {
        if (f != null) {
            f.a(null, e);
            f = null;
        }
    }
}
