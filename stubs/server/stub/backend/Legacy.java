package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stub.backend.Server.Part;
import stub.backend.Server.Reply;
import stub.backend.Server.Req;
import stub.backend.Store.*;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import static stub.backend.Store.arr;
import static stub.backend.Store.o;

/**
 * The older protocol: send_message?msg_handler=H&opt_type=O (always HTTP 200 with the
 * {success, exception, object} envelope), the multipart //MsgHdr/H/O uploads, //wx2/FileUpload,
 * the chat plugin's upload, and the /view/ web pages.
 */
final class Legacy {
    private final Store st;
    /** "Handler/opt_type" -> answer's object; a String result is a refusal message. */
    private final Map<String, Function<Req, Object>> ops = new HashMap<>();
    /** Pairs that act for the signed-in user. */
    private final Set<String> needUser = new HashSet<>();

    private void op(String key, boolean auth, Function<Req, Object> f) {
        ops.put(key, f);
        if (auth) needUser.add(key);
    }

    static JsonObject ok(Object object) { return o("success", true, "exception", "", "object", object); }
    static JsonObject fail(String why) { return o("success", false, "exception", why, "object", null); }

    Reply sendMessage(Req r) {
        String key = r.q("msg_handler", "").replaceAll("MsgHdr$", "") + "/" + r.q("opt_type", "");
        return Reply.json(run(key, r));
    }

    private JsonObject run(String key, Req r) {
        Function<Req, Object> f = ops.get(key);
        if (f == null) return fail("不支持的操作 " + key);
        if (needUser.contains(key) && r.user == null) return fail("未登录");
        Object res = f.apply(r);
        return res instanceof String ? fail((String) res) : ok(res);
    }

    Reply upload(Req r) {
        switch (r.path) {
            case "/wx2/FileUpload": {
                List<Part> l = r.parts("img").isEmpty() ? r.parts("path") : r.parts("img");
                if (l.isEmpty()) return Reply.status(400);
                String path = st.store("uploadfiles/wx2", l.get(0));
                return Reply.json(o("path", path, "name", path.substring(path.lastIndexOf('/') + 1), "size", String.valueOf(l.get(0).data.length)));
            }
            case "/plugins/chatlog/file": {
                // Openfire-style chat plugin: the path starts with '/', the app prefixes http://host:9090.
                List<Part> l = r.parts("photo").isEmpty() ? r.parts("video") : r.parts("photo");
                if (!"upload".equals(r.q("action")) || l.isEmpty()) return Reply.json(o("code", 0, "msg", "没有文件", "data", null));
                String path = "/" + st.store("plugins/chatlog/files/" + r.q("user", "anonymous").replaceAll("\\W", "_"), l.get(0));
                return Reply.json(o("code", 1, "msg", "", "data", o("path", path)));
            }
            case "/activitys/create":
                return Reply.json(run("CommonSnsCommunity/m_add_photos", r));
            default:
                return Reply.json(run(r.path.substring("/MsgHdr/".length()), r));
        }
    }

    /** The web pages the app opens in a WebView, made from the same state. */
    Reply page(Req r) {
        String title, body;
        switch (r.path) {
            case "/view/strategy": {
                Article a = st.article(r.qi("id", -1));
                if (a == null) return Reply.status(404);
                title = a.title;
                body = "<img src=\"/" + a.imageUrl + "\" width=\"100%\"><p>" + esc(a.fullText) + "</p>";
                break;
            }
            case "/view/course": {
                Course c = st.course(r.qi("id", -1));
                if (c == null) return Reply.status(404);
                title = c.title;
                body = "<p>" + esc(c.intro) + "</p><ol>" + c.videos.stream().map(v -> "<li>" + esc(v.title) + "</li>").collect(Collectors.joining()) + "</ol>";
                break;
            }
            case "/view/more": {
                boolean top = "golfTop".equals(r.q("type"));
                title = top ? "推荐" : "热门";
                body = st.s.articles.stream().filter(a -> top ? a.top : a.hot)
                        .map(a -> "<p><a href=\"/view/strategy?id=" + a.id + "\">" + esc(a.title) + "</a></p>").collect(Collectors.joining());
                break;
            }
            case "/view/privacy":
                title = "隐私政策";
                body = "<p>本服务只在本机内存中保存您提交的资料，停止后即全部清除。</p>";
                break;
            default:
                return Reply.status(404);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    Legacy(Store st) {
        this.st = st;

        // ---- session ----
        op("Player/m_is_login", false, r -> {
            String token = r.q("token", r.headers.getFirst("Authorization"));
            return st.userByToken(token) == null ? "未登录" : o("token", token, "userTags", "");
        });
        op("SSO/logout", true, r -> {
            st.tokens.remove(r.headers.getFirst("Authorization").trim());
            return o();
        });

        // ---- players ----
        op("Player/m_get_info", false, r -> {
            User u = xmppUser(r.q("username", ""));
            if (u == null) return "用户不存在";
            return o("user", o("portalUserId", u.id, "name", u.nickName, "username", String.valueOf(u.id),
                    "phone", u.mobile == null ? "" : u.mobile, "smallPic", u.avatarUrl));
        });
        op("Player/m_get_openfireuser", true, r -> o("openfireUser", o("username", String.valueOf(r.user.id),
                "password", r.user.xmppPassword, "smallPic", r.user.avatarUrl)));
        op("Player/m_update_info", true, r -> {
            // One field per call; address is the region shown as area.
            if (r.q("sex") != null) {
                if (!r.q("sex").matches("[01]")) return "性别错误";
                r.user.gender = Integer.parseInt(r.q("sex"));
            } else if (r.q("name") != null) {
                if (r.q("name").trim().isEmpty()) return "昵称不能为空";
                r.user.nickName = r.q("name");
            } else if (r.q("selfIntro") != null) r.user.introduce = r.q("selfIntro");
            else if (r.q("address") != null) r.user.area = r.q("address");
            else if (r.q("website") != null) r.user.website = r.q("website");
            else return "没有要修改的内容";
            return o("dirty", false);
        });

        // ---- coach verification: venues, their coaches, the audit form ----
        op("Medium/p_show_list", false, r -> {
            int offset = r.qi("offset", 0);
            List<Venue> l = Store.page(st.s.venues, offset, r.qi("num", 10));
            return o("isNull", l.isEmpty(), "offset", offset + l.size(), "mediumList", arr(l, v -> {
                City c = st.city(v.cityCode);
                return o("mediumId", v.id, "name", v.name, "smallPic", v.imageUrl, "location", v.address, "cityId_Name", c == null ? "" : c.name,
                        "lat", v.lat, "lng", v.lng, "telephone", v.telephone, "dist", "", "introduction", v.introduction);
            }));
        });
        op("Coach/p_show_list", false, r -> {
            int offset = r.qi("offset", 0), venue = r.qi("mediumId", -1);
            List<Trainer> l = Store.page(st.s.trainers.stream().filter(t -> t.golfCourseId == venue).collect(Collectors.toList()), offset, r.qi("num", 10));
            return o("isNull", l.isEmpty(), "offset", offset + l.size(), "coachList",
                    arr(l, t -> o("coachId", t.id, "name", t.nickname, "smallPic", t.avatarUrl, "coachLevelId_Name", t.level)));
        });
        op("OfficialAudit/m_check_audit", true, r -> o("hasAudit", r.user.audit != null));
        op("OfficialAudit/m_add_infomation", true, r -> {
            Trainer t = st.trainer(parse(r.field("coachId")));
            String idNo = r.field("identification");
            if (t == null) return "请选择教练";
            if (idNo == null || idNo.trim().isEmpty()) return "请填写身份证号";
            Map<String, String> audit = new LinkedHashMap<>();
            audit.put("coachId", String.valueOf(t.id));
            audit.put("identification", idNo);
            audit.put("referralCode", r.field("referralCode"));
            for (String f : new String[]{"identityFront", "identityBack", "coachCredentials", "coachHeader"}) {
                List<Part> l = r.parts(f);
                if (l.isEmpty()) return "请上传全部照片";
                audit.put(f, st.store("uploadfiles/audit/" + r.user.id, l.get(0)));
            }
            audit.put("time", Store.now());
            r.user.audit = audit;
            return o("isNull", true, "coachList", arr(Collections.emptyList(), x -> x));
        });

        // ---- coupons: the user's own, each used once at a venue that exists; used or past its date it expires ----
        op("ThumbsForCoupon/m_show_list", true, r -> {
            List<Coupon> mine = st.s.coupons.stream().filter(c -> c.userId == r.user.id).collect(Collectors.toList());
            int offset = r.qi("offset", 0);
            List<Coupon> l = Store.page(mine, offset, r.qi("num", 10));
            // advice: the user holds a coupon still to use
            return o("num", l.size(), "offset", offset + l.size(), "advice", mine.stream().anyMatch(c -> !expired(c)), "coupons",
                    arr(l, c -> o("id", c.id, "type_Name", c.type_Name, "thumsCount", c.thumsCount, "exchangedTime", c.exchangedTime,
                            "expire", expired(c), "medium_Name", c.mediumId == null ? "" : st.venue(c.mediumId).name)));
        });
        op("ThumbsForCoupon/m_exchanged_coupon", true, r -> {
            Venue v = st.venue(r.qi("mediumId", -1));
            if (v == null) return "球场不存在";
            int id = r.qi("id", -1);
            Coupon c = st.s.coupons.stream().filter(x -> x.id == id && x.userId == r.user.id).findFirst().orElse(null);
            if (c == null) return "球券不存在";
            if (expired(c)) return c.mediumId != null ? "该券已使用" : "该券已过期";
            c.mediumId = v.id;
            return o("dirty", false);
        });

        // ---- legacy uploads that make a post (text in "content" or "title") ----
        Function<Req, Object> addPost = r -> {
            Post p = new Post();
            p.id = st.newId();
            p.userId = r.user.id;
            p.text = r.field("content") != null ? r.field("content") : r.field("title") != null ? r.field("title") : "";
            p.createTime = Store.now();
            p.cityCode = r.user.cityCode;
            for (String name : new String[]{"photo", "imgs"})
                for (Part x : r.parts(name)) if (p.images.size() < 9) p.images.add(st.store("uploadfiles/activity/" + p.id, x));
            for (Part x : r.parts("video")) p.videoUrl = st.store("uploadfiles/activity/" + p.id, x);
            for (Part x : r.parts("videoThumbUrl")) p.videoThumbUrl = st.store("uploadfiles/activity/" + p.id, x);
            if (p.text.trim().isEmpty() && p.images.isEmpty() && p.videoUrl == null) return "内容不能为空";
            st.s.posts.add(p);
            return o("communityId", p.id);
        };
        for (String k : new String[]{"CommonSnsCommunity/m_add_photos", "CommonSnsCommunity/m_add_video", "Coach/c_add_video",
                "CommonTeachCommunity/m_add_video", "CommonTeachCommunity/m_add_photos"}) op(k, true, addPost);

        op("CommonReport/u_add_report", true, r -> {
            User u = st.user(parse(r.q("userId")));
            if (u == null) return "用户不存在";
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("from", r.user.id);
            report.put("userId", u.id);
            report.put("type", r.q("type"));
            report.put("photos", r.parts("photo").stream().map(x -> st.store("uploadfiles/report", x)).collect(Collectors.toList()));
            st.reports.add(report);
            return o();
        });
        op("Message/u_make_talk_photo", true, r -> {
            User to = st.user(parse(r.q("toUserId")));
            if (to == null) return "用户不存在";
            if (r.parts("photo").isEmpty()) return "没有图片";
            String path = st.store("uploadfiles/message/" + r.user.id, r.parts("photo").get(0));
            return o("dirty", false, "my", r.user.id, "messageList", arr(List.of(path), x -> o("messageId", st.newId(), "content", "", "title", "",
                    "path", x, "sendTime", Store.now(), "sendUserId", r.user.id, "sendUserId_Name", r.user.nickName, "sendHeader", r.user.avatarUrl,
                    "toUserId", to.id, "toUserId_Name", to.nickName, "toHeader", to.avatarUrl, "typeId", 2, "typeId_Name", "图片")));
        });
    }

    private static boolean expired(Coupon c) {
        return c.mediumId != null || c.exchangedTime.compareTo(Store.now()) < 0;
    }

    private static int parse(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
    }

    /** The XMPP username of a user is his id; a full JID (user@domain/resource) is accepted too. */
    private User xmppUser(String username) {
        return st.user(parse(username.split("@")[0]));
    }
}
