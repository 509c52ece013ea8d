/*
 * Records per-bill operation logs ("datalog") for trip, daily and public reimbursement, loan and
 * prepayment bills into the er_datalog log entity. The two insert methods first check the
 * configured datalog level. They then capture the current user and trace id and build the records
 * on a background task, which passes them to LogORM. Each record's large-data payload is a JSON
 * snapshot made by the handler that getDataLogHandle picks for the bill type. Handlers can build
 * that snapshot with getHeadJsonObj and the getEntryJsonObj overloads, which send each field
 * through setJsonByField.
 */
package kd.fi.er.business.log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.ext.fi.thread.TaskType;
import kd.bos.ext.fi.thread.ThreadService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.logorm.LogORM;
import kd.bos.trace.util.TraceIdUtil;
import kd.fi.er.business.utils.ErEntityTypeUtils;
import kd.fi.er.business.utils.ErStdConfig;
import kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.ErDataLogHandle;
import kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl.LoanBillDataLogHandle;
import kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl.PrePayBillDataLogHandle;
import kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl.ReimburseBillDataLogHandle;
import kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl.TripReimburseBillDataLogHandle;

import org.apache.commons.lang3.StringUtils;

public class LogUtils {

    /**
     * Static logger used only to report failures caught in insertDataLog.
     */
    private static Log logger = LogFactory.getLog(LogUtils.class);

    /**
     * Phase labels passed as opdesc; when the level is neither "debug" nor "off", only
     * FORM_IN_BEFORE and OP_IN_AFTER are logged, and the other labels need "debug".
     */
    public final static String FORM_IN_BEFORE = "form plugin in beforeDoOperation";
    public final static String FORM_IN_AFTER = "form plugin in afterDoOperation";
    public final static String OP_IN_BEFORE = "op plugin in beforeExecuteOperationTransaction";

    public final static String OP_IN_BEGIN="op plugin in beginOperationTransaction";
    public final static String OP_IN_END="op plugin in endOperationTransaction";

    public final static String OP_IN_AFTER = "op plugin in afterExecuteOperationTransaction";
    /**
     * 插入datalog记录（异步）
     */
    public static void insertDataLog(DynamicObject dataEntity, String entityId, String opkey, String opdesc, String formId) {
        // The level is compared case-insensitively: "off" writes nothing, "debug" logs every
        // phase, and any other value, including an unset one, logs only the FORM_IN_BEFORE and
        // OP_IN_AFTER phases.
        String dataLogLevel =getDataLogLevel();
        if (StringUtils.equalsIgnoreCase(dataLogLevel,"off")){
            return;
        }
        if (StringUtils.equalsIgnoreCase(dataLogLevel,"debug")
                ||StringUtils.equalsAny(opdesc,FORM_IN_BEFORE,OP_IN_AFTER)){
            try {
                // 只处理差旅报销、日常报销、对公报销、借款及预付类单据
                if (ErEntityTypeUtils.isTripReimburseBill(entityId) || ErEntityTypeUtils.isDailyReimburseBill(entityId) || ErEntityTypeUtils.isPublicReimburseBill(entityId)
                        || ErEntityTypeUtils.isDailyLoanBill(entityId) || ErEntityTypeUtils.isPrePayBill(entityId)) {
                    // User name and trace id are read on the calling thread before the task is
                    // queued, so the record carries the caller's values; dataEntity itself is not
                    // copied and is read later inside the task.
                    String userName = RequestContext.get().getUserName();
                    String maintraceId = TraceIdUtil.getCurrentTraceIdString();
                    // 保存datalog
                    ThreadService.execute(() -> {
                        // From here on the work runs as an ER_LOG_TASK task, so metadata lookup,
                        // snapshot building and the insert happen off the caller's thread.
                        MainEntityType entityType = EntityMetadataCache.getDataEntityType("er_datalog");
                        DynamicObject dataLog = new DynamicObject(entityType);
                        dataLog.set("username", userName);
                        dataLog.set("opname", opkey);
                        dataLog.set("opdesc", opdesc);
                        dataLog.set("billno", dataEntity.get("billno"));
                        dataLog.set("billentity", entityId);
                        dataLog.set("formid", formId);
                        dataLog.set("traceid", maintraceId);

                        // 获取datalog处理器
                        ErDataLogHandle dataLogHandle = getDataLogHandle(entityId);
                        // getDataLogHandle tests the same five bill types as the guard above, so
                        // null here means no handler matched and the task ends without inserting
                        // anything.
                        if (dataLogHandle == null) {
                            return;
                        }

                        JSONObject billJsonObj = dataLogHandle.getbillJsonObj(dataEntity);
                        // The short largedata column keeps only the first 60 characters of the
                        // JSON, while largedata_tag holds the full text; a 150-character snapshot
                        // puts characters 0 to 59 in largedata. A null snapshot leaves both empty,
                        // but the record is still inserted.
                        if (billJsonObj != null) {
                            // 默认使用短字段记录大数据信息
                            dataLog.set("largedata", StringUtils.substring(billJsonObj.toString(), 0, 60));
                            // 存储超长大数据标签
                            dataLog.set("largedata_tag", billJsonObj.toString());
                        }

                        List<DynamicObject> list = new ArrayList<>();
                        list.add(dataLog);

                        // The single record is inserted as a one-element list through LogORM.
                        LogORM logORM = LogORM.create();
                        logORM.insert(list);
                    }, TaskType.ER_LOG_TASK, RequestContext.get());
                }
            } catch (Exception e) {
                // Catches only failures while checking the bill type or queuing the task;
                // exceptions thrown later inside the task are not caught here.
                logger.error("插入datalog失败", e);
            }

        }

    }

    /**
     * 插入datalog记录(批量处理）
     */
    public static void insertDataLogBatch(DynamicObject[] dataEntitys, String opkey, String opdesc, String formId) {
        // Same level gate as insertDataLog; here the bill type comes from each entity's own
        // metadata, so one call can mix bill types, and entities of other types are skipped.
        String dataLogLevel =getDataLogLevel();
        if (StringUtils.equalsIgnoreCase(dataLogLevel,"off")){
            return;
        }
        if (StringUtils.equalsIgnoreCase(dataLogLevel,"debug")
                ||StringUtils.equalsAny(opdesc,FORM_IN_BEFORE,OP_IN_AFTER)) {
            String userName = RequestContext.get().getUserName();
            String mainTraceid = TraceIdUtil.getCurrentTraceIdString();
            // 保存datalog
            ThreadService.execute(() -> {
                // All qualifying bills go into one list so a single insert covers the batch; the
                // capacity fits the case where every entity qualifies.
                List<DynamicObject> list = new ArrayList<>(dataEntitys.length);
                for (DynamicObject dataEntity : dataEntitys) {
                    String entityId = dataEntity.getDataEntityType().getName();
                    // 只处理差旅报销、日常报销、对公报销、借款及预付类单据
                    if (ErEntityTypeUtils.isTripReimburseBill(entityId) || ErEntityTypeUtils.isDailyReimburseBill(entityId) || ErEntityTypeUtils.isPublicReimburseBill(entityId)
                            || ErEntityTypeUtils.isDailyLoanBill(entityId) || ErEntityTypeUtils.isPrePayBill(entityId)) {
                        MainEntityType entityType = EntityMetadataCache.getDataEntityType("er_datalog");
                        DynamicObject dataLog = new DynamicObject(entityType);
                        dataLog.set("username", userName);
                        dataLog.set("opname", opkey);
                        dataLog.set("opdesc", opdesc);
                        dataLog.set("billno", dataEntity.get("billno"));
                        dataLog.set("billentity", entityId);
                        dataLog.set("formid", formId);
                        dataLog.set("traceid", mainTraceid);

                        // 获取datalog处理器
                        ErDataLogHandle dataLogHandle = getDataLogHandle(entityId);
                        // A return here ends the whole task, not just this entity; entities that
                        // passed the type check above always get a handler, since getDataLogHandle
                        // tests the same five bill types.
                        if (dataLogHandle == null) {
                            return;
                        }
                        JSONObject billJsonObj = dataLogHandle.getbillJsonObj(dataEntity);
                        if (billJsonObj != null) {
                            // 默认使用短字段记录大数据信息
                            dataLog.set("largedata", StringUtils.substring(billJsonObj.toString(), 0, 60));
                            // 存储超长大数据标签
                            dataLog.set("largedata_tag", billJsonObj.toString());
                        }
                        list.add(dataLog);
                    }
                }
                // Nothing is inserted when no entity matched, for example when the array is empty.
                if (list.size() > 0) {
                    LogORM logORM = LogORM.create();
                    logORM.insert(list);
                }
            }, TaskType.ER_LOG_TASK, RequestContext.get());
        }

    }

    /**
     * 根据单据实体id，获取对应的datalog处理器实现类
     */
    public static ErDataLogHandle getDataLogHandle(String entityId) {
        // 日常报销单、对公报销单
        if (ErEntityTypeUtils.isDailyReimburseBill(entityId) || ErEntityTypeUtils.isPublicReimburseBill(entityId)) {
            // Checks run in this order and the first match wins; each call returns a new handler
            // instance, and null comes back when no bill type matches.
            return new ReimburseBillDataLogHandle();
        }

        // 差旅报销单
        if (ErEntityTypeUtils.isTripReimburseBill(entityId)) {
            return new TripReimburseBillDataLogHandle();
        }

        // 日常借款单
        if (ErEntityTypeUtils.isDailyLoanBill(entityId)) {
            return new LoanBillDataLogHandle();
        }

        if (ErEntityTypeUtils.isPrePayBill(entityId)) {
            return new PrePayBillDataLogHandle();
        }

        return null;
    }

    /**
     * 获取单据头信息Json对象
     */
    public static JSONObject getHeadJsonObj(DynamicObject dataEntity, HashSet<String> headFields) {
        JSONObject headJsonObj = new JSONObject();
        for (String headField : headFields) {
            // The raw value is stored first, then setJsonByField overwrites it for decimal,
            // base-data and null values, so other types such as strings keep their raw value in
            // the head object.
            headJsonObj.put(headField, dataEntity.get(headField));
            setJsonByField(headJsonObj, dataEntity, headField);
        }
        return headJsonObj;
    }

    /**
     * 获取分录数据的Json对象
     */
    public static JSONArray getEntryJsonObj(DynamicObject dataEntity, String entryName, HashSet<String> entryFields) {
        // Each row of the named entry collection becomes one JSON object; values that
        // setJsonByField does not handle are not written, so a row keeps only its decimal,
        // base-data and null fields.
        JSONArray entryJsonArray = new JSONArray();
        DynamicObjectCollection entryColl = dataEntity.getDynamicObjectCollection(entryName);
        for (DynamicObject rowObject : entryColl) {
            JSONObject rowJsonObj = new JSONObject();
            for (String entryfield : entryFields) {
                setJsonByField(rowJsonObj, rowObject, entryfield);
            }
            entryJsonArray.add(rowJsonObj);
        }
        return entryJsonArray;
    }

    /**
     * 获取父分录中带有子分录的数据Json对象
     */
    public static JSONArray getEntryJsonObj(DynamicObject dataEntity, String parentEntryName, HashSet<String> parentEntryFields, String subEntryName, HashSet<String> subEntryFields) {
        JSONArray parentEntryJsonArray = new JSONArray();
        DynamicObjectCollection parentEntryColl = dataEntity.getDynamicObjectCollection(parentEntryName);
        for (DynamicObject parentEntry : parentEntryColl) {
            JSONObject parentJsonObj = new JSONObject();
            for (String parentEntryField : parentEntryFields) {
                setJsonByField(parentJsonObj, parentEntry, parentEntryField);
            }

            // 获取子分录Json值
            JSONArray subEntryJsonArray = getEntryJsonObj(parentEntry, subEntryName, subEntryFields);
            // Each parent row gets its sub-entry rows, built by the two-level overload, as an
            // array stored under the sub-entry name.
            parentJsonObj.put(subEntryName, subEntryJsonArray);

            parentEntryJsonArray.add(parentJsonObj);
        }
        return parentEntryJsonArray;
    }

    /**
     * 将单据、分录字段值写入Json对象（数值、基础资料及空值）
     */
    private static void setJsonByField(JSONObject jsonObj, DynamicObject dynamicObject, String field) {
        // Decimals are written as plain strings without trailing zeros, so 12.50 becomes "12.5"
        // and 100.00 becomes "100" rather than "1E+2"; base-data objects become "id:…,name:…"
        // text; nulls are stored as null.
        Object value = dynamicObject.get(field);
        if (value instanceof BigDecimal) {
            jsonObj.put(field, ((BigDecimal) value).stripTrailingZeros().toPlainString());
        } else if (value instanceof DynamicObject) {
            // 基础资料字段对象，只取id和名称信息
            jsonObj.put(field, "id:" + ((DynamicObject) value).get("id") + ",name:" + ((DynamicObject) value).getString("name"));
        } else if(value == null) {
            jsonObj.put(field, null);
        }
    }

    /**
     * 日志记录错误栈信息，可以换行查看，便于问题定位
     */
    public static String LogStackTraceStr(StackTraceElement[] stackTraces) {
        // Appends each frame followed by CRLF, so the result ends with a line break; an empty
        // array yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement stackTrace : stackTraces) {
            sb.append(stackTrace).append("\r\n");
        }

        return sb.toString();
    }

    /**
     * 获取datalog日志打印级别
     */
    public static String getDataLogLevel() {
        // The raw configured value is returned as is; callers give special meaning only to "off"
        // and "debug".
        return ErStdConfig.get("datalog.level");
    }
}
