// Replacement for NoHttp's entry point, written from the project's calls (its own CallServer and HttpUtil):
// creates string requests and runs them synchronously over HttpURLConnection.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class NoHttp {

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static Response<String> startRequestSync(Request<String> request) {
        try {
            return new Response<>(request.perform(), null);
        } catch (Exception e) {
            return new Response<>(null, e);
        }
    }
}
