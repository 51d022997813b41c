// Stand-in for the merchant backend (api.merchant.example and the media host media.example), which
// can't be had. An HTTP server on 127.0.0.1 that loads standin/seed.json into memory and answers
// the app's calls in the JSON shapes of its entities (BaseEntity/BaseModel: Result, Code, Message,
// Data), computing each answer from its state and the request. Tests start it and point the app at
// it through the Java system property "merchant.server"; state() lets tests read or change it.
package com.sylanex.app.merchant.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public class StandInServer implements HttpHandler {

    private final ObjectMapper json = new ObjectMapper();
    private final Random random = new Random();
    private HttpServer server;
    private ObjectNode state;
    private String url;

    /** Starts on 127.0.0.1 at the given port (0 = any free port) with the seed data loaded. */
    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.url = "http://127.0.0.1:" + s.server.getAddress().getPort();
            InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json");
            String seed = new String(readAll(in), StandardCharsets.UTF_8);
            in.close();
            s.state = (ObjectNode) s.json.readTree(seed.replace("{base}", s.url));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println(s.url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** The whole in-memory state (the seed's keys); tests may read and change it. */
    public ObjectNode state() {
        return state;
    }

    // region dispatch

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String name;
            if ((name = tail(path, "/resource/file/")) != null) {
                serveFile(ex, name);
                return;
            }
            if ((name = tail(path, "/pages/")) != null) {
                String title = state.path("pages").path(name).asText(name);
                send(ex, 200, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            String token = ex.getRequestHeaders().getFirst("hjah");
            boolean open = path.equals("/user/login") || path.equals("/user/loginout") || path.equals("/system/config")
                    || path.equals("/system/update") || path.equals("/resource/upload");
            if (!open && (token == null || !state.path("sessions").has(token))) {
                ex.sendResponseHeaders(401, -1);
                ex.close();
                return;
            }
            JsonNode in = body.length == 0 || path.equals("/resource/upload") ? json.createObjectNode() : json.readTree(body);
            ObjectNode out = route(ex, ex.getRequestMethod(), path, q, in, body, token);
            if (out == null) sendJson(ex, 404, fail("接口不存在: " + path));
            else sendJson(ex, 200, out);
        } catch (Exception e) {
            sendJson(ex, 500, fail(e.toString()));
        }
    }

    private ObjectNode route(HttpExchange ex, String m, String p, Map<String, String> q, JsonNode in, byte[] body, String token) {
        switch (m + " " + p) {
            case "POST /user/login": return login(ex, in);
            case "POST /user/loginout": return logout(ex, token);
            case "POST /user/updatepwd": return changePassword(in);
            case "GET /system/config": return ok(state.get("systemConfig"));
            case "GET /system/update": return ok(state.get("version"));
            case "GET /message/push/config": return ok(state.get("pushConfig"));
            case "GET /customer/summary": return shop();
            case "GET /merchant/satistics": return statistics();
            case "GET /orders": return orders(q, 0);
            case "GET /orders/tobeconfirmed": return orders(q, 201);
            case "GET /orders/tobecompleted": return orders(q, 101);
            case "POST /order/confirm": return confirmOrder(in);
            case "POST /order/complete": return completeOrder(in);
            case "POST /order/create/virtual": return saveVirtualOrder(in, true);
            case "POST /order/update/virtual": return saveVirtualOrder(in, false);
            case "GET /express/list": return ok(state.get("couriers"));
            case "GET /case/list": return cases(q);
            case "POST /case/save": return saveCase(in);
            case "GET /case/seceneconfigs": return ok(state.get("scenes"));
            case "GET /case/hotkeys": return ok(state.get("hotKeys"));
            case "POST /resource/upload": return upload(ex, body);
            case "GET /comment/list": return comments(q);
            case "POST /comment/reply": return reply(in);
            case "GET /trace/list": return traces(q);
            case "POST /trace/save": return saveTrace(in);
            case "GET /trace/logs": return traceDetail(q.get("id"));
            case "GET /trace/status/list": return ok(state.get("traceStatus"));
            case "GET /trace/channels": return ok(json.createObjectNode().set("Items", state.get("channels")));
            case "GET /party/type": return ok(state.get("partyTypes"));
            case "GET /account/info": return balance();
            case "GET /account/logs": return ok(page(list(arr("incomeLogs")), q.get("page"), q.get("size")));
            case "GET /account/apply/cash/list": return ok(page(list(arr("cashRecords")), q.get("page"), q.get("size")));
            case "GET /order/canfetchcash": return ok(withdrawable());
            case "POST /account/apply/cash": return applyCash(in);
            case "GET /account/bank/info": return ok(state.get("bank"));
            case "POST /account/bank/save": return saveBank(in);
            case "POST /account/sendsms": return sendSms(in);
            case "GET /demand/list": return ok(page(list(arr("demands")), q.get("page"), q.get("size")));
            case "POST /demand/bid": return bid(in);
            case "GET /trainning/list": return ok(page(list(arr("trainings")), q.get("page"), q.get("size")));
            default: break;
        }
        String id;
        if (m.equals("GET") && (id = tail(p, "/order/info/")) != null) return orderDetail(id);
        if (m.equals("DELETE") && (id = tail(p, "/order/delete/")) != null) return deleteOrder(id);
        if (m.equals("GET") && (id = tail(p, "/case/")) != null && id.matches("\\d+")) return caseDetail(id);
        if (m.equals("GET") && (id = tail(p, "/comment/detail/")) != null) return commentDetail(id);
        if (m.equals("DELETE") && (id = tail(p, "/reply/delete/")) != null) return deleteReply(id);
        if (m.equals("PUT") && (id = tail(p, "/trace/status/update/")) != null) return addTraceLog(id, in);
        return null;
    }

    // endregion

    // region account

    private ObjectNode login(HttpExchange ex, JsonNode in) {
        JsonNode account = state.get("account");
        if (!str(in, "Account").equals(str(account, "Account")) || !str(in, "Password").equals(str(account, "Password")))
            return fail("账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        child(state, "sessions").put(token, str(in, "Account"));
        ex.getResponseHeaders().set("hjah", token);
        return ok(null);
    }

    private ObjectNode logout(HttpExchange ex, String token) {
        if (token != null) child(state, "sessions").remove(token);
        ex.getResponseHeaders().set("hjah", "clear");
        return ok(null);
    }

    private ObjectNode changePassword(JsonNode in) {
        ObjectNode account = child(state, "account");
        if (!str(in, "OldPwd").equals(str(account, "Password"))) return fail("原密码错误");
        if (str(in, "NewsPwd").isEmpty()) return fail("新密码不能为空");
        account.put("Password", str(in, "NewsPwd"));
        return ok(null);
    }

    private ObjectNode shop() {
        ObjectNode shop = state.get("shop").deepCopy();
        int pending = 0, following = 0, history = 0;
        for (JsonNode t : arr("traces")) {
            int st = t.path("TraceStatus").asInt();
            if (st == 2) pending++;
            if (keyItem(state.path("traceStatus").path("OnGoing"), st) != null) following++;
            else history++;
        }
        shop.put("pending_execution_total", pending);
        shop.put("follow_up_total", following);
        shop.put("history_total", history);
        return ok(shop);
    }

    private ObjectNode statistics() {
        ObjectNode s = json.createObjectNode();
        int toComplete = 0, toConfirm = 0, toFollow = 0;
        double total = 0;
        for (JsonNode o : arr("orders")) {
            int st = o.path("OrderStatus").asInt();
            if (st == 101) toComplete++;
            if (st == 201) toConfirm++;
            if (st == 401) total += orderView(o).path("SettlementAmount").asDouble();
        }
        for (JsonNode t : arr("traces"))
            if (keyItem(state.path("traceStatus").path("OnGoing"), t.path("TraceStatus").asInt()) != null) toFollow++;
        s.put("ToBeCompletedTotal", toComplete);
        s.put("ToBeConfirmedTotal", toConfirm);
        s.put("TotalAmount", total);
        s.put("ToBeFellow", toFollow);
        s.put("CalculationPeriod", state.path("shop").path("CalculationPeriod").asInt());
        s.set("ShareInfo", state.path("shop").get("ShareInfo"));
        return ok(s);
    }

    // endregion

    // region orders

    private ObjectNode orderView(JsonNode o) {
        ObjectNode v = o.deepCopy();
        String status = state.path("orderStatusNames").path(o.path("OrderStatus").asText()).asText("");
        v.put("OrderStatusName", status);
        v.put("OrderStatusDesc", status);
        v.put("OrderTypeDesc", state.path("orderTypeNames").path(o.path("OrderType").asText()).asText(""));
        int count = 0;
        double amount = 0;
        ArrayNode images = v.putArray("ImgResources");
        for (JsonNode item : o.path("Items")) {
            count += item.path("Quantity").asInt();
            amount += item.path("SkuPrice").asDouble() * item.path("Quantity").asInt();
            if (item.has("Image")) images.add(item.get("Image"));
        }
        v.put("Tatol", count);
        v.put("ProductAmount", amount);
        if (!v.has("PaidAmount")) v.put("PaidAmount", o.path("PaidOnlineAmount").asDouble() + o.path("PaidOfflineAmount").asDouble());
        if (!v.has("SettlementAmount")) v.put("SettlementAmount", o.path("OrderAmount").asDouble());
        if (!v.has("Distribution")) v.putObject("Distribution");
        return v;
    }

    private ObjectNode orders(Map<String, String> q, int status) {
        String kw = q.getOrDefault("keywords", "").trim();
        List<JsonNode> hits = new ArrayList<>();
        for (JsonNode o : arr("orders")) {
            if (status != 0 && o.path("OrderStatus").asInt() != status) continue;
            boolean match = kw.isEmpty() || has(o, kw, "Code", "ContactName", "ContactMobile");
            for (JsonNode item : o.path("Items")) match = match || has(item, kw, "SkuName");
            if (match) hits.add(orderView(o));
        }
        return ok(page(hits, q.get("pageIndex"), q.get("pageSize")));
    }

    private ObjectNode order(String code) {
        for (JsonNode o : arr("orders")) if (str(o, "Code").equals(code)) return (ObjectNode) o;
        return null;
    }

    private ObjectNode orderDetail(String code) {
        ObjectNode o = order(code);
        return o == null ? fail("订单不存在") : ok(orderView(o));
    }

    private ObjectNode orderChanged(ObjectNode o, int status) {
        o.put("OrderStatus", status);
        ObjectNode r = json.createObjectNode();
        r.put("Key", status);
        r.put("Name", state.path("orderStatusNames").path(String.valueOf(status)).asText(""));
        r.put("Value", str(o, "Code"));
        return ok(r);
    }

    private ObjectNode confirmOrder(JsonNode in) {
        ObjectNode o = order(str(in, "OrderCode"));
        if (o == null) return fail("订单不存在");
        if (o.path("OrderStatus").asInt() != 201) return fail("该订单不是待确认状态");
        if (o.path("OrderType").asInt() == 1) {
            JsonNode courier = find(arr("couriers"), "Id", str(in, "ExpressId"));
            if (courier == null) return fail("请选择快递公司");
            if (str(in, "ExpressCode").isEmpty()) return fail("请填写快递单号");
            ObjectNode d = child(o, "Distribution");
            d.put("ExpressName", str(courier, "Name"));
            d.put("ExpressCode", str(in, "ExpressCode"));
            d.put("StatusDesc", "已发货");
        }
        return orderChanged(o, 101);
    }

    private ObjectNode completeOrder(JsonNode in) {
        ObjectNode o = order(str(in, "OrderCode"));
        if (o == null) return fail("订单不存在");
        if (o.path("OrderStatus").asInt() != 101) return fail("该订单不是待完成状态");
        return orderChanged(o, 401);
    }

    private ObjectNode deleteOrder(String code) {
        for (int i = 0; i < arr("orders").size(); i++) {
            if (str(arr("orders").get(i), "Code").equals(code)) {
                arr("orders").remove(i);
                return ok(json.createObjectNode());
            }
        }
        return fail("订单不存在");
    }

    private ObjectNode saveVirtualOrder(JsonNode in, boolean create) {
        ObjectNode o;
        if (create) {
            o = json.createObjectNode();
            o.put("Code", "V" + nextId());
            o.put("OrderType", 3);
            o.put("OrderStatus", 101);
            o.put("CreatedAt", now());
            o.putArray("Items").addObject().put("Quantity", 1);
            arr("orders").insert(0, o);
        } else {
            o = order(str(in, "OrderCode"));
            if (o == null || o.path("OrderType").asInt() != 3) return fail("自定义订单不存在");
        }
        // fields the app leaves out (null) keep their value
        ObjectNode item = (ObjectNode) o.path("Items").get(0), d = child(o, "Distribution");
        copy(in, "CustomerName", o, "ContactName", d, "ConsigneeName");
        copy(in, "Mobile", o, "ContactMobile", d, "ConsigneePhone");
        copy(in, "Amount", o, "OrderAmount", item, "SkuPrice");
        copy(in, "FrontMoney", o, "NeedPayOnLineAmount");
        copy(in, "Remarks", o, "Remarks");
        copy(in, "SkuName", item, "SkuName");
        copy(in, "BookTime", item, "BookTime");
        ObjectNode r = json.createObjectNode();
        r.put("OrderCode", str(o, "Code"));
        return ok(r);
    }

    // endregion

    // region cases and comments

    private ObjectNode caseView(JsonNode c) {
        ObjectNode v = c.deepCopy();
        String head = "";
        for (JsonNode img : c.path("Imgs")) if (img.path("ImgType").asInt() == 1) head = str(img, "ImgPath");
        v.put("HeadImgPath", head);
        v.put("SeceneName", str(find(arr("scenes"), "Id", str(c, "SeceneId")), "Name"));
        ObjectNode share = v.putObject("ShareInfo");
        share.put("Title", str(c, "Title"));
        share.put("Desc", str(c, "Content"));
        share.put("Image", head);
        share.put("Link", url + "/pages/case-" + str(c, "Id"));
        return v;
    }

    private ObjectNode cases(Map<String, String> q) {
        String kw = q.getOrDefault("Title_Contains_or_Tags_Contains_or_Theme_Contains", "").trim();
        List<JsonNode> hits = new ArrayList<>();
        for (JsonNode c : arr("cases"))
            if (kw.isEmpty() || has(c, kw, "Title", "Tags", "Theme")) hits.add(caseView(c));
        return ok(page(hits, q.get("page"), q.get("size")));
    }

    private ObjectNode caseDetail(String id) {
        JsonNode c = find(arr("cases"), "Id", id);
        return c == null ? fail("案例不存在") : ok(caseView(c));
    }

    private ObjectNode saveCase(JsonNode in) {
        if (str(in, "Title").isEmpty()) return fail("请填写案例标题");
        if (find(arr("scenes"), "Id", str(in, "SeceneId")) == null) return fail("请选择场景");
        ArrayNode imgs = json.createArrayNode();
        for (JsonNode img : in.path("Imgs")) {
            if (!state.path("files").has(str(img, "ResourceId"))) return fail("图片不存在: " + str(img, "ResourceId"));
            ObjectNode i = imgs.addObject();
            i.put("Id", nextId());
            i.put("ResourceId", img.path("ResourceId").asInt());
            i.put("ImgPath", url + "/resource/file/" + str(img, "ResourceId"));
            i.put("ImgType", img.path("ImgType").asInt());
            i.put("ImgSort", img.path("ImgSort").asInt());
        }
        ObjectNode c = (ObjectNode) find(arr("cases"), "Id", str(in, "Id"));
        if (c == null) {
            if (in.path("Id").asInt() != 0) return fail("案例不存在");
            c = arr("cases").insertObject(0);
            c.put("Id", nextId());
            c.put("MerchantId", state.path("account").path("MerchantId").asInt());
        }
        for (String f : new String[]{"Title", "Theme", "Tags", "Price", "Place", "Content", "PackageContent", "SeceneId", "IsShow", "IsEnabled"})
            c.set(f, in.get(f));
        for (JsonNode i : imgs) ((ObjectNode) i).put("MerchantCaseId", c.path("Id").asInt());
        c.set("Imgs", imgs);
        return ok(null);
    }

    private ObjectNode commentView(JsonNode c) {
        ObjectNode v = c.deepCopy();
        v.put("Id", c.path("CommentId").asInt());
        v.put("IsMerchantReplied", c.path("MerchantReplyId").asInt() > 0);
        v.put("IsUploadedImages", c.path("CommentImagesUrl").size() > 0);
        return v;
    }

    private ObjectNode comments(Map<String, String> q) {
        String kw = q.getOrDefault("SearchKey", "").trim();
        List<JsonNode> hits = new ArrayList<>();
        for (JsonNode c : arr("comments"))
            if (kw.isEmpty() || has(c, kw, "Content", "SkuName", "CustomerNickName")) hits.add(commentView(c));
        return ok(page(hits, q.get("page"), q.get("size")));
    }

    private ObjectNode commentDetail(String id) {
        JsonNode c = find(arr("comments"), "CommentId", id);
        return c == null ? fail("评价不存在") : ok(commentView(c));
    }

    private ObjectNode reply(JsonNode in) {
        ObjectNode c = (ObjectNode) find(arr("comments"), "CommentId", str(in, "CommentId"));
        if (c == null) return fail("评价不存在");
        if (str(in, "Content").trim().isEmpty()) return fail("回复内容不能为空");
        if (c.path("MerchantReplyId").asInt() > 0) return fail("该评价已回复");
        c.put("MerchantReplyId", nextId());
        c.put("MerchantReplyContent", str(in, "Content"));
        return ok(null);
    }

    private ObjectNode deleteReply(String id) {
        ObjectNode c = (ObjectNode) find(arr("comments"), "MerchantReplyId", id);
        if (c == null || id.equals("0")) return fail("回复不存在");
        c.put("MerchantReplyId", 0);
        c.remove("MerchantReplyContent");
        return ok(null);
    }

    private ObjectNode upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return fail("没有上传文件");
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(body, delimiter, 0); pos >= 0; ) {
            int start = pos + delimiter.length;
            int next = indexOf(body, delimiter, start);
            int dataStart = indexOf(body, headerEnd, start);
            if (next < 0 || dataStart < 0) break;
            String headers = new String(body, start, dataStart - start, StandardCharsets.UTF_8);
            if (dataStart < next && headers.contains("name=\"file0\"")) {
                String id = String.valueOf(nextId());
                child(state, "files").put(id, Arrays.copyOfRange(body, dataStart + 4, next - 2));
                int f = headers.indexOf("filename=\"");
                ObjectNode r = json.createObjectNode();
                r.put("Result", true);
                r.put("FilePath", url + "/resource/file/" + id);
                r.put("SourceId", Integer.parseInt(id));
                r.put("SourceName", f < 0 ? id : headers.substring(f + 10, headers.indexOf('"', f + 10)));
                return ok(r);
            }
            pos = next;
        }
        return fail("没有上传文件");
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        JsonNode file = state.path("files").get(name);
        if (file == null) {
            sendJson(ex, 404, fail("文件不存在"));
            return;
        }
        byte[] bytes = file.binaryValue();
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : bytes.length > 1 && bytes[0] == (byte) 0x89 ? "image/png"
                : bytes.length > 1 && bytes[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, bytes, type);
    }

    // endregion

    // region customers (traces)

    private ObjectNode traceView(JsonNode t) {
        ObjectNode v = t.deepCopy();
        v.put("TraceStatusDes", statusName(t.path("TraceStatus").asInt()));
        v.put("ChannelNameDes", str(keyItem(state.get("channels"), t.path("ChannelId").asInt()), "Name"));
        for (JsonNode log : v.path("Logs")) ((ObjectNode) log).put("TraceStatusDes", statusName(log.path("TraceStatus").asInt()));
        return v;
    }

    private ObjectNode traces(Map<String, String> q) {
        String kw = q.getOrDefault("Name_Contains_or_Title_Contains", "").trim();
        List<String> in = q.containsKey("TraceStatus_in") ? Arrays.asList(q.get("TraceStatus_in").split(",")) : null;
        List<JsonNode> hits = new ArrayList<>();
        for (JsonNode t : arr("traces")) {
            if (q.containsKey("TraceStatus") && !str(t, "TraceStatus").equals(q.get("TraceStatus").trim())) continue;
            if (in != null && !in.contains(str(t, "TraceStatus"))) continue;
            if (q.containsKey("ChannelId") && !str(t, "ChannelId").equals(q.get("ChannelId").trim())) continue;
            if (kw.isEmpty() || has(t, kw, "Name", "Title")) hits.add(traceView(t));
        }
        return ok(page(hits, q.get("page"), q.get("size")));
    }

    private ObjectNode traceDetail(String id) {
        JsonNode t = find(arr("traces"), "Id", id);
        return t == null ? fail("客户不存在") : ok(traceView(t));
    }

    private ObjectNode saveTrace(JsonNode in) {
        if (str(in, "Name").trim().isEmpty()) return fail("请填写客户姓名");
        ObjectNode t = (ObjectNode) find(arr("traces"), "Id", str(in, "Id"));
        if (t == null) {
            if (in.path("Id").asInt() != 0) return fail("客户不存在");
            t = arr("traces").insertObject(0);
            t.put("Id", nextId());
            t.put("TraceStatus", state.path("traceStatus").path("OnGoing").path(0).path("Key").asInt());
            t.putArray("Logs");
        }
        for (String f : new String[]{"Name", "Title", "Phone", "Remark", "BookDate", "ChannelId", "ChannelName", "Attendee", "PartyType", "PlaceName", "PlaceAddress"})
            t.set(f, in.get(f));
        // BookDate is a date-time: "yyyy-MM-dd HH:mm" (the app's form; a date alone is midnight) is kept with
        // seconds, a blank one as none
        String book = str(in, "BookDate").trim();
        if (book.matches("\\d{4}-\\d{2}-\\d{2}")) book += " 00:00";
        if (book.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) t.put("BookDate", book + ":00");
        else if (book.isEmpty()) t.putNull("BookDate");
        return ok(null);
    }

    private ObjectNode addTraceLog(String id, JsonNode in) {
        ObjectNode t = (ObjectNode) find(arr("traces"), "Id", id);
        if (t == null) return fail("客户不存在");
        int status = in.path("Status").asInt();
        if (statusName(status).isEmpty()) return fail("请选择跟进状态");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        ObjectNode log = ((ArrayNode) t.get("Logs")).insertObject(0);
        log.put("Id", nextId());
        log.put("TraceId", t.path("Id").asInt());
        log.put("TraceDate", iso.format(new Date()));
        log.put("TraceStatus", status);
        log.put("Remark", str(in, "Remark"));
        t.put("TraceStatus", status);
        return ok(null);
    }

    private String statusName(int key) {
        JsonNode s = keyItem(state.path("traceStatus").path("OnGoing"), key);
        return str(s != null ? s : keyItem(state.path("traceStatus").path("Done"), key), "Name");
    }

    // endregion

    // region money, demands

    private List<JsonNode> withdrawableOrders() {
        List<JsonNode> r = new ArrayList<>();
        for (JsonNode o : arr("orders"))
            if (o.path("OrderStatus").asInt() == 401 && !o.path("CashApplied").asBoolean()) r.add(o);
        return r;
    }

    private ArrayNode withdrawable() {
        ArrayNode r = json.createArrayNode();
        for (JsonNode o : withdrawableOrders()) {
            ObjectNode v = orderView(o);
            v.put("Quantity", v.path("Tatol").asInt());
            v.put("BeableToFetchAmount", v.path("SettlementAmount").asDouble());
            v.put("ProductListImageUrl", v.path("ImgResources").path(0).path("ImageUrl").asText(""));
            v.put("OrderItemId", o.path("Items").path(0).path("SkuId").asInt());
            r.add(v);
        }
        return r;
    }

    private ObjectNode balance() {
        ObjectNode b = state.get("balance").deepCopy();
        double canFetch = 0, fetching = 0;
        for (JsonNode o : withdrawable()) canFetch += o.path("BeableToFetchAmount").asDouble();
        for (JsonNode r : arr("cashRecords")) if (r.path("Status").asInt() == 0) fetching += r.path("CashAmount").asDouble();
        b.put("CanFetchCashAmount", canFetch);
        b.put("FetchingCashAmount", fetching);
        b.put("BalanceAmount", canFetch + fetching);
        return ok(b);
    }

    private ObjectNode applyCash(JsonNode in) {
        List<JsonNode> orders = new ArrayList<>();
        for (JsonNode code : in.path("OrderCodes")) {
            ObjectNode o = order(code.asText());
            if (o == null || !withdrawableOrders().contains(o)) return fail("订单不可提现: " + code.asText());
            orders.add(o);
        }
        if (orders.isEmpty()) return fail("请选择提现订单");
        for (JsonNode o : orders) {
            ((ObjectNode) o).put("CashApplied", true);
            ObjectNode r = arr("cashRecords").insertObject(0);
            r.put("Id", nextId());
            r.put("OrderCode", str(o, "Code"));
            r.put("CashAmount", orderView(o).path("SettlementAmount").asDouble());
            r.put("CreatedAt", now());
            r.put("Status", 0);
            r.put("StatusDesc", "审核中");
            r.put("Remarks", "");
        }
        return ok(null);
    }

    private ObjectNode sendSms(JsonNode in) {
        if (str(in, "Mobile").isEmpty()) return fail("手机号不能为空");
        state.put("smsCode", String.valueOf(100000 + random.nextInt(900000)));
        state.put("smsMobile", str(in, "Mobile"));
        return ok(null);
    }

    private ObjectNode saveBank(JsonNode in) {
        String code = str(state, "smsCode");
        if (code.isEmpty() || !code.equals(str(in, "VerificationCode"))) return fail("验证码错误");
        if (str(in, "AccountNumber").isEmpty() || str(in, "AccountName").isEmpty()) return fail("请填写完整的账户信息");
        ObjectNode bank = child(state, "bank");
        if (bank.path("Id").asInt() == 0) bank.put("Id", nextId());
        bank.put("AccountNumber", str(in, "AccountNumber"));
        bank.put("AccountName", str(in, "AccountName"));
        state.put("smsCode", "");
        return ok(null);
    }

    private ObjectNode bid(JsonNode in) {
        ObjectNode d = (ObjectNode) find(arr("demands"), "Code", str(in, "DemandCode"));
        if (d == null) return fail("需求不存在");
        if (d.path("Status").asInt() != 0) return fail("该需求已报价");
        d.put("Status", 1);
        d.put("StatusDesc", "已报价");
        d.put("QuotedPrice", str(in, "QuotedPrice"));
        d.put("BidDescrpition", str(in, "Descrpition"));
        return ok(null);
    }

    // endregion

    // region helpers

    private ObjectNode ok(JsonNode data) {
        ObjectNode r = json.createObjectNode();
        r.put("Result", true);
        r.put("Code", 0);
        r.put("Message", "");
        r.set("Data", data);
        return r;
    }

    private ObjectNode fail(String message) {
        ObjectNode r = json.createObjectNode();
        r.put("Result", false);
        r.put("Code", 1);
        r.put("Message", message);
        return r;
    }

    /** One page (1-based) of items as BasePagingModel: TotalCount and Items. */
    private ObjectNode page(List<JsonNode> items, String page, String size) {
        int p = Math.max(1, toInt(page, 1)), s = toInt(size, 10);
        if (s <= 0) s = 10;
        ObjectNode r = json.createObjectNode();
        r.put("TotalCount", items.size());
        ArrayNode out = r.putArray("Items");
        for (int i = (p - 1) * s; i < Math.min(items.size(), p * s); i++) out.add(items.get(i));
        return r;
    }

    private ArrayNode arr(String name) {
        return (ArrayNode) state.get(name);
    }

    private static List<JsonNode> list(ArrayNode a) {
        List<JsonNode> r = new ArrayList<>();
        for (JsonNode n : a) r.add(n);
        return r;
    }

    private static ObjectNode child(ObjectNode o, String field) {
        JsonNode c = o.get(field);
        return c instanceof ObjectNode ? (ObjectNode) c : o.putObject(field);
    }

    /** Copies in.field to each (target, name) pair given, unless in.field is null or absent. */
    private static void copy(JsonNode in, String field, Object... targets) {
        JsonNode v = in.get(field);
        if (v == null || v.isNull()) return;
        for (int i = 0; i < targets.length; i += 2) ((ObjectNode) targets[i]).set((String) targets[i + 1], v);
    }

    private static JsonNode find(JsonNode items, String field, String value) {
        for (JsonNode n : items) if (str(n, field).equals(value)) return n;
        return null;
    }

    private static JsonNode keyItem(JsonNode items, int key) {
        return find(items, "Key", String.valueOf(key));
    }

    private static String str(JsonNode n, String field) {
        return n == null ? "" : n.path(field).asText("");
    }

    private static boolean has(JsonNode n, String keyword, String... fields) {
        for (String f : fields) if (str(n, f).contains(keyword)) return true;
        return false;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private int nextId() {
        int id = state.path("nextId").asInt();
        state.put("nextId", id + 1);
        return id;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String tail(String path, String prefix) {
        return path.startsWith(prefix) && path.length() > prefix.length() ? path.substring(prefix.length()) : null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void sendJson(HttpExchange ex, int status, ObjectNode body) throws IOException {
        send(ex, status, json.writeValueAsBytes(body), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // endregion
}
