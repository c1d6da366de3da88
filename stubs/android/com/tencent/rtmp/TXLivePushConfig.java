// Stand-in for the live SDK's push settings, written from the project's calls.
package com.tencent.rtmp;

public class TXLivePushConfig {
}
