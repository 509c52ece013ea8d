/*
 * Defines an invoice-cloud action. Implementers supply execute() and desc(), and reuse the default
 * doPost overloads to send requests. Each doPost picks a verifying or non-verifying HTTP post
 * based on the certificate-check config and times the call. It then writes one
 * url/param/time/response string to the application log and to the invoice log under the
 * web-request type, and returns the raw response. desc() labels both the non-verifying post and
 * the log entry.
 */
package kd.fi.er.business.invoicecloud.kingdee.action;

import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.er.business.invoicecloud.kingdee.KingdeeInvoiceCloudConfig;
import kd.fi.er.business.log.InvoiceLogUtils;
import kd.fi.er.business.servicehelper.HttpServiceHelper;
import kd.fi.er.common.utils.Er;

public interface Action {

    String execute();

    String desc();

    /**
     * The request body is params serialized to JSON, but the logged param is params.toString(), so
     * the log shows the map's own text form rather than the JSON that was sent.
     */
    default String doPost(String url, Map params) {
        // 请求服务
        Log logger = LogFactory.getLog(Action.class);
        long startTime = System.currentTimeMillis();
        String response;
        if (KingdeeInvoiceCloudConfig.checkHttpsCertificate()) {
            response = HttpServiceHelper.doPost_returnOriginResponse(url, Er.objToJson(params));
        } else {
            response = HttpServiceHelper.doPost_noVerify(desc(), url, null, Er.objToJson(params));
        }
        long endTime = System.currentTimeMillis();
        String time = endTime - startTime + "ms";
        String logInfo = buildInvoiceLog(url, params.toString(), response, time);
        logger.info(logInfo);
        // Time spent inserting the invoice log row is logged on its own, so a slow log insert
        // shows up apart from the request time.
        long startTime2 = System.currentTimeMillis();
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, "", desc(), logInfo);
        long endTime2 = System.currentTimeMillis();
        logger.info("insert log time" + (endTime2 - startTime2) + "ms");
        return response;
    }

    /**
     * Same flow as the map overload, except that the string is sent and logged unchanged.
     */
    default String doPost(String url, String paramsStr) {
        // 请求服务
        Log logger = LogFactory.getLog(Action.class);
        long startTime = System.currentTimeMillis();
        String response;
        if (KingdeeInvoiceCloudConfig.checkHttpsCertificate()) {
            response = HttpServiceHelper.doPost_returnOriginResponse(url, paramsStr);
        } else {
            response = HttpServiceHelper.doPost_noVerify(desc(), url, null, paramsStr);
        }
        long endTime = System.currentTimeMillis();
        String time = endTime - startTime + "ms";
        String logInfo = buildInvoiceLog(url, paramsStr, response, time);
        logger.info(logInfo);
        long startTime2 = System.currentTimeMillis();
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, "", desc(), logInfo);
        long endTime2 = System.currentTimeMillis();
        logger.info("insert log time" + (endTime2 - startTime2) + "ms");
        return response;
    }

    default String buildInvoiceLog(String url, String param, String response) {
        Map logMap = new HashMap<>();
        logMap.put("url", url);
        logMap.put("param", param);
        logMap.put("response", response);
        return logMap.toString();
    }

    /**
     * Key order in the returned text follows HashMap iteration, not the order of the put calls.
     */
    default String buildInvoiceLog(String url, String param, String response, String time) {
        Map logMap = new HashMap<>();
        logMap.put("url", url);
        logMap.put("param", param);
        logMap.put("time", time);
        logMap.put("response", response);
        return logMap.toString();
    }
}
