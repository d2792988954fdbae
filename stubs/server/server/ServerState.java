/*
 * Stands in for the app's backend: the in-memory state of the local server (users, coins, products, orders,
 * posts, notifications, tickets, free-coin events, check-ins, the photo side's users and goods), seeded at start,
 * and the routing of every path the app calls to an answer computed from the request and that state.
 * Failures answer an HTTP error status with {"message", "status_code"}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ServerState {

    /** App codes in status_code besides the HTTP ones. */
    public static final int NOT_ENOUGH_COINS = 400001;
    public static final int ALREADY_DONE = 400002;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static class User {
        public int id;
        public String fid;
        public String name;
        public String token;
        public int coins;
        public String email;
        public String lastLoggedAt;
        public int checkIns;
        public LocalDate lastCheckIn;
        public boolean rateRewarded;
        public LocalDate adDay;
        public int adsToday;
        public final Set<Integer> claimedEvents = new HashSet<>();
        public final Set<Integer> liked = new HashSet<>();
        public final Set<Integer> skipped = new HashSet<>();
        public int offered;
        public final List<CoinRecord> records = new ArrayList<>();
    }

    public static class Post {
        public int id;
        public String postId;
        public User owner;
        public String type;
        public String image;
        public int likes;
        public int comments;
        public int views;
    }

    public static class Product {
        public int id;
        public String type;
        public String channel;
        public String promotion = "";
        public boolean subscription;
        public boolean bestSeller;
        public int quantity;
        public int quantityUndiscounted;
        public int coinPrice;
        public String cashPrice;
        public String thirdId = "";
        public String description;
    }

    public static class Order {
        public int id;
        public String sn;
        public User user;
        public Product product;
        public int productId;
        public Integer postId;
        public int quantity;
        public String status = "unpaid";
        public String paymentChannel = "";
        public String createdAt;
        public String purchasedAt;
        public int progress;
        public int refills;
        public int addCountBefore;
    }

    public static class Ticket {
        public int id;
        public User user;
        public int categoryId;
        public String title;
        public String content;
        public String orderNumbers;
        public String email;
        public String status = "open";
        public String createdAt;
        public final List<String> replies = new ArrayList<>();
        public final List<String> replyFrom = new ArrayList<>();
        public final List<String> replyAt = new ArrayList<>();
    }

    public static class Notification {
        public int id;
        public User user;
        public String title;
        public String alert;
        public String targetType;
        public String targetId;
        public String redirectUrl;
        public String createdAt;
        public String readAt;
    }

    public static class CoinRecord {
        public int id;
        public String type;
        public String description;
        public int amount;
        public String createdAt;
    }

    public static class Event {
        public int id;
        public String type;
        public String name;
        public String description;
        public boolean fixed = true;
        public int amount;
        public int amountMin;
        public int amountMax;
        public String redirectUrl = "";
        public String platform = "";
        public String downloadMethod = "";
    }

    public static class PhotoUser {
        public int id;
        public String name;
        public String password;
        public int diamonds;
    }

    private final String base;
    boolean maintenanceMode;
    int latestVersionCode = 1;
    String latestVersionName = "1.0";
    final List<String> requestLog = new ArrayList<>();

    private final List<User> users = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final List<PhotoUser> photoUsers = new ArrayList<>();
    private final Map<String, Integer> goods = new LinkedHashMap<>();
    private final Map<String, User> tokens = new LinkedHashMap<>();
    private final Set<String> usedPurchaseTokens = new HashSet<>();
    private final String[][] ticketCategories = {
            {"1", "Order problem", "Please give the order number"},
            {"2", "Payment", ""},
            {"3", "Other", ""}};
    private final int[] checkInAmounts = {5, 10, 15, 20, 25, 30, 50};
    private final long promotionEnds = System.currentTimeMillis() + 24L * 3600 * 1000;
    private int nextOrderId = 1000;
    private int nextTicketId = 500;
    private int nextRecordId = 1;
    private int nextPostId = 900;

    ServerState(String base) {
        this.base = base;
        seed();
    }

    // ---- seed ----

    private void seed() {
        User alice = addUser("alice", 100);
        User bob = addUser("bob", 5000);
        User carol = addUser("carol", 50);
        addPosts(alice, 101, 25);
        addPosts(bob, 201, 3);
        addPosts(carol, 301, 8);

        product(1, "followers", "cash", 50, 0, "$1.99", "", "com.quadanex.morelikesphoto_followers_1");
        product(2, "followers", "cash", 200, 0, "$4.99", "", "com.quadanex.morelikesphoto_followers_5").bestSeller = true;
        product(3, "followers", "cash", 100, 0, "$0.99", "one_time_limited", "com.quadanex.morelikesphoto_followers_one_time_1");
        product(4, "followers", "coins", 100, 300, null, "", "");
        product(5, "followers", "coins", 500, 1200, null, "", "");
        product(6, "followers", "coins", 30, 900, null, "", "").subscription = true;
        product(7, "likes", "cash", 100, 0, "$1.99", "", "com.quadanex.morelikesphoto_likes_1");
        product(8, "likes", "cash", 150, 0, "$0.99", "one_time_limited", "com.quadanex.morelikesphoto_likes_one_time_1");
        product(9, "likes", "coins", 50, 150, null, "", "");
        product(10, "likes", "coins", 200, 500, null, "", "");
        product(11, "views", "coins", 500, 100, null, "", "");
        product(16, "views", "coins", 2500, 400, null, "", "");
        product(12, "comments", "coins", 10, 200, null, "", "");
        product(17, "comments", "coins", 30, 500, null, "", "");
        product(13, "coins", "cash", 1000, 0, "$4.99", "", "com.quadanex.morelikesphoto5");
        product(14, "coins", "cash", 2500, 0, "$9.99", "", "com.quadanex.morelikesphoto10").bestSeller = true;
        Product doubled = product(15, "coins", "cash", 2000, 0, "$4.99", "double_bonus", "com.quadanex.morelikesphoto_coins_db_5");
        doubled.quantityUndiscounted = 1000;

        event(1, "daily_check_in", "Daily check-in", 5, "Check in every day for more coins");
        event(2, "bind_email", "Bind your e-mail", 50, "Bind an e-mail address once");
        event(3, "rate_this_app", "Rate this app", 30, "Give us five stars").redirectUrl = "market://details?id=com.quadanex.morelikesphoto";
        event(4, "watch_ads", "Watch a video", 5, "Watch a rewarded video");
        event(5, "like_posts", "Like posts", 2, "Like other posts to earn coins");
        Event app1 = event(6, "download_apps", "Photo Grid", 40, "Install and open the app");
        app1.redirectUrl = "https://play.google.com/store/apps/details?id=com.example.photogrid";
        app1.platform = "android";
        app1.downloadMethod = "search";
        Event app2 = event(7, "download_apps", "Story Saver", 40, "Install and open the app");
        app2.redirectUrl = "https://play.google.com/store/apps/details?id=com.example.storysaver";
        app2.platform = "android";
        app2.downloadMethod = "link";

        Order order = newOrder(alice, products.get(3), 101);
        order.status = "paid";
        order.paymentChannel = "coin_pay";
        order.purchasedAt = order.createdAt;
        order.progress = 40;

        Ticket ticket = newTicket(alice, 1, "My followers did not arrive", order.sn, null);
        ticket.replies.add("Thanks, we are looking into it.");
        ticket.replyFrom.add("admin");
        ticket.replyAt.add(now());
        ticket.status = "replied";

        String[] targets = {"order", "ticket", "link", ""};
        for (int i = 1; i <= 23; i++) {
            String target = targets[(i - 1) % targets.length];
            String targetId = target.equals("order") ? String.valueOf(order.id)
                    : target.equals("ticket") ? String.valueOf(ticket.id) : "";
            notification(i, alice, "Notice " + i, "Message number " + i, target, targetId,
                    target.equals("link") ? base + "pages/faq" : "", i > 5);
        }
        notification(24, bob, "Welcome", "Welcome to the app", "", "", "", false);
        notification(25, bob, "Your order", "Your order is done", "orders", "", "", true);

        PhotoUser photo = new PhotoUser();
        photo.id = 1;
        photo.name = "photo_demo";
        photo.password = "secret";
        photo.diamonds = 40;
        photoUsers.add(photo);
        goods.put("com.quadanex.morelikesphoto_price_1", 10);
        goods.put("com.quadanex.morelikesphoto_price_5", 60);
        goods.put("com.quadanex.morelikesphoto_price_10", 130);
        goods.put("com.quadanex.morelikesphoto_price_400", 6000);
    }

    User addUser(String name, int coins) {
        User user = new User();
        user.id = users.size() + 1;
        user.fid = String.valueOf(1000 + user.id);
        user.name = name;
        user.token = "token-" + name;
        user.coins = coins;
        user.lastLoggedAt = now();
        users.add(user);
        tokens.put(user.token, user);
        return user;
    }

    private void addPosts(User owner, int firstId, int count) {
        for (int i = 0; i < count; i++) {
            Post post = new Post();
            post.id = firstId + i;
            post.postId = owner.fid + "_" + post.id;
            post.owner = owner;
            post.type = i % 3 == 0 ? "video" : "image";
            post.image = base + "static/icons/post" + post.id + ".png";
            post.likes = 10 + i;
            post.comments = i;
            post.views = post.type.equals("video") ? 100 + i : 0;
            posts.add(post);
        }
    }

    private Product product(int id, String type, String channel, int quantity, int coinPrice, String cashPrice,
                            String promotion, String thirdId) {
        Product p = new Product();
        p.id = id;
        p.type = type;
        p.channel = channel;
        p.quantity = quantity;
        p.quantityUndiscounted = quantity;
        p.coinPrice = coinPrice;
        p.cashPrice = cashPrice;
        p.promotion = promotion;
        p.thirdId = thirdId;
        p.description = quantity + " " + type;
        products.add(p);
        return p;
    }

    private Event event(int id, String type, String name, int amount, String description) {
        Event e = new Event();
        e.id = id;
        e.type = type;
        e.name = name;
        e.amount = amount;
        e.amountMin = amount;
        e.amountMax = amount;
        e.description = description;
        events.add(e);
        return e;
    }

    private void notification(int id, User user, String title, String alert, String target, String targetId,
                              String url, boolean read) {
        Notification n = new Notification();
        n.id = id;
        n.user = user;
        n.title = title;
        n.alert = alert;
        n.targetType = target;
        n.targetId = targetId;
        n.redirectUrl = url;
        n.createdAt = now();
        n.readAt = read ? now() : null;
        notifications.add(n);
    }

    // ---- lookups for tests ----

    User user(String name) {
        for (User u : users) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        throw new IllegalArgumentException("no user " + name);
    }

    PhotoUser photoUser(String name) {
        for (PhotoUser u : photoUsers) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        throw new IllegalArgumentException("no photo user " + name);
    }

    List<Order> ordersOf(User user) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.user == user) {
                list.add(o);
            }
        }
        return list;
    }

    List<Ticket> ticketsOf(User user) {
        List<Ticket> list = new ArrayList<>();
        for (Ticket t : tickets) {
            if (t.user == user) {
                list.add(t);
            }
        }
        return list;
    }

    // ---- routing ----

    Reply route(String method, String path, Map<String, String> p, String auth) {
        String[] s = path.split("/");
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");

        // pages and files
        if (get && path.startsWith("pages/")) {
            return page(path.substring("pages/".length()));
        }
        if (get && (path.startsWith("static/icons/") || path.startsWith("images/"))) {
            return new Reply(200, "image/png", png(path.hashCode()));
        }
        if (get && path.startsWith("downloads/")) {
            return new Reply(200, "application/vnd.android.package-archive", ("package " + latestVersionName).getBytes(StandardCharsets.UTF_8));
        }
        if (post && path.equals("oauth/token")) {
            return token(p);
        }
        if (s.length < 2 || !s[0].equals("api")) {
            return error(404, "Not Found");
        }
        if (s[1].equals("photo")) {
            return photo(method, s, p);
        }

        // no token needed
        if (get && s[1].equals("versions") && s.length == 3) {
            return s[2].equals("latest") ? versionUpdate() : version();
        }
        if (post && s[1].equals("users") && s.length == 4 && s[3].equals("login")) {
            return userByName(s[2]);
        }
        if (post && s[1].equals("users") && s.length == 2) {
            return userByName(first(p, "name", "fid", "username"));
        }
        if (post && s[1].equals("social-logins") && s.length == 3) {
            return userByName(first(p, "name", "fid", "username"));
        }
        if (get && path.equals("api/products")) {
            return products(p);
        }
        if (get && path.equals("api/ads")) {
            return ads(p);
        }
        if (get && path.equals("api/coin-events")) {
            return coinEvents(userOf(auth));
        }
        if (get && path.equals("api/ticket-categories")) {
            return ticketCategories();
        }

        User user = userOf(auth);
        // the receipt check of diamond goods (photo side) needs no token
        if (post && path.equals("api/payments/google-pay/notifications")) {
            return googlePay(user, p);
        }
        if (user == null) {
            return error(401, "Unauthenticated.");
        }

        if (get && path.equals("api/user")) {
            return ok(userJson(user));
        }
        if (post && path.equals("api/logout")) {
            tokens.values().removeIf(u -> u == user);
            return msg("Logged out");
        }
        if (post && path.equals("api/user/email")) {
            return bindEmail(user, p.get("email_address"));
        }
        if (s[1].equals("orders")) {
            if (post && s.length == 2) {
                return createOrder(user, p);
            }
            if (get && s.length == 2) {
                return orderList(user, page(p));
            }
            Order order = s.length >= 3 ? orderOf(user, s[2]) : null;
            if (order == null) {
                return error(404, "Order not found");
            }
            if (get && s.length == 3) {
                return ok(orderDetail(order));
            }
            if (post && s.length == 4 && s[3].equals("pay")) {
                return payWithCoins(user, order, p.get("payment_channel"));
            }
            if (post && s.length == 4 && s[3].equals("refill")) {
                return refill(order);
            }
        }
        if (get && path.equals("api/coin-records")) {
            return coinRecords(user, page(p));
        }
        if (path.equals("api/check-ins")) {
            return get ? checkInDays(user) : post ? checkIn(user) : error(405, "Method Not Allowed");
        }
        if (get && path.equals("api/rate-tasks/keywords")) {
            JsonObject o = message("ok");
            o.add("keywords", GSON.toJsonTree(Arrays.asList("great", "useful", "easy")));
            return ok(o);
        }
        if (post && path.equals("api/rate-tasks/reward")) {
            if (user.rateRewarded) {
                return error(400, ALREADY_DONE, "The reward has already been claimed");
            }
            user.rateRewarded = true;
            addCoins(user, eventById(3).amount, "rate", "Rate this app");
            return msg("Successful");
        }
        if (post && path.equals("api/reward-videos/redeem")) {
            if (!today().equals(user.adDay)) {
                user.adDay = today();
                user.adsToday = 0;
            }
            if (user.adsToday >= 10) {
                return error(400, ALREADY_DONE, "No more videos today");
            }
            user.adsToday++;
            addCoins(user, eventById(4).amount, "watch_ads", "Rewarded video");
            return msg("Successful");
        }
        if (post && path.equals("api/events/claim")) {
            return claimEvent(user, p.get("event_id"));
        }
        if (post && s[1].equals("events") && s.length == 4 && s[3].equals("claim")) {
            return claimEvent(user, s[2]);
        }
        if (path.equals("api/posts")) {
            if (post) {
                Post created = new Post();
                created.id = nextPostId++;
                created.postId = user.fid + "_" + created.id;
                created.owner = user;
                created.type = "image";
                created.image = p.get("body");
                posts.add(created);
                return postList(postsOf(user), 1, 12);
            }
            if (p.containsKey("post_ids")) {
                return postList(postsByIds(p.get("post_ids")), 1, 1000);
            }
            return postList(postsOf(user), page(p), 12);
        }
        if (get && path.equals("api/exchange-likes/random-post")) {
            return randomPost(user);
        }
        if (post && path.equals("api/exchange-likes")) {
            return exchange(user, p.get("post_ids"));
        }
        if (post && path.equals("api/exchange-likes/skip")) {
            List<Post> skipped = postsByIds(p.get("post_ids"));
            for (Post post1 : skipped) {
                user.skipped.add(post1.id);
            }
            return postList(skipped, 1, 1000);
        }
        if (get && s[1].equals("notifications")) {
            if (s.length == 2) {
                return notificationList(user, page(p), false);
            }
            if (s[2].equals("unread")) {
                return notificationList(user, page(p), true);
            }
            for (Notification n : notifications) {
                if (n.user == user && String.valueOf(n.id).equals(s[2])) {
                    if (n.readAt == null) {
                        n.readAt = now();
                    }
                    return ok(GSON.toJsonTree(notificationJson(n)).getAsJsonObject());
                }
            }
            return error(404, "Notification not found");
        }
        if (s[1].equals("tickets")) {
            if (get && s.length == 2) {
                return ticketList(user, page(p));
            }
            if (post && s.length == 2) {
                return createTicket(user, p.get("ticket_category_id"), p.get("content"), p.get("order_numbers"), null);
            }
            Ticket ticket = null;
            for (Ticket t : tickets) {
                if (t.user == user && String.valueOf(t.id).equals(s[2])) {
                    ticket = t;
                }
            }
            if (ticket == null) {
                return error(404, "Ticket not found");
            }
            if (s.length == 4 && s[3].equals("replies")) {
                if (get) {
                    return thread(ticket);
                }
                if (post) {
                    String content = p.get("content");
                    if (content == null || content.trim().isEmpty()) {
                        return error(422, "The content field is required.");
                    }
                    ticket.replies.add(content);
                    ticket.replyFrom.add("user");
                    ticket.replyAt.add(now());
                    ticket.status = "open";
                    return msg("Reply sent");
                }
            }
        }
        if (post && path.equals("api/feedbacks")) {
            return createTicket(user, "3", p.get("content"), "", p.get("email"));
        }
        return error(404, "Not Found");
    }

    // ---- version, login ----

    private Reply version() {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 0);
        o.addProperty("version", latestVersionName);
        o.addProperty("maintenance_mode", maintenanceMode);
        o.addProperty("share_content", "Get more likes: " + base);
        JsonObject client = new JsonObject();
        client.addProperty("description", "Welcome! Read the notes before you buy.");
        client.addProperty("contact_email", "support@example.com");
        client.addProperty("share_content", "Get more likes: " + base);
        List<Map<String, Object>> icons = new ArrayList<>();
        for (String slug : new String[]{"ins_head", "img_default", "hot", "qian", "akkkk", "coins"}) {
            icons.add(map("slug", slug, "url", base + "static/icons/" + slug + ".png"));
        }
        client.add("icons", GSON.toJsonTree(map("data", icons)));
        List<Map<String, Object>> options = new ArrayList<>();
        String[][] rows = {{"My orders", "orders"}, {"Notifications", "notifications"}, {"FAQ", "faqs"},
                {"Share", "share"}, {"Feedback", "feedback"}, {"Coins history", "coins"},
                {"Contact us", "contact_us"}, {"Subscribe", "subscribe"}};
        for (String[] row : rows) {
            options.add(map("name", row[0], "redirect_type", row[1], "icon_url", base + "static/icons/" + row[1] + ".png"));
        }
        client.add("options", GSON.toJsonTree(map("data", options)));
        o.add("client", client);
        o.add("meta", GSON.toJsonTree(map(
                "privacy_policy_url", base + "pages/privacy",
                "term_of_service_url", base + "pages/terms",
                "insta_auth_header_name", "X-Local-Auth",
                "insta_auth_header_value", "local")));
        return ok(o);
    }

    private Reply versionUpdate() {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 0);
        o.addProperty("version", latestVersionName);
        o.addProperty("version_code", latestVersionCode);
        o.addProperty("version_name", latestVersionName);
        o.addProperty("description", "Version " + latestVersionName);
        o.addProperty("download_url", base + "downloads/app-" + latestVersionName + ".apk");
        o.addProperty("force_update", false);
        return ok(o);
    }

    private Reply token(Map<String, String> p) {
        if (!"password".equals(p.get("grant_type"))) {
            return error(400, "The authorization grant type is not supported.");
        }
        User user = findUser(p.get("username"));
        if (user == null) {
            return error(401, "The user credentials were incorrect.");
        }
        String token = "tok-" + UUID.randomUUID();
        tokens.put(token, user);
        user.token = token;
        return ok(GSON.toJsonTree(map("token_type", "Bearer", "expires_in", 31536000,
                "access_token", token, "refresh_token", "refresh-" + token)).getAsJsonObject());
    }

    private Reply userByName(String name) {
        User user = findUser(name);
        if (user == null) {
            return error(404, "User not found");
        }
        user.lastLoggedAt = now();
        return ok(userJson(user));
    }

    private User findUser(String nameOrFid) {
        for (User u : users) {
            if (u.name.equals(nameOrFid) || u.fid.equals(nameOrFid)) {
                return u;
            }
        }
        return null;
    }

    private User userOf(String auth) {
        if (auth == null) {
            return null;
        }
        String token = auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        return tokens.get(token.trim());
    }

    private JsonObject userJson(User u) {
        int own = postsOf(u).size();
        int unread = 0;
        for (Notification n : notifications) {
            if (n.user == u && n.readAt == null) {
                unread++;
            }
        }
        Map<String, Object> m = map("id", u.id, "fid", u.fid, "name", u.name, "full_name", u.name + " Example",
                "avatar", base + "static/icons/avatar.png", "biography", "Hello from " + u.name,
                "followings_count", 120, "followers_count", 340, "media_count", own,
                "notification_count", unread, "is_private", false, "is_verified", false,
                "bound_email", u.email != null, "name_has_changed", false,
                "last_logged_at", u.lastLoggedAt, "last_actived_at", u.lastLoggedAt,
                "created_at", "2024-01-01 10:00:00", "updated_at", now(),
                "meta", map("has_next_page", own > 12, "next_page_url", own > 12 ? base + "api/posts?page=2" : ""),
                "account", map("amount", map("formatted", u.coins)));
        return GSON.toJsonTree(m).getAsJsonObject();
    }

    private Reply bindEmail(User user, String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(422, "The email address must be a valid email address.");
        }
        boolean first = user.email == null;
        user.email = email;
        if (first) {
            addCoins(user, eventById(2).amount, "bind_email", "Bind e-mail");
        }
        return msg("Successful");
    }

    // ---- products, ads, orders ----

    private Reply products(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        for (Product product : products) {
            if (p.containsKey("type") && !product.type.equals(p.get("type"))) {
                continue;
            }
            if (p.containsKey("purchase_channel") && !product.channel.equals(p.get("purchase_channel"))) {
                continue;
            }
            String promotion = p.get("promotion_type");
            if (promotion == null ? !product.promotion.isEmpty() : !product.promotion.equals(promotion)) {
                continue;
            }
            String sub = p.get("is_subscription");
            boolean wantSub = "1".equals(sub) || "true".equals(sub);
            if (sub == null ? product.subscription : product.subscription != wantSub) {
                continue;
            }
            data.add(productJson(product));
        }
        long left = Math.max(0, (promotionEnds - System.currentTimeMillis()) / 1000);
        return ok(GSON.toJsonTree(map("data", data, "meta", map("event_end_time", left))).getAsJsonObject());
    }

    private Map<String, Object> productJson(Product p) {
        String price = p.channel.equals("coins") ? String.valueOf(p.coinPrice) : p.cashPrice;
        int perDay = p.subscription ? p.quantity : 0;
        return map("id", p.id, "type", p.type, "purchase_channel", p.channel, "promotion_type", p.promotion,
                "is_subscription", p.subscription, "best_seller", p.bestSeller,
                "description", p.description, "quantity", p.quantity,
                "quantity_undiscounted", p.quantityUndiscounted,
                "discount", p.quantityUndiscounted != p.quantity ? "x" + (p.quantity / Math.max(1, p.quantityUndiscounted)) : "",
                "image_url", base + "static/icons/" + p.type + ".png", "third_product_id", p.thirdId,
                "price", map("formatted", price, "currency", p.channel.equals("coins") ? "coins" : "USD"),
                "price_undiscounted", price,
                "drip_feed_options", map("quantity_per_day", perDay, "quantity_total", p.subscription ? perDay * 30 : p.quantity,
                        "period", p.subscription ? 30 : 0));
    }

    private Reply ads(Map<String, String> p) {
        String position = p.getOrDefault("position", "followers");
        List<Object> data = new ArrayList<>();
        data.add(map("id", 1, "position", position, "image_url", base + "static/icons/banner1.png",
                "target_type", "link", "redirect_url", base + "pages/faq", "target", map("type", "link")));
        data.add(map("id", 2, "position", position, "image_url", base + "static/icons/banner2.png",
                "target_type", "", "redirect_url", "", "target", map("type", "")));
        return ok(GSON.toJsonTree(map("data", data)).getAsJsonObject());
    }

    private Product productById(String id) {
        for (Product p : products) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Order newOrder(User user, Product product, Integer postId) {
        Order o = new Order();
        o.id = nextOrderId++;
        o.sn = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + o.id;
        o.user = user;
        o.product = product;
        o.productId = product.id;
        o.postId = postId;
        o.quantity = 1;
        o.createdAt = now();
        Post post = postId == null ? null : postById(postId);
        o.addCountBefore = post == null ? 340 : product.type.equals("comments") ? post.comments
                : product.type.equals("views") ? post.views : post.likes;
        orders.add(o);
        return o;
    }

    private Reply createOrder(User user, Map<String, String> p) {
        Product product = productById(p.get("product_id"));
        if (product == null) {
            return error(422, "The selected product id is invalid.");
        }
        Integer postId = null;
        if (p.get("post_id") != null && !p.get("post_id").isEmpty()) {
            Post post = postById(Integer.parseInt(p.get("post_id")));
            if (post == null) {
                return error(422, "The selected post id is invalid.");
            }
            postId = post.id;
        }
        Order order = newOrder(user, product, postId);
        try {
            order.quantity = Math.max(1, Integer.parseInt(p.getOrDefault("product_quantity", "1")));
        } catch (NumberFormatException e) {
            return error(422, "The product quantity must be a number.");
        }
        return ok(orderShort(order));
    }

    private Order orderOf(User user, String id) {
        for (Order o : orders) {
            if (o.user == user && String.valueOf(o.id).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private Reply payWithCoins(User user, Order order, String channel) {
        if (!"coin_pay".equals(channel)) {
            return error(422, "The selected payment channel is invalid.");
        }
        if (order.status.equals("paid")) {
            return error(400, ALREADY_DONE, "This order has already been paid");
        }
        if (!order.product.channel.equals("coins")) {
            return error(422, "This product cannot be paid with coins");
        }
        int price = order.product.coinPrice * order.quantity;
        if (user.coins < price) {
            return error(400, NOT_ENOUGH_COINS, "Not enough coins");
        }
        addCoins(user, -price, "order", "Order " + order.sn);
        order.status = "paid";
        order.paymentChannel = "coin_pay";
        order.purchasedAt = now();
        return ok(orderShort(order));
    }

    private JsonObject orderShort(Order o) {
        return GSON.toJsonTree(map("id", o.id, "sn", o.sn, "status", o.status, "product_id", o.productId,
                "post_id", o.postId, "product_quantity", o.quantity, "payment_channel", o.paymentChannel,
                "third_product_id", o.product.thirdId, "amount", amountOf(o), "created_at", o.createdAt)).getAsJsonObject();
    }

    private Map<String, Object> amountOf(Order o) {
        String text = o.product.channel.equals("coins")
                ? (o.product.coinPrice * o.quantity) + " coins" : o.product.cashPrice;
        return map("formatted", text, "formatted_amount", text);
    }

    private Map<String, Object> productOfOrder(Order o) {
        Map<String, Object> m = productJson(o.product);
        return m;
    }

    private Reply orderList(User user, int page) {
        List<Order> mine = ordersOf(user);
        List<Object> all = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Order o = mine.get(i);
            all.add(map("id", o.id, "sn", o.sn, "type", o.product.type, "status", o.status,
                    "payment_channel", o.paymentChannel, "purchase_channel", o.product.channel,
                    "purchased_at", o.purchasedAt == null ? "" : o.purchasedAt, "created_at", o.createdAt,
                    "amount", amountOf(o), "product", productOfOrder(o),
                    "service_log", map("status", serviceStatus(o), "progress", o.progress)));
        }
        return ok(paged(all, page, 10));
    }

    private String serviceStatus(Order o) {
        return o.status.equals("paid") ? (o.progress >= 100 ? "completed" : "in_progress") : "pending";
    }

    private JsonObject orderDetail(Order o) {
        boolean paid = o.status.equals("paid");
        Post post = o.postId == null ? null : postById(o.postId);
        List<Object> subLogs = new ArrayList<>();
        for (int i = 0; i < o.refills; i++) {
            subLogs.add(map("id", i + 1, "status", "in_progress", "progress", 0, "add_count_before", o.addCountBefore, "quantity", o.product.quantity,
                    "created_at", o.createdAt));
        }
        return GSON.toJsonTree(map("id", o.id, "sn", o.sn, "type", o.product.type,
                "purchase_channel", o.product.channel, "payment_channel", o.paymentChannel, "status", o.status,
                "status_description", paid ? "Paid, in progress" : "Unpaid",
                "created_at", o.createdAt, "amount", amountOf(o),
                "meta", map("show_feedback_button", true,
                        "show_refill_button", paid && o.refills == 0 && !o.product.type.equals("coins")),
                "product", productOfOrder(o),
                "post", post == null ? null : map("id", post.id, "post_id", post.postId,
                        "image_thumbnail_url_hd", post.image),
                "service_log", map("status", serviceStatus(o), "progress", o.progress,
                        "add_count_before", o.addCountBefore, "is_subscription", o.product.subscription,
                        "sub_logs", map("data", subLogs)))).getAsJsonObject();
    }

    private Reply refill(Order order) {
        if (!order.status.equals("paid") || order.product.type.equals("coins")) {
            return error(422, "This order cannot be refilled");
        }
        if (order.refills > 0) {
            return error(422, "This order has already been refilled");
        }
        order.refills++;
        return msg("Refill requested");
    }

    private Reply googlePay(User user, Map<String, String> p) {
        JsonObject receipt;
        try {
            receipt = JsonParser.parseString(p.getOrDefault("receipt", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(422, "The receipt is invalid.");
        }
        String productId = receipt.has("productId") ? receipt.get("productId").getAsString() : null;
        String purchaseToken = receipt.has("purchaseToken") ? receipt.get("purchaseToken").getAsString() : null;
        if (productId == null || purchaseToken == null) {
            return error(422, "The receipt is invalid.");
        }
        if (usedPurchaseTokens.contains(purchaseToken)) {
            return error(400, ALREADY_DONE, "This purchase has already been verified");
        }
        if (goods.containsKey(productId)) {
            usedPurchaseTokens.add(purchaseToken);
            return msg("Successful");
        }
        if (user == null) {
            return error(401, "Unauthenticated.");
        }
        Product product = null;
        for (Product candidate : products) {
            if (candidate.thirdId.equals(productId)) {
                product = candidate;
            }
        }
        if (product == null) {
            return error(422, "Unknown product " + productId);
        }
        Order order = orderOf(user, p.getOrDefault("order_id", ""));
        if (product.type.equals("coins")) {
            addCoins(user, product.quantity, "google_pay", "Google Play purchase");
        } else if (order == null || order.product != product) {
            return error(422, "Order not found for this purchase");
        }
        if (order != null) {
            order.status = "paid";
            order.paymentChannel = "google_pay";
            order.purchasedAt = now();
        }
        usedPurchaseTokens.add(purchaseToken);
        return msg("Successful");
    }

    // ---- coins: records, events, check-in ----

    private void addCoins(User user, int amount, String type, String description) {
        user.coins += amount;
        CoinRecord r = new CoinRecord();
        r.id = nextRecordId++;
        r.type = type;
        r.description = description;
        r.amount = amount;
        r.createdAt = now();
        user.records.add(r);
    }

    private Reply coinRecords(User user, int page) {
        List<Object> all = new ArrayList<>();
        for (int i = user.records.size() - 1; i >= 0; i--) {
            CoinRecord r = user.records.get(i);
            all.add(map("id", r.id, "type", r.type, "type_description", r.description, "created_at", r.createdAt,
                    "amount", map("formatted", r.amount)));
        }
        return ok(paged(all, page, 10));
    }

    private Event eventById(int id) {
        for (Event e : events) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    private Reply coinEvents(User user) {
        List<Object> data = new ArrayList<>();
        for (Event e : events) {
            boolean done = user != null && (e.type.equals("bind_email") ? user.email != null
                    : e.type.equals("rate_this_app") ? user.rateRewarded : user.claimedEvents.contains(e.id));
            data.add(map("id", e.id, "name", e.name, "type", e.type, "icon_url", base + "static/icons/" + e.type + ".png",
                    "description", e.description, "redirect_url", e.redirectUrl, "fixed", e.fixed,
                    "amount", e.amount, "amount_min", e.amountMin, "amount_max", e.amountMax, "completed", done,
                    "event", map("id", e.id, "options", map("platform", e.platform, "download_method", e.downloadMethod))));
        }
        return ok(GSON.toJsonTree(map("data", data)).getAsJsonObject());
    }

    private Reply claimEvent(User user, String id) {
        Event event = null;
        for (Event e : events) {
            if (String.valueOf(e.id).equals(id) && e.type.equals("download_apps")) {
                event = e;
            }
        }
        if (event == null) {
            return error(404, "Event not found");
        }
        if (!user.claimedEvents.add(event.id)) {
            return error(400, ALREADY_DONE, "The coins have already been claimed");
        }
        addCoins(user, event.amount, "download_apps", "Install " + event.name);
        return msg("Successful");
    }

    private LocalDate today() {
        return LocalDate.now();
    }

    private Reply checkInDays(User user) {
        int done = user.checkIns;
        boolean brokenOrDone = user.lastCheckIn != null && (done == 7 ? !user.lastCheckIn.equals(today())
                : user.lastCheckIn.isBefore(today().minusDays(1)));
        if (brokenOrDone) {
            done = 0;
        }
        List<Object> data = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            boolean last = day == 7;
            data.add(map("day", day, "fixed", !last, "checked", day <= done,
                    "amount", checkInAmounts[day - 1], "amount_min", last ? 30 : checkInAmounts[day - 1],
                    "amount_max", last ? 80 : checkInAmounts[day - 1]));
        }
        return ok(GSON.toJsonTree(map("data", data, "checked_today", today().equals(user.lastCheckIn))).getAsJsonObject());
    }

    private Reply checkIn(User user) {
        if (today().equals(user.lastCheckIn)) {
            return error(400, ALREADY_DONE, "You have already checked in today");
        }
        if (user.lastCheckIn == null || user.checkIns == 7 || user.lastCheckIn.isBefore(today().minusDays(1))) {
            user.checkIns = 0;
        }
        user.checkIns++;
        user.lastCheckIn = today();
        addCoins(user, checkInAmounts[user.checkIns - 1], "daily_check_in", "Daily check-in day " + user.checkIns);
        return msg("CheckIn Success!");
    }

    // ---- posts and exchange ----

    private Post postById(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private List<Post> postsOf(User user) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (p.owner == user) {
                list.add(p);
            }
        }
        return list;
    }

    private List<Post> postsByIds(String ids) {
        List<Post> list = new ArrayList<>();
        if (ids == null) {
            return list;
        }
        for (String id : ids.split(",")) {
            try {
                Post p = postById(Integer.parseInt(id.trim()));
                if (p != null) {
                    list.add(p);
                }
            } catch (NumberFormatException ignored) {
                // not a post id
            }
        }
        return list;
    }

    private Map<String, Object> postJson(Post p) {
        return map("id", p.id, "post_id", p.postId, "type", p.type, "link", "https://www.instagram.com/p/" + p.postId + "/",
                "image_thumbnail_url_hd", p.image, "likes_count", p.likes, "comments_count", p.comments,
                "video_views", p.views);
    }

    private Reply postList(List<Post> list, int page, int perPage) {
        List<Object> all = new ArrayList<>();
        for (Post p : list) {
            all.add(postJson(p));
        }
        return ok(paged(all, page, perPage));
    }

    private Reply randomPost(User user) {
        List<Post> offers = new ArrayList<>();
        for (Post p : posts) {
            if (p.owner != user && !user.liked.contains(p.id) && !user.skipped.contains(p.id)) {
                offers.add(p);
            }
        }
        if (offers.isEmpty()) {
            return error(404, "No more posts");
        }
        // Each request offers the next post in turn, so asking again (the screen's Skip) shows another one.
        Map<String, Object> m = postJson(offers.get(user.offered++ % offers.size()));
        int likers = 0;
        for (User other : users) {
            for (Integer liked : other.liked) {
                Post lp = postById(liked);
                if (lp != null && lp.owner == user) {
                    likers++;
                }
            }
        }
        m.put("meta", map("coins", eventById(5).amount, "l4l_likes", user.liked.size(), "l4l_likers", likers));
        return ok(GSON.toJsonTree(m).getAsJsonObject());
    }

    private Reply exchange(User user, String postIds) {
        List<Post> list = postsByIds(postIds);
        if (list.isEmpty()) {
            return error(404, "Post not found");
        }
        Post post = list.get(0);
        if (post.owner == user) {
            return error(422, "You cannot like your own post");
        }
        if (!user.liked.add(post.id)) {
            return error(400, ALREADY_DONE, "You have already liked this post");
        }
        post.likes++;
        int coins = eventById(5).amount;
        addCoins(user, coins, "like_posts", "Exchange likes");
        return ok(GSON.toJsonTree(map("coins", coins, "amount", map("formatted", user.coins))).getAsJsonObject());
    }

    // ---- notifications, tickets ----

    private Map<String, Object> notificationJson(Notification n) {
        return map("id", n.id, "type", "App\\Notifications\\Notice", "read_at", n.readAt, "created_at", n.createdAt,
                "data", map("title", n.title, "alert", n.alert,
                        "extras", map("target_type", n.targetType, "target_id", n.targetId, "redirect_url", n.redirectUrl)));
    }

    private Reply notificationList(User user, int page, boolean unreadOnly) {
        List<Object> all = new ArrayList<>();
        for (Notification n : notifications) {
            if (n.user == user && (!unreadOnly || n.readAt == null)) {
                all.add(notificationJson(n));
            }
        }
        return ok(paged(all, page, 10));
    }

    private Ticket newTicket(User user, int categoryId, String content, String orderNumbers, String email) {
        Ticket t = new Ticket();
        t.id = nextTicketId++;
        t.user = user;
        t.categoryId = categoryId;
        t.title = ticketCategories[categoryId - 1][1];
        t.content = content;
        t.orderNumbers = orderNumbers == null ? "" : orderNumbers;
        t.email = email;
        t.createdAt = now();
        tickets.add(t);
        return t;
    }

    private Reply createTicket(User user, String categoryId, String content, String orderNumbers, String email) {
        int category;
        try {
            category = Integer.parseInt(categoryId == null ? "" : categoryId.trim());
        } catch (NumberFormatException e) {
            return error(422, "The ticket category id field is required.");
        }
        if (category < 1 || category > ticketCategories.length) {
            return error(422, "The selected ticket category id is invalid.");
        }
        if (content == null || content.trim().isEmpty()) {
            return error(422, "The content field is required.");
        }
        Ticket t = newTicket(user, category, content, orderNumbers, email);
        JsonObject o = message("Ticket created");
        o.addProperty("id", t.id);
        return ok(o);
    }

    private Reply ticketCategories() {
        List<Object> data = new ArrayList<>();
        for (String[] c : ticketCategories) {
            data.add(map("id", Integer.parseInt(c[0]), "title", c[1], "tips", c[2]));
        }
        return ok(GSON.toJsonTree(map("data", data)).getAsJsonObject());
    }

    private Map<String, Object> ticketMeta() {
        return map("user_avatar", base + "static/icons/avatar.png", "client_logo", base + "static/icons/logo.png");
    }

    private Reply ticketList(User user, int page) {
        List<Object> all = new ArrayList<>();
        List<Ticket> mine = ticketsOf(user);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Ticket t = mine.get(i);
            all.add(map("id", t.id, "title", t.title, "content", t.content, "status", t.status,
                    "created_at", t.createdAt, "from", "user", "order_numbers", t.orderNumbers));
        }
        JsonObject o = paged(all, page, 10);
        o.getAsJsonObject("meta").add("user_avatar", GSON.toJsonTree(ticketMeta().get("user_avatar")));
        o.getAsJsonObject("meta").add("client_logo", GSON.toJsonTree(ticketMeta().get("client_logo")));
        return ok(o);
    }

    private Reply thread(Ticket t) {
        List<Object> all = new ArrayList<>();
        all.add(map("id", t.id, "title", t.title, "content", t.content, "status", t.status,
                "created_at", t.createdAt, "from", "user"));
        for (int i = 0; i < t.replies.size(); i++) {
            all.add(map("id", t.id * 100 + i + 1, "title", t.title, "content", t.replies.get(i), "status", t.status,
                    "created_at", t.replyAt.get(i), "from", t.replyFrom.get(i)));
        }
        JsonObject o = paged(all, 1, 1000);
        o.getAsJsonObject("meta").add("user_avatar", GSON.toJsonTree(ticketMeta().get("user_avatar")));
        o.getAsJsonObject("meta").add("client_logo", GSON.toJsonTree(ticketMeta().get("client_logo")));
        return ok(o);
    }

    // ---- photo side ----

    private Reply photo(String method, String[] s, Map<String, String> p) {
        boolean post = method.equals("POST");
        if (post && s.length == 3 && s[2].equals("authorizations")) {
            for (PhotoUser u : photoUsers) {
                if (u.name.equals(p.get("name")) && u.password.equals(p.get("password"))) {
                    return ok(photoUserJson(u, "Login success"));
                }
            }
            return error(401, "Wrong user name or password");
        }
        if (post && s.length == 3 && s[2].equals("users")) {
            String name = p.getOrDefault("name", "").trim();
            String password = p.getOrDefault("password", "");
            if (name.isEmpty() || password.isEmpty()) {
                return error(422, "The name and password fields are required.");
            }
            for (PhotoUser u : photoUsers) {
                if (u.name.equals(name)) {
                    return error(422, "The name has already been taken.");
                }
            }
            PhotoUser u = new PhotoUser();
            u.id = photoUsers.size() + 1;
            u.name = name;
            u.password = password;
            photoUsers.add(u);
            return ok(photoUserJson(u, "Register success"));
        }
        if (s.length == 4 && s[2].equals("users")) {
            PhotoUser user = null;
            for (PhotoUser u : photoUsers) {
                if (String.valueOf(u.id).equals(s[3])) {
                    user = u;
                }
            }
            if (user == null) {
                return error(404, "User not found");
            }
            String change = p.get("diamonds_num");
            if (change != null && !change.trim().isEmpty()) {
                int delta;
                try {
                    String t = change.trim();
                    delta = Integer.parseInt(t.startsWith("+") ? t.substring(1) : t);
                } catch (NumberFormatException e) {
                    return error(422, "The diamonds num must be a number.");
                }
                if (user.diamonds + delta < 0) {
                    return error(400, "Not enough diamonds");
                }
                user.diamonds += delta;
            }
            return ok(photoUserJson(user, "Successful"));
        }
        if (post && s.length == 3 && s[2].equals("goods")) {
            List<Object> data = new ArrayList<>();
            for (Map.Entry<String, Integer> g : goods.entrySet()) {
                int n = Integer.parseInt(g.getKey().substring(g.getKey().lastIndexOf('_') + 1));
                data.add(map("title", g.getKey(), "coins", g.getValue(), "price", "$" + n + ".00",
                        "description", g.getValue() + " diamonds"));
            }
            JsonObject o = message("ok");
            o.add("data", GSON.toJsonTree(data));
            return ok(o);
        }
        return error(404, "Not Found");
    }

    private JsonObject photoUserJson(PhotoUser u, String message) {
        JsonObject o = message(message);
        o.addProperty("id", u.id);
        o.addProperty("client_id", "117");
        o.addProperty("name", u.name);
        o.addProperty("diamonds_num", u.diamonds);
        return o;
    }

    // ---- pages ----

    private Reply page(String name) {
        String title;
        String text;
        switch (name) {
            case "faq":
                title = "FAQ";
                text = "<h3>How long does an order take?</h3><p>Most orders start within an hour.</p>"
                        + "<h3>How do I get coins?</h3><p>Check in daily, like posts or buy a coin pack.</p>";
                break;
            case "terms":
                title = "Terms of Service";
                text = "<p>By using the app you agree to these terms.</p>";
                break;
            case "privacy":
                title = "Privacy Policy";
                text = "<p>We keep only what the service needs.</p>";
                break;
            default:
                return error(404, "Not Found");
        }
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + text + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(int seed) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3f51b5 ^ (seed & 0x00ffff)));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null && !p.get(k).isEmpty()) {
                return p.get(k);
            }
        }
        return null;
    }

    private static JsonObject paged(List<Object> all, int page, int perPage) {
        int total = all.size();
        int pages = Math.max(1, (total + perPage - 1) / perPage);
        int from = Math.min(total, (page - 1) * perPage);
        int to = Math.min(total, from + perPage);
        List<Object> data = new ArrayList<>(all.subList(from, to));
        return GSON.toJsonTree(map("data", data, "meta", map("pagination", map("total", total, "count", data.size(),
                "per_page", perPage, "current_page", page, "total_pages", pages)))).getAsJsonObject();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static JsonObject message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status_code", 200);
        return o;
    }

    private static Reply ok(JsonObject o) {
        return new Reply(200, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply msg(String message) {
        return ok(message(message));
    }

    static Reply error(int status, String message) {
        return error(status, status, message);
    }

    static Reply error(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status_code", code);
        return new Reply(status, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
