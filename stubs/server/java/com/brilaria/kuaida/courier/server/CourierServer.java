// Stands in for the courier backend (server) that can't be had here: the kuaida API, its Aliyun OSS object storage and STS token service.
package com.brilaria.kuaida.courier.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * One port serves the API under /kuaida/, the agreement page and OSS objects at
 * /&lt;bucket&gt;/&lt;key&gt;; the next port serves the STS answer at /config.json over TLS, with a
 * self-signed certificate for 127.0.0.1 made by the JDK's keytool. State lives in memory, seeded
 * from data.json.
 */
public class CourierServer {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final HttpServer http;
    private final HttpsServer https;
    private final KeyStore tlsKeys;

    private final List<JsonObject> couriers = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> expresses = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final List<JsonObject> impressions = new ArrayList<>();
    private final List<JsonObject> capitalFlows = new ArrayList<>();
    private final JsonObject cityCodes;

    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> issuedCodes = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, JsonObject> eOrders = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();

    private CourierServer(int port, JsonObject data) throws IOException {
        long now = System.currentTimeMillis();
        add(couriers, data.getAsJsonArray("couriers"), now);
        add(orders, data.getAsJsonArray("orders"), now);
        add(expresses, data.getAsJsonArray("expresses"), now);
        add(questions, data.getAsJsonArray("questions"), now);
        add(impressions, data.getAsJsonArray("impressions"), now);
        add(capitalFlows, data.getAsJsonArray("capitalFlows"), now);
        cityCodes = data.getAsJsonObject("cityCodes");

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    dispatch(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain; charset=utf-8", "服务器错误".getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        http.start();

        tlsKeys = selfSignedKeys();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port == 0 ? 0 : port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(tlsKeys, true)));
        https.createContext("/config.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    sts(ex);
                } finally {
                    ex.close();
                }
            }
        });
        https.start();
    }

    /** Seeds from the class path resource "data.json". */
    public static CourierServer start(int port) throws IOException {
        InputStream in = CourierServer.class.getClassLoader().getResourceAsStream("data.json");
        if (in == null) {
            throw new IOException("data.json not found on the class path");
        }
        return new CourierServer(port, readData(in));
    }

    /** Seeds from the given data file. */
    public static CourierServer start(int port, String dataPath) throws IOException {
        return new CourierServer(port, readData(new FileInputStream(new File(dataPath))));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/kuaida/";
    }

    /** The STS address, https on the port after the API's. */
    public String getStsAddress() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/config.json";
    }

    /** Sockets that trust this stand-in's certificate, for the host that runs the app. */
    public SSLSocketFactory clientSocketFactory() throws IOException {
        return tls(tlsKeys, false).getSocketFactory();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public synchronized String smsCode(String mobile) {
        return issuedCodes.get(mobile);
    }

    public synchronized int orderState(String jjOrder) {
        JsonObject o = findOrder(jjOrder);
        if (o == null) {
            throw new IllegalArgumentException("no order " + jjOrder);
        }
        return o.get("processingState").getAsInt();
    }

    public synchronized JsonObject user(String userName) {
        return findCourier(userName);
    }

    public synchronized byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    // ---- loading

    private static JsonObject readData(InputStream in) throws IOException {
        String text = new String(readAll(in), StandardCharsets.UTF_8);
        StringBuilder json = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.trim().startsWith("//")) {
                json.append(line).append('\n');
            }
        }
        return new Gson().fromJson(json.toString(), JsonObject.class);
    }

    /** Copies the seed records, turning each "xxxOffsetMin" into "xxx" as epoch ms from now. */
    private static void add(List<JsonObject> to, JsonArray from, long now) {
        for (JsonElement e : from) {
            JsonObject o = e.getAsJsonObject();
            List<String> offsets = new ArrayList<>();
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                if (m.getKey().endsWith("OffsetMin")) {
                    offsets.add(m.getKey());
                }
            }
            for (String k : offsets) {
                long min = o.remove(k).getAsLong();
                o.addProperty(k.substring(0, k.length() - "OffsetMin".length()), now + min * 60000L);
            }
            to.add(o);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // ---- TLS

    private static final char[] TLS_PASSWORD = "stand-in".toCharArray();

    private static KeyStore selfSignedKeys() throws IOException {
        File dir = Files.createTempDirectory("courier-tls").toFile();
        File file = new File(dir, "tls.p12");
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", new String(TLS_PASSWORD))
                    .redirectErrorStream(true).start();
            readAll(keytool.getInputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, TLS_PASSWORD);
            }
            return keys;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            file.delete();
            dir.delete();
        }
    }

    /** The server's context holds the key; a client's trusts the certificate. */
    private static SSLContext tls(KeyStore keys, boolean server) throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            if (server) {
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, TLS_PASSWORD);
                context.init(kmf.getKeyManagers(), null, null);
            } else {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keys);
                context.init(null, tmf.getTrustManagers(), null);
            }
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---- routing

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/kuaida/static/aboutExpress.jsp")) {
            send(ex, 200, "text/html; charset=utf-8", AGREEMENT.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/kuaida/")) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST")) {
                q.putAll(query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            JsonObject answer;
            int status = 200;
            synchronized (this) {
                try {
                    answer = api(path.substring("/kuaida/".length()), q, ex);
                } catch (ApiError e) {
                    answer = envelope(e.code, e.getMessage(), null);
                    if (e.code == 404 && e.unknownPath) {
                        status = 404;
                    }
                }
            }
            send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } else {
            oss(ex, path);
        }
    }

    private JsonObject api(String name, Map<String, String> q, HttpExchange ex) {
        switch (name) {
            case "user/adduser.do":
                return adduser(q, ex);
            case "user/login.do":
                return login(q, ex);
            case "user/registerVerify.do":
                return registerVerify(q);
            case "user/backVerify.do":
                return backVerify(q);
            case "user/updateInfor.do":
                return updateInfor(me(ex), q);
            case "user/range.do":
                return range(me(ex), q);
            case "user/token.do":
                return ok("获取成功", userBean(me(ex)));
            case "user/userDetail.do":
                return userDetail(me(ex));
            case "kdMatter/expressList.do":
                return expressList();
            case "capitalFlow/capitalFlowList.do":
                return capitalFlowList(me(ex), q);
            case "kdMailorderRecord/orderDetails.do":
                return orderDetails(me(ex), q);
            case "kdMailorderRecord/updateDate.do":
                return updateDate(me(ex), q);
            case "kdMailorderRecord/courierOrders.do":
                return courierOrders(me(ex), q);
            case "kdMailorderRecord/inputNumber.do":
                return inputNumber(me(ex), q);
            case "compenRecord/updateAddress.do":
                return updateAddress(me(ex), q);
            case "compenRecord/toSingle.do":
                return toSingle(me(ex), q);
            case "EOrder/createEOrder.do":
                return createEOrder(me(ex), q);
            case "review/impressList.do":
                return impressList(me(ex), q);
            case "impress/tagCountList.do":
                return tagCountList(me(ex));
            case "question/list.do":
                return questionList();
            case "pushOrder/pushOrderList.do":
                return pushOrderList(me(ex), q);
            default:
                ApiError e = new ApiError(404, "接口不存在");
                e.unknownPath = true;
                throw e;
        }
    }

    // ---- user

    private JsonObject adduser(Map<String, String> q, HttpExchange ex) {
        formOnly(ex);
        String mobile = mobile(q.get("userMobile"));
        String password = q.get("password");
        if (isEmpty(password)) {
            throw new ApiError(400, "请输入密码");
        }
        if (findCourier(mobile) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        checkCode(mobile, q.get("code"));
        int id = 0;
        for (JsonObject c : couriers) {
            id = Math.max(id, c.get("userId").getAsInt());
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", id + 1);
        c.addProperty("userName", mobile);
        c.addProperty("password", password);
        c.addProperty("authState", 0);
        c.addProperty("range", 2);
        c.addProperty("balance", 0);
        c.addProperty("frozenBalance", 0);
        couriers.add(c);
        openSession(ex, c);
        return ok("注册成功", userBean(c));
    }

    private JsonObject login(Map<String, String> q, HttpExchange ex) {
        formOnly(ex);
        String userName = q.get("userName");
        if (isEmpty(userName)) {
            throw new ApiError(400, "请输入手机号");
        }
        JsonObject c = findCourier(userName);
        if (c == null) {
            throw new ApiError(400, "用户不存在");
        }
        String password = q.get("password");
        if (password != null) {
            if (!password.equals(str(c, "password"))) {
                throw new ApiError(400, "密码错误");
            }
        } else if (q.get("code") != null) {
            checkCode(userName, q.get("code"));
        } else {
            throw new ApiError(400, "请输入密码或验证码");
        }
        openSession(ex, c);
        return ok("登录成功", userBean(c));
    }

    /** Passwords come in a POST form, never in the address. */
    private static void formOnly(HttpExchange ex) {
        if (!ex.getRequestMethod().equals("POST")) {
            throw new ApiError(405, "请用POST表单提交");
        }
    }

    private JsonObject registerVerify(Map<String, String> q) {
        String mobile = mobile(q.get("mobile"));
        if (findCourier(mobile) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        issueCode(mobile);
        return ok("验证码已发送", null);
    }

    private JsonObject backVerify(Map<String, String> q) {
        String mobile = mobile(q.get("mobile"));
        if (findCourier(mobile) == null) {
            throw new ApiError(400, "该手机号未注册");
        }
        issueCode(mobile);
        return ok("验证码已发送", null);
    }

    private JsonObject updateInfor(JsonObject me, Map<String, String> q) {
        if (intParam(q, "userId", null) != me.get("userId").getAsInt()) {
            throw new ApiError(403, "无权修改该用户信息");
        }
        if (q.get("headImgb") != null) {
            me.addProperty("headImg", q.get("headImgb"));
            if (q.get("space") != null) {
                me.addProperty("headImgSpace", q.get("space"));
            }
        }
        String[][] fields = {{"userNick", "userNick"}, {"realName", "realName"}, {"idCardNo", "card"},
                {"empCardSpace", "empCardSpace"}, {"handCard", "handCard"}, {"idCardA", "idCardA"},
                {"idCardB", "idCardB"}, {"empCard", "empCard"}, {"theExpress", "theExpress"}};
        for (String[] f : fields) {
            if (q.get(f[0]) != null) {
                me.addProperty(f[1], q.get(f[0]));
            }
        }
        int authState = me.get("authState").getAsInt();
        boolean submitted = q.get("realName") != null && q.get("idCardNo") != null;
        if (submitted && (authState == 0 || authState == 3)) {
            for (String k : new String[]{"realName", "card", "handCard", "idCardA", "idCardB", "empCard"}) {
                if (isEmpty(str(me, k))) {
                    throw new ApiError(400, "认证资料不完整");
                }
            }
            me.addProperty("authState", 1);
            me.remove("authReason");
        }
        return ok("提交成功", userBean(me));
    }

    private JsonObject range(JsonObject me, Map<String, String> q) {
        int range = intParam(q, "range", null);
        if (range < 1) {
            throw new ApiError(400, "接单范围不正确");
        }
        me.addProperty("range", range);
        if (q.get("singleState") != null) {
            me.addProperty("singleState", intParam(q, "singleState", null));
        }
        return ok("修改成功", null);
    }

    private JsonObject userDetail(JsonObject me) {
        JsonObject user = new JsonObject();
        copy(me, user, "userId", "userName", "realName");
        user.addProperty("headImg", headImgUrl(me));
        JsonObject money = new JsonObject();
        copy(me, money, "balance", "frozenBalance");
        JsonObject content = new JsonObject();
        content.add("userEntity", user);
        content.add("kdMoneyEntity", money);
        return ok("获取成功", content);
    }

    // ---- lists

    private JsonObject expressList() {
        JsonArray list = new JsonArray();
        for (JsonObject e : expresses) {
            JsonObject item = new JsonObject();
            copy(e, item, "id", "expressName");
            list.add(item);
        }
        return ok("获取成功", list);
    }

    private JsonObject questionList() {
        JsonArray list = new JsonArray();
        for (JsonObject e : questions) {
            JsonObject item = new JsonObject();
            copy(e, item, "id", "title", "content");
            list.add(item);
        }
        return ok("获取成功", list);
    }

    private JsonObject capitalFlowList(JsonObject me, Map<String, String> q) {
        List<JsonObject> mine = newestFirst(ownedBy(capitalFlows, me));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : mine) {
            JsonObject item = new JsonObject();
            copy(f, item, "id", "money", "remarks", "createDate");
            items.add(item);
        }
        return ok("获取成功", page(items, q));
    }

    private JsonObject impressList(JsonObject me, Map<String, String> q) {
        int optionStar = intParam(q, "optionStar", 0);
        List<JsonObject> mine = newestFirst(ownedBy(impressions, me));
        List<JsonObject> items = new ArrayList<>();
        int sum = 0;
        int praised = 0;
        for (JsonObject i : mine) {
            int star = i.get("star").getAsInt();
            sum += star;
            if (star >= 4) {
                praised++;
            }
            if (optionStar == 0 || star == optionStar) {
                JsonObject item = new JsonObject();
                copy(i, item, "id", "userName", "star", "impress", "remarks", "createDate");
                items.add(item);
            }
        }
        JsonObject page = page(items, q);
        page.addProperty("star", mine.isEmpty() ? 0.0 : (double) sum / mine.size());
        page.addProperty("praiseRate", mine.isEmpty() ? 0.0 : (double) praised / mine.size());
        page.addProperty("count", mine.size());
        return ok("获取成功", page);
    }

    private JsonObject tagCountList(JsonObject me) {
        final Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject i : ownedBy(impressions, me)) {
            String impress = str(i, "impress");
            if (impress == null) {
                continue;
            }
            for (String tag : impress.split(",")) {
                tag = tag.trim();
                if (!tag.isEmpty()) {
                    counts.put(tag, counts.containsKey(tag) ? counts.get(tag) + 1 : 1);
                }
            }
        }
        List<String> tags = new ArrayList<>(counts.keySet());
        Collections.sort(tags, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        JsonArray list = new JsonArray();
        for (String tag : tags) {
            JsonObject item = new JsonObject();
            item.addProperty("impress", tag);
            item.addProperty("impressCount", counts.get(tag));
            list.add(item);
        }
        return ok("获取成功", list);
    }

    private JsonObject pushOrderList(JsonObject me, Map<String, String> q) {
        int state = intParam(q, "state", null);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : ownedBy(orders, me)) {
            if (o.get("processingState").getAsInt() == state) {
                JsonObject item = new JsonObject();
                item.add("mailOrderRecordEntity", mailOrderRecord(o));
                items.add(item);
            }
        }
        return ok("获取成功", page(items, q));
    }

    // ---- orders

    private JsonObject orderDetails(JsonObject me, Map<String, String> q) {
        JsonObject o = myOrder(me, q.get("order"));
        JsonObject record = new JsonObject();
        copy(o, record, "jjOrder", "processingState", "courierNumber", "expressName", "goodsName",
                "estimateFirstHeavy", "leavingMessage", "paymentMethod", "staDate", "endDate", "createDate",
                "updateDate", "doorDate");
        JsonObject customer = new JsonObject();
        copy(o, customer, "userId", "userName", "userNick");
        JsonObject content = new JsonObject();
        content.add("mailOrderRecordEntity", record);
        content.add("userEntity", customer);
        content.add("addressEntity1", o.getAsJsonObject("sender").deepCopy());
        content.add("addressEntity2", o.getAsJsonObject("recipient").deepCopy());
        return ok("获取成功", content);
    }

    private JsonObject courierOrders(JsonObject me, Map<String, String> q) {
        JsonObject o = myOrder(me, q.get("order"));
        if (o.get("processingState").getAsInt() != 2) {
            throw new ApiError(400, "该订单当前状态不能确认上门");
        }
        String code = q.get("pieceOfPieceCode");
        if (code == null || !code.equals(str(o, "pieceOfPieceCode"))) {
            throw new ApiError(400, "取件码错误");
        }
        long now = System.currentTimeMillis();
        o.addProperty("processingState", 3);
        o.addProperty("updateDate", now);
        o.addProperty("doorDate", now);
        return ok("确认上门成功", null);
    }

    private JsonObject updateDate(JsonObject me, Map<String, String> q) {
        JsonObject o = myOrder(me, q.get("order"));
        long sta = date(q.get("staDate"));
        long end = date(q.get("endDate"));
        if (end < sta) {
            throw new ApiError(400, "结束时间不能早于开始时间");
        }
        o.addProperty("staDate", sta);
        o.addProperty("endDate", end);
        o.addProperty("doorDate", sta);
        o.addProperty("dateType", intParam(q, "dateType", 0));
        return ok("修改成功", null);
    }

    private JsonObject inputNumber(JsonObject me, Map<String, String> q) {
        JsonObject o = myOrder(me, q.get("order"));
        if (isEmpty(q.get("courierNumber"))) {
            throw new ApiError(400, "请输入快递单号");
        }
        o.addProperty("courierNumber", q.get("courierNumber"));
        if (q.get("expressName") != null) {
            o.addProperty("expressName", q.get("expressName"));
        }
        return ok("录入成功", null);
    }

    private JsonObject updateAddress(JsonObject me, Map<String, String> q) {
        JsonObject o = myOrder(me, q.get("order"));
        updateParty(o.getAsJsonObject("sender"), q.get("jjName"), q.get("jjTel"), q.get("jjAddress"));
        updateParty(o.getAsJsonObject("recipient"), q.get("sjName"), q.get("sjTel"), q.get("sjAddress"));
        return ok("修改成功", null);
    }

    private void updateParty(JsonObject a, String name, String tel, String address) {
        if (name != null) {
            a.addProperty("userName", name);
        }
        if (tel != null) {
            a.addProperty("mobile", tel);
        }
        if (address != null) {
            a.addProperty("addr", address);
            a.addProperty("street", "");
        }
    }

    private JsonObject toSingle(JsonObject me, Map<String, String> q) {
        JsonObject o = myOrder(me, q.get("order"));
        int state = o.get("processingState").getAsInt();
        if (state != 1 && state != 2) {
            throw new ApiError(400, "该订单当前状态不能拒单");
        }
        o.addProperty("auditType", intParam(q, "auditType", null));
        if (q.get("remarks") != null) {
            o.addProperty("remarks", q.get("remarks"));
        }
        o.addProperty("processingState", 6);
        o.addProperty("updateDate", System.currentTimeMillis());
        return ok("拒单申请提交成功", null);
    }

    private JsonObject createEOrder(JsonObject me, Map<String, String> q) {
        String orderNo = q.get("orderNo");
        JsonObject o = myOrder(me, orderNo);
        JsonObject e = eOrders.get(orderNo);
        if (e == null) {
            String expressName = str(o, "expressName") != null ? str(o, "expressName") : str(me, "theExpress");
            String shipperCode = "";
            for (JsonObject x : expresses) {
                if (x.get("expressName").getAsString().equals(expressName)) {
                    shipperCode = str(x, "shipperCode");
                }
            }
            JsonObject from = o.getAsJsonObject("sender");
            JsonObject to = o.getAsJsonObject("recipient");
            String originCode = cityCode(str(from, "city"));
            String destCode = cityCode(str(to, "city"));
            String district = str(to, "district") == null ? "" : str(to, "district");
            e = new JsonObject();
            e.addProperty("orderId", str(o, "id"));
            e.addProperty("orderCode", orderNo);
            e.addProperty("shipperCode", shipperCode);
            e.addProperty("logisticCode", shipperCode + String.format("%012d", (long) (random.nextDouble() * 1e12)));
            e.addProperty("markDestination", str(to, "city") + "-" + district);
            e.addProperty("originCode", originCode);
            e.addProperty("originName", str(from, "city") + "转运中心");
            e.addProperty("destinatioCode", destCode);
            e.addProperty("destinatioName", str(to, "city") + "转运中心");
            e.addProperty("sortingCode", destCode + "-" + String.format("%02d", Math.floorMod(district.hashCode(), 100)));
            e.addProperty("packageCode", originCode + "-" + destCode);
            e.addProperty("createTime", System.currentTimeMillis());
            e.addProperty("state", 1);
            eOrders.put(orderNo, e);
        }
        return ok("获取成功", e);
    }

    private String cityCode(String city) {
        if (city != null && cityCodes.has(city)) {
            return cityCodes.get(city).getAsString();
        }
        return "000";
    }

    /** The existing bean.MailOrderRecordEntity shape, with the flattened contact fields. */
    private JsonObject mailOrderRecord(JsonObject o) {
        JsonObject r = new JsonObject();
        copy(o, r, "id", "userId", "userName", "userNick", "jjOrder", "goodsName", "estimateFirstHeavy", "staDate",
                "endDate", "dateType", "processingState", "expressName", "courierNumber", "leavingMessage",
                "courierId", "createDate", "updateDate");
        JsonObject from = o.getAsJsonObject("sender");
        JsonObject to = o.getAsJsonObject("recipient");
        r.addProperty("jjName", str(from, "userName"));
        r.addProperty("contactTel", str(from, "mobile"));
        r.addProperty("mailingAddress", address(from));
        r.addProperty("addresseeName", str(to, "userName"));
        r.addProperty("addresseeTel", str(to, "mobile"));
        r.addProperty("addresseeAddress", address(to));
        return r;
    }

    private static String address(JsonObject a) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"province", "city", "district", "street", "addr"}) {
            if (str(a, k) != null) {
                sb.append(str(a, k));
            }
        }
        return sb.toString();
    }

    private JsonObject myOrder(JsonObject me, String jjOrder) {
        if (isEmpty(jjOrder)) {
            throw new ApiError(400, "订单号不能为空");
        }
        JsonObject o = findOrder(jjOrder);
        if (o == null || o.get("courierId").getAsInt() != me.get("userId").getAsInt()) {
            throw new ApiError(404, "订单不存在");
        }
        return o;
    }

    private JsonObject findOrder(String jjOrder) {
        for (JsonObject o : orders) {
            if (o.get("jjOrder").getAsString().equals(jjOrder)) {
                return o;
            }
        }
        return null;
    }

    // ---- sessions, codes and users

    private JsonObject me(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
                        return findCourier(sessions.get(kv[1]));
                    }
                }
            }
        }
        throw new ApiError(401, "请先登录");
    }

    private void openSession(HttpExchange ex, JsonObject courier) {
        String id = hex(16);
        sessions.put(id, courier.get("userId").getAsInt());
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
    }

    private void issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        issuedCodes.put(mobile, code);
        pendingCodes.put(mobile, code);
        System.out.println("[sms] " + mobile + " -> " + code);
    }

    private void checkCode(String mobile, String code) {
        if (isEmpty(code)) {
            throw new ApiError(400, "请输入验证码");
        }
        if (!code.equals(pendingCodes.get(mobile))) {
            throw new ApiError(400, "验证码错误");
        }
        pendingCodes.remove(mobile);
    }

    private static String mobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
        return mobile;
    }

    private JsonObject findCourier(String userName) {
        for (JsonObject c : couriers) {
            if (c.get("userName").getAsString().equals(userName)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject findCourier(int userId) {
        for (JsonObject c : couriers) {
            if (c.get("userId").getAsInt() == userId) {
                return c;
            }
        }
        return null;
    }

    private JsonObject userBean(JsonObject c) {
        JsonObject u = new JsonObject();
        copy(c, u, "userId", "userName", "userNick", "realName", "card", "theExpress", "authState", "authReason",
                "range");
        u.addProperty("headImg", headImgUrl(c));
        return u;
    }

    private String headImgUrl(JsonObject c) {
        String bucket = str(c, "headImgSpace");
        String key = str(c, "headImg");
        if (bucket == null || key == null) {
            return null;
        }
        try {
            return "http://127.0.0.1:" + getPort() + "/" + bucket + "/" + URLEncoder.encode(key, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- STS and OSS

    private void sts(HttpExchange ex) throws IOException {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject token = new JsonObject();
        token.addProperty("AccessKeyId", "STS." + hex(8));
        token.addProperty("AccessKeySecret", hex(15));
        token.addProperty("SecurityToken", hex(32));
        token.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(token).getBytes(StandardCharsets.UTF_8));
    }

    private void oss(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/', 1);
        if (slash < 0 || slash == path.length() - 1) {
            send(ex, 404, "text/plain; charset=utf-8", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.substring(1);
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().add("x-oss-request-id", hex(12));
        // Neither PUT nor GET checks a signature or the STS keys from sts(). OSS rejects a request
        // whose signature does not match.
        if (method.equals("PUT")) {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                objects.put(name, body);
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            send(ex, 200, null, new byte[0]);
        } else if (method.equals("GET")) {
            byte[] body;
            synchronized (this) {
                body = objects.get(name);
            }
            if (body == null) {
                send(ex, 404, "text/plain; charset=utf-8", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            } else {
                // Every object is served as image/jpeg, whatever was uploaded, while OSS returns
                // the content type stored with the object.
                send(ex, 200, "image/jpeg", body);
            }
        } else {
            // HEAD, DELETE and other methods that OSS supports on objects get 405 here.
            send(ex, 405, "text/plain; charset=utf-8", "MethodNotAllowed".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- helpers

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            try {
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException | IllegalArgumentException e) {
                throw new ApiError(400, "参数错误");
            }
        }
        return q;
    }

    private static int intParam(Map<String, String> q, String name, Integer def) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            if (def == null) {
                throw new ApiError(400, "缺少参数" + name);
            }
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数" + name + "格式错误");
        }
    }

    private static long date(String v) {
        if (isEmpty(v)) {
            throw new ApiError(400, "请选择上门时间");
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);
            f.setLenient(false);
            return f.parse(v).getTime();
        } catch (ParseException e) {
            throw new ApiError(400, "时间格式错误");
        }
    }

    private static JsonObject page(List<JsonObject> items, Map<String, String> q) {
        int pageNo = intParam(q, "pageNo", 1);
        int pageSize = intParam(q, "pageSize", 12);
        if (pageNo < 1 || pageSize < 1) {
            throw new ApiError(400, "分页参数错误");
        }
        JsonArray content = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) {
            content.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("totalPage", Math.max(1, (items.size() + pageSize - 1) / pageSize));
        page.addProperty("count", items.size());
        return page;
    }

    private static List<JsonObject> ownedBy(List<JsonObject> all, JsonObject me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : all) {
            if (o.get("courierId").getAsInt() == me.get("userId").getAsInt()) {
                mine.add(o);
            }
        }
        return mine;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong());
            }
        });
        return list;
    }

    private JsonObject ok(String message, JsonElement content) {
        return envelope(200, message, content);
    }

    private static JsonObject envelope(int code, String message, JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (content != null) {
            o.add("content", content);
        }
        return o;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k) && !from.get(k).isJsonNull()) {
                to.add(k, from.get(k).deepCopy());
            }
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(body)) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static class ApiError extends RuntimeException {
        final int code;
        boolean unknownPath;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final String AGREEMENT = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<title>快递员注册协议</title></head><body>\n"
            + "<h3>快递员注册协议</h3>\n"
            + "<p>一、快递员在注册前应仔细阅读本协议，注册即表示同意遵守本协议的全部条款。</p>\n"
            + "<p>二、快递员应提交真实有效的身份信息与工作证明，并配合平台完成实名认证。</p>\n"
            + "<p>三、快递员接单后应在约定时间内上门取件，核对取件码，并如实录入快递单号。</p>\n"
            + "<p>四、快递员应妥善保管寄件人与收件人的个人信息，不得泄露或用于其他用途。</p>\n"
            + "<p>五、违反本协议的，平台有权暂停接单资格直至注销账号。</p>\n"
            + "</body></html>\n";
}
