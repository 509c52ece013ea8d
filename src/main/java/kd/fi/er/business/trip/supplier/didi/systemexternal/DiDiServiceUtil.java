/*
 * Gets and caches the DiDi open-API access token and signs requests. getCacheToken reads a JSON
 * value holding access_token and expire_time from the shared distributed cache. On a miss or
 * expiry it reads the auth URL, client id, secret and sign key through TripSyncConfigUtil, posts a
 * signed client_credentials request, and stores the returned token with a lifetime shortened by
 * EXPIRE_MARGIN_MS. genSign builds the MD5 signature used in that request.
 */
package kd.fi.er.business.trip.supplier.didi.systemexternal;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.er.business.servicehelper.HttpRetryServiceHelper;
import kd.fi.er.business.trip.util.TripSyncConfigUtil;

/**
 * 滴滴开放接口：access_token 的获取与缓存，请求签名
 */
public class DiDiServiceUtil {

    private static final Log logger = LogFactory.getLog(DiDiServiceUtil.class);

    /**
     * Key of the token entry in the distributed cache, so every node reads and refreshes the same
     * token; package-visible.
     */
    static final String TOKEN_CACHE_KEY = "er_trip_didi_access_token";

    // 参数：授权接口地址、client_id、client_secret、签名密钥
    private static final String AUTH_URL = "didi_auth_url";
    /**
     * These are config keys looked up through TripSyncConfigUtil, not the values themselves.
     */
    private static final String CLIENT_ID = "didi_client_id";
    private static final String CLIENT_SECRET = "didi_client_secret";
    private static final String SIGN_KEY = "didi_sign_key";

    // 缓存的 token 比滴滴给出的有效期早 60 秒失效
    private static final long EXPIRE_MARGIN_MS = 60000L;

    private DiDiServiceUtil() {
    }

    /**
     * 取在 date 时仍有效的 access_token：先取缓存，没有则向滴滴授权接口申请，缓存至过期前；取不到时返回 null
     */
    public static String getCacheToken(Date date) {
        DistributeSessionlessCache cache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache();
        JSONObject cached = JSON.parseObject(cache.get(TOKEN_CACHE_KEY));
        // Validity is checked against the caller's date, not the current clock. A cached entry
        // with expire_time not later than date, or no parsed entry, falls through to a new token
        // request.
        if (cached != null && cached.getLongValue("expire_time") > date.getTime()) {
            return cached.getString("access_token");
        }
        String url = TripSyncConfigUtil.getValue(AUTH_URL);
        // Nothing is cached on this path, so each later call reads the config again.
        if (StringUtils.isBlank(url)) {
            logger.info("商旅集成,未配置滴滴授权接口地址 " + AUTH_URL);
            return null;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("client_id", TripSyncConfigUtil.getValue(CLIENT_ID));
        param.put("client_secret", TripSyncConfigUtil.getValue(CLIENT_SECRET));
        param.put("grant_type", "client_credentials");
        // The timestamp is in whole seconds, e.g. 12345678 ms becomes "12345".
        param.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // genSign copies param before sign is added, so the signature covers client_id,
        // client_secret, grant_type, timestamp and sign_key but not sign itself.
        param.put("sign", genSign(param, TripSyncConfigUtil.getValue(SIGN_KEY)));
        String result = HttpRetryServiceHelper.PostData(url, JSON.toJSONString(param));
        JSONObject resp;
        // A body that is not valid JSON is handled like a response without a token.
        try {
            resp = JSON.parseObject(result);
        } catch (JSONException e) {
            resp = null;
        }
        String token = resp == null ? null : resp.getString("access_token");
        // On a missing or empty token, the raw body is logged and null is returned without
        // touching the cache.
        if (StringUtils.isEmpty(token)) {
            logger.info("商旅集成,获取滴滴token失败,返回信息: " + result);
            return null;
        }
        // Example: expires_in 7200 gives 7,200,000 − 60,000 = 7,140,000 ms. If expires_in is 60 or
        // less, or absent and read as 0, ttl is not positive and the token is returned but not
        // cached.
        long ttl = resp.getLongValue("expires_in") * 1000L - EXPIRE_MARGIN_MS;
        if (ttl > 0) {
            JSONObject value = new JSONObject();
            value.put("access_token", token);
            value.put("expire_time", System.currentTimeMillis() + ttl);
            // expire_time is an absolute time in milliseconds. The cache timeout is clamped to
            // Integer.MAX_VALUE before the int cast so a large ttl cannot wrap to a negative
            // value.
            cache.put(TOKEN_CACHE_KEY, value.toJSONString(), (int) Math.min(ttl, Integer.MAX_VALUE));
        }
        return token;
    }

    /**
     * 签名：参数加上 sign_key，按参数名升序拼成 k1=v1&k2=v2（值为 null 的不参与，非字符串的值取按键排序的 JSON 文本），
     * 取其 UTF-8 字节 MD5 的小写十六进制
     */
    public static String genSign(Map<String, Object> params, String signKey) {
        // TreeMap orders keys in ascending String order. sign_key goes into this copy only, so the
        // caller's map is left unchanged, and any sign_key already in params is overwritten.
        Map<String, Object> sorted = new TreeMap<>(params);
        sorted.put("sign_key", signKey);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                // Example: params {b=2, a="x"} with key k give "a=x&b=2&sign_key=k". The integer 2
                // is JSON text "2", and a null value is skipped along with its key.
                text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                    .append(value instanceof String ? value : JSON.toJSONString(value, SerializerFeature.MapSortField));
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as unsigned, and %032x pads with leading zeros, so
            // the result is always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
