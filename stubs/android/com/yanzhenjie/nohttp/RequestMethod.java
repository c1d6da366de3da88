// Replacement for NoHttp's RequestMethod, written from the project's calls.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
