// Replacement for NoHttp's Response, written from the project's calls: the body or the failure.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final T body;
    private final Exception exception;

    public Response(T body, Exception exception) {
        this.body = body;
        this.exception = exception;
    }

    public T get() {
        return body;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
