// Replacement for NoHttp's Binary, written from the project's calls: a file part of a multipart request.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;

public interface Binary {
    String getFileName();

    String getMimeType();

    InputStream getInputStream() throws IOException;
}
