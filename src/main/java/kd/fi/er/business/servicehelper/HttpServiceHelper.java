/*
 * Sends a JSON POST over HttpURLConnection and returns the server's body as a UTF-8 string, or
 * null when an IOException or security exception is thrown. The two public methods differ only in
 * the log description, the optional extra headers and the noVerify switch passed to post. post
 * opens the connection, writes the body, reads the reply and disconnects in finally.
 */
package kd.fi.er.business.servicehelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * HTTP 请求帮助类：以 JSON 报文 POST，返回服务端原样的响应体，请求失败时返回 null
 */
public class HttpServiceHelper {

    private static final Log logger = LogFactory.getLog(HttpServiceHelper.class);

    private static final int TIMEOUT_MS = 30000;

    private HttpServiceHelper() {
    }

    /**
     * POST 请求，校验证书
     */
    public static String doPost_returnOriginResponse(String url, String body) {
        // Passes "" as the description and no extra headers, so its failure log starts directly
        // with the message text.
        return post("", url, null, body, false);
    }

    /**
     * POST 请求，信任任意证书及主机名
     */
    public static String doPost_noVerify(String desc, String url, Map<String, String> headers, String body) {
        return post(desc, url, headers, body, true);
    }

    private static String post(String desc, String url, Map<String, String> headers, String body, boolean noVerify) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (noVerify && conn instanceof HttpsURLConnection) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{new TrustAllManager()}, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier((host, session) -> true);
            }
            conn.setRequestMethod("POST");
            // Connect and read each time out after 30,000 ms; a timeout is an IOException, so it
            // yields null.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Extra headers are set after Content-Type, so a header of that name in the map
            // replaces the JSON default.
            if (headers != null) {
                headers.forEach(conn::setRequestProperty);
            }
            try (OutputStream out = conn.getOutputStream()) {
                // A null body is sent as zero bytes.
                out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            }
            // Status 400 and above reads the error stream, so error replies come back as text, not
            // null; a null error stream gives "".
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            return in == null ? "" : read(in);
        } catch (IOException | GeneralSecurityException e) {
            logger.error(String.format("%s请求失败，url：%s", desc, url), e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream and, with a 4096-byte buffer, never returns 0, so >
            // 0 stops only at the end.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Bytes are collected first and decoded once, so a multibyte UTF-8 character split
            // across two reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static class TrustAllManager implements X509TrustManager {
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
