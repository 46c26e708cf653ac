// Stand-in for the app's backend (which cannot be had): the content endpoints (packages, channels, EPG,
// replay days, VOD lists, details, titles, search and filters) answered from stubs/server/data/live.json
// and vod.json, only for a signed-in account with an active package of the right kind.
package stubs.server;

import static stubs.server.MockServer.refused;
import static stubs.server.SignIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubs.server.MockServer.Req;
import stubs.server.MockServer.Res;
import stubs.server.SignIn.Session;

final class Content {
    static final int LIVE = 0, VOD = 1, BACK = 2; // pk_type of config.json's packages
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm"), STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private final MockServer s;

    Content(MockServer s) {
        this.s = s;
    }

    void routes() {
        s.on("/v201/Package/GetPackage", this::getPackage);
        s.on("/v201/Back/Get", this::backGet);
        s.on("/v210/live/info", this::liveInfo);
        s.on("/v210/live/epg", this::liveEpg);
        s.on("/v210/live/replay2", this::replay);
        s.on("/v210/Video/getVideoList", this::videoList);
        s.on("/v210/Video/getGatherNameList", this::gatherNames);
        s.on("/v210/Video/getSearchVar", this::search);
        s.on("/v210/Video/getVideoInfo", this::videoInfo);
        s.on("/v210/Video/getFilter", this::filter);
    }

    // ---- entitlement ----

    /** The package named in the request, active and of one of the given kinds; otherwise 1303. */
    private JsonObject need(Session ss, int pkId, int... kinds) {
        JsonObject p = s.signIn.pkg(ss, pkId);
        if (p != null) for (int k : kinds) if (p.get("pk_type").getAsInt() == k) return p;
        throw refused("1303", "用户没有套餐数据");
    }

    private void needAny(Session ss, int... kinds) {
        for (JsonObject p : s.signIn.packages(ss)) for (int k : kinds) if (p.get("pk_type").getAsInt() == k) return;
        throw refused("1303", "用户没有套餐数据");
    }

    private static int num(JsonObject o, String k, int dflt) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : dflt;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    // ---- live ----

    /** GetPackage: channel groups (channelGroupList) of a live or replay package, VOD categories otherwise. */
    private Res getPackage(Req r) {
        Session ss = s.signIn.session(r);
        int pid = num(r.json, "pid", -1);
        JsonObject p = need(ss, pid, LIVE, VOD, BACK);
        JsonObject o = new JsonObject();
        if (p.get("pk_type").getAsInt() == VOD) {
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.vod.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("image", MockServer.at(str(g, "image"), r));
                groups.add(g);
            }
            o.add("vodMovieGroupList", groups);
        } else {
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.live.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                JsonArray list = new JsonArray();
                for (JsonElement c : g.getAsJsonArray("list")) {
                    JsonObject ch = c.getAsJsonObject().deepCopy();
                    ch.remove("address");
                    ch.remove("schedule");
                    ch.add("group_id", g.get("group_id"));
                    ch.addProperty("c_pk", pid);
                    ch.addProperty("GroupPassword", g.has("group_pwd"));
                    list.add(ch);
                }
                g.add("list", list);
                groups.add(g);
            }
            o.add("channelGroupList", groups);
        }
        return Res.ok(o, ss.commStr);
    }

    private JsonObject channel(int cid) {
        for (JsonElement g : s.live.getAsJsonArray("groups"))
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("list"))
                if (c.getAsJsonObject().get("c_id").getAsInt() == cid) return c.getAsJsonObject();
        throw refused("404", "频道不存在");
    }

    /** live/info: the play address of a channel, for any package the account holds. */
    private Res liveInfo(Req r) {
        Session ss = s.signIn.session(r);
        need(ss, num(r.json, "goods_id", -1), LIVE, VOD, BACK);
        JsonObject info = new JsonObject();
        info.addProperty("address", MockServer.at(str(channel(num(r.json, "live_id", -1)), "address"), r));
        return Res.ok(SignIn.obj("info", info), ss.commStr);
    }

    /** The programmes of one channel on one day, from its schedule (or the shared one) in live.json. */
    private List<String[]> schedule(JsonObject ch) {
        JsonArray a = ch.has("schedule") ? ch.getAsJsonArray("schedule") : s.live.getAsJsonArray("schedule");
        List<String[]> list = new ArrayList<>();
        for (JsonElement e : a) list.add(new String[]{str(e.getAsJsonObject(), "at"), str(e.getAsJsonObject(), "name")});
        list.sort(Comparator.comparing(x -> x[0]));
        return list;
    }

    /** live/epg: today's programmes, start and end as HH:mm, for any package the account holds. */
    private Res liveEpg(Req r) {
        Session ss = s.signIn.session(r);
        need(ss, num(r.json, "goods_id", -1), LIVE, VOD, BACK);
        List<String[]> day = schedule(channel(num(r.json, "live_id", -1)));
        JsonArray list = new JsonArray();
        for (int i = 0; i < day.size(); i++) {
            JsonObject e = new JsonObject();
            e.addProperty("name", day.get(i)[1]);
            e.addProperty("startTime", day.get(i)[0]);
            e.addProperty("endTime", i + 1 < day.size() ? day.get(i + 1)[0] : "23:59");
            list.add(e);
        }
        return Res.ok(SignIn.obj("epgLists", list), ss.commStr);
    }

    /**
     * Replay days of a channel, oldest first (the app reverses them): the last {@code days} days up to today,
     * each with its programmes; a programme can be replayed once it has ended.
     */
    private JsonArray days(Req r, JsonObject ch, String listKey) {
        JsonArray out = new JsonArray();
        if (!ch.has("isReplay") || !ch.get("isReplay").getAsBoolean()) return out;
        int cid = ch.get("c_id").getAsInt(), id = 1;
        ZoneId zone = ZoneId.systemDefault();
        LocalDateTime now = LocalDateTime.now(zone);
        List<String[]> sched = schedule(ch);
        int n = s.live.get("replayDays").getAsInt();
        for (int d = n - 1; d >= 0; d--) {
            LocalDate date = now.toLocalDate().minusDays(d);
            long dayStart = date.atStartOfDay(zone).toEpochSecond();
            JsonArray progs = new JsonArray();
            for (int i = 0; i < sched.size(); i++) {
                LocalTime from = LocalTime.parse(sched.get(i)[0], HM);
                LocalDateTime start = date.atTime(from);
                LocalDateTime end = i + 1 < sched.size() ? date.atTime(LocalTime.parse(sched.get(i + 1)[0], HM)) : date.plusDays(1).atStartOfDay();
                boolean done = !end.isAfter(now);
                JsonObject p = new JsonObject();
                p.addProperty("id", id++);
                p.addProperty("channelId", cid);
                p.addProperty("channelName", str(ch, "c_name"));
                p.addProperty("name", sched.get(i)[1]);
                p.addProperty("title", sched.get(i)[1]);
                p.addProperty("filmId", cid + "_" + start.format(STAMP));
                p.addProperty("start", String.valueOf(from.toSecondOfDay()));
                p.addProperty("end", String.valueOf(end.toLocalDate().equals(date) ? end.toLocalTime().toSecondOfDay() : 86400));
                p.addProperty("startTime", start.format(HM));
                p.addProperty("endTime", end.format(HM));
                p.addProperty("time", start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                p.addProperty("replay", done ? 1 : 0);
                if (done) p.addProperty("address", r.base() + "/replay/" + cid + "/" + start.format(STAMP) + ".m3u8");
                progs.add(p);
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", String.valueOf(dayStart));
            day.addProperty("timestamp", String.valueOf(dayStart));
            day.add(listKey, progs);
            out.add(day);
        }
        return out;
    }

    /** live/replay2: BackGroup.data of BackDay.program. */
    private Res replay(Req r) {
        Session ss = s.signIn.session(r);
        need(ss, num(r.json, "goods_id", -1), LIVE, BACK);
        return Res.ok(SignIn.obj("data", days(r, channel(num(r.json, "live_id", -1)), "program")), ss.commStr);
    }

    /** Back/Get: bid = channel, pkid = package (absent: any replay package); BackGroup.list of BackDay.children. */
    private Res backGet(Req r) {
        Session ss = s.signIn.session(r);
        if (r.json.has("pkid")) need(ss, num(r.json, "pkid", -1), BACK, LIVE);
        else needAny(ss, BACK);
        return Res.ok(SignIn.obj("list", days(r, channel(num(r.json, "bid", -1)), "children")), ss.commStr);
    }

    // ---- VOD ----

    private static Set<String> strings(JsonElement e) {
        Set<String> set = new HashSet<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) set.add(x.getAsString());
        else if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) set.add(e.getAsString());
        return set;
    }

    private List<JsonObject> movies(Set<String> vsIds) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.vod.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            if (vsIds.isEmpty()) list.add(m);
            else for (String v : strings(m.get("vs"))) if (vsIds.contains(v)) {
                list.add(m);
                break;
            }
        }
        return list;
    }

    /** RecMovie: one page (pointer = page from 1, row = page size) and the total count. */
    private static JsonObject page(List<JsonObject> all, JsonObject q) {
        int row = Math.max(1, num(q, "row", 10)), pageNo = Math.max(1, num(q, "pointer", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * row; i < Math.min(all.size(), pageNo * row); i++) {
            JsonObject m = all.get(i), o = new JsonObject();
            for (String k : new String[]{"id", "eId", "name", "grade", "tvNumber", "newest"}) o.add(k, m.get(k));
            o.addProperty("picPath", "/img/movie/" + m.get("id").getAsString() + ".png");
            list.add(o);
        }
        JsonObject movies = new JsonObject();
        movies.add("movieList", list);
        movies.addProperty("count", all.size());
        return SignIn.obj("movies", movies);
    }

    /** getVideoList: the movies of one title (vs_id) of a VOD package. */
    private Res videoList(Req r) {
        Session ss = s.signIn.session(r);
        need(ss, num(r.json, "pk_id", -1), VOD);
        return Res.ok(page(movies(strings(r.json.get("vs_id"))), r.json), ss.commStr);
    }

    /** getGatherNameList: the titles named in vs_ids, in that order. */
    private Res gatherNames(Req r) {
        Session ss = s.signIn.session(r);
        need(ss, num(r.json, "pk_id", -1), VOD);
        JsonArray out = new JsonArray();
        if (r.json.get("vs_ids") != null && r.json.get("vs_ids").isJsonArray())
            for (JsonElement id : r.json.getAsJsonArray("vs_ids"))
                for (JsonElement t : s.vod.getAsJsonArray("titles"))
                    if (t.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) out.add(t);
        return Res.ok(SignIn.obj("titleNmaeList", out), ss.commStr);
    }

    /**
     * getSearchVar: search_var as text matches name or pinyin initials (case-insensitive, blank matches
     * nothing); as an object it filters by area, genre and release dates and sorts by date, score or plays.
     */
    private Res search(Req r) {
        Session ss = s.signIn.session(r);
        need(ss, num(r.json, "pk_id", -1), VOD);
        List<JsonObject> all = movies(strings(r.json.get("vs_ids"))), hits = new ArrayList<>();
        JsonElement q = r.json.get("search_var");
        if (q != null && q.isJsonObject()) {
            JsonObject f = q.getAsJsonObject();
            Set<String> areas = strings(f.get("area")), genres = strings(f.get("genre"));
            String from = str(f, "release_date_extent_start"), to = str(f, "release_date_extent_end");
            for (JsonObject m : all) {
                if (!areas.isEmpty() && !areas.contains(str(m, "area"))) continue;
                Set<String> g = strings(m.get("genres"));
                g.retainAll(genres);
                if (!genres.isEmpty() && g.isEmpty()) continue;
                if (from != null && str(m, "date").compareTo(from) < 0 || to != null && str(m, "date").compareTo(to) > 0) continue;
                hits.add(m);
            }
            sort(hits, str(f, "release_date_order"), "date");
            sort(hits, str(f, "score_order"), "score");
            sort(hits, str(f, "play_num"), "plays");
        } else {
            String text = q == null ? "" : q.getAsString().trim().toLowerCase(Locale.ROOT);
            for (JsonObject m : all)
                if (!text.isEmpty() && (str(m, "name").toLowerCase(Locale.ROOT).contains(text)
                        || str(m, "py").toLowerCase(Locale.ROOT).contains(text))) hits.add(m);
        }
        return Res.ok(page(hits, r.json), ss.commStr);
    }

    private static void sort(List<JsonObject> list, String order, String key) {
        if (order == null) return;
        Comparator<JsonObject> c = Comparator.comparing(m -> m.get(key).getAsString(),
                key.equals("date") ? Comparator.naturalOrder() : Comparator.comparingDouble(Double::parseDouble));
        list.sort("ASC".equalsIgnoreCase(order) ? c : c.reversed());
    }

    private String nameOf(String listKey, String id) {
        for (JsonElement e : s.vod.getAsJsonArray(listKey))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return str(e.getAsJsonObject(), "name");
        return "";
    }

    private static JsonArray texts(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(SignIn.obj("text", new JsonPrimitive(v)));
        return a;
    }

    /** getVideoInfo: MovieInfo of one movie (v_id = eId or id), its episodes as links. */
    private Res videoInfo(Req r) {
        Session ss = s.signIn.session(r);
        needAny(ss, VOD);
        JsonArray attrs = new JsonArray();
        for (JsonElement e : s.vod.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("eId").getAsString().equals(str(r.json, "v_id")) && !m.get("id").getAsString().equals(str(r.json, "v_id"))) continue;
            List<String> genres = new ArrayList<>(), writers = new ArrayList<>(), stars = new ArrayList<>();
            for (String g : strings(m.get("genres"))) genres.add(nameOf("genres", g));
            for (JsonElement w : m.getAsJsonArray("writers")) writers.add(w.getAsString());
            for (JsonElement w : m.getAsJsonArray("stars")) stars.add(w.getAsString());
            JsonObject d = new JsonObject();
            d.add("mediaNames", texts(List.of(str(m, "name"))));
            d.add("writers", texts(writers));
            d.add("stars", texts(stars));
            d.add("intros", texts(List.of(str(m, "intro"))));
            d.add("areas", texts(List.of(nameOf("areas", str(m, "area")))));
            d.add("columns", texts(genres));
            JsonArray links = new JsonArray();
            JsonArray eps = m.getAsJsonArray("episodes");
            for (int i = 0; i < eps.size(); i++) {
                JsonObject l = new JsonObject();
                l.addProperty("id", i + 1);
                l.addProperty("figuer", i + 1);
                l.addProperty("title", eps.size() == 1 ? str(m, "name") : "第" + (i + 1) + "集");
                l.addProperty("name", str(m, "name"));
                l.addProperty("filmId", str(m, "eId") + "_" + (i + 1));
                l.addProperty("address", MockServer.at(eps.get(i).getAsString(), r));
                links.add(l);
            }
            JsonObject a = new JsonObject();
            a.addProperty("score", m.get("score").getAsInt());
            a.addProperty("datetime", str(m, "date"));
            a.add("details", d);
            a.add("links", links);
            attrs.add(a);
        }
        return Res.ok(SignIn.obj("movieAttrList", attrs), ss.commStr);
    }

    /** getFilter: the areas and genres to filter by. */
    private Res filter(Req r) {
        Session ss = s.signIn.session(r);
        needAny(ss, VOD);
        JsonObject f = new JsonObject();
        f.add("areaList", s.vod.get("areas"));
        f.add("genreList", s.vod.get("genres"));
        return Res.ok(SignIn.obj("filtrates", f), ss.commStr);
    }
}
