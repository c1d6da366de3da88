// Stand-in for the base task class that the project's com.tencent.liteav.basic.b.c extends, written from that file.
package com.tencent.liteav.basic.b;

public abstract class a implements Runnable {
}
