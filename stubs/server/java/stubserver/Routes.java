// Part of the backend stand-in (see BackendServer): every route of utils.Contact and the state they
// keep in memory, seeded from seed.json. Answers are {"code":1|0,"msg":"…","data":…}; keys follow
// the app's bean field names.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

final class Routes {
    private static final int PAGE_SIZE = 10;

    final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final String base;
    private final JsonObject seed;
    private final List<JsonObject> spots, users, comments, posts, replies;
    private final Set<String> likes = new HashSet<>(), favourites = new HashSet<>(), commentLikes = new HashSet<>();
    private final Map<String, LinkedList<String>> history = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Routes(Path seedFile, String base) throws IOException {
        this.base = base;
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = absolute(JsonParser.parseReader(in)).getAsJsonObject();
        }
        spots = list("spots");
        users = list("users");
        comments = list("comments");
        posts = list("posts");
        replies = list("replies");

        // accounts
        routes.put("api/register/code", p -> sendCode(p, user("phone", p.get("phone")) != null, "该手机号已注册"));
        routes.put("api/password/code", p -> sendCode(p, user("phone", p.get("phone")) == null, "该手机号未注册"));
        routes.put("api/phone/code", p -> sendCode(p, user("phone", p.get("phone")) != null, "该手机号已被使用"));
        routes.put("api/register", this::register);
        routes.put("api/login", this::login);
        routes.put("api/password/reset", p -> resetPassword(p, false));
        routes.put("api/password/change", p -> resetPassword(p, true));
        routes.put("api/phone/change", this::changePhone);
        routes.put("api/user/info", p -> {
            JsonObject u = user("uid", p.get("uid"));
            return u == null ? fail("用户不存在") : ok("获取成功",
                    pick(u, "name", "sex", "birth", "phone", "autograph", "avatar", "grade"));
        });
        routes.put("api/user/nickname", p -> edit(p, "name", p.get("nickname")));
        routes.put("api/user/sex", p -> edit(p, "sex", p.get("sex")));
        routes.put("api/user/birthday", p -> edit(p, "birth", p.get("birth")));
        routes.put("api/user/autograph", p -> edit(p, "autograph", p.get("autograph")));
        routes.put("api/user/avatar", p -> p.get("myavatar") == null ? fail("请选择头像") : edit(p, "avatar", p.get("myavatar")));

        // regions and spot types
        routes.put("api/region/provinces", p -> ok("获取成功", picks(list("provinces"), "id", "name")));
        routes.put("api/region/cities", p -> ok("获取成功",
                picks(filter(list("cities"), c -> is(c, "province_id", p.get("province_id"))), "id", "name")));
        routes.put("api/region/counties", p -> ok("获取成功",
                picks(filter(list("counties"), c -> is(c, "city_id", p.get("city_id"))), "id", "name")));
        routes.put("api/scenic/types", p -> ok("获取成功", picks(list("spot_types"), "id", "name")));

        // home and spots
        routes.put("api/main", this::mainData);
        routes.put("api/travels", p -> ok("获取成功", picks(list("travels"), "id", "problem")));
        routes.put("api/scenic/list", this::scenicList);
        routes.put("api/scenic/hot", p -> ok("获取成功", briefs(page(listed("hot"), p))));
        routes.put("api/scenic/recommend", p -> ok("获取成功", briefs(page(listed("recommend"), p))));
        routes.put("api/scenic/details", this::details);
        routes.put("api/scenic/route", this::route);
        routes.put("api/scenic/like", p -> toggle(p, likes, spots, "景点不存在", "点赞成功", "已取消点赞"));
        routes.put("api/scenic/favourite", p -> toggle(p, favourites, spots, "景点不存在", "收藏成功", "已取消收藏"));
        routes.put("api/scenic/comments", p -> {
            List<JsonObject> list = filter(comments, c -> is(c, "spot_id", p.get("id")));
            JsonArray out = new JsonArray();
            for (JsonObject c : page(list, p)) {
                out.add(comment(c, null));
            }
            return ok("获取成功", out);
        });
        routes.put("api/scenic/comment/post", this::postComment);
        routes.put("api/scenic/comment/like", p -> toggle(p, commentLikes, comments, "评论不存在", "点赞成功", "已取消点赞"));
        routes.put("api/scenic/items", p -> ok("获取成功", picks(page(filter(list("items"),
                i -> is(i, "spot_id", p.get("spot_id")) && is(i, "category_id", p.get("category_id"))), p),
                "title", "intro", "place", "phone", "pic")));
        routes.put("api/scenic/guides", p -> ok("获取成功", postList(page(filter(posts,
                t -> is(t, "status", "2") && is(t, "city_id", p.get("city_id"))), p))));

        // search
        routes.put("api/search", this::search);
        routes.put("api/search/history", p -> {
            JsonArray out = new JsonArray();
            for (String k : history.getOrDefault(p.get("user_id"), new LinkedList<String>())) {
                out.add(k);
            }
            return ok("获取成功", out);
        });
        routes.put("api/search/history/remove", p -> {
            LinkedList<String> keys = history.get(p.get("user_id"));
            if (keys != null) {
                keys.remove(p.get("keywords"));
            }
            return ok("删除成功", null);
        });

        // posts
        routes.put("api/find/list", this::findList);
        routes.put("api/find/flow", p -> ok("获取成功", picks(filter(list("flow"), f -> is(f, "class", p.get("class"))), "img")));
        routes.put("api/post/list", p -> ok("获取成功", postList(page(filter(posts, t -> is(t, "status", p.get("status"))), p))));
        routes.put("api/post/details", this::postDetails);
        routes.put("api/post/reply", this::reply);
        routes.put("api/post/publish", this::publish);
    }

    JsonObject call(String path, Map<String, String> p) {
        Function<Map<String, String>, JsonObject> route = routes.get(path);
        return route == null ? fail("接口不存在") : route.apply(p);
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.add("data", null);
        return o;
    }

    // ---- accounts ----

    private JsonObject sendCode(Map<String, String> p, boolean refused, String why) {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty()) {
            return fail("请输入手机号");
        }
        if (refused) {
            return fail(why);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stubserver] 短信验证码 " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private boolean codeOk(Map<String, String> p) {
        String code = p.get("phone") == null ? null : codes.get(p.get("phone"));
        return code != null && code.equals(p.get("phone_verify"));
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("phone"), password = p.get("password");
        if (user("phone", phone) != null) {
            return fail("该手机号已注册");
        }
        if (!codeOk(p)) {
            return fail("验证码错误");
        }
        if (password == null || password.isEmpty()) {
            return fail("请输入密码");
        }
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(nextId++));
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("name", "游客" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("sex", "1");
        u.addProperty("birth", "");
        u.addProperty("autograph", "");
        u.addProperty("avatar", base + "images/avatar.png");
        u.addProperty("grade", "1");
        users.add(u);
        return ok("注册成功", null);
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject u = user("phone", p.get("phone"));
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!is(u, "password", p.get("password"))) {
            return fail("密码错误");
        }
        return ok("登录成功", pick(u, "uid"));
    }

    private JsonObject resetPassword(Map<String, String> p, boolean checkOld) {
        JsonObject u = user("phone", p.get("phone"));
        String password = p.get("password");
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!codeOk(p)) {
            return fail("验证码错误");
        }
        if (checkOld && !is(u, "password", p.get("old_pwd"))) {
            return fail("原密码错误");
        }
        if (password == null || password.isEmpty() || !password.equals(p.get("t_pwd"))) {
            return fail("两次输入的密码不一致");
        }
        u.addProperty("password", password);
        return ok("密码修改成功", null);
    }

    private JsonObject changePhone(Map<String, String> p) {
        JsonObject u = user("uid", p.get("uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (user("phone", p.get("phone")) != null) {
            return fail("该手机号已被使用");
        }
        if (!codeOk(p)) {
            return fail("验证码错误");
        }
        u.addProperty("phone", p.get("phone"));
        return ok("手机号修改成功", null);
    }

    private JsonObject edit(Map<String, String> p, String key, String value) {
        JsonObject u = user("uid", p.get("uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        u.addProperty(key, value == null ? "" : value);
        return ok("修改成功", null);
    }

    // ---- home and spots ----

    private JsonObject mainData(Map<String, String> p) {
        if (p.containsKey("status")) {
            // 精品 ("2") is the recommended list; otherwise the spots of the given city
            return ok("获取成功", briefs("2".equals(p.get("status")) ? listed("recommend")
                    : filter(spots, s -> is(s, "city_id", p.get("city")))));
        }
        List<JsonObject> near = new ArrayList<>(spots);
        double[] at = point(p.get("lng") + "," + p.get("lat"));
        if (at != null) {
            near.sort(Comparator.comparingDouble(s -> km(at, point(str(s, "spot_zuobiao")))));
        }
        JsonObject data = new JsonObject();
        data.add("img", picks(filter(list("flow"), f -> is(f, "class", "0")), "img"));
        data.add("travels", picks(list("travels"), "id", "problem"));
        data.add("near", briefs(near.subList(0, Math.min(5, near.size()))));
        data.add("groom", briefs(listed("recommend")));
        return ok("获取成功", data);
    }

    private JsonObject scenicList(Map<String, String> p) {
        String area = p.get("city_id"), types = p.get("class"), sort = p.get("sort");
        List<JsonObject> list = filter(spots, s -> is(s, "city_id", area) || is(s, "county_id", area));
        if (types != null && !types.isEmpty()) {
            Set<String> wanted = new HashSet<>(java.util.Arrays.asList(types.split(",")));
            list = filter(list, s -> wanted.contains(str(s, "type")));
        }
        // 1/2 price up/down; 3 综合 = seed order; 4 热度, 5 等级, 6 好评, highest first
        String key = "1".equals(sort) || "2".equals(sort) ? "price" : "4".equals(sort) ? "hot"
                : "5".equals(sort) ? "level" : "6".equals(sort) ? "good" : null;
        if (key != null) {
            Comparator<JsonObject> order = Comparator.comparingDouble(s -> s.get(key).getAsDouble());
            list.sort("1".equals(sort) ? order : order.reversed());
        }
        return ok("获取成功", briefs(page(list, p)));
    }

    private JsonObject details(Map<String, String> p) {
        JsonObject s = byId(spots, "id", p.get("id"));
        if (s == null) {
            return fail("景点不存在");
        }
        String uid = p.get("user_id"), id = str(s, "id");
        JsonObject d = pick(s, "id", "pic", "spot_name", "mark", "biaoqian", "spot_address_content",
                "spot_open_time_content", "spot_introduce_content", "spot_spot_price_content", "spot_zuobiao");
        for (Map.Entry<String, JsonElement> label : seed.getAsJsonObject("labels").entrySet()) {
            d.add(label.getKey(), label.getValue());
        }
        d.addProperty("zan", likes.contains(uid + "|" + id) ? "1" : "0");
        d.addProperty("house", favourites.contains(uid + "|" + id) ? "1" : "0");
        JsonArray latest = new JsonArray();
        for (JsonObject c : filter(comments, c -> is(c, "spot_id", id))) {
            if (latest.size() < 3) {
                latest.add(comment(c, uid));
            }
        }
        d.add("commnet", latest);
        double[] here = point(str(s, "spot_zuobiao"));
        List<JsonObject> others = filter(spots, o -> o != s);
        others.sort(Comparator.comparingDouble(o -> km(here, point(str(o, "spot_zuobiao")))));
        JsonArray near = new JsonArray();
        for (JsonObject o : others.subList(0, Math.min(3, others.size()))) {
            JsonObject n = pick(o, "id", "pic");
            n.add("title", o.get("spot_name"));
            near.add(n);
        }
        d.add("near", near);
        return ok("获取成功", d);
    }

    /** Route text from the straight-line distance: transit at ~20 km/h plus walking, driving at ~40 km/h. */
    private JsonObject route(Map<String, String> p) {
        JsonObject s = byId(spots, "id", p.get("id"));
        double[] from = point(p.get("origin"));
        if (s == null) {
            return fail("景点不存在");
        }
        if (from == null) {
            return fail("暂时无法获取您的位置");
        }
        double km = km(from, point(str(s, "spot_zuobiao")));
        String name = str(s, "spot_name"), end = "终点：" + name + "（" + str(s, "spot_address_content") + "）";
        JsonArray transit = new JsonArray();
        transit.add("步行至附近的公交或地铁站，约10分钟");
        transit.add(String.format("乘坐公共交通前往%s，全程约%.1f公里，预计%s", name, km * 1.3, minutes(km * 1.3 / 20 * 60 + 10)));
        transit.add(end);
        JsonArray driving = new JsonArray();
        driving.add("从当前位置出发，驾车前往" + name);
        driving.add(String.format("全程约%.1f公里，预计%s", km * 1.2, minutes(km * 1.2 / 40 * 60 + 5)));
        driving.add(end);
        JsonObject data = new JsonObject();
        data.add("transit", transit);
        data.add("driving", driving);
        return ok("获取成功", data);
    }

    /** Likes and favourites: flips (user, id) and answers the new state "1" or "0". */
    private JsonObject toggle(Map<String, String> p, Set<String> set, List<JsonObject> of, String missing,
                              String on, String off) {
        JsonObject u = user("uid", p.get("user_id"));
        if (u == null) {
            return fail("请先登录");
        }
        if (byId(of, "id", p.get("id")) == null) {
            return fail(missing);
        }
        String key = str(u, "uid") + "|" + p.get("id");
        if (set.remove(key)) {
            return ok(off, new JsonPrimitive("0"));
        }
        set.add(key);
        return ok(on, new JsonPrimitive("1"));
    }

    private JsonObject comment(JsonObject c, String uid) {
        JsonObject out = pick(c, "id", "mark", "content", "img", "create_time");
        JsonObject u = user("uid", str(c, "user_id"));
        out.addProperty("name", u == null ? "游客" : str(u, "name"));
        out.addProperty("headimg", u == null ? base + "images/avatar.png" : str(u, "avatar"));
        out.addProperty("zan", commentLikes.contains(uid + "|" + str(c, "id")) ? "1" : "0");
        return out;
    }

    private JsonObject postComment(Map<String, String> p) {
        JsonObject u = user("uid", p.get("user_id"));
        if (u == null) {
            return fail("请先登录");
        }
        if (byId(spots, "id", p.get("spot_id")) == null) {
            return fail("景点不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId++));
        c.addProperty("spot_id", p.get("spot_id"));
        c.addProperty("user_id", str(u, "uid"));
        c.addProperty("mark", parseInt(p.get("mark"), 0));
        c.addProperty("content", p.get("content"));
        c.add("img", files(p, 3));
        c.addProperty("create_time", now());
        comments.add(0, c);
        return ok("评论成功", null);
    }

    private JsonObject search(Map<String, String> p) {
        String k = p.get("keywords") == null ? "" : p.get("keywords").trim();
        String uid = p.get("user_id");
        if (k.isEmpty()) {
            return fail("请输入搜索词汇");
        }
        if (uid != null && !uid.isEmpty()) {
            LinkedList<String> keys = history.computeIfAbsent(uid, x -> new LinkedList<String>());
            keys.remove(k);
            keys.addFirst(k);
        }
        return ok("搜索成功", briefs(filter(spots, s -> str(s, "spot_name").contains(k)
                || str(s, "spot_introduce").contains(k) || str(s, "spot_introduce_content").contains(k))));
    }

    // ---- posts ----

    /** Posts grouped by status 0–5, the newest four of each. */
    private JsonObject findList(Map<String, String> p) {
        String city = p.get("city");
        List<JsonObject> out = new ArrayList<>();
        for (int status = 0; status <= 5; status++) {
            String st = String.valueOf(status);
            List<JsonObject> of = filter(posts, t -> is(t, "status", st) && (city == null || city.isEmpty() || is(t, "city_id", city)));
            out.addAll(of.subList(0, Math.min(4, of.size())));
        }
        return ok("获取成功", postList(out));
    }

    private JsonObject postDetails(Map<String, String> p) {
        JsonObject t = byId(posts, "id", p.get("id"));
        if (t == null) {
            return fail("帖子不存在");
        }
        JsonObject d = pick(t, "problem", "content", "create_time");
        JsonArray imgs = new JsonArray();
        for (JsonElement img : t.getAsJsonArray("img")) {
            JsonObject i = new JsonObject();
            i.add("img", img);
            imgs.add(i);
        }
        d.add("imglist", imgs);
        JsonArray list = new JsonArray();
        for (JsonObject r : filter(replies, r -> is(r, "mutual_id", str(t, "id")))) {
            JsonObject out = pick(r, "reply_id", "reply_content", "create_time");
            out.addProperty("name", name(str(r, "user_id")));
            list.add(out);
        }
        d.add("comment", list);
        return ok("获取成功", d);
    }

    private JsonObject reply(Map<String, String> p) {
        JsonObject u = user("uid", p.get("user_id"));
        String content = p.get("reply_content");
        if (u == null) {
            return fail("请先登录");
        }
        if (byId(posts, "id", p.get("mutual_id")) == null) {
            return fail("帖子不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("请输入回复内容");
        }
        JsonObject to = byId(replies, "reply_id", p.get("pid"));
        JsonObject r = new JsonObject();
        r.addProperty("reply_id", String.valueOf(nextId++));
        r.addProperty("mutual_id", p.get("mutual_id"));
        r.addProperty("pid", p.get("pid"));
        r.addProperty("user_id", str(u, "uid"));
        r.addProperty("reply_content", to == null ? content : "@" + name(str(to, "user_id")) + " " + content);
        r.addProperty("create_time", now());
        replies.add(r);
        return ok("回复成功", null);
    }

    private JsonObject publish(Map<String, String> p) {
        JsonObject u = user("uid", p.get("user_id"));
        int status = parseInt(p.get("status"), -1);
        if (u == null) {
            return fail("请先登录");
        }
        if (status < 0 || status > 5) {
            return fail("请选择分类");
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(nextId++));
        t.addProperty("status", status);
        t.addProperty("city_id", p.get("city_id"));
        t.addProperty("user_id", str(u, "uid"));
        t.addProperty("problem", p.get("problem"));
        t.addProperty("content", p.get("content"));
        t.add("img", files(p, 9));
        t.addProperty("create_time", now());
        posts.add(0, t);
        return ok("发布成功", null);
    }

    private JsonArray postList(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            out.add(pick(t, "id", "status", "problem", "content", "img", "create_time"));
        }
        return out;
    }

    // ---- helpers ----

    /** Seed image names (*.png, *.jpg) become absolute URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(absolute(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches("[\\w-]+\\.(png|jpg)")) {
            return new JsonPrimitive(base + "images/" + e.getAsString());
        }
        return e;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Spots named by id in a seed list ("hot", "recommend"). */
    private List<JsonObject> listed(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : seed.getAsJsonArray(key)) {
            out.add(byId(spots, "id", id.getAsString()));
        }
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Page p (p ≤ 1 or missing = the first) of PAGE_SIZE items; past the end gives an empty list. */
    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> p) {
        int from = (Math.max(parseInt(p.get("p"), 1), 1) - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<JsonObject>() : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            out.add(k, o.get(k));
        }
        return out;
    }

    private static JsonArray picks(List<JsonObject> list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(pick(o, keys));
        }
        return out;
    }

    private static JsonArray briefs(List<JsonObject> spots) {
        return picks(spots, "id", "spot_name", "spot_introduce", "pic", "price", "biaoqian");
    }

    private static JsonObject byId(List<JsonObject> list, String key, String id) {
        for (JsonObject o : list) {
            if (is(o, key, id)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject user(String key, String value) {
        return value == null || value.isEmpty() ? null : byId(users, key, value);
    }

    private String name(String uid) {
        JsonObject u = user("uid", uid);
        return u == null ? "游客" : str(u, "name");
    }

    private static boolean is(JsonObject o, String key, String value) {
        return value != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** URLs of the uploaded parts myfile1..myfileN (BackendServer stores each file and passes its URL). */
    private static JsonArray files(Map<String, String> p, int max) {
        JsonArray out = new JsonArray();
        for (int i = 1; i <= max; i++) {
            if (p.get("myfile" + i) != null) {
                out.add(p.get("myfile" + i));
            }
        }
        return out;
    }

    /** "lng,lat" → {lng, lat}, or null when it cannot be read. */
    private static double[] point(String s) {
        try {
            String[] parts = s.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Haversine distance in kilometres. */
    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String minutes(double m) {
        long total = Math.round(m);
        return total >= 60 ? total / 60 + "小时" + total % 60 + "分钟" : total + "分钟";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
