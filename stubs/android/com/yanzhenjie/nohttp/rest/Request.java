// Replacement for NoHttp's Request, written from the project's calls: form fields, headers and file
// parts, sent for real over HttpURLConnection (url-encoded, or multipart when a file is added).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value == null ? "" : value);
    }

    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, value == null ? "" : value));
    }

    public void add(String key, Binary binary) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, binary));
    }

    public void add(String key, List<Binary> binaries) {
        for (Binary binary : binaries) {
            add(key, binary);
        }
    }

    public void add(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * The flag only changes what isCanceled answers: perform never checks it, so a cancelled
     * request is still sent and its body still returned, whereas NoHttp's cancel keeps the request
     * from completing.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Sends the request and answers the body; an HTTP error status is an IOException. */
    public String perform() throws IOException {
        boolean multipart = false;
        for (Map.Entry<String, Object> e : params) {
            multipart |= e.getValue() instanceof Binary;
        }
        String target = url;
        if (method == RequestMethod.GET && !params.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + encoded();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod(method.name());
        for (Map.Entry<String, String> h : headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        if (method == RequestMethod.POST) {
            conn.setDoOutput(true);
            String boundary = "----mall" + System.nanoTime();
            conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                if (multipart) {
                    writeMultipart(out, boundary);
                } else {
                    out.write(encoded().getBytes("UTF-8"));
                }
            }
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            copy(in, body);
            in.close();
        }
        conn.disconnect();
        if (code >= 400) {
            throw new IOException("HTTP " + code + " " + body.toString("UTF-8"));
        }
        return body.toString("UTF-8");
    }

    private String encoded() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Map.Entry<String, Object> e : params) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
            if (e.getValue() instanceof Binary) {
                Binary b = (Binary) e.getValue();
                head.append("; filename=\"").append(b.getFileName()).append("\"\r\nContent-Type: ")
                        .append(b.getMimeType()).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                try (InputStream in = b.getInputStream()) {
                    copy(in, out);
                }
            } else {
                head.append("\r\n\r\n").append(e.getValue());
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
