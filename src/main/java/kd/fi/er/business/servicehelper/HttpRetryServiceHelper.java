/*
 * Wraps HttpServiceHelper.doPost_returnOriginResponse in a retry loop of at most three attempts. A
 * retry happens only when that call returns null, that is, when the request threw an IOException.
 * A response with an error status still returns its body and ends the loop.
 */
package kd.fi.er.business.servicehelper;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 带重试的 HTTP 请求：请求失败（无响应）时稍等后重试
 */
public class HttpRetryServiceHelper {

    private static final Log logger = LogFactory.getLog(HttpRetryServiceHelper.class);

    private static final int MAX_TIMES = 3;

    private static final long PAUSE_MS = 200L;

    private HttpRetryServiceHelper() {
    }

    /**
     * 以 JSON 报文 POST，最多请求 3 次，返回响应体；每次都失败时返回 null
     */
    public static String PostData(String url, String data) {
        for (int i = 1; i <= MAX_TIMES; i++) {
            String result = HttpServiceHelper.doPost_returnOriginResponse(url, data);
            if (result != null) {
                return result;
            }
            logger.info(String.format("第%d次请求失败，url：%s", i, url));
            // There is no pause after the last attempt, so three failures add 2 × 200 ms on top of
            // the request timeouts.
            if (i < MAX_TIMES) {
                try {
                    Thread.sleep(PAUSE_MS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and gives up at once instead of trying again.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
        return null;
    }
}
