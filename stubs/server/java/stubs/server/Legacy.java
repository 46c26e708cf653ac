// Stand-in for the app's backend (which cannot be had): what the app reads outside the signed API - the
// update XML (/updata/{strKey}.xml) and app-list XML (/zm/*.xml) of the fixed update hosts, the catch-up XML
// of the old screens ("backhome" and "forshow" for HttpRequest/XmlParser), the "$$" text index, lists and
// details HttpRequester reads from the VOD host, and the pictures (small generated PNGs).
package stubs.server;

import static stubs.server.SignIn.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.MockServer.Req;
import stubs.server.MockServer.Res;

final class Legacy {
    private static final Pattern BACK = Pattern.compile("/back/(\\d+)\\.xml"), LIST = Pattern.compile("/list/(\\d+)/p/(\\d+)\\.html"),
            DETAIL = Pattern.compile("/detail/(\\d+)\\.html");
    private static final int PER_PAGE = 10;
    private final MockServer s;

    Legacy(MockServer s) {
        this.s = s;
    }

    /** Everything the route table does not name: chosen by path (and, for "/", by host and the s= query). */
    Res handle(Req r) {
        String path = r.path.replaceAll("/{2,}", "/"), lower = path.toLowerCase(Locale.ROOT);
        Matcher m;
        if (lower.startsWith("/updata/") && lower.endsWith(".xml")) return xml(update(r));
        if (lower.startsWith("/zm/") && lower.endsWith(".xml")) return xml(appList(r));
        if (lower.equals("/apk/update.apk") && s.signIn.updateOffer != null) return new Res(200, "application/vnd.android.package-archive", apk(s.signIn.updateOffer));
        if ((m = BACK.matcher(lower)).matches()) return xml(forShow(channel(Integer.parseInt(m.group(1)))));
        if (lower.endsWith("back.xml")) return xml(backHome(r));
        if (lower.startsWith("/img/") || lower.matches(".*\\.(png|jpe?g|gif|webp)")) return new Res(200, "image/png", solid(path));
        if (lower.endsWith(".m3u8")) return Streams.playlist(path);
        if (lower.endsWith(".ts")) return Streams.segment(path);
        if (path.equals("/")) {
            String q = r.p("s");
            if (q != null && (m = DETAIL.matcher(q)).find()) return text(detail(Integer.parseInt(m.group(1))));
            if (q != null && (m = LIST.matcher(q)).find()) return text(list(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
            return r.loopback() ? xml(backHome(r)) : text(index());
        }
        if ((m = LIST.matcher(path)).matches()) return text(list(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
        // a picture named by the picture host and a title alone (the list screen's tabs)
        if (path.lastIndexOf('/') == 0 && "GET".equals(r.method)) return new Res(200, "image/png", solid(path));
        return Res.text(404, "text/plain", "not found: " + path);
    }

    private static Res xml(String body) {
        return Res.text(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    private static Res text(String body) {
        return Res.text(200, "text/html", body);
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    // ---- update and app list (VersionHandler: data/versionCode/versionName/url; AppListHandler: apps/...) ----

    private String update(Req r) {
        JsonObject u = s.config.getAsJsonObject("update");
        String offer = s.signIn.updateOffer;
        return "<data>" + tag("versionCode", str(u, "versionCode")) + tag("versionName", offer != null ? offer : str(u, "versionName"))
                + tag("url", MockServer.at(str(u, "url"), r)) + "</data>";
    }

    private String appList(Req r) {
        StringBuilder sb = new StringBuilder("<appList>");
        for (JsonElement e : s.config.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            sb.append("<apps>");
            for (String k : new String[]{"apkname", "appname", "versionCode", "rank", "versionName"}) sb.append(tag(k, str(a, k)));
            sb.append(tag("url", MockServer.at(str(a, "url"), r))).append("</apps>");
        }
        return sb.append("</appList>").toString();
    }

    // ---- catch-up XML (ChannelXmlHandler: file/name/enname/html/sort; FilmXmlHandler: links/link/filmname/filmid) ----

    private List<JsonObject> channels() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : s.live.getAsJsonArray("groups"))
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("list"))
                if (c.getAsJsonObject().get("isReplay").getAsBoolean() && !list.contains(c.getAsJsonObject())) list.add(c.getAsJsonObject());
        return list;
    }

    private JsonObject channel(int cid) {
        for (JsonObject c : channels()) if (c.get("c_id").getAsInt() == cid) return c;
        return null;
    }

    private String backHome(Req r) {
        StringBuilder sb = new StringBuilder("<files>");
        for (JsonObject c : channels())
            sb.append("<file>").append(tag("name", str(c, "c_name"))).append(tag("enname", str(c, "c_nen")))
                    .append(tag("html", r.base() + "/back/" + c.get("c_id").getAsInt() + ".xml")).append(tag("sort", str(c, "c_num"))).append("</file>");
        return sb.append("</files>").toString();
    }

    /** The programmes of today and the four days before (the days the code counts): "MM月dd日|HH:mm-HH:mm|name" and a film id "p2p://host/film.ts". */
    private String forShow(JsonObject ch) {
        StringBuilder sb = new StringBuilder("<links>");
        if (ch != null) {
            JsonElement sched = ch.has("schedule") ? ch.get("schedule") : s.live.get("schedule");
            List<JsonObject> day = new ArrayList<>();
            for (JsonElement e : sched.getAsJsonArray()) day.add(e.getAsJsonObject());
            day.sort((a, b) -> str(a, "at").compareTo(str(b, "at")));
            for (int d = 4; d >= 0; d--) {
                LocalDate date = LocalDate.now().minusDays(d);
                for (int i = 0; i < day.size(); i++) {
                    String from = str(day.get(i), "at"), to = i + 1 < day.size() ? str(day.get(i + 1), "at") : "24:00";
                    if (d == 0 && to.compareTo(LocalTime.now().format(Content.HM)) > 0) continue; // today: only what has ended
                    sb.append("<link>").append(tag("filmname", date.format(DateTimeFormatter.ofPattern("MM月dd日")) + "|" + from + "-" + to + "|" + str(day.get(i), "name")))
                            .append(tag("filmid", p2p(ch.get("c_id").getAsInt() + "_" + date.atTime(LocalTime.parse(from)).format(Content.STAMP)))).append("</link>");
                }
            }
        }
        return sb.append("</links>").toString();
    }

    // ---- "$$" text of the VOD host (Hke360CRActivity, Hke360CRAMovieRecyActivity, MovieContentActivity) ----

    /** "type/url$$type/url": the categories of config.json's legacyIndex, each listing one genre. */
    private String index() {
        List<String> items = new ArrayList<>();
        for (JsonElement e : s.config.getAsJsonArray("legacyIndex")) {
            JsonObject i = e.getAsJsonObject();
            items.add(str(i, "type") + "/list/" + str(i, "genre") + "/p/1.html");
        }
        return String.join("$$", items);
    }

    private List<JsonObject> ofGenre(int genre) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.vod.getAsJsonArray("movies"))
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("genres"))
                if (g.getAsInt() == genre) list.add(e.getAsJsonObject());
        return list;
    }

    /** One page: the count, the first-page link, ten movies "name/image.jpg/?s=detail-link grade//label", the last page. */
    private String list(int genre, int page) {
        List<JsonObject> all = ofGenre(genre);
        int last = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE);
        List<String> f = new ArrayList<>();
        f.add("共" + all.size() + "部影片");
        f.add("首页/?s=/list/" + genre + "/p/1.html");
        for (int i = (Math.max(1, page) - 1) * PER_PAGE; i < Math.min(all.size(), Math.max(1, page) * PER_PAGE); i++) {
            JsonObject m = all.get(i);
            f.add(str(m, "name") + "/img/movie/" + str(m, "id") + ".jpg/?s=/detail/" + str(m, "id") + ".html " + str(m, "grade") + "//" + str(m, "tvNumber"));
        }
        f.add("最后一页/p/" + last + ".html");
        return String.join("$$", f);
    }

    /** name, image, director, actors, "country|area", date, grade, -, intro, episodes "label!!p2p://host/film.ts", end. */
    private String detail(int id) {
        for (JsonElement e : s.vod.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsInt() != id) continue;
            String area = "";
            for (JsonElement a : s.vod.getAsJsonArray("areas"))
                if (str(a.getAsJsonObject(), "id").equals(str(m, "area"))) area = str(a.getAsJsonObject(), "name");
            List<String> f = new ArrayList<>(List.of(str(m, "name"), "/img/movie/" + id + ".jpg", m.getAsJsonArray("writers").get(0).getAsString(),
                    String.join(",", names(m)), area + "|" + area, str(m, "date"),
                    str(m, "grade"), "", str(m, "intro")));
            for (int i = 1; i <= m.getAsJsonArray("episodes").size(); i++)
                f.add("第" + i + "集!!" + p2p(str(m, "eId") + "_" + i));
            f.add("end");
            return String.join("$$", f);
        }
        return "";
    }

    /** A film the P2P engine relays from this server, in the form the old players cut: p2p://ip:port/film.ts. */
    private String p2p(String film) {
        return "p2p://127.0.0.1:" + s.port() + "/" + film + ".ts";
    }

    private static List<String> names(JsonObject m) {
        List<String> list = new ArrayList<>();
        for (JsonElement x : m.getAsJsonArray("stars")) list.add(x.getAsString());
        return list;
    }

    // ---- pictures ----

    /** A 32x32 PNG of one colour, picked from the path so different pictures differ. */
    private static byte[] solid(String path) {
        int rgb = 0x404040 | (path.hashCode() & 0x3f3f3f) << 1;
        return png(32, 32, (x, y) -> rgb);
    }

    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7292, 0x7BEF, 0x7BCF};

    /** The captcha: the digits in a 3x5 font, four pixels to a dot, dark on light. */
    static byte[] captcha(String code) {
        int scale = 4, w = 12 + code.length() * 16 - 4, h = 32;
        return png(w, h, (x, y) -> {
            int cx = x - 6, cy = y - 6, i = cx / 16, col = (cx % 16) / scale, row = cy / scale;
            if (cx < 0 || cy < 0 || i >= code.length() || cx % 16 >= 12 || row >= 5) return 0xF0F0E0;
            int bits = DIGITS[code.charAt(i) - '0'];
            return (bits >> (14 - row * 3 - col) & 1) == 1 ? 0x203060 : 0xF0F0E0;
        });
    }

    static byte[] png(int w, int h, IntBinaryOperator pixel) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = pixel.applyAsInt(x, y);
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The offered update: a small zip (an APK is one) holding its version name. */
    static byte[] apk(String versionName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(versionName.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
