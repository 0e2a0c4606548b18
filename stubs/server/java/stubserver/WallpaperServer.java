// Stand-in for the wallpaper server (not app code): the app's HTTP API on 127.0.0.1, from stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * One script at "/" that acts on the "tip" parameter (query and form fields alike). Lists, image
 * info, files, counts, votes, likes, accounts, captchas, feedback and the mails it "sends" are
 * kept in memory; sections, images, config, update and new-app answers come from the data folder.
 * Every request is logged in {@link #requests} for tests to read.
 */
public final class WallpaperServer {

    public static final class Section {
        public String rzr;
        public int nrzr;
        public String title;
        public int type;
        public int count;
    }

    public static final class Image {
        public int id;
        public String sid;
        public String rzr;
        public String title;
        public String tags;
        public String author;
        public String licence;
        public String file;
        public int w;
        public int h;
        public String date;
        public int down;
        public int like;
        public List<Integer> votes = new ArrayList<>();
        public boolean premium;
        /** The votes given here: user (install id or e-mail) → 1 to 5. */
        public final transient Map<String, Integer> userVotes = new ConcurrentHashMap<>();
        transient int rgb;
    }

    public static final class Account {
        public String id;
        public String email;
        public String name;
        public String pass;
        public String auch;
    }

    private static WallpaperServer instance;

    public final File data;
    public final Gson gson = new Gson();
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Integer> captchas = new ConcurrentHashMap<>();
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** The password mails asked for (forgot password): the addresses. */
    public final List<String> mails = new CopyOnWriteArrayList<>();
    /** The sids each user (install id or account e-mail) likes. */
    public final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    public List<Section> sections;
    public List<Image> images;
    /** The remote config the server gives (config.json); a test may change its values. */
    public JsonObject config;
    /** The update check's answer (update.json); a test may change its values. */
    public JsonObject update;
    private HttpServer http;

    public WallpaperServer(File data) {
        this.data = data;
        load();
    }

    /**
     * Starts the one server of this process (once) on a free port and points the app's server
     * setting (system property "server.url") at it.
     */
    public static synchronized WallpaperServer start() throws IOException {
        if (instance == null) {
            WallpaperServer server = new WallpaperServer(new File(System.getProperty("server.data", "stubs/server/data")));
            server.listen(0);
            instance = server;
        }
        System.setProperty("server.url", instance.url());
        return instance;
    }

    public static void main(String[] args) throws IOException {
        WallpaperServer server = new WallpaperServer(new File(args.length > 1 ? args[1] : "stubs/server/data"));
        server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.url());
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    public String authority() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String url() {
        return "http://" + authority() + "/";
    }

    /** Reloads the data and forgets everything the calls changed. */
    public synchronized void load() {
        try {
            sections = gson.fromJson(read("sections.json"), new TypeToken<List<Section>>() { }.getType());
            images = gson.fromJson(read("images.json"), new TypeToken<List<Image>>() { }.getType());
            config = JsonParser.parseString(read("config.json")).getAsJsonObject();
            update = JsonParser.parseString(read("update.json")).getAsJsonObject();
            for (Image image : images) {
                image.rgb = ImageIO.read(new File(data, "images/" + image.file)).getRGB(0, 0) & 0xFFFFFF;
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server data: " + data.getAbsolutePath(), e);
        }
        requests.clear();
        accounts.clear();
        captchas.clear();
        feedback.clear();
        mails.clear();
        likes.clear();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), p);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            p.put("_path", exchange.getRequestURI().getPath());
            requests.add(p);
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/Wall/")) {
                send(exchange, 200, "text/html", ("<html><body><img src=\"/?tip=img&size=high&id="
                        + path.substring(6) + "\"></body></html>").getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            route(exchange, p);
        } catch (Throwable t) {
            t.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange x, Map<String, String> p) throws IOException {
        String tip = p.getOrDefault("tip", "");
        switch (tip) {
            case "config": {
                json(x, JsonParser.parseString(gson.toJson(config).replace("{host}", authority())));
                break;
            }
            case "sections":
                json(x, sections());
                break;
            case "list": {
                Object page = list(p);
                json(x, page == null ? mass("Unknown section") : page, page == null ? 404 : 200);
                break;
            }
            case "info":
                json(x, info(p));
                break;
            case "best":
                json(x, best(p));
                break;
            case "img":
                image(x, p);
                break;
            case "down":
                down(x, p);
                break;
            case "res":
                json(x, resolutions(p));
                break;
            case "auch":
                json(x, login(p));
                break;
            case "reg":
                json(x, register(p));
                break;
            case "pass":
                json(x, forgotPassword(p));
                break;
            case "captcha":
                captcha(x, p);
                break;
            case "mess":
                json(x, feedback(p));
                break;
            case "del":
                json(x, deleteUser(p));
                break;
            case "like":
                json(x, like(p));
                break;
            case "vote":
                json(x, vote(p));
                break;
            case "fav":
                json(x, new ArrayList<>(likes.getOrDefault(userKey(p), Collections.emptySet())));
                break;
            case "up":
                json(x, update);
                break;
            case "new":
                json(x, newApp(p));
                break;
            case "qr":
                qr(x, p.getOrDefault("code", ""));
                break;
            case "police":
            case "agreement":
                send(x, 200, "text/html", ("<html><body><h1>" + tip + "</h1><p>Stand-in page.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8), null);
                break;
            default:
                json(x, mass("Unknown request"), 400);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private void json(HttpExchange x, Object body) throws IOException {
        json(x, body, 200);
    }

    private void json(HttpExchange x, Object body, int code) throws IOException {
        String text = body instanceof JsonElement ? body.toString() : gson.toJson(body);
        send(x, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange x, int code, String type, byte[] body, String imageSize) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        if (imageSize != null) {
            x.getResponseHeaders().set("Image-size", imageSize);
        }
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> mass(String text) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("mass", text);
        return answer;
    }

    private static int number(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The likes of a user are kept under the account's e-mail when logged in, else the install id. */
    private static String userKey(Map<String, String> p) {
        String email = p.get("email");
        return email != null && !email.isEmpty() ? email : p.getOrDefault("user", "");
    }

    // ---- images ----

    private Image find(String sid) {
        for (Image image : images) {
            if (image.sid.equals(sid) || String.valueOf(image.id).equals(sid)) {
                return image;
            }
        }
        return null;
    }

    /** The average of the data's votes and the votes given here. */
    private static float top(Image image) {
        List<Integer> all = new ArrayList<>(image.votes);
        all.addAll(image.userVotes.values());
        if (all.isEmpty()) {
            return 0f;
        }
        double sum = 0;
        for (int v : all) {
            sum += v;
        }
        return Math.round(sum / all.size() * 10) / 10f;
    }

    /** An image as the lists show it; "vote" is the asking user's own vote (0 when none). */
    private Map<String, Object> item(Image image, Map<String, String> p) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("sid", image.sid);
        item.put("blurhash", blurhash(image.rgb));
        item.put("down", image.down);
        item.put("vote", image.userVotes.getOrDefault(userKey(p), 0));
        item.put("top", top(image));
        item.put("like", image.like);
        return item;
    }

    private List<Section> sections() {
        for (Section section : sections) {
            section.count = (int) images.stream().filter(i -> i.rzr.equals(section.rzr)).count();
        }
        return sections;
    }

    private Section section(Map<String, String> p) {
        int nrzr = number(p, "nrzr", number(p, "category", 0));
        String rzr = p.getOrDefault("rzr", "");
        for (Section section : sections) {
            if (section.nrzr == nrzr && nrzr != 0 || section.rzr.equals(rzr)) {
                return section;
            }
        }
        return null;
    }

    /**
     * One page ("start", "count", default 100) of the images that pass the filters: section
     * ("nrzr" or "category", or "rzr"; "new" or none = all), search text "q" (title or tags; "simID-<sid>" = the
     * same section; "term %tagsId%" = tag "term"), "tag", colour "color" ("R.G.B"), "min_height", "min_rate", and the order
     * "type" (or "tab" or "sort": 0 newest, 1 rating, 2 downloads, 3 random, 4 premium only). Null for an unknown
     * section (answered 404).
     */
    private Object list(Map<String, String> p) {
        String rzr = p.getOrDefault("rzr", "");
        Section section = section(p);
        if (section == null && number(p, "nrzr", number(p, "category", 0)) != 0 || section == null && !rzr.isEmpty() && !rzr.equals("new")) {
            return null;
        }
        String q = p.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        String tag = p.getOrDefault("tag", "").trim().toLowerCase(Locale.ROOT);
        // A tag from the preview comes as "term %tagsId%": the images with that tag.
        if (q.matches(".+ %[0-9]+%")) {
            tag = q.substring(0, q.lastIndexOf(" %"));
            q = "";
        }
        int minHeight = number(p, "min_height", 0);
        float minRate = number(p, "min_rate", 0);
        int[] color = rgb(p.getOrDefault("color", ""));
        int type = number(p, "type", number(p, "tab", number(p, "sort", 0)));
        List<Image> found = new ArrayList<>();
        for (Image image : images) {
            if (section != null && !image.rzr.equals(section.rzr)) continue;
            if (q.startsWith("simid-")) {
                Image like = find(q.substring(6));
                if (like == null || !like.rzr.equals(image.rzr) || like == image) continue;
            } else if (!q.isEmpty() && !(image.title.toLowerCase(Locale.ROOT).contains(q)
                    || image.tags.toLowerCase(Locale.ROOT).contains(q))) continue;
            if (!tag.isEmpty() && !Arrays.asList(image.tags.toLowerCase(Locale.ROOT).split(",")).contains(tag)) continue;
            if (image.h < minHeight || top(image) < minRate) continue;
            if (color != null && distance(color, image.rgb) > 60) continue;
            if (type == 4 && !image.premium) continue;
            found.add(image);
        }
        switch (type) {
            case 1:
                found.sort(Comparator.comparing((Image i) -> top(i)).reversed());
                break;
            case 2:
                found.sort(Comparator.comparingInt((Image i) -> i.down).reversed());
                break;
            case 3:
                Collections.shuffle(found, new Random(number(p, "seed", 7)));
                break;
            default:
                found.sort(Comparator.comparing((Image i) -> i.date).reversed());
        }
        int start = Math.max(0, number(p, "start", 0));
        int count = Math.max(1, number(p, "count", 100));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("images", found.stream().skip(start).limit(count).map(i -> item(i, p)).collect(Collectors.toList()));
        page.put("count", found.size());
        return page;
    }

    private static int[] rgb(String color) {
        String[] parts = color.split("[.,]");
        if (parts.length != 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distance(int[] c, int rgb) {
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        return Math.sqrt((c[0] - r) * (c[0] - r) + (c[1] - g) * (c[1] - g) + (c[2] - b) * (c[2] - b));
    }

    private Object info(Map<String, String> p) {
        Image image = find(p.getOrDefault("id", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (image == null) {
            return answer;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        Section section = sections.stream().filter(s -> s.rzr.equals(image.rzr)).findFirst().orElse(null);
        info.put("id", image.id);
        info.put("sid", image.sid);
        info.put("title", image.title);
        info.put("request", authority());
        info.put("tags", image.tags);
        info.put("tagsId", String.valueOf(image.id));
        info.put("category", section == null ? image.rzr : section.title);
        info.put("nrzr", section == null ? 0 : section.nrzr);
        info.put("author", image.author);
        info.put("licence", image.licence);
        info.put("likes", image.like);
        info.put("downloads", image.down);
        info.put("colors", new String[]{(image.rgb >> 16 & 0xFF) + "," + (image.rgb >> 8 & 0xFF) + "," + (image.rgb & 0xFF)});
        info.put("vote", image.userVotes.getOrDefault(userKey(p), 0));
        info.put("top", top(image));
        info.put("crop", 0);
        info.put("liked", likes.getOrDefault(userKey(p), Collections.emptySet()).contains(image.sid) ? "yes" : "no");
        answer.put("info", info);
        return answer;
    }

    /** The best-rated image added within the period before the newest image's date (day 1, week 7, month 30 days). */
    private Object best(Map<String, String> p) {
        String period = p.getOrDefault("period", "day");
        int days = period.equals("month") ? 30 : period.equals("week") ? 7 : 1;
        LocalDate newest = images.stream().map(i -> LocalDate.parse(i.date)).max(Comparator.naturalOrder()).orElse(LocalDate.now());
        Image best = images.stream()
                .filter(i -> !LocalDate.parse(i.date).isBefore(newest.minusDays(days - 1)))
                .max(Comparator.comparing((Image i) -> top(i)).thenComparingInt(i -> i.down)).orElse(null);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("image", best == null ? null : item(best, p));
        return answer;
    }

    /** Named preview sizes (width x height, the image's aspect kept inside them). */
    private static int[] size(String name, Image image) {
        switch (name) {
            case "small": return new int[]{270, 480};
            case "medium": return new int[]{720, 1280};
            case "high": return new int[]{1440, 2560};
            case "portrait_small": return new int[]{480, 854};
            case "portrait_medium": return new int[]{720, 1280};
            case "portrait_large": return new int[]{1080, 1920};
            case "portrait_xlarge": return new int[]{1080, 2340};
            default: return new int[]{image.w, image.h};
        }
    }

    private void image(HttpExchange x, Map<String, String> p) throws IOException {
        Image image = find(p.getOrDefault("id", ""));
        if (image == null) {
            send(x, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        int[] box = size(p.getOrDefault("size", ""), image);
        double scale = Math.min(1.0, Math.min(box[0] / (double) image.w, box[1] / (double) image.h));
        jpeg(x, image, (int) Math.round(image.w * scale), (int) Math.round(image.h * scale));
    }

    /**
     * A download: "img=no" only counts it (JSON answer); otherwise the file as JPEG at "wd" x "hd",
     * or "res" (WIDTHxHEIGHT, "max" = the original), else the original size. Each counts once.
     */
    private void down(HttpExchange x, Map<String, String> p) throws IOException {
        Image image = find(p.getOrDefault("id", ""));
        if (image == null) {
            json(x, mass("No such image"), 404);
            return;
        }
        synchronized (this) {
            image.down++;
        }
        if ("no".equals(p.get("img"))) {
            json(x, mass("ok"));
            return;
        }
        int w = number(p, "wd", 0), h = number(p, "hd", 0);
        String res = p.getOrDefault("res", "max");
        if ((w == 0 || h == 0) && res.matches("\\d+x\\d+")) {
            w = Integer.parseInt(res.substring(0, res.indexOf('x')));
            h = Integer.parseInt(res.substring(res.indexOf('x') + 1));
        }
        if (w == 0 || h == 0) {
            w = image.w;
            h = image.h;
        }
        jpeg(x, image, w, h);
    }

    private void jpeg(HttpExchange x, Image image, int w, int h) throws IOException {
        BufferedImage source = ImageIO.read(new File(data, "images/" + image.file));
        BufferedImage target = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = target.createGraphics();
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(target, "jpg", out);
        send(x, 200, "image/jpeg", out.toByteArray(), w + "x" + h);
    }

    private static void png(HttpExchange x, BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(x, 200, "image/png", out.toByteArray(), null);
    }

    /** The resolutions to pick from; the device's own size ("wd" x "hd") first when it is sent. */
    private Object resolutions(Map<String, String> p) throws IOException {
        List<String> list = gson.fromJson(read("resolutions.json"), new TypeToken<List<String>>() { }.getType());
        int w = number(p, "wd", 0), h = number(p, "hd", 0);
        if (w > 0 && h > 0) {
            list.remove(w + "x" + h);
            list.add(0, w + "x" + h);
        }
        return list;
    }

    private Object like(Map<String, String> p) {
        Image image = find(p.getOrDefault("id", ""));
        if (image == null) {
            return mass("No such image");
        }
        Set<String> liked = likes.computeIfAbsent(userKey(p), k -> Collections.synchronizedSet(new TreeSet<>()));
        synchronized (this) {
            if ("del".equals(p.get("act"))) {
                if (liked.remove(image.sid)) image.like--;
            } else if (liked.add(image.sid)) {
                image.like++;
            }
        }
        return mass("ok");
    }

    /** A user's vote replaces that user's earlier vote for the image. */
    private Object vote(Map<String, String> p) {
        Image image = find(p.getOrDefault("id", ""));
        int vote = number(p, "vote", 0);
        if (image == null || vote < 1 || vote > 5) {
            return mass(image == null ? "No such image" : "The vote must be 1 to 5");
        }
        image.userVotes.put(userKey(p), vote);
        return mass("ok");
    }

    private Object newApp(Map<String, String> p) throws IOException {
        JsonObject app = JsonParser.parseString(read("newapp.json")).getAsJsonObject();
        byte[] icon = Files.readAllBytes(new File(data, app.get("icon").getAsString()).toPath());
        app.addProperty("icon", Base64.getEncoder().encodeToString(icon));
        if (app.get("package").getAsString().equals(p.get("app"))) {
            app.addProperty("package", "");
        }
        return app;
    }

    private void qr(HttpExchange x, String code) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 256, 256);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int xx = 0; xx < matrix.getWidth(); xx++) {
                    image.setRGB(xx, y, matrix.get(xx, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            png(x, image);
        } catch (Exception e) {
            send(x, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    // ---- accounts ----

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static Map<String, Object> user(Account account) {
        Map<String, Object> answer = mass("ok");
        answer.put("id", account.id);
        answer.put("name", account.name);
        answer.put("auch", account.auch);
        return answer;
    }

    private Object login(Map<String, String> p) {
        Account account = accounts.get(p.getOrDefault("email", "").toLowerCase(Locale.ROOT));
        if (account == null || !account.pass.equals(p.get("pass"))) {
            return mass("Wrong e-mail or password");
        }
        account.auch = UUID.randomUUID().toString();
        return user(account);
    }

    private synchronized Object register(Map<String, String> p) {
        String email = p.getOrDefault("email", "").toLowerCase(Locale.ROOT);
        String pass = p.getOrDefault("pass", "");
        if (!validEmail(email)) {
            return mass("This is not a valid e-mail");
        }
        if (pass.length() < 4 || pass.length() > 32 || !pass.equals(p.get("pass2"))) {
            return mass("The passwords must match and have 4 to 32 characters");
        }
        if (accounts.containsKey(email)) {
            return mass("This e-mail is already registered");
        }
        Account account = new Account();
        account.id = String.valueOf(1000 + accounts.size() + 1);
        account.email = email;
        account.name = email.substring(0, email.indexOf('@'));
        account.pass = pass;
        account.auch = UUID.randomUUID().toString();
        accounts.put(email, account);
        return user(account);
    }

    /** The captcha answer must be the last number shown to this install; the mail is "sent" to the account. */
    private Object forgotPassword(Map<String, String> p) {
        Integer expected = captchas.remove(p.getOrDefault("user", ""));
        if (expected == null || number(p, "captcha", -1) != expected) {
            return mass("Wrong number from the picture");
        }
        String email = p.getOrDefault("email", "").toLowerCase(Locale.ROOT);
        if (!accounts.containsKey(email)) {
            return mass("No account with this e-mail");
        }
        mails.add(email);
        return mass("ok");
    }

    private Object deleteUser(Map<String, String> p) {
        String email = p.getOrDefault("email", "").toLowerCase(Locale.ROOT);
        Account account = accounts.get(email);
        if (account == null || !account.auch.equals(p.get("auch"))) {
            return mass("Log in first");
        }
        accounts.remove(email);
        likes.remove(email);
        return mass("ok");
    }

    private Object feedback(Map<String, String> p) {
        if (p.getOrDefault("mess", "").trim().isEmpty()) {
            return mass("The message is empty");
        }
        Map<String, String> message = new HashMap<>();
        message.put("name", p.getOrDefault("name", ""));
        message.put("email", p.getOrDefault("email", ""));
        message.put("mess", p.get("mess"));
        message.put("user", p.getOrDefault("user", ""));
        feedback.add(message);
        return mass("ok");
    }

    // A 3x5 pixel font for the captcha digits, one row of bits per string.
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A new 4-digit number for this install ("user"), drawn as a PNG. */
    private void captcha(HttpExchange x, Map<String, String> p) throws IOException {
        int value = 1000 + new Random().nextInt(9000);
        captchas.put(p.getOrDefault("user", ""), value);
        String text = String.valueOf(value);
        int scale = 6;
        BufferedImage image = new BufferedImage((text.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1A237E));
        for (int d = 0; d < text.length(); d++) {
            String bits = DIGITS[text.charAt(d) - '0'];
            for (int i = 0; i < 15; i++) {
                if (bits.charAt(i) == '1') {
                    g.fillRect((1 + d * 4 + i % 3) * scale, (1 + i / 3) * scale, scale, scale);
                }
            }
        }
        g.dispose();
        png(x, image);
    }

    // ---- blurhash of a solid colour (one component: the DC value) ----

    private static final String B83 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~";

    private static String blurhash(int rgb) {
        StringBuilder hash = new StringBuilder("00");
        for (int i = 3; i >= 0; i--) {
            hash.append(B83.charAt(rgb / (int) Math.pow(83, i) % 83));
        }
        return hash.toString();
    }
}
