/*
 * Wraps calls to the remote invoice service "FpzsService" (app "imc", cloud "rim"), reached
 * through InvoiceDispatchServiceHelper.invokeBizService, and adds two helpers that open forms.
 * Each remote method follows the same path: build a map argument, invoke the service, read the
 * "result" map and the "time" string from the reply, write them to the application log, then
 * record an operation-log entry through InvoiceLogUtils. Both buildInvoiceLog overloads build the
 * body of that entry. The reply is then turned into a typed response, and most methods treat
 * errcode "0000" as success. Methods are static and share only the logger, so calls need no set
 * order.
 */
package kd.fi.er.business.invoicecloud.kingdee;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.er.business.invoicecloud.model.UpdateInvoiceStatusParam;
import kd.fi.er.business.invoicecloud.model.XHEditInvoiceParam;
import kd.fi.er.business.invoicecloud.model.XHShowDelAttachmentParam;
import kd.fi.er.business.invoicecloud.model.XHShowInvoiceParam;
import kd.fi.er.business.invoicecloud.model.XHUpdateInvoiceStatusParam;
import kd.fi.er.business.invoicecloud.provider.param.req.DeleteVoucherRequestParam;
import kd.fi.er.business.invoicecloud.provider.param.req.RecognitionCheckReqParam;
import kd.fi.er.business.invoicecloud.provider.param.req.SaveVoucherRequestParam;
import kd.fi.er.business.invoicecloud.provider.param.req.ValidateInvocieReqParam;
import kd.fi.er.business.invoicecloud.provider.param.resp.DeleteInvoiceRespParam;
import kd.fi.er.business.invoicecloud.provider.param.resp.DeleteVoucherResp;
import kd.fi.er.business.invoicecloud.provider.param.resp.SaveVoucherResp;
import kd.fi.er.business.invoicecloud.provider.param.resp.UpdateInvoiceStatusRespParam;
import kd.fi.er.business.invoicecloud.provider.param.resp.ValidateInvocieRespParam;
import kd.fi.er.business.invoicecloud.provider.param.resp.XHEditInvoiceResp;
import kd.fi.er.business.invoicecloud.provider.param.resp.XhUpdateInvoiceStatusRespParam;
import kd.fi.er.business.log.InvoiceLogUtils;
import kd.fi.er.common.ShowPageUtils;
import kd.fi.er.common.invoice.utils.InvoiceDispatchServiceHelper;
import kd.fi.er.common.model.invoice.InvoiceDetailRetrunVO;
import kd.fi.er.common.model.invoice.InvoiceVO;
import kd.fi.er.common.model.invoice.xh.QueryInvoiceDetailParam;
import kd.fi.er.common.model.invoice.xh.ValidateInvoiceRespParamXh;
import kd.fi.er.model.FormModel;

import org.apache.commons.lang3.StringUtils;

public class XhInvoiceServiceHelper {

    /**
     * Shared by every method for request, reply and timing messages; the operation log written
     * through InvoiceLogUtils is a separate record.
     */
    private static final Log log = LogFactory.getLog(XhInvoiceServiceHelper.class);


    /**
     * 更新发票云中发票的状态到发票云
     * @deprecated 请使用另外一个updateInvoiceStatus
     */
    @Deprecated
    public static UpdateInvoiceStatusRespParam updateInvoiceStatus(UpdateInvoiceStatusParam param) {
        // The subtype is created but returned as UpdateInvoiceStatusRespParam, so callers see only
        // the base type.
        XhUpdateInvoiceStatusRespParam result = new XhUpdateInvoiceStatusRespParam();
        // fastjson's toJSON turns the bean into a JSONObject, which implements Map, so the cast
        // holds for a plain bean argument.
        Map<String, Object> mapParam = (Map<String, Object>) JSON.toJSON(param);
        // The dispatcher's reply wraps the service answer under "result" and the elapsed time
        // under "time"; every remote method here reads both keys.
        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "save", new Object[]{mapParam});
        Map<String, Object> rawResult = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        // This overload logs the request exactly as serialized, without the value filter the other
        // overload applies.
        log.info("更新发票云状态，请求参数：{}, 返回结果：{}，耗时：{}", JSON.toJSONString(param), JSON.toJSONString(rawResult),actionTime);
        //发票操作日志
        long startTime2 = System.currentTimeMillis();
        // The entry is keyed by bill number and uses the three-argument buildInvoiceLog, so no
        // elapsed time is stored in it.
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, param.getBillNo(), ResManager.loadKDString("更新发票云状态","ImportInvoice_9","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.save", JSON.toJSONString(param), JSON.toJSONString(rawResult)));
        long endTime2 = System.currentTimeMillis();
        // Times only the operation-log insert, kept apart from the remote call time that the
        // dispatcher reports.
        log.info("insert log time" + (endTime2 - startTime2) + "ms");
        // StringUtils.equals returns false when errcode is absent, so a reply without an errcode
        // is a failure and its description is passed on.
        if (StringUtils.equals((String) rawResult.get("errcode"), "0000")) {
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
            result.setDescription((String) rawResult.get("description"));
        }
        return result;
    }


    /**
     * 更新发票云中发票的状态到发票云
     */
    public static UpdateInvoiceStatusRespParam updateInvoiceStatus(XHUpdateInvoiceStatusParam param) {
        XhUpdateInvoiceStatusRespParam result = new XhUpdateInvoiceStatusRespParam();
        Map<String, Object> mapParam = (Map<String, Object>) JSON.toJSON(param);
        //调用发票云
        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "save", new Object[]{mapParam});
        Map<String, Object> rawResult = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        //使用过滤器序列化请求参数
        String paramJsonString = JSON.toJSONString(JSON.toJSON(mapParam), UpdateInvoiceStatusParam.CoverData.valueFilter);
        String rawResultString = JSON.toJSONString(rawResult);
        log.info("更新发票云状态，请求参数：{}，返回结果：{}，耗时{}", paramJsonString, rawResultString, actionTime);
        //发票操作日志
        long startTime2 = System.currentTimeMillis();
        // Unlike the deprecated overload, this entry also stores the elapsed time through the
        // four-argument buildInvoiceLog.
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, param.getBillNo(), ResManager.loadKDString("更新发票云状态","ImportInvoice_9","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.save", paramJsonString, rawResultString, actionTime));
        long endTime2 = System.currentTimeMillis();
        log.info("insert log time" + (endTime2 - startTime2) + "ms");
        // Same success rule as the deprecated overload: only errcode "0000" counts as success.
        if (StringUtils.equals((String) rawResult.get("errcode"), "0000")) {
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
            result.setDescription((String) rawResult.get("description"));
        }
        return result;
    }


    /**
     * Deletes every invoice attached to a bill in the invoice cloud, identified by entity name and
     * bill id.
     */
    public static DeleteInvoiceRespParam deleteInvoice(String entityName, Long billId, Map<String, Object> option) {
        Map<String, Object> param = new HashMap<>(3);
        // String.valueOf turns the Long into text, so a null billId is sent as the text "null".
        param.put("billId", String.valueOf(billId));
        param.put("entityId", entityName);
        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "delete", new Object[]{param});
        Map<String, Object> result = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        String rawResultString = JSON.toJSONString(result);
        log.info("删除整单发票云，请求参数：{}，返回结果：{}，耗时：{}", JSON.toJSONString(param), rawResultString, actionTime);
        //发票操作日志
        long startTime2 = System.currentTimeMillis();
        // The log key joins entity name and id with no separator, e.g. entityName "bill" and
        // billId 42 give "bill42".
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, entityName + billId, ResManager.loadKDString("删除整单发票云","ImportInvoice_10","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.delete", JSON.toJSONString(param), rawResultString, actionTime));
        long endTime2 = System.currentTimeMillis();
        log.info("insert log time" + (endTime2 - startTime2) + "ms");
        DeleteInvoiceRespParam resultResp = new DeleteInvoiceRespParam();
        // Only the errcode is copied into the response, so the caller judges success and the
        // description is dropped.
        resultResp.setErrcode((String) result.get("errcode"));
        return resultResp;
    }

    /**
     * Checks invoices already bound to a bill, sending entity, real bill id and serial number to
     * the "checkNew" method.
     */
    public static ValidateInvocieRespParam validateInvoice(ValidateInvocieReqParam request, Map<String, Object> option) {
        Map<String, Object> param = new HashMap<>(3);
        param.put("entityId", request.getEntityName());
        param.put("billId", String.valueOf(request.getRealBillId()));
        param.put("serialNo", request.getSerialNo());
        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "checkNew", new Object[]{param});
        Map<String, Object> result = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        String rawResultString = JSON.toJSONString(result);
        log.info("查验发票，请求参数：{}，返回结果：{}，耗时：{}", JSON.toJSONString(param), rawResultString, actionTime);
        //发票操作日志
        long startTime2 = System.currentTimeMillis();
        // The log key is built from getBillId, while the request sent getRealBillId.
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, request.getEntityName() + request.getBillId(), ResManager.loadKDString("查验发票","ImportInvoice_11","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.check", JSON.toJSONString(param), rawResultString, actionTime));
        long endTime2 = System.currentTimeMillis();
        log.info("insert log time" + (endTime2 - startTime2) + "ms");

        // The reply map is round-tripped through its JSON text so fastjson can bind it to the
        // typed class.
        ValidateInvoiceRespParamXh validateResult = JSON.parseObject(rawResultString, ValidateInvoiceRespParamXh.class);
        ValidateInvocieRespParam resultParam = new ValidateInvocieRespParam();
        // Pass is true only for errcode "0000"; the description is copied as the message whether
        // the check passed or not.
        resultParam.setPass(StringUtils.equals(validateResult.getErrcode(), "0000"));
        resultParam.setMsg(validateResult.getDescription());
        if (resultParam.isPass()) {
            InvoiceVO invoiceVO = new InvoiceVO();
            // A passing reply is expected to carry at least one entry in data, and only the first
            // entry's serial number is returned.
            invoiceVO.setSerialNo(validateResult.getData().get(0).getSerialNo());
            resultParam.setInvoiceVO(invoiceVO);
        }
        return resultParam;
    }


    /**
     * 查询发票详情
     */
    public static List<InvoiceVO> queryInvoiceDetail(QueryInvoiceDetailParam param, Map<String, Object> option) {
        // A null or empty serial-number list returns an empty list at once, with no remote call
        // and no log entries.
        if (param.getSerialNos() == null || param.getSerialNos().isEmpty()) {
            return Collections.emptyList();
        }
        //调用发票云
        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "queryVerify", new Object[]{JSON.toJSON(param)});
        Map<String, Object> result = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        String respJson = JSON.toJSONString(result);
        log.info("查询发票，请求参数：{}，返回的详细信息：{}，耗时：{}", JSON.toJSONString(param), respJson, actionTime);
        //发票操作日志
        long startTime2 = System.currentTimeMillis();
        // Log key is bill type followed by bill id, with no separator between them.
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, param.getBillType() + param.getBillId(), ResManager.loadKDString("查询发票","ImportInvoice_16","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.queryVerify", JSON.toJSONString(param), respJson, actionTime));
        long endTime2 = System.currentTimeMillis();
        log.info("insert log time" + (endTime2 - startTime2) + "ms");

        InvoiceDetailRetrunVO invoiceDetailReturnVO = JSON.parseObject(respJson, InvoiceDetailRetrunVO.class);

        String errcode = invoiceDetailReturnVO.getErrcode();
        // On success the parsed data list is returned. Any other errcode is logged as an error and
        // answered with an empty list, so callers cannot tell a failed query from one that found
        // nothing.
        if (StringUtils.equals(errcode, "0000")) {
            return invoiceDetailReturnVO.getData();
        } else {
            log.error("查询发票详情返回数据异常,异常原因：{}", invoiceDetailReturnVO.getDescription());
            return Collections.emptyList();
        }
    }

    /**
     * 查询发票、附件、封面
     */
    public static InvoiceDetailRetrunVO queryInvoiceAndFile(QueryInvoiceDetailParam param, Map<String, Object> option) {
        //调用发票云
        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "queryInvoiceAndFile", new Object[]{JSON.toJSON(param)});
        Map<String, Object> result = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        String respJson = JSON.toJSONString(result);
        log.info("查询发票、附件、封面：{}，返回的详细信息：{}，耗时：{}", JSON.toJSONString(param), respJson, actionTime);
        //发票操作日志
        long startTime2 = System.currentTimeMillis();
        // This log key uses the entity id rather than the bill type that queryInvoiceDetail uses.
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, param.getEntityId() + param.getBillId(), ResManager.loadKDString("查询发票、附件、封面","ImportInvoice_17","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.queryInvoiceAndFile", JSON.toJSONString(param), JSON.toJSONString(result), actionTime));
        long endTime2 = System.currentTimeMillis();
        log.info("insert log time" + (endTime2 - startTime2) + "ms");

        InvoiceDetailRetrunVO invoiceDetailReturnVO = JSON.parseObject(respJson, InvoiceDetailRetrunVO.class);

        String errorCode = invoiceDetailReturnVO.getErrcode();
        // A failure is only logged; the full parsed object is returned either way, so callers must
        // check its errcode themselves.
        if (!StringUtils.equals(errorCode, "0000")) {
            log.error("查询发票、附件、封面返回数据异常,异常原因：{}", invoiceDetailReturnVO.getDescription());
        }
        return invoiceDetailReturnVO;
    }

    /**
     * 通知发票云保存凭证
     */
    public static SaveVoucherResp saveVoucherToInvoiceCloud(SaveVoucherRequestParam request, Map<String, Object> option) {
        // The request is serialized once. Its text is parsed back into a JSONObject for the call
        // and reused in both logs, so the logged request matches what was sent.
        String requestStr = JSON.toJSONString(request);
        //调用发票云
        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "saveVoucher", new Object[]{JSON.parseObject(requestStr)});
        Map<String, Object> result = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        String respJson = JSON.toJSONString(result);
        log.info("通知发票云保存凭证, 请求参数： {}, 返回值：{}，耗时：{}", requestStr, respJson, actionTime);
        SaveVoucherRequestParam.VoucherInfo voucherInfo = request.getVoucherInfo();
        // Log key combines voucher number and id with full-width parentheses, e.g. vouchNo "V001"
        // and vouchId "123" give "V001（123）".
        String voucherNo = voucherInfo.getVouchNo() + "（" + voucherInfo.getVouchId() + "）";
        long startTime2 = System.currentTimeMillis();
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, voucherNo, ResManager.loadKDString("通知发票云保存凭证","ImportInvoice_5","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.saveVoucher", requestStr, respJson, actionTime));
        long endTime2 = System.currentTimeMillis();
        log.info("insert log time" + (endTime2 - startTime2) + "ms");
        // The whole reply is bound to SaveVoucherResp without reading errcode; interpreting
        // success is left to the caller.
        return JSON.parseObject(respJson, SaveVoucherResp.class);
    }

    /**
     * 通知发票云删除凭证
     */
    public static DeleteVoucherResp deleteVoucherInInvoiceCloud(DeleteVoucherRequestParam request, Map<String, Object> option) {
        String requestStr = JSON.toJSONString(request);
        //调用发票云
        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "deleteVoucher", new Object[]{JSON.parseObject(requestStr)});
        Map<String, Object> result = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        String respJson = JSON.toJSONString(result);
        log.info("通知发票云删除凭证, 请求参数： {}, 返回值：{}，耗时：{}", requestStr, respJson, actionTime);

        // The delete entry is keyed by voucher id alone, while the save entry also shows the
        // voucher number.
        String voucherNo = request.getVouchId();
        long startTime2 = System.currentTimeMillis();
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, voucherNo, ResManager.loadKDString("通知发票云删除凭证","ImportInvoice_7","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.deleteVoucher", requestStr, respJson, actionTime));
        long endTime2 = System.currentTimeMillis();
        log.info("insert log time" + (endTime2 - startTime2) + "ms");

        // As with saving, the reply is returned as parsed and is not checked for success here.
        return JSON.parseObject(respJson, DeleteVoucherResp.class);
    }

    /**
     * 识别并查验发票，需要fileDownUrl, fileType, orgId 参数
     */
    public static ValidateInvocieRespParam recognitionCheckInvoice(RecognitionCheckReqParam request) {
        // Only the three fields named in the method's own comment are sent; HashMap accepts nulls,
        // so a missing field is sent as a null value.
        Map<String, Object> param = new HashMap<>(3);
        param.put("fileDownUrl", request.getFileDownUrl());
        param.put("fileType", request.getFileType());
        param.put("orgId", request.getOrgId());

        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "recognitionCheck", new Object[]{param});
        Map<String, Object> result = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        log.info("查验发票，请求参数：{}，返回结果：{}，耗时：{}", JSON.toJSONString(param), JSON.toJSONString(result), actionTime);

        //发票操作日志
        long startTime2 = System.currentTimeMillis();
        // The key is empty because the request names a file, not a bill.
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, "", ResManager.loadKDString("查验发票","ImportInvoice_11","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.recognitionCheck", JSON.toJSONString(param), JSON.toJSONString(result), actionTime));
        long endTime2 = System.currentTimeMillis();
        log.info("insert log time" + (endTime2 - startTime2) + "ms");

        ValidateInvoiceRespParamXh validateResult = JSON.parseObject(JSON.toJSONString(result), ValidateInvoiceRespParamXh.class);
        ValidateInvocieRespParam resultParam = new ValidateInvocieRespParam();
        // Same pass rule as validateInvoice: errcode "0000" passes, and the description becomes
        // the message in both cases.
        resultParam.setPass(StringUtils.equals(validateResult.getErrcode(), "0000"));
        resultParam.setMsg(validateResult.getDescription());
        if (resultParam.isPass()) {
            //data按JSONArray解析，取第一张发票
            JSONArray jsonArray = JSON.parseObject(JSON.toJSONString(result)).getJSONArray("data");
            resultParam.setInvoiceVO(JSON.parseObject(jsonArray.get(0).toString(), InvoiceVO.class));
        }
        return resultParam;
    }


    /**
     * 显示发票列表
     *
     * @param showInvoiceParam 参数
     */
    public static void showInvoiceList(XHShowInvoiceParam showInvoiceParam) {
        // Opens the invoice list form from the parameter's form id, show type and custom
        // parameters; no callback flag is set on the model, unlike the delete page.
        FormModel formModel = new FormModel(showInvoiceParam.getFormId());
        formModel.setShowType(showInvoiceParam.getShowType());
        formModel.setCustomParam(showInvoiceParam.getCustomParams());
        ShowPageUtils.showPage(formModel, showInvoiceParam.getFormView(), showInvoiceParam.getCallBack());
    }


    /**
     * 显示删除发票 or 附件页面
     */
    public static void showDeleteAttachmentInMob(XHShowDelAttachmentParam showDelAttachmentParam) {

        // Opens the mobile page that deletes an invoice or attachment as a child of the given
        // parent form.
        FormModel formModel = new FormModel(showDelAttachmentParam.getFormId());
        formModel.setShowType(showDelAttachmentParam.getShowType());
        formModel.setCustomParam(showDelAttachmentParam.getCustomParam());
        // Marks the model as using a callback, and the same callback is set as the close callback
        // below, so the caller is notified when the page closes.
        formModel.setCallBack(true);
        //添加附加信息
        FormShowParameter formShowParameter = formModel.getFormShowParameter();
        // Parent form, caption, close callback and status are all set before showPage is called.
        formShowParameter.setParentFormId(showDelAttachmentParam.getParentFormId());
        formShowParameter.setCaption(showDelAttachmentParam.getCaption());
        formShowParameter.setCloseCallBack(showDelAttachmentParam.getCallBack());
        formShowParameter.setStatus(showDelAttachmentParam.getStatus());

        // The callback is also passed to showPage, as in showInvoiceList.
        ShowPageUtils.showPage(formModel, showDelAttachmentParam.getFormView(), showDelAttachmentParam.getCallBack());

    }

    /**
     * 修改海外发票信息
     */
    public static XHEditInvoiceResp editInvoice(XHEditInvoiceParam reqParam) {
        Map<String, Object> param = new HashMap<>(6);
        param.put("serialNo", reqParam.getSerialNo());
        param.put("invoiceType", reqParam.getInvoiceType());
        param.put("currencyId", reqParam.getCurrencyId());
        param.put("currencyName", reqParam.getCurrencyName());
        param.put("totalAmount", reqParam.getTotalAmount());
        param.put("totalTaxAmount", reqParam.getTotalTaxAmount());
        param.put("buyerName", reqParam.getBuyerName());
        param.put("salerName", reqParam.getSalerName());
        param.put("country", reqParam.getCountry());
        param.put("dueDate", reqParam.getDueDate());
        Map<String, Object> resultMap = InvoiceDispatchServiceHelper.invokeBizService("imc", "rim", "FpzsService", "editInvoice", new Object[]{param});
        Map<String, Object> result = (Map<String, Object>) resultMap.get("result");
        String actionTime = (String) resultMap.get("time");
        log.info("修改海外发票，请求参数：{}，返回结果：{}，耗时：{}", JSON.toJSONString(param), JSON.toJSONString(result), actionTime);
        //发票操作日志
        long startTime2 = System.currentTimeMillis();
        // Logged with an empty key because no bill is involved; the serial number appears only
        // inside the logged request.
        InvoiceLogUtils.insertLog(InvoiceLogUtils.InvoiceOpType.WEB_REQUEST, "", ResManager.loadKDString("修改海外发票","ImportInvoice_12","fi-er-formplugin"),
                buildInvoiceLog("imc.rim.FpzsService.editInvoice", JSON.toJSONString(param), JSON.toJSONString(result), actionTime));
        long endTime2 = System.currentTimeMillis();
        log.info("insert log time" + (endTime2 - startTime2) + "ms");
        // The reply is bound to XHEditInvoiceResp without reading errcode, so the caller decides
        // whether the edit succeeded.
        return JSON.parseObject(JSON.toJSONString(result), XHEditInvoiceResp.class);
    }



    /**
     * Used only by the deprecated updateInvoiceStatus. HashMap.toString gives "{key=value, ...}"
     * in no fixed key order, so the stored text is for reading, not parsing.
     */
    private static String buildInvoiceLog(String url, String param, String response) {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("url", url);
        logMap.put("param", param);
        logMap.put("response", response);
        return logMap.toString();
    }

    /**
     * Same layout as the three-argument overload plus a "time" entry holding the elapsed time the
     * dispatcher reported.
     */
    private static String buildInvoiceLog(String url, String param, String response, String time) {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("url", url);
        logMap.put("param", param);
        logMap.put("response", response);
        logMap.put("time", time);
        return logMap.toString();
    }


}
