/*
 * Holds the backend's data in memory: the constructor parses seed.json from the classpath into
 * Seed with Gson, then walks the same JSON tree to put a generated checkered PNG into files for
 * each image path and an empty MP4 for each video path. Tokens, SMS codes and uploaded files live
 * in maps beside the seed lists, and the id look-ups scan their lists in turn, giving null when
 * nothing matches. The JSON builders assemble JsonObjects through o() and arr(), which pair keys
 * with values and turn any value that is not already JSON into a tree with GSON.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * The backend's whole state, seeded from seed.json, and the JSON shapes the app's beans read
 * (keys = the beans' field names). Callers synchronise on the Store.
 */
class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---- state (field names = seed.json keys) ----
    static class City { String code, name; double lat, lng; }
    static class Venue { int id; String name, cityCode, imageUrl, address, telephone, introduction; double lat, lng; }
    static class User {
        int id, gender, trainingValue, totalSwing, daySwing, weekSwing, lastWeekSwing, trainingTime, currentCourse;
        String mobile, nickName, avatarUrl, area = "", introduce = "", website = "", xmppPassword, cityCode, checkinTime, lastTime;
        Double lat, lng;
        Set<Integer> follows = new LinkedHashSet<>(), blacks = new LinkedHashSet<>(), orders = new LinkedHashSet<>(),
                played = new LinkedHashSet<>();
        Integer terminal; // id of the PC terminal logged in by QR code, null when none
        Map<String, String> audit; // coach verification sent (m_add_infomation)
    }
    static class Comment { int userId; String text, createTime; }
    static class Post {
        int id, userId, viewTimes;
        String text, createTime, videoUrl, videoThumbUrl, cityCode;
        List<String> images = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        Set<Integer> favBy = new LinkedHashSet<>();
    }
    static class Trainer {
        int id, popularity, fansCount, golfCourseId;
        boolean gender, popular, recommend;
        String nickname, avatarUrl, backgroundImageUrl, nationality, certification, primaryField, resume, createTime, level;
    }
    static class Section { int id, parentId, displayOrder; String title, imageUrl; }
    static class Video { int id, displayOrder; String title, intro, imageUrl, videoUrl; }
    static class Course {
        int id, sectionId, trainerId, viewCounts;
        double price;
        boolean special, choice, event;
        String title, imageUrl, intro, detailUrl;
        List<Video> videos = new ArrayList<>();
    }
    static class Article {
        int id, viewTimes;
        boolean hot, top, interested;
        String title, shortText, fullText, imageUrl, published;
        List<Comment> comments = new ArrayList<>();
        Set<Integer> favBy = new LinkedHashSet<>();
    }
    static class Banner { int id; String place, title, imageUrl, linkUrl; }
    static class Meetup {
        int id, golfCourseId, fullday, paymentMethod;
        String meetTime, meetDuration, statement, createTime;
        String[] users = new String[4];
    }
    static class PcVideo { int id, userId; String createTime, videoUrl, videoThumbUrl; }
    /** A coupon of a user, valid until exchangedTime; used once at a venue (mediumId). */
    static class Coupon { int id, userId, thumsCount; String type_Name, exchangedTime; Integer mediumId; }
    static class Seed {
        Map<String, String> startup;
        String defaultAvatar;
        List<String> guides = new ArrayList<>();
        List<City> cities; List<Venue> venues; List<User> users; List<Post> posts; List<Trainer> trainers;
        List<Section> sections; List<Course> courses; List<Article> articles; List<Banner> banners;
        List<Meetup> meetups; List<PcVideo> pcVideos; List<Coupon> coupons;
    }

    final Seed s;
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    final Map<String, String> codes = new HashMap<>();     // mobile -> SMS code issued by verf
    final Set<String> checked = new HashSet<>();          // mobiles whose code passed /api/check
    final Map<String, byte[]> files = new ConcurrentHashMap<>(); // relative path -> content
    final List<Map<String, Object>> reports = new ArrayList<>(), advices = new ArrayList<>(), invites = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JsonElement tree = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            s = GSON.fromJson(tree, Seed.class);
            paintImages(tree);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /**
     * Every relative picture path the seed names gets a small generated PNG, every video path an
     * empty MP4 (a valid file of zero duration: no frames to show, but it downloads and parses).
     */
    private void paintImages(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> paintImages(en.getValue()));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(this::paintImages);
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString().replace("[platform]", "android");
            if (v.matches("[\\w./-]+\\.(png|jpg|jpeg)")) files.put(v, png(v.hashCode()));
            if (v.matches("[\\w./-]+\\.mp4")) files.put(v, EMPTY_MP4);
        }
    }

    static final byte[] EMPTY_MP4 = emptyMp4();

    private static byte[] emptyMp4() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) b.putInt(m);
        b.put(new byte[24]).putInt(1);
        return b.array();
    }

    static byte[] png(int seed) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int c = 0x404040 | (seed & 0xBFBFBF);
        for (int y = 0; y < 96; y++)
            for (int x = 0; x < 96; x++) img.setRGB(x, y, (x / 24 + y / 24) % 2 == 0 ? c : c ^ 0x202020);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    int newId() { return ++nextId; }

    String newToken(int userId) {
        String t = new java.math.BigInteger(128, random).toString(16);
        tokens.put(t, userId);
        return t;
    }

    String newCode(String mobile) {
        String c = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, c);
        return c;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** Stores an uploaded file under dir with a fresh name and returns its relative path. */
    String store(String dir, Server.Part p) {
        String name = p.filename == null ? "" : p.filename;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if (!ext.matches("[a-z0-9]{1,5}")) ext = p.contentType != null && p.contentType.startsWith("video") ? "mp4" : "png";
        String path = dir + "/" + newId() + "." + ext;
        files.put(path, p.data);
        return path;
    }

    // ---- look-ups ----
    User user(int id) { return s.users.stream().filter(u -> u.id == id).findFirst().orElse(null); }
    User userByToken(String token) { Integer id = token == null ? null : tokens.get(token.trim()); return id == null ? null : user(id); }
    User userByMobile(String m) { return s.users.stream().filter(u -> m != null && m.equals(u.mobile)).findFirst().orElse(null); }
    Post post(int id) { return s.posts.stream().filter(p -> p.id == id).findFirst().orElse(null); }
    Venue venue(int id) { return s.venues.stream().filter(v -> v.id == id).findFirst().orElse(null); }
    City city(String code) { return s.cities.stream().filter(c -> c.code.equals(code)).findFirst().orElse(null); }
    Trainer trainer(int id) { return s.trainers.stream().filter(t -> t.id == id).findFirst().orElse(null); }
    Course course(int id) { return s.courses.stream().filter(c -> c.id == id).findFirst().orElse(null); }
    Section section(int id) { return s.sections.stream().filter(c -> c.id == id).findFirst().orElse(null); }
    Article article(int id) { return s.articles.stream().filter(a -> a.id == id).findFirst().orElse(null); }
    Meetup meetup(int id) { return s.meetups.stream().filter(m -> m.id == id).findFirst().orElse(null); }

    City nearestCity(double lat, double lng) {
        return s.cities.stream().min(Comparator.comparingDouble(c -> dist(c.lat, c.lng, lat, lng))).orElse(null);
    }

    /** Distance in metres. */
    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    int fans(User u) { return (int) s.users.stream().filter(o -> o.follows.contains(u.id)).count(); }
    int activityCount(User u) { return (int) s.posts.stream().filter(p -> p.userId == u.id).count(); }
    List<Post> postsNewestFirst() {
        List<Post> l = new ArrayList<>(s.posts);
        l.sort(Comparator.comparing((Post p) -> p.createTime).thenComparingInt(p -> p.id).reversed());
        return l;
    }

    static <T> List<T> page(List<T> l, int offset, int limit) {
        if (limit <= 0) limit = 20;
        return l.subList(Math.min(Math.max(offset, 0), l.size()), Math.min(Math.max(offset, 0) + limit, l.size()));
    }

    // ---- JSON shapes ----
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static <T> JsonArray arr(Collection<T> l, java.util.function.Function<T, Object> f) {
        JsonArray a = new JsonArray();
        for (T t : l) { Object v = f.apply(t); a.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v)); }
        return a;
    }

    JsonObject userActivity(Post p) {
        JsonObject j = o("id", p.id, "userId", p.userId, "text", p.text, "createTime", p.createTime,
                "viewTimes", p.viewTimes, "favoriteTimes", p.favBy.size(), "videoUrl", p.videoUrl, "videoThumbUrl", p.videoThumbUrl);
        for (int i = 0; i < p.images.size() && i < 9; i++) j.addProperty("image" + (i + 1) + "Url", p.images.get(i));
        return j;
    }

    /** DynamicBean; following is null on the viewer's own post (the app then offers delete). */
    JsonObject dynamic(Post p, User viewer, boolean withComments) {
        User a = user(p.userId);
        JsonObject j = o("userActivity", userActivity(p), "nickName", a.nickName, "userImg", a.avatarUrl,
                "following", viewer == null ? Boolean.FALSE : viewer.id == a.id ? null : viewer.follows.contains(a.id),
                "favirite", viewer != null && p.favBy.contains(viewer.id));
        if (withComments) j.add("commentModelList", arr(p.comments, this::commentItem));
        return j;
    }

    JsonObject activityModel(Post p) {
        User a = user(p.userId);
        return o("nickName", a.nickName, "userImg", a.avatarUrl, "userActivity", userActivity(p));
    }

    JsonObject commentItem(Comment c) {
        User a = user(c.userId);
        return o("nickName", a.nickName, "userImg", a.avatarUrl,
                "userActivityComment", o("commentText", c.text, "createTime", c.createTime, "userId", c.userId));
    }

    JsonObject articleComment(Comment c) {
        User a = user(c.userId);
        return o("nickName", a.nickName, "userImg", a.avatarUrl,
                "articleComment", o("commentText", c.text, "createTime", c.createTime, "userId", c.userId));
    }

    JsonObject follows(User u, int count) { return o("id", u.id, "nickName", u.nickName, "avatarUrl", u.avatarUrl, "count", count); }
    JsonObject userModel(User u, User viewer) {
        return o("id", u.id, "nickName", u.nickName, "avatarUrl", u.avatarUrl, "introduce", u.introduce,
                "tag", viewer != null && viewer.follows.contains(u.id));
    }
    JsonObject userAttr(User u) { return o("userId", u.id, "name", u.nickName, "value", u.avatarUrl); }

    JsonObject golfMeetup(Meetup m) {
        return o("id", m.id, "golfCourseId", m.golfCourseId, "meetTime", m.meetTime, "meetDuration", m.meetDuration,
                "fullday", m.fullday, "statement", m.statement, "paymentMethod", m.paymentMethod,
                "user1Id", m.users[0], "user2Id", m.users[1], "user3Id", m.users[2], "user4Id", m.users[3], "createTime", m.createTime);
    }

    /** MeetUpModels / MeetUpModelsBean: the sponsor (user1) with his counters, the seats' avatars. */
    JsonObject meetupModel(Meetup m, User viewer) {
        User sp = user(Integer.parseInt(m.users[0]));
        Venue v = venue(m.golfCourseId);
        City c = v == null ? null : city(v.cityCode);
        String me = viewer == null ? "" : String.valueOf(viewer.id);
        JsonObject j = o("golfMeetup", golfMeetup(m), "sponsor", me.equals(m.users[0]),
                "attend", Arrays.asList(m.users).subList(1, 4).contains(me),
                "user1Name", sp.nickName, "user1TrainingValue", String.valueOf(sp.trainingValue),
                "address", v == null ? "" : v.name, "fans", fans(sp), "following", sp.follows.size(),
                "activity", activityCount(sp), "cityName", c == null ? "" : c.name);
        for (int i = 0; i < 4; i++) {
            User u = m.users[i] == null ? null : user(Integer.parseInt(m.users[i]));
            j.addProperty("user" + (i + 1) + "Img", u == null ? null : u.avatarUrl);
        }
        return j;
    }

    JsonObject trainer(Trainer t) {
        return o("id", t.id, "nickname", t.nickname, "gender", t.gender, "avatarUrl", t.avatarUrl,
                "backgroundImageUrl", t.backgroundImageUrl, "nationality", t.nationality, "certification", t.certification,
                "primaryField", t.primaryField, "resume", t.resume, "popularity", t.popularity,
                "fansCount", t.fansCount, "activitiesCount", s.courses.stream().filter(c -> c.trainerId == t.id).count(),
                "createTime", t.createTime, "users", "");
    }

    static JsonObject trainingCourse(Course c) {
        return o("id", c.id, "title", c.title, "imageUrl", c.imageUrl, "intro", c.intro, "price", c.price,
                "viewCounts", c.viewCounts, "detailUrl", c.detailUrl);
    }

    JsonObject popularTop(Course c) {
        return o("trainer", trainer(trainer(c.trainerId)), "trainingCourse", trainingCourse(c),
                "trainingCourseVideos", String.valueOf(c.videos.size()), "trainingCourseVideosNum", String.valueOf(c.videos.size()));
    }

    static boolean needBuy(Course c, User viewer) { return c.price > 0 && (viewer == null || !viewer.orders.contains(c.id)); }

    static JsonObject baseTrain(Course c, User viewer) {
        return o("trainingCourse", trainingCourse(c),
                "trainingCourseVideos", arr(c.videos, v -> o("id", v.id, "title", v.title, "imageUrl", v.imageUrl, "videoUrl", v.videoUrl)),
                "currentCourse", viewer != null && viewer.currentCourse == c.id, "needBuy", needBuy(c, viewer));
    }

    static JsonObject interested(Article a) {
        return o("id", a.id, "title", a.title, "imageUrl", a.imageUrl, "shortText", a.shortText,
                "viewTimes", a.viewTimes, "favoriteTimes", a.favBy.size());
    }

    JsonArray banners(String place) {
        return arr(s.banners.stream().filter(b -> place.equals(b.place)).collect(Collectors.toList()),
                b -> o("id", b.id, "title", b.title, "imageUrl", b.imageUrl, "linkUrl", b.linkUrl));
    }

    /** Swing ranking of all users for this week ("") or last week ("last"). */
    List<User> ranking(String week) {
        List<User> l = new ArrayList<>(s.users);
        boolean last = "last".equals(week);
        l.sort(Comparator.comparingInt((User u) -> last ? u.lastWeekSwing : u.weekSwing).reversed().thenComparingInt(u -> u.id));
        return l;
    }
}
