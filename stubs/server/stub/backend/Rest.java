/*
 * Routes each /api/ request by testing its path against the regexes that the constructor
 * registers, in registration order, and answers from the in-memory Store. If no route path
 * matches, the reply is 404. If a path matches but no route for it has that method, the reply is
 * 405. An auth route with no token user gets 401. A handler can return a Reply to set the status
 * itself; anything else it returns is written out as JSON.
 */
package stub.backend;

import com.google.gson.JsonObject;
import stub.backend.Server.Part;
import stub.backend.Server.Reply;
import stub.backend.Server.Req;
import stub.backend.Store.*;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static stub.backend.Store.arr;
import static stub.backend.Store.o;
import static stub.backend.Store.page;

/**
 * The REST protocol under /api/: bare JSON bodies, meaning in the HTTP status (401 = not logged
 * in, 404 = no such thing, 500 = refused). Boolean answers are the JSON string "true"/"false".
 */
final class Rest {
    private interface H { Object go(Req r, Matcher m); }
    private static final class Route {
        final String method; final Pattern path; final boolean auth; final H h;
        Route(String method, String path, boolean auth, H h) { this.method = method; this.path = Pattern.compile(path); this.auth = auth; this.h = h; }
    }

    private static final String TRUE = "true", FALSE = "false";
    private final Store st;
    private final List<Route> routes = new ArrayList<>();

    private void get(String p, boolean auth, H h) { routes.add(new Route("GET", p, auth, h)); }
    private void post(String p, boolean auth, H h) { routes.add(new Route("POST", p, auth, h)); }
    private void put(String p, boolean auth, H h) { routes.add(new Route("PUT", p, auth, h)); }
    private void delete(String p, boolean auth, H h) { routes.add(new Route("DELETE", p, auth, h)); }

    Reply handle(Req r) {
        String path = r.path.substring("/api/".length());
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher m = rt.path.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!rt.method.equals(r.method)) continue;
            if (rt.auth && r.user == null) return Reply.status(401);
            Object res = rt.h.go(r, m);
            return res instanceof Reply ? (Reply) res : Reply.json(res);
        }
        return Reply.status(pathKnown ? 405 : 404);
    }

    private static int id(Matcher m) { try { return Integer.parseInt(m.group(1)); } catch (NumberFormatException e) { return -1; } }
    private static final Reply NOT_FOUND = Reply.status(404), REFUSED = Reply.status(500);
    /** What a PC terminal shows as its QR code: its login address, http://<host>/terminal/login?terminalId=<id>. */
    private static final Pattern TERMINAL_LOGIN = Pattern.compile("https?://[^/?#\\s]+/terminal/login\\?terminalId=(\\d{1,9})");

    Rest(Store st) {
        this.st = st;

        // ---- start-up and sign-in ----
        get("common/startup", false, (r, m) -> o("imageUrl", st.s.startup.get("imageUrl"), "linkUrl", st.s.startup.get("linkUrl")));
        get("common/push", false, (r, m) -> arr(st.s.guides, g -> o("url", g)));
        post("verf", false, (r, m) -> {
            String mobile = r.q("mobile", "");
            if (!mobile.matches("1\\d{10}")) return FALSE;
            System.out.println("SMS code for " + mobile + ": " + st.newCode(mobile));
            return TRUE;
        });
        get("check", false, (r, m) -> {
            String mobile = r.q("mobile", "");
            if (!codeOk(mobile, r.q("code"))) return FALSE;
            st.checked.add(mobile);
            return TRUE;
        });
        // A number counts as bound when an account has it or it has just passed the code check
        // (the phone login then creates the account).
        get("mine/bindMobile", false, (r, m) -> st.userByMobile(r.q("mobile")) != null || st.checked.contains(r.q("mobile")) ? TRUE : FALSE);
        post("signinByPhone", false, (r, m) -> {
            String mobile = r.q("mobile", "");
            if (!codeOk(mobile, r.q("code"))) return REFUSED;
            st.codes.remove(mobile);
            st.checked.remove(mobile);
            User u = st.userByMobile(mobile);
            if (u == null) {
                u = new User();
                u.id = st.newId();
                u.mobile = mobile;
                u.nickName = "golfer" + mobile.substring(mobile.length() - 4);
                u.avatarUrl = st.s.defaultAvatar;
                u.xmppPassword = Long.toHexString(Double.doubleToLongBits(Math.random()));
                st.s.users.add(u);
            }
            if (u.lat == null && (r.qd("lat") != 0 || r.qd("lng") != 0)) { u.lat = r.qd("lat"); u.lng = r.qd("lng"); } // first known position
            return st.newToken(u.id);
        });
        // No password accounts and no WeChat here: these sign-ins always fail.
        post("signin", false, (r, m) -> REFUSED);
        post("signinByWX", false, (r, m) -> REFUSED);

        // ---- mine ----
        post("mine/bindMobile", true, (r, m) -> {
            String mobile = r.q("mobile", "");
            User other = st.userByMobile(mobile);
            if (!codeOk(mobile, r.q("code")) || (other != null && other != r.user)) return FALSE;
            st.codes.remove(mobile);
            r.user.mobile = mobile;
            return TRUE;
        });
        get("mine/black", true, (r, m) -> r.user.blacks.stream().map(id -> st.user(id).nickName).collect(Collectors.joining(",")));
        put("mine/black", true, (r, m) -> {
            User b = st.user(r.qi("userId", -1));
            if (b == null || b == r.user) return FALSE;
            r.user.blacks.add(b.id);
            r.user.follows.remove(b.id);
            return TRUE;
        });
        post("mine/upload", true, (r, m) -> r.parts().isEmpty() ? REFUSED : st.store("uploadfiles/user/" + r.user.id, r.parts().get(0)));
        put("mine/attribute", true, (r, m) -> {
            String v = r.q("attributeValue", "");
            switch (r.q("attributeName", "")) {
                case "nickname": if (v.trim().isEmpty()) return FALSE; r.user.nickName = v; break;
                case "introduce": r.user.introduce = v; break;
                case "gender": if (!v.matches("[01]")) return FALSE; r.user.gender = Integer.parseInt(v); break;
                case "area": r.user.area = v; break;
                default: return FALSE;
            }
            return TRUE;
        });
        put("mine/avatar", true, (r, m) -> {
            List<Part> img = r.parts("img");
            if (img.isEmpty()) return REFUSED;
            r.user.avatarUrl = st.store("uploadfiles/user/player/pu_" + r.user.id + "/header", img.get(0));
            return TRUE;
        });
        get("mine/info", true, (r, m) -> o("id", r.user.id, "nikeName", r.user.nickName, "avatarUrl", r.user.avatarUrl));
        get("mine/index", true, (r, m) -> o("id", r.user.id, "activity", st.activityCount(r.user), "totalSwing", r.user.totalSwing,
                "daySwing", r.user.daySwing, "weekSwing", r.user.weekSwing, "fans", st.fans(r.user), "following", r.user.follows.size(),
                "nickName", r.user.nickName, "trainingValue", String.valueOf(r.user.trainingValue), "avatarUrl", r.user.avatarUrl,
                "trainingTime", String.valueOf(r.user.trainingTime), "rank", String.valueOf(rank(r.user, ""))));
        get("mine/rank", true, (r, m) -> String.valueOf(rank(r.user, r.q("week", ""))));
        get("mine/activitys", true, (r, m) -> dynamics(st.postsNewestFirst().stream().filter(p -> p.userId == r.user.id), r));
        get("mine/follow", true, (r, m) -> arr(r.user.follows, id -> st.follows(st.user(id), st.activityCount(st.user(id)))));
        get("mine/follower", true, (r, m) -> arr(st.s.users.stream().filter(u -> u.follows.contains(r.user.id)).collect(Collectors.toList()),
                u -> st.follows(u, st.activityCount(u))));
        get("mine/attribute", true, (r, m) -> o("nickName", r.user.nickName, "avatarUrl", r.user.avatarUrl, "gender", String.valueOf(r.user.gender),
                "introduce", r.user.introduce, "area", r.user.area, "mobile", r.user.mobile == null ? "" : r.user.mobile));
        get("mine/coursesOrder", true, (r, m) -> arr(r.user.orders, id -> {
            Course c = st.course(id);
            return o("payment", c.price, "trainingCourse", Store.trainingCourse(c), "trainingCourseVideosNum", c.videos.size());
        }));
        get("mine/terminal", true, (r, m) -> r.user.terminal != null ? TRUE : FALSE);
        get("mine/terminal/login", true, (r, m) -> {
            Matcher t = TERMINAL_LOGIN.matcher(r.q("url", ""));
            if (!t.matches()) return FALSE;
            r.user.terminal = Integer.valueOf(t.group(1));
            return TRUE;
        });
        get("mine/terminal/logout", true, (r, m) -> {
            r.user.terminal = null;
            return TRUE;
        });
        get("mine/videos", true, (r, m) -> arr(st.s.pcVideos.stream().filter(v -> v.userId == r.user.id).collect(Collectors.toList()),
                v -> o("id", v.id, "createTime", v.createTime, "videoUrl", v.videoUrl, "videoThumbUrl", v.videoThumbUrl)));
        delete("mine/video/(\\d+)", true, (r, m) -> st.s.pcVideos.removeIf(v -> v.id == id(m) && v.userId == r.user.id) ? TRUE : FALSE);
        post("mine/advise", true, (r, m) -> {
            if (r.q("advise", "").trim().isEmpty()) return FALSE;
            st.advices.add(Map.of("userId", r.user.id, "advise", r.q("advise"), "time", Store.now()));
            return TRUE;
        });
        post("mine/invit", true, (r, m) -> {
            if (!r.q("mobile", "").replaceAll("[ +-]", "").matches("\\d{5,}")) return FALSE;
            st.invites.add(Map.of("userId", r.user.id, "mobile", r.q("mobile"), "time", Store.now()));
            return TRUE;
        });
        get("mine/checkin", true, (r, m) -> {
            City c = st.nearestCity(r.qd("lat"), r.qd("lng"));
            r.user.lat = r.qd("lat");
            r.user.lng = r.qd("lng");
            r.user.cityCode = c == null ? null : c.code;
            r.user.checkinTime = Store.now();
            return TRUE;
        });
        get("mine/rankList", true, (r, m) -> {
            String week = r.q("week", "");
            List<User> ranked = st.ranking(week);
            return o("rank", rank(r.user, week), "rankUserModellist", arr(page(ranked, r.qi("offset", 0), r.qi("limit", 20)),
                    u -> st.follows(u, "last".equals(week) ? u.lastWeekSwing : u.weekSwing)));
        });

        // ---- posts ("activitys") and users ----
        put("activitys/favorite/(\\d+)", true, (r, m) -> {
            Post p = st.post(id(m));
            if (p == null) return NOT_FOUND;
            if (!p.favBy.remove(r.user.id)) p.favBy.add(r.user.id);
            return TRUE;
        });
        get("activitys/favorites", true, (r, m) -> dynamics(st.postsNewestFirst().stream().filter(p -> p.favBy.contains(r.user.id)), r));
        get("activitys/following", true, (r, m) -> dynamics(st.postsNewestFirst().stream().filter(p -> r.user.follows.contains(p.userId)), r));
        post("activitys/create", true, (r, m) -> {
            Post p = newPost(r.user, r.q("text", ""));
            for (Part img : r.parts("imgs")) if (p.images.size() < 9) p.images.add(st.store("uploadfiles/activity/" + p.id, img));
            for (Part v : r.parts("video")) p.videoUrl = st.store("uploadfiles/activity/" + p.id, v);
            for (Part t : r.parts("videoThumbUrl")) p.videoThumbUrl = st.store("uploadfiles/activity/" + p.id, t);
            if (p.text.trim().isEmpty() && p.images.isEmpty() && p.videoUrl == null) return REFUSED;
            st.s.posts.add(p);
            return st.dynamic(p, r.user, false);
        });
        post("activitys/publish", true, (r, m) -> {
            PcVideo v = st.s.pcVideos.stream().filter(x -> x.id == r.qi("videoId", -1) && x.userId == r.user.id).findFirst().orElse(null);
            if (v == null) return REFUSED;
            Post p = newPost(r.user, r.q("text", ""));
            p.videoUrl = v.videoUrl;
            p.videoThumbUrl = v.videoThumbUrl;
            st.s.posts.add(p);
            st.s.pcVideos.remove(v);
            return st.dynamic(p, r.user, false);
        });
        get("activitys/activity/user_(\\d+)", false, (r, m) -> dynamics(st.postsNewestFirst().stream().filter(p -> p.userId == id(m)), r));
        get("activitys/activity/search", false, (r, m) -> {
            String k = r.q("keyWord", "").trim();
            return dynamics(st.postsNewestFirst().stream().filter(p -> !k.isEmpty() && p.text != null && p.text.contains(k)), r);
        });
        get("activitys/activity", false, (r, m) -> dynamics(st.postsNewestFirst().stream(), r));
        get("activitys/activity/(\\d+)", false, (r, m) -> {
            Post p = st.post(id(m));
            if (p == null) return NOT_FOUND;
            p.viewTimes++;
            return st.dynamic(p, r.user, true);
        });
        post("activitys/comment/create", true, (r, m) -> {
            Post p = st.post(r.qi("activityId", -1));
            if (p == null) return NOT_FOUND;
            if (r.q("commentText", "").trim().isEmpty()) return REFUSED;
            Comment c = comment(r.user, r.q("commentText"));
            p.comments.add(c);
            return st.commentItem(c);
        });
        delete("activitys/remove/(\\d+)", true, (r, m) -> st.s.posts.removeIf(p -> p.id == id(m) && p.userId == r.user.id) ? TRUE : FALSE);
        get("activitys/recommend", false, (r, m) -> {
            List<Post> top = new ArrayList<>(visible(st.postsNewestFirst().stream(), r.user));
            top.sort(Comparator.comparingInt((Post p) -> p.favBy.size() + p.comments.size()).reversed());
            return o("userActivityModels", arr(page(top, 0, 10), p -> st.dynamic(p, r.user, false)),
                    "userModelList", arr(nearbyUsers(r), u -> st.userModel(u, r.user)));
        });
        get("activitys/recommendUser", false, (r, m) -> arr(nearbyUsers(r), u -> st.userModel(u, r.user)));
        get("users/user/(\\d+)", false, (r, m) -> {
            User u = st.user(id(m));
            if (u == null) return NOT_FOUND;
            return o("id", u.id, "nickName", u.nickName, "avatarUrl", u.avatarUrl, "introduce", u.introduce, "gender", u.gender,
                    "area", u.area, "swingCount", u.weekSwing, // shown as this week's swings (UserDynamicActivity)
                    "activity", st.activityCount(u), "following", u.follows.size(),
                    "fans", st.fans(u), "follower", r.user == null ? Boolean.FALSE : r.user == u ? null : r.user.follows.contains(u.id));
        });
        get("users/following/(\\d+)", true, (r, m) -> {
            User u = st.user(id(m));
            if (u == null) return NOT_FOUND;
            if (u == r.user) return FALSE;
            if (!r.user.follows.remove(u.id)) r.user.follows.add(u.id);
            return TRUE;
        });

        // ---- same city ----
        get("city/index", false, (r, m) -> {
            City c = st.nearestCity(r.qd("lat"), r.qd("lng"));
            List<User> here = checkedIn(c.code);
            List<Venue> venues = st.s.venues.stream().filter(v -> v.cityCode.equals(c.code)).collect(Collectors.toList());
            List<Post> posts = st.postsNewestFirst().stream().filter(p -> c.code.equals(p.cityCode)).collect(Collectors.toList());
            return o("cityName", c.name, "cityCode", c.code, "coursceNum", venues.size(), "userNum", here.size(),
                    "userAvatar", arr(here, st::userAttr),
                    "golfCourseModelList", arr(venues, v -> {
                        List<User> at = here.stream().filter(u -> Store.dist(u.lat, u.lng, v.lat, v.lng) < 5000).collect(Collectors.toList());
                        return o("golfCourse", o("id", v.id, "name", v.name, "imageUrl", v.imageUrl), "userNum", at.size(), "userAvatar", arr(at, st::userAttr));
                    }),
                    "activityModelList", arr(page(posts, 0, 10), st::activityModel));
        });
        get("city/activitys", false, (r, m) -> arr(page(st.postsNewestFirst().stream().filter(p -> r.q("cityCode", "").equals(p.cityCode))
                .collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 10)), st::activityModel));
        get("city/checkins", false, (r, m) -> arr(checkedIn(r.q("cityCode", "")).stream()
                .filter(u -> u.lat >= r.qd("minLat") && u.lat <= r.qd("maxLat") && u.lng >= r.qd("minLng") && u.lng <= r.qd("maxLng"))
                .collect(Collectors.toList()), u -> o("userId", u.id, "nickName", u.nickName, "avatarUrl", u.avatarUrl,
                "lat", u.lat, "lng", u.lng, "createTime", u.checkinTime)));

        // ---- strategy articles and square ----
        get("articles/strategy/index", false, (r, m) -> o("strategyBanners", st.banners("strategy"),
                "strategyHot", interested(a -> a.hot, 0, 10), "interested", interested(a -> a.interested, 0, 10), "all", interested(a -> true, 0, 10)));
        get("articles/strategy/interested", false, (r, m) -> interested(a -> a.interested, r.qi("offset", 0), r.qi("limit", 10)));
        get("articles/strategy/all", false, (r, m) -> interested(a -> true, r.qi("offset", 0), r.qi("limit", 10)));
        get("articles/strategy/strategyHot", false, (r, m) -> interested(a -> a.hot, r.qi("offset", 0), r.qi("limit", 10)));
        get("articles/favorites", true, (r, m) -> interested(a -> a.favBy.contains(r.user.id), r.qi("offset", 0), r.qi("limit", 10)));
        get("articles/article/(\\d+)", false, (r, m) -> {
            Article a = st.article(id(m));
            if (a == null) return NOT_FOUND;
            a.viewTimes++;
            return o("article", o("id", a.id, "title", a.title, "fullText", a.fullText, "imageUrl", a.imageUrl, "published", a.published,
                    "viewTimes", a.viewTimes, "favoriteTimes", a.favBy.size()),
                    "articleCommentModelList", arr(a.comments, st::articleComment), "favirite", r.user != null && a.favBy.contains(r.user.id));
        });
        post("articles/comment/create", true, (r, m) -> {
            Article a = st.article(r.qi("aticleId", -1));
            if (a == null) return NOT_FOUND;
            if (r.q("commentText", "").trim().isEmpty()) return REFUSED;
            Comment c = comment(r.user, r.q("commentText"));
            a.comments.add(c);
            return st.articleComment(c);
        });
        put("articles/favorite/(\\d+)", true, (r, m) -> {
            Article a = st.article(id(m));
            if (a == null) return NOT_FOUND;
            if (!a.favBy.remove(r.user.id)) a.favBy.add(r.user.id);
            return TRUE;
        });
        get("articles/square/index", false, (r, m) -> o("squareBanners", st.banners("square"),
                "golfTop", arr(st.s.articles.stream().filter(a -> a.top).collect(Collectors.toList()), a -> o("id", a.id, "imageUrl", a.imageUrl)),
                "golfHot", arr(st.s.articles.stream().filter(a -> a.hot).collect(Collectors.toList()),
                        a -> o("id", a.id, "title", a.title, "shortText", a.shortText, "imageUrl", a.imageUrl))));

        // ---- meet-ups: user1 is the sponsor, user2..4 the free or taken seats ----
        get("meetups/index", false, (r, m) -> o("meetupModels", meetups(st.s.meetups.stream(), r.user, 0, 10), "meetupBanners", st.banners("meetup")));
        get("meetups/golfMeetups", false, (r, m) -> meetups(st.s.meetups.stream(), r.user, r.qi("offset", 0), r.qi("limit", 10)));
        get("meetups/sponsor", true, (r, m) -> meetups(st.s.meetups.stream().filter(x -> String.valueOf(r.user.id).equals(x.users[0])),
                r.user, r.qi("offset", 0), r.qi("limit", 10)));
        get("meetups/attend", true, (r, m) -> meetups(st.s.meetups.stream().filter(x -> Arrays.asList(x.users).subList(1, 4).contains(String.valueOf(r.user.id))),
                r.user, r.qi("offset", 0), r.qi("limit", 10)));
        get("meetups/golfCourse", false, (r, m) -> arr(st.s.venues, v -> o("id", v.id, "name", v.name)));
        get("meetups/golfMeetup/(\\d+)", false, (r, m) -> {
            Meetup x = st.meetup(id(m));
            return x == null ? NOT_FOUND : st.meetupModel(x, r.user);
        });
        put("meetups/attend/(\\d+)", true, (r, m) -> {
            Meetup x = st.meetup(id(m));
            if (x == null) return NOT_FOUND;
            String me = String.valueOf(r.user.id);
            if (Arrays.asList(x.users).contains(me)) return REFUSED;
            for (int i = 1; i < 4; i++) {
                if (x.users[i] == null || x.users[i].isEmpty()) {
                    x.users[i] = me;
                    return st.golfMeetup(x);
                }
            }
            return REFUSED; // full
        });
        put("meetups/remove/(\\d+)", true, (r, m) -> {
            Meetup x = st.meetup(id(m));
            if (x == null) return NOT_FOUND;
            String me = String.valueOf(r.user.id);
            if (me.equals(x.users[0])) {
                st.s.meetups.remove(x);
                return TRUE;
            }
            for (int i = 1; i < 4; i++) {
                if (me.equals(x.users[i])) {
                    x.users[i] = null;
                    return TRUE;
                }
            }
            return FALSE;
        });
        post("meetups/create", true, (r, m) -> {
            Venue v = st.venue(r.qi("golfCourseId", -1));
            if (v == null || r.q("meetTime", "").isEmpty()) return REFUSED;
            Meetup x = new Meetup();
            x.id = st.newId();
            x.golfCourseId = v.id;
            x.meetTime = r.q("meetTime");
            x.meetDuration = r.q("meetDuration", "");
            x.fullday = r.qi("fullday", 0);
            x.statement = r.q("declaration", "");
            x.paymentMethod = r.qi("paymentMethod", 0);
            x.users[0] = String.valueOf(r.user.id);
            x.createTime = Store.now();
            st.s.meetups.add(0, x);
            return String.valueOf(x.id);
        });

        // ---- training (sections -> courses -> videos), the PC terminal ----
        get("trainings/index", false, (r, m) -> {
            User u = r.user;
            Course cur = u == null ? null : st.course(u.currentCourse);
            Section sec = cur == null ? null : st.section(cur.sectionId);
            return o("sectionName", sec == null ? "" : sec.title, "trainingTime", u == null ? 0 : u.trainingTime,
                    "lastTime", u == null ? "" : u.lastTime, "videoNum", cur == null ? 0 : cur.videos.size(),
                    "learnNum", cur == null ? 0 : cur.videos.stream().filter(v -> u.played.contains(v.id)).count(),
                    "trainingCourse", cur == null ? null : Store.trainingCourse(cur),
                    "totalSwing", u == null ? 0 : u.totalSwing, "daySwing", u == null ? 0 : u.daySwing, "weekSwing", u == null ? 0 : u.weekSwing,
                    "trainingValue", String.valueOf(u == null ? 0 : u.trainingValue), "avatarUrl", u == null ? null : u.avatarUrl,
                    "trainingCourseList", arr(sections(0), x -> o("id", x.id, "parentId", String.valueOf(x.parentId), "title", x.title,
                            "imageUrl", x.imageUrl, "displayOrder", x.displayOrder)));
        });
        get("trainings/sections/section_(\\d+)", false, (r, m) -> arr(sections(id(m)), x -> o("id", x.id, "title", x.title, "imageUrl", x.imageUrl)));
        get("trainings/courses/section_(\\d+)", false, (r, m) -> arr(st.s.courses.stream().filter(c -> c.sectionId == id(m)).collect(Collectors.toList()),
                c -> Store.baseTrain(c, r.user)));
        get("trainings/courses/(\\d+)", false, (r, m) -> {
            Course c = st.course(id(m));
            return c == null ? NOT_FOUND : Store.baseTrain(c, r.user);
        });
        put("trainings/current/course_(\\d+)", true, (r, m) -> {
            if (st.course(id(m)) == null) return NOT_FOUND;
            r.user.currentCourse = id(m);
            return TRUE;
        });
        put("trainings/play", true, (r, m) -> r.user.terminal != null && video(r.qi("id", -1)) != null && r.q("speed", "").matches("25|50|100") ? TRUE : FALSE);
        put("trainings/stop", true, (r, m) -> {
            if (r.user.terminal == null) return FALSE;
            r.user.terminal = null;
            return TRUE;
        });
        post("trainings/play", true, (r, m) -> {
            Video v = video(r.qi("id", -1));
            if (v == null) return FALSE;
            r.user.played.add(v.id);
            r.user.lastTime = Store.now();
            r.user.trainingTime++;
            return TRUE;
        });
        put("trainers/view/course_(\\d+)", false, (r, m) -> {
            Course c = st.course(id(m));
            if (c == null) return NOT_FOUND;
            c.viewCounts++;
            return TRUE;
        });
        get("trainers/index", false, (r, m) -> o("popularTop", arr(trainers(t -> t.popular), st::trainer),
                "trainerRecommend", arr(trainers(t -> t.recommend), st::trainer),
                "specialCourses", arr(courses(c -> c.special), st::popularTop)));
        get("trainers/trainerRecommend", false, (r, m) -> arr(courses(c -> st.trainer(c.trainerId).recommend), st::popularTop));
        get("trainers/popularTop", false, (r, m) -> arr(courses(c -> st.trainer(c.trainerId).popular), st::popularTop));
        get("trainers/specialCourses", false, (r, m) -> arr(courses(c -> c.special), st::popularTop));
        get("search/choiceCourses", false, (r, m) -> arr(courses(c -> c.choice), st::popularTop));
        get("search/choice/index", false, (r, m) -> o("choiceBanners", st.banners("choice"), "choiceCourses", arr(courses(c -> c.choice), st::popularTop)));
        get("trainers/trainer/(\\d+)", false, (r, m) -> {
            Trainer t = st.trainer(id(m));
            if (t == null) return NOT_FOUND;
            return o("trainer", st.trainer(t), "trainingCourseList", arr(courses(c -> c.trainerId == t.id && !c.event), Store::trainingCourse),
                    "golfEventList", arr(courses(c -> c.trainerId == t.id && c.event), Store::trainingCourse));
        });
        get("trainers/courses/(\\d+)", false, (r, m) -> {
            Course c = st.course(id(m));
            if (c == null) return NOT_FOUND;
            return o("trainer", st.trainer(st.trainer(c.trainerId)), "trainingCourse", Store.trainingCourse(c),
                    "trainingCourseVideos", arr(c.videos, v -> o("id", v.id, "title", v.title, "intro", v.intro, "imageUrl", v.imageUrl,
                            "videoUrl", v.videoUrl, "displayOrder", v.displayOrder)),
                    "trainingCourseVideosNum", c.videos.size(), "needBuy", Store.needBuy(c, r.user));
        });

        // ---- payment: not available offline, a course is never bought here ----
        post("pay/wxPay", true, (r, m) -> NOT_FOUND);
        post("pay/aliPay", true, (r, m) -> NOT_FOUND);
    }

    private boolean codeOk(String mobile, String code) { return code != null && code.equals(st.codes.get(mobile)); }

    private int rank(User u, String week) { return st.ranking(week).indexOf(u) + 1; }

    private Post newPost(User u, String text) {
        Post p = new Post();
        p.id = st.newId();
        p.userId = u.id;
        p.text = text;
        p.createTime = Store.now();
        p.cityCode = u.cityCode != null ? u.cityCode : u.lat != null ? st.nearestCity(u.lat, u.lng).code : null;
        return p;
    }

    private static Comment comment(User u, String text) {
        Comment c = new Comment();
        c.userId = u.id;
        c.text = text;
        c.createTime = Store.now();
        return c;
    }

    /** Posts the viewer hasn't blocked the author of. */
    private static List<Post> visible(java.util.stream.Stream<Post> posts, User viewer) {
        return posts.filter(p -> viewer == null || !viewer.blacks.contains(p.userId)).collect(Collectors.toList());
    }

    private Object dynamics(java.util.stream.Stream<Post> posts, Req r) {
        return arr(page(visible(posts, r.user), r.qi("offset", 0), r.qi("limit", 10)), p -> st.dynamic(p, r.user, false));
    }

    /** Other users, nearest first to lat/lng by their last known position. */
    private List<User> nearbyUsers(Req r) {
        double lat = r.qd("lat"), lng = r.qd("lng");
        return st.s.users.stream().filter(u -> u != r.user && (r.user == null || !r.user.blacks.contains(u.id)))
                .sorted(Comparator.comparingDouble(u -> u.lat == null ? Double.MAX_VALUE : Store.dist(u.lat, u.lng, lat, lng)))
                .limit(10).collect(Collectors.toList());
    }

    private List<User> checkedIn(String cityCode) {
        return st.s.users.stream().filter(u -> cityCode.equals(u.cityCode) && u.lat != null).collect(Collectors.toList());
    }

    private Object interested(java.util.function.Predicate<Article> f, int offset, int limit) {
        return arr(page(st.s.articles.stream().filter(f).collect(Collectors.toList()), offset, limit), Store::interested);
    }

    private Object meetups(java.util.stream.Stream<Meetup> l, User viewer, int offset, int limit) {
        return arr(page(l.collect(Collectors.toList()), offset, limit), x -> st.meetupModel(x, viewer));
    }

    private List<Section> sections(int parent) {
        return st.s.sections.stream().filter(x -> x.parentId == parent).sorted(Comparator.comparingInt(x -> x.displayOrder)).collect(Collectors.toList());
    }

    private List<Trainer> trainers(java.util.function.Predicate<Trainer> f) { return st.s.trainers.stream().filter(f).collect(Collectors.toList()); }
    private List<Course> courses(java.util.function.Predicate<Course> f) { return st.s.courses.stream().filter(f).collect(Collectors.toList()); }

    private Video video(int id) {
        return st.s.courses.stream().flatMap(c -> c.videos.stream()).filter(v -> v.id == id).findFirst().orElse(null);
    }
}
