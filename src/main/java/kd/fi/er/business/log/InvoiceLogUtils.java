/*
 * Builds one er_invoice_oplog record per call and inserts it through LogORM.
 */
package kd.fi.er.business.log;

import java.util.Collections;
import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.logorm.LogORM;

/**
 * 发票操作日志：每次操作写一条记录到日志库（实体 er_invoice_oplog）
 */
public class InvoiceLogUtils {

    private static final String INVOICE_OPLOG = "er_invoice_oplog";

    private InvoiceLogUtils() {
    }

    /** 发票操作类型 */
    public enum InvoiceOpType {
        /** 请求发票云 */
        WEB_REQUEST
    }

    /**
     * optype stores the constant's name, such as "WEB_REQUEST". user is read from the current
     * RequestContext and createtime is the time of the call, so callers pass only the op type,
     * bill number, operation name and content.
     */
    public static void insertLog(InvoiceOpType opType, String billNo, String opName, String content) {
        DynamicObject oplog = new DynamicObject(EntityMetadataCache.getDataEntityType(INVOICE_OPLOG));
        oplog.set("optype", opType.name());
        oplog.set("billno", billNo);
        oplog.set("opname", opName);
        oplog.set("content", content);
        oplog.set("user", RequestContext.get().getUserName());
        oplog.set("createtime", new Date());
        LogORM.create().insert(Collections.singletonList(oplog));
    }
}
