/*
 * Sends each prepared person or organization record to the DiDi endpoint one at a time and
 * collects mapping models that pair local identifiers with the ids DiDi returns. Before every post
 * it refreshes the record's token, timestamp and signature. The shorter overload delegates with no
 * extra log list. A shared AtomicReference flag is cleared whenever an element fails. Each post's
 * log entry is a clone of the caller's log object, appended to the caller's list and, when one is
 * given, to a second referenced list; posts are spaced by a short pause, and an interrupt ends the
 * loop early.
 */
package kd.fi.er.business.trip.supplier.didi.systemexternal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.er.business.servicehelper.HttpRetryServiceHelper;
import kd.fi.er.business.trip.exception.TripSyncLogParam;
import kd.fi.er.business.trip.model.TripSyncDataMappingModel;

import org.apache.commons.lang3.StringUtils;

public class DiDiOrgAndUserInvokeUtil {

    private static Log logger = LogFactory.getLog(DiDiOrgAndUserInvokeUtil.class);

    /**
     * Of these sync-key values, postChangeData compares syncKey only against ADDSIGN, and only add
     * requests produce mapping models.
     */
    public static final String ADDSIGN = "add";// 增
    public static final String EDITSIGN = "edit";// 改
    public static final String DELETESIGN = "del";// 删
    /**
     * Compared against syncType to decide which local identifier a mapping records: the
     * organization's out_budget_id or the employee number.
     */
    public static final String ORGSIGN = "bos_org";// 组织
    public static final String USERSIGN = "bos_user";// 员工

    /**
     * 处理人员或组织上传数据
     * 
     * @param successflag
     * @param syncKey 1.新增：并且入库
     * @param syncType
     * @param postDataJSONArray 上传接口数据
     * @param url 上传接口地址
     * @param server 供应链
     * @param tripSyncLogParam 日志封装主对象
     * @param tripSyncLogParamList 日志列表
     * @return
     */
    public static List<TripSyncDataMappingModel> postChangeData(AtomicReference<Boolean> successflag, String syncKey,String syncType, JSONArray postDataJSONArray, String url,
                String server,TripSyncLogParam tripSyncLogParam,List<TripSyncLogParam> tripSyncLogParamList,String signKey) {
        // Passing null for refLogList means log entries go only to tripSyncLogParamList.
        return postChangeData(successflag,syncKey,syncType,postDataJSONArray,url,server,tripSyncLogParam,tripSyncLogParamList,signKey,null);
    }
    
    /**
     * 处理人员或组织上传数据
     *
     * @param mainSuccessflag
     * @param syncKey 1.新增：并且入库
     * @param syncType
     * @param postDataJSONArray 上传接口数据
     * @param url 上传接口地址
     * @param server 供应链
     * @param tripSyncLogParam 日志封装主对象
     * @param tripSyncLogParamList 日志列表
     * @return
     */
    public static List<TripSyncDataMappingModel> postChangeData(AtomicReference<Boolean> mainSuccessflag,String syncKey,String syncType, JSONArray postDataJSONArray, String url,
            String server,TripSyncLogParam tripSyncLogParam,List<TripSyncLogParam> tripSyncLogParamList,String signKey,RefObject<List<TripSyncLogParam>> refLogList) {
        List<TripSyncDataMappingModel> dataMappingList = new ArrayList<>();// 入库对象
        // Null or empty input returns an empty list without touching the flag or any log.
        if (postDataJSONArray == null || postDataJSONArray.size() < 1)
            return dataMappingList;
        // 发送消息
        for (int i = 0; i < postDataJSONArray.size(); i++) {
            // Every element must be a JSONObject, or the cast throws.
            JSONObject postDataObj = (JSONObject)postDataJSONArray.get(i);
            if (null != postDataObj.get("data")) {
                JSONObject data = postDataObj.getJSONObject("data");
                if (null != data.get("employee_number")) {
                    // This writes to the shared log object, so the employee number carries into
                    // each later clone until another element sets a new one.
                    tripSyncLogParam.setBillno(data.getString("employee_number"));
                }
            }
            // The token is fetched again for every element rather than once per batch.
            String access_token = DiDiServiceUtil.getCacheToken(new Date());
            if (access_token == null) {
                tripSyncLogParam.setMessage(ResManager.loadKDString("商旅集成,获取滴滴token为空,请检查配置!", "DiDiOrgAndUserInvokeUtil_0", "fi-er-business", new Object[0]));
                tripSyncLogParam.setStatus("B");
                // With no token this element is not sent, and its message and status land on the
                // shared log object rather than on a clone, so no entry is added to either list
                // for it; the loop then moves on to the next element.
                mainSuccessflag.set(false);
            } else {
                postDataObj.put("access_token", access_token);// 重新设置滴滴access_token
                // The old sign is removed before the map is built, so the new signature covers the
                // fresh token and timestamp but not a stale signature.
                postDataObj.remove("sign");
                // Seconds since the epoch as a string, e.g. 1700000000123 ms becomes "1700000000".
                postDataObj.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));// 重新设置时间戳
                // Round-tripping through JSON text yields a plain Map of every field now in the
                // object, and this map is what genSign signs with signKey.
                Map<String, Object> signMap = JSON.parseObject(JSON.toJSONString(postDataObj), Map.class);
                postDataObj.put("sign", DiDiServiceUtil.genSign(signMap, signKey));
                
                String currentPostData = postDataObj.toString();
                // Cloning gives each post its own entry, so the request, response and status of
                // one element do not overwrite another's.
                TripSyncLogParam currentLog = tripSyncLogParam.clone();
                currentLog.setRequesturl(url);
                currentLog.setRequestdata(currentPostData);
                String result = HttpRetryServiceHelper.PostData(url, currentPostData);
                currentLog.setResponsedata(result);
                JSONObject resultJsonObject;
                try {
                    resultJsonObject = JSONObject.parseObject(result);
                } catch (JSONException e) {
                    // An unparsable response is handled like a failed call rather than thrown.
                    resultJsonObject = null;
                }
                // Success needs a parsed response whose errno is the string "0"; anything else,
                // including a null response, takes the failure branch.
                if (resultJsonObject != null && "0".equals(resultJsonObject.getString("errno"))) {// 成功
                    if (StringUtils.equals(syncKey, ADDSIGN)) {
                        TripSyncDataMappingModel TripSyncDataMappingObj =
                            new TripSyncDataMappingModel(syncType, server);
                        // The id DiDi assigned is read from data.id in the response and stored as
                        // outdataid.
                        JSONObject data = (JSONObject)resultJsonObject.get("data");
                        String outdataid = data.getString("id");
                        if (StringUtils.equals(syncType, ORGSIGN)) {
                            String innerdataid = postDataObj.getString("out_budget_id");
                            TripSyncDataMappingObj.setInnerdataid(Long.parseLong(innerdataid));
                        } else if (StringUtils.equals(syncType, USERSIGN)) {
                            String userNumber = postDataObj.getJSONObject("data").getString("employee_number");
                            TripSyncDataMappingObj.setNumber(userNumber);
                        }
                        TripSyncDataMappingObj.setOutdataid(Long.parseLong(outdataid));
                        dataMappingList.add(TripSyncDataMappingObj);
                    }
                } else {// 失败
                    // 日志中不输出access_token
                    logger.info(String.format(
                        "商旅集成,滴滴人员或组织,同步 [%s] 数据到滴滴失败,上送数据postdata: %s,报错信息errmsg:%s",
                        syncType, currentPostData.replace(access_token, "***"), resultJsonObject));
                    // Any failure sets the shared flag to false; the duplicate-employee case below
                    // puts back the value it had before this element.
                    Boolean successBefore = mainSuccessflag.getAndSet(false);
                    currentLog.setStatus("B");
                    String msg1 =  ResManager.loadKDString("添加员工失败员工已存在。", "ER-E-044178", "fi-er-business", new Object[] { });
                    String msg2 = ResManager.loadKDString("添加员工失败工号已存在。", "ER-E-887364", "fi-er-business", new Object[] { });
                    // Only a user add with an errmsg can be rescued: the message is normalized by
                    // dropping " (" and ")" and appending "。", so "X (Y)" becomes "XY。", and is
                    // then compared with the two localized duplicate-employee texts.
                    if (StringUtils.equals(syncKey, ADDSIGN) && StringUtils.equals(syncType, USERSIGN) && null != resultJsonObject && null != resultJsonObject.getString("errmsg")) {
                        String errmsg = resultJsonObject.getString("errmsg").replace(" (", "").replace(")", "") + "。";
                        if(msg1.equals(errmsg) || msg2.equals(errmsg)) {
                            // An already registered employee counts as success: the flag returns
                            // to its earlier value, the log status becomes "A", and the existing
                            // member_id is mapped to the employee number so the mapping is still
                            // stored.
                            mainSuccessflag.set(successBefore);
                            currentLog.setStatus("A");
                            TripSyncDataMappingModel TripSyncDataMappingObj =
                                    new TripSyncDataMappingModel(syncType, server);
                            JSONObject data = (JSONObject)resultJsonObject.get("data");
                            String outdataid = data.getString("member_id");
                            String userNumber = postDataObj.getJSONObject("data").getString("employee_number");
                            TripSyncDataMappingObj.setNumber(userNumber);
                            TripSyncDataMappingObj.setOutdataid(Long.parseLong(outdataid));
                            dataMappingList.add(TripSyncDataMappingObj);
                        }
                    }
                }
                // The log entry is appended on both the success and the failure paths.
                if(refLogList != null) {
                    refLogList.getValue().add(currentLog);
                }
                tripSyncLogParamList.add(currentLog);
                try {
                    // A 150 ms pause follows every sent element, including the last.
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    // An interrupt is logged and kept, and no further element is sent.
                    logger.error(e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return dataMappingList;
    }
}
