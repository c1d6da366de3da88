// Part of the backend stand-in: members, sign-in, SMS codes and feedback.
package mallserver;

import com.google.gson.JsonObject;

public class Accounts {

    static void register(MallServer s) {
        s.on("members/feedback", r -> {
            JsonObject member = r.member();
            JsonObject fb = new JsonObject();
            fb.addProperty("memberId", member.get("memberId").getAsString());
            fb.addProperty("content", r.need("content", "请输入您的意见或建议"));
            s.state.list("feedback").add(fb);
            return null;
        });
    }
}
