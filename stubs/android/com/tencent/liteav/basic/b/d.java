// Stand-in for the download exception that the project's com.tencent.liteav.basic.b.c throws, written from that file.
package com.tencent.liteav.basic.b;

public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
