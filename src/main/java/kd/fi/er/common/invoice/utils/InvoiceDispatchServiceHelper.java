/*
 * Wraps a microservice dispatch call and measures how long it takes in wall-clock time.
 */
package kd.fi.er.common.invoice.utils;

import java.util.HashMap;
import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 调用发票云微服务并计时：返回 {"result": 服务的返回, "time": "耗时ms"}
 */
public class InvoiceDispatchServiceHelper {

    private InvoiceDispatchServiceHelper() {
    }

    public static Map<String, Object> invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        long startTime = System.currentTimeMillis();
        Object result = DispatchServiceHelper.invokeBizService(cloudId, appId, serviceName, methodName, params);
        Map<String, Object> resultMap = new HashMap<>(2);
        resultMap.put("result", result);
        // Elapsed milliseconds as text, e.g. a start of 1000 and an end of 1250 give "250ms". If
        // the dispatch throws, the exception propagates and no map is built.
        resultMap.put("time", System.currentTimeMillis() - startTime + "ms");
        return resultMap;
    }
}
