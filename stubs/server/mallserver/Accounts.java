// Part of the backend stand-in: members, sign-in, SMS codes, account security, profile, real-name, uploads,
// regions, help, settings and feedback. Member fields: see Members.java. Seed keys read here: members, regions,
// helpCategories, helpArticles, and the one-entry settings appVersion, globalConfig (webTalk, omyoSettled,
// userAgreement, shareTitle, shareDesc, shareUrl) and plugins.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

import static mallserver.Members.*;

public class Accounts {

    static void register(MallServer s) {
        s.on("members/send-sms-code", r -> {
            s.sendCode(r.need("mobile", "手机号不能为空"));
            return null;
        });
        s.on("members/sendSmsToMemberBindMobile", r -> {
            s.sendCode(bound(r.member()));
            return null;
        });

        // Registration and sign-in: each answers a fresh token with the member's info.
        s.on("members/memberRegister", r -> {
            String mobile = free(s, r.need("mobile", "账号不能为空"));
            s.checkCode(mobile, r.get("validcode"));
            JsonObject m = newMember(s, mobile, r.need("password", "请输入6-20位密码"));
            m.addProperty("regionId", r.get("areaId"));
            return login(s, m);
        });
        s.on("members/staticPwd-login", r -> login(s, checked(s, r.need("username", "账号不能为空"), r.get("password"))));
        s.on("members/dynamic-login", r -> {
            String mobile = r.need("mobile", "账号不能为空");
            JsonObject m = s.state.find("members", "mobile", mobile);
            if (m == null) throw new MallServer.Fail("该手机号未注册");
            s.checkCode(mobile, r.get("validcode"));
            return login(s, m);
        });
        // A WeChat user with no account gets an empty authentication; the app then offers to link an
        // old account or to register one with a phone (the two staticWx calls below).
        s.on("members/wechatLogin", r -> {
            JsonObject m = s.state.find("members", "openid", r.need("openid", "微信授权失败"));
            return m == null ? obj("authentication", "") : login(s, m);
        });
        s.on("members/staticWx-mobile-reg", r -> {
            String mobile = free(s, r.need("mobile", "手机号不合法"));
            s.checkCode(mobile, r.get("validCode"));
            JsonObject m = wx(newMember(s, mobile, r.need("password", "请输入6-20位登录密码")), r);
            m.addProperty("regionId", r.get("areaId"));
            return login(s, m);
        });
        s.on("members/staticWx-oldAccount-reg", r -> {
            JsonObject m = checked(s, r.need("uname", "账号不能为空"), r.get("password"));
            JsonObject other = s.state.find("members", "openid", r.need("openid", "微信授权失败"));
            if (other != null && other != m) throw new MallServer.Fail("该微信已绑定其他账号");
            m.addProperty("openid", r.get("openid"));
            m.addProperty("unionid", r.get("unionid"));
            return login(s, m);
        });
        s.on("members/im/generateIdentifier", r -> {
            JsonObject m = r.member();
            return obj("identifier", id(m), "sign", md5("im:" + id(m) + ":" + r.token));
        });

        // Phone and passwords. Resets send the new password to the bound phone (written to the log).
        s.on("members/settingMemberMobile", r -> {
            JsonObject m = r.member();
            String mobile = free(s, r.need("userMobile", "手机号不能为空"));
            s.checkCode(mobile, r.get("validCode"));
            m.addProperty("mobile", mobile);
            return mobile;
        });
        s.on("members/changeMemberMobile", r -> {
            JsonObject m = r.member();
            String mobile = free(s, r.need("userMobile", "新手机号不合法"));
            if (!r.get("validOldCode").equals(s.smsCodes.get(bound(m)))) throw new MallServer.Fail("验证码错误");
            s.checkCode(mobile, r.get("validCode"));
            s.smsCodes.remove(bound(m));
            m.addProperty("mobile", mobile);
            return mobile;
        });
        s.on("members/settingMemberLoginPwd", r -> {
            JsonObject m = r.member();
            if (!r.get("oldLoginPassword").equals(str(m, "password"))) throw new MallServer.Fail("原密码错误");
            m.addProperty("password", r.need("loginPassword", "请输入6-20位新密码"));
            return null;
        });
        s.on("members/resetMemberLoginPwd", r -> {
            JsonObject m = r.member();
            s.checkCode(bound(m), r.get("validCode"));
            m.addProperty("password", md5(sendPassword(m, "登录密码")));
            return null;
        });
        s.on("members/settingMemberPayPwd", r -> {
            JsonObject m = r.member();
            s.checkCode(bound(m), r.get("validCode"));
            m.addProperty("payPassword", r.need("payPassword", "请输入6位支付密码"));
            return null;
        });
        s.on("members/changeMemberPayPwd", r -> {
            JsonObject m = r.member();
            if (!r.get("oldpayPassword").equals(str(m, "payPassword"))) throw new MallServer.Fail("原支付密码错误");
            s.checkCode(bound(m), r.get("validCode"));
            m.addProperty("payPassword", r.need("payPassword", "请输入6位支付密码"));
            return null;
        });
        s.on("members/resetMemberPayPwd", r -> {
            JsonObject m = r.member();
            String cardNo = str(m.getAsJsonObject("certification"), "cardNo");
            if (!cardNo.isEmpty() && !md5(cardNo).equals(r.get("idNo"))) throw new MallServer.Fail("身份证号不正确");
            s.checkCode(bound(m), r.get("validCode"));
            m.addProperty("payPassword", md5(sendPassword(m, "支付密码")));
            return null;
        });

        // Profile.
        s.on("upload", r -> file(r, "file"));
        s.on("batchUpload", r -> {
            JsonArray paths = new JsonArray();
            for (List<String> urls : r.files.values()) urls.forEach(paths::add);
            if (paths.size() == 0) throw new MallServer.Fail("请选择图片");
            return obj("paths", paths);
        });
        s.on("members/changeMemberPhoto", r -> {
            JsonObject m = r.member();
            m.addProperty("userPhoto", file(r, "file"));
            return str(m, "userPhoto");
        });
        s.on("members/changeMemberSex", r -> {
            String sex = r.get("sex");
            if (!sex.equals("1") && !sex.equals("2")) throw new MallServer.Fail("请选择性别");
            r.member().addProperty("sex", sex);
            return null;
        });
        s.on("members/changeMemberNikeName", r -> {
            JsonObject m = r.member();
            m.addProperty("nickname", r.need("nikeName", "昵称不能为空"));
            return null;
        });
        s.on("members/changeMemberRegion", r -> {
            JsonObject m = r.member();
            if (s.state.find("regions", "areaId", r.get("regionId")) == null) throw new MallServer.Fail("地区不存在");
            m.addProperty("regionId", r.get("regionId"));
            return null;
        });
        s.on("members/getUserInfo", r -> {
            JsonObject m = r.member();
            JsonObject g = cfg(s, "globalConfig");
            JsonObject u = obj("identityName", str(m, "identityName"), "fansNum", String.valueOf(allFans(s, m).size()),
                    "followNum", String.valueOf(s.state.filter("follows", "memberId", id(m)).size()), "cloud_lv", str(m, "cloud_lv"),
                    "isPayPassword", yes(str(m, "payPassword")), "isShiming", or(m, "isShiming", "NO"), "userPhoto", str(m, "userPhoto"),
                    "uname", str(m, "username"), "nickname", str(m, "nickname"), "isDynamics", or(m, "isDynamics", "NO"),
                    "sex", str(m, "sex").equals("1") ? "男" : str(m, "sex").equals("2") ? "女" : "", "isDiy", or(m, "isDiy", "NO"),
                    "openDiy", or(m, "openDiy", "NO"), "shopId", or(m, "shopId", "-1"), "diyShopId", str(m, "diyShopId"),
                    "shareCode", str(m, "shareCode"), "is_platfrom", or(m, "is_platfrom", "0"),
                    "fansManageData", fansData(s, m), "bindPhone", obj("bindPhone", str(m, "mobile")), "other", s.state.list("plugins"));
            u.add("shareVO", obj("targetUrl", str(g, "shareUrl") + "?shareCode=" + str(m, "shareCode"),
                    "shareTitle", str(g, "shareTitle"), "shareDesc", str(g, "shareDesc")));
            return u;
        });

        // Real-name verification: the two ID photos are kept; what the photos say is not read here.
        s.on("members/memberCertification", r -> {
            JsonObject m = r.member();
            if (!r.files.containsKey("IdentityCardFrontThum")) throw new MallServer.Fail("请上传身份证正面照");
            if (!r.files.containsKey("IdentityCardBeforThum")) throw new MallServer.Fail("请上传身份证反面照");
            m.add("certification", obj("memberFace", file(r, "IdentityCardFrontThum"), "backPhoto", file(r, "IdentityCardBeforThum"),
                    "cardName", r.get("cardName"), "cardNo", r.get("cardNo"), "sex", "", "nationality", "", "brithday", "", "addr", ""));
            m.addProperty("isShiming", "YES");
            return null;
        });
        s.on("members/getMemberIdentityCard", r -> {
            JsonObject m = r.member();
            if (!or(m, "isShiming", "NO").equals("YES")) throw new MallServer.Fail("未实名认证");
            return m.getAsJsonObject("certification");
        });

        // Regions: provinces have parentId 0; cities and counties name their parent.
        s.on("regions/getAllProvince", r -> s.state.filter("regions", "parentId", "0"));
        s.on("regions/getAllCity", r -> s.state.filter("regions", "parentId", r.get("provinceId")));
        s.on("regions/getAllRegion", r -> s.state.filter("regions", "parentId", r.get("cityId")));

        // Settings, agreement, customer service, help.
        s.on("global/2020/app-upgrade", r -> cfg(s, "appVersion"));
        s.on("global/userAgreement", r -> str(cfg(s, "globalConfig"), "userAgreement"));
        s.on("global/getShare", r -> {
            JsonObject g = cfg(s, "globalConfig");
            return obj("customerServiceVO", obj("webTalk", str(g, "webTalk")), "omyoSettled", str(g, "omyoSettled"));
        });
        s.on("helpCenter/api/helpcentmeun", r -> obj("globalVO", obj("archiveUrl", s.base() + "helpCenter/api/archive"),
                "helpMeunVO", s.state.list("helpCategories")));
        s.on("helpCenter/api/helpcentmeun/Archivelist", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.state.filter("helpArticles", "helpId", r.get("meunId"))) {
                JsonObject a = e.getAsJsonObject();
                rows.add(obj("archiveId", str(a, "archiveId"), "archiveTitle", str(a, "archiveTitle"),
                        "archiveDesc", str(a, "archiveDesc"), "gmt_create", str(a, "gmt_create")));
            }
            return State.page(rows, r.num("pageNo", 1), r.num("pageSize", 20));
        });
        // The page an article opens (archiveUrl?archiveId=...).
        s.on("helpCenter/api/archive", r -> {
            JsonObject a = s.state.find("helpArticles", "archiveId", r.get("archiveId"));
            if (a == null) throw new MallServer.Fail("文章不存在");
            return a;
        });
        s.on("members/feedback", r -> {
            JsonObject member = r.member();
            JsonObject fb = new JsonObject();
            fb.addProperty("memberId", member.get("memberId").getAsString());
            fb.addProperty("content", r.need("content", "请输入您的意见或建议"));
            s.state.list("feedback").add(fb);
            return null;
        });
    }

    /** The login answer: a fresh token and the member's info. */
    static JsonObject login(MallServer s, JsonObject m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, id(m));
        JsonObject info = obj("nickname", str(m, "nickname"), "userPhoto", str(m, "userPhoto"), "shareCode", str(m, "shareCode"),
                "isPayPassword", yes(str(m, "payPassword")), "isShiming", or(m, "isShiming", "NO"), "isDynamics", or(m, "isDynamics", "NO"),
                "bindPhone", obj("bindStatus", yes(str(m, "mobile")), "bindPhone", str(m, "mobile")));
        return obj("authentication", token, "memberInfo", info);
    }

    static JsonObject checked(MallServer s, String name, String password) {
        JsonObject m = byName(s, name);
        if (m == null || !password.equals(str(m, "password"))) throw new MallServer.Fail("账号或密码错误");
        return m;
    }

    static JsonObject newMember(MallServer s, String mobile, String password) {
        String id = s.state.newId();
        JsonObject m = obj("memberId", id, "username", mobile, "mobile", mobile, "password", password,
                "nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "sex", "", "userPhoto", "",
                "shareCode", "A" + id, "payPassword", "", "balance", "0.00", "referrerId", "", "gradeName", "普通会员",
                "identityName", "普通会员", "isShiming", "NO", "createTime", now());
        s.state.list("members").add(m);
        return m;
    }

    static JsonObject wx(JsonObject m, MallServer.Req r) {
        m.addProperty("openid", r.get("openid"));
        m.addProperty("unionid", r.get("unionid"));
        m.addProperty("nickname", r.get("nikeName"));
        m.addProperty("userPhoto", r.get("headImg"));
        m.addProperty("sex", r.get("sex"));
        return m;
    }

    /** The mobile, when no member has it yet. */
    static String free(MallServer s, String mobile) {
        if (s.state.find("members", "mobile", mobile) != null) throw new MallServer.Fail("该手机号已注册");
        return mobile;
    }

    static String bound(JsonObject m) {
        if (str(m, "mobile").isEmpty()) throw new MallServer.Fail("请先绑定手机号");
        return str(m, "mobile");
    }

    /** Makes a six-digit password and texts it to the member's phone (written to the log). */
    static String sendPassword(JsonObject m, String what) {
        String pwd = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        System.out.println("[mallserver] SMS to " + str(m, "mobile") + ": 您的新" + what + "为 " + pwd);
        return pwd;
    }

    static String file(MallServer.Req r, String name) {
        List<String> urls = r.files.get(name);
        if (urls == null || urls.isEmpty()) throw new MallServer.Fail("请选择图片");
        return urls.get(0);
    }

    static String yes(String value) {
        return value.isEmpty() ? "NO" : "YES";
    }

    static String or(JsonObject m, String key, String def) {
        return str(m, key).isEmpty() ? def : str(m, key);
    }
}
