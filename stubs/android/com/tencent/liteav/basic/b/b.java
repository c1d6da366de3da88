// Stand-in for the download listener that the project's com.tencent.liteav.basic.b.c reports to, written from that file.
package com.tencent.liteav.basic.b;

import java.io.File;

public interface b {
    void a(File file, Exception e);

    void a(int progress);

    void a(File file, String lastModified);

    void a();
}
