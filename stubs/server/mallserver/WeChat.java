// Part of the backend stand-in: WeChat's sign-in server (api.weixin.qq.com), which can't be reached here. It answers
// sns/oauth2/access_token and sns/userinfo in WeChat's own plain JSON (no envelope; a refusal is errcode and errmsg).
// Users are seed "wxUsers" (openid, unionid, nickname, sex, province, city, country, headimgurl); the app id is
// seed payConfig.wxAppId. A code comes from authorize(), the part the WeChat app plays when its user agrees.
package mallserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static mallserver.Members.*;

public class WeChat {

    static void register(MallServer s, HttpServer http) {
        http.createContext("/sns/", ex -> {
            Map<String, String> q = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            JsonObject out;
            synchronized (s) {
                out = ex.getRequestURI().getPath().equals("/sns/oauth2/access_token") ? token(s, q) : userInfo(s, q);
            }
            byte[] body = s.gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    /** The WeChat user with this openid agrees to sign in to the app: a one-time code for the app to trade. */
    public static String authorize(MallServer s, String openid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        s.state.list("wxCodes").add(obj("code", code, "openid", openid));
        return code;
    }

    static JsonObject token(MallServer s, Map<String, String> q) {
        if (!str(cfg(s, "payConfig"), "wxAppId").equals(q.get("appid"))) return obj("errcode", 40013, "errmsg", "invalid appid");
        JsonObject code = s.state.find("wxCodes", "code", String.valueOf(q.get("code")));
        if (code == null) return obj("errcode", 40029, "errmsg", "invalid code");
        s.state.list("wxCodes").remove(code);
        JsonObject user = s.state.find("wxUsers", "openid", str(code, "openid"));
        String token = UUID.randomUUID().toString().replace("-", "");
        s.state.list("wxTokens").add(obj("access_token", token, "openid", str(user, "openid")));
        return obj("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                "openid", str(user, "openid"), "scope", "snsapi_userinfo", "unionid", str(user, "unionid"));
    }

    static JsonObject userInfo(MallServer s, Map<String, String> q) {
        JsonObject token = s.state.find("wxTokens", "access_token", String.valueOf(q.get("access_token")));
        if (token == null || !str(token, "openid").equals(q.get("openid"))) return obj("errcode", 40001, "errmsg", "invalid credential");
        return s.state.find("wxUsers", "openid", str(token, "openid"));
    }
}
