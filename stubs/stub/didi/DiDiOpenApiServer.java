/* 外部服务替身（stand-in）：滴滴开放接口，127.0.0.1 上的 HTTP 服务：发放 access_token，校验 token 与签名，增、改、删员工与预算中心（组织）。 */
package stub.didi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DiDiOpenApiServer {

    private static final long EXPIRES_IN = 1800L;

    private final String clientId;
    private final String clientSecret;
    private final String signKey;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    // "Member/工号" 或 "BudgetCenter/out_budget_id" -> 滴滴 id
    private final Map<String, Long> entries = new ConcurrentHashMap<>();
    private long lastId = 880000L;
    private HttpServer server;

    public DiDiOpenApiServer(String clientId, String clientSecret, String signKey) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.signKey = signKey;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/river/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** 员工（kind 为 Member，key 为工号）或预算中心（BudgetCenter，out_budget_id）的滴滴 id，没有时为 null */
    public Long id(String kind, String key) {
        return entries.get(kind + "/" + key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject req;
        try (InputStream in = exchange.getRequestBody()) {
            req = JSON.parseObject(in, JSONObject.class);
        }
        byte[] out = answer(exchange.getRequestURI().getPath(), req).toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject req) {
        if (req == null) {
            return reply("400", "请求不是 JSON");
        }
        Object sign = req.remove("sign");
        if (!sign(req).equals(sign)) {
            return reply("10002", "签名错误");
        }
        if ("/river/Auth/authorize".equals(path)) {
            if (!clientId.equals(req.getString("client_id")) || !clientSecret.equals(req.getString("client_secret"))) {
                return reply("10003", "client_id 或 client_secret 错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000L);
            return new JSONObject().fluentPut("access_token", token).fluentPut("expires_in", EXPIRES_IN);
        }
        Long expire = tokens.get(String.valueOf(req.get("access_token")));
        if (expire == null || expire < System.currentTimeMillis()) {
            return reply("10001", "access_token 无效");
        }
        String[] parts = path.split("/");
        boolean member = parts.length == 4 && "Member".equals(parts[2]);
        if (parts.length != 4 || !member && !"BudgetCenter".equals(parts[2])) {
            return reply("404", "接口不存在");
        }
        String key = parts[2] + "/" + (member ? req.getJSONObject("data").getString("employee_number") : req.getString("out_budget_id"));
        Long id = entries.get(key);
        if ("add".equals(parts[3])) {
            if (id != null) {
                return member ? reply("50202", "添加员工失败 (员工已存在)").fluentPut("data", new JSONObject().fluentPut("member_id", id))
                    : reply("50302", "添加预算中心失败 (预算中心已存在)");
            }
            id = ++lastId;
            entries.put(key, id);
        } else if (!"edit".equals(parts[3]) && !"del".equals(parts[3])) {
            return reply("404", "接口不存在");
        } else if (id == null) {
            return reply("50203", member ? "员工不存在" : "预算中心不存在");
        } else if ("del".equals(parts[3])) {
            entries.remove(key);
        }
        return reply("0", "SUCCESS").fluentPut("data", new JSONObject().fluentPut("id", id));
    }

    private static JSONObject reply(String errno, String errmsg) {
        return new JSONObject().fluentPut("errno", errno).fluentPut("errmsg", errmsg);
    }

    /** 签名规则：参数（不含 sign）加 sign_key 按名升序拼成 k=v&...，空值不参与，非字符串取按键排序的 JSON，MD5 小写十六进制 */
    private String sign(JSONObject req) {
        Map<String, Object> sorted = new TreeMap<>(req);
        sorted.put("sign_key", signKey);
        StringBuilder text = new StringBuilder();
        sorted.forEach((k, v) -> {
            if (v != null) {
                text.append(text.length() > 0 ? "&" : "").append(k).append('=')
                    .append(v instanceof String ? v : JSON.toJSONString(v, SerializerFeature.MapSortField));
            }
        });
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
