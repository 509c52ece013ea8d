/*
 * Reads the er_invoicetype entity and turns its rows into sets of codes or ids, or into
 * InvoiceTypeModel objects. The set loaders filter on enable='1' plus one flag column; most of
 * them query directly, while the vehicle and VAT loaders go through a private helper that reads
 * from the business-data cache. The model loaders share one field list and one row-to-model
 * conversion. They fall back to the record from loadOtherInvoiceModel when a code is empty or
 * matches nothing.
 */
package kd.fi.er.business.invoicecloud.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.er.business.invoicecloud.kingdee.InvoiceTypeEnum;
import kd.fi.er.business.invoicecloud.model.InvoiceTypeModel;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 发票类型工具类
 */
public class InvoiceTypeUtils {

    /**
     * Entity name used by every query in this class.
     */
    private static String ER_INVOICE_TYPE = "er_invoicetype";

    /**
     * 加载电子发票类型
     */
    public static Set<String> loadEInvoiceTypes() {
        // Only enabled types with the e-invoice flag set are returned; the result is a set, so a
        // code that appears on several rows is returned once.
        QFilter filter = QFilter.of("enable='1' and iseinvoice='1'");
        DynamicObjectCollection data = QueryServiceHelper.query(ER_INVOICE_TYPE, "number", filter.toArray());
        return data.stream().map(e -> e.getString("number")).collect(Collectors.toSet());
    }

    /**
     * Returns number and name rows for whatever filters the caller passes; no enable check is
     * added here.
     */
    public static DynamicObjectCollection loadInvoiceTypes(QFilter[] filters) {
        return QueryServiceHelper.query(ER_INVOICE_TYPE, "number,name", filters);
    }

    /**
     * 加载专票类型
     */
    public static Set<String> loadSpecialInvoiceTypes() {
        QFilter filter = QFilter.of("enable='1' and isspecialinvoice='1'");
        DynamicObjectCollection data = QueryServiceHelper.query(ER_INVOICE_TYPE, "number", filter.toArray());
        return data.stream().map(e -> e.getString("number")).collect(Collectors.toSet());
    }

    /**
     * 加载专票类型
     *
     * @return 发票类型标识
     */
    public static Set<Long> loadSpecialInvoiceIds() {
        // Same filter as loadSpecialInvoiceTypes, but collects primary-key ids instead of codes.
        QFilter filter = QFilter.of("enable='1' and isspecialinvoice='1'");
        DynamicObjectCollection data = QueryServiceHelper.query(ER_INVOICE_TYPE, "id", filter.toArray());
        return data.stream().map(e -> e.getLong("id")).collect(Collectors.toSet());
    }

    /**
     * 加载车票类型
     *
     * @return 发票类型编码
     */
    public static Set<String> loadVehicleInvoiceTypes() {
        return loadInvoiceTypes("istransportinvoice");
    }

    /**
     * 加载增值税发票类型
     *
     * @return 发票类型编码
     */
    public static Set<String> loadVatInvoiceTypes() {
        return loadInvoiceTypes("isvatinvoice");
    }

    /**
     * 加载符合条件的发票类型的编码
     *
     * @param field 为 '1' 的过滤字段
     */
    private static Set<String> loadInvoiceTypes(String field) {
        // The column name is formatted straight into the filter text, so callers must pass an
        // existing flag column such as istransportinvoice or isvatinvoice.
        QFilter filter = QFilter.of(String.format("enable='1' and %s='1'", field));
        // Reads through the cache with this filter; an empty map or an empty value collection
        // gives an empty immutable set.
        final Map<Object, DynamicObject> invoiceTypeMap = BusinessDataServiceHelper
                .loadFromCache(ER_INVOICE_TYPE, "number", filter.toArray());
        if (invoiceTypeMap.isEmpty()) {
            return Collections.emptySet();
        }
        Collection<DynamicObject> invoiceTypeCol = invoiceTypeMap.values();
        if (invoiceTypeCol.isEmpty()) {
            return Collections.emptySet();
        }
        return invoiceTypeCol.stream().map(e -> e.getString("number")).collect(Collectors.toSet());
    }

    /**
     * 加载发票类型
     */
    public static List<InvoiceTypeModel> loadInvoiceModels() {
        // An empty code means loadInvoiceModels applies no filter, so every invoice type row is
        // returned, disabled ones included.
        return loadInvoiceModels("");
    }

    /**
     * 加载发票类型
     */
    public static InvoiceTypeModel loadInvoiceModel(final String invoiceTypeNumber) {
        QFilter[] qFilters = new QFilter[]{};
        // A null or empty code skips the query and goes straight to the fallback model.
        if (StringUtils.isNotEmpty(invoiceTypeNumber)) {
            QFilter filter = QFilter.of("enable='1' and number= ?", invoiceTypeNumber);
            qFilters = new QFilter[]{filter};
        } else {
            return loadOtherInvoiceModel();
        }
        // 查询发票类型
        final DynamicObjectCollection invoices = QueryServiceHelper.query(ER_INVOICE_TYPE
                , "id,number,name,isvatinvoice,isspecialinvoice,iseinvoice,istransportinvoice,isproforma"
                , qFilters);
        List<InvoiceTypeModel> invoiceTypeModels = buildInvoiceTypeModel(invoices);
        // 找不到相对应的匹配，使用其他作为默认值
        final InvoiceTypeModel invoiceTypeModel;
        if (CollectionUtils.isEmpty(invoiceTypeModels)) {
            invoiceTypeModel = loadOtherInvoiceModel();
        } else {
            // If several enabled rows share the code, the first row returned by the query wins.
            invoiceTypeModel = invoiceTypeModels.get(0);
        }
        return invoiceTypeModel;
    }

    /**
     * 加载编码为 11 的发票类型，找不到时返回空模型
     */
    public static InvoiceTypeModel loadOtherInvoiceModel() {
        final QFilter filter = QFilter.of(String.format("enable='1' and number= '%s'", InvoiceTypeEnum.key_11.getValue()));
        final QFilter[] qFilters = {filter};
        final DynamicObjectCollection invoices = QueryServiceHelper.query(ER_INVOICE_TYPE
                , "id,number,name,isvatinvoice,isspecialinvoice,iseinvoice,istransportinvoice,isproforma", qFilters);
        List<InvoiceTypeModel> invoiceTypeModels = buildInvoiceTypeModel(invoices);
        if (CollectionUtils.isNotEmpty(invoiceTypeModels)) {
            return invoiceTypeModels.get(0);
        }
        // Because this never returns null, loadInvoiceModel never returns null either.
        return new InvoiceTypeModel();
    }

    /**
     * 加载发票类型
     */
    public static List<InvoiceTypeModel> loadInvoiceModels(final String invoiceTypeNumber) {
        // 过滤启用且符合条件的发票类型
        QFilter[] qFilters = new QFilter[]{};
        // With a code given, only enabled rows of that code are returned, and the list may be
        // empty.
        if (StringUtils.isNotEmpty(invoiceTypeNumber)) {
            QFilter filter = QFilter.of("enable='1' and number= ?", invoiceTypeNumber);
            qFilters = new QFilter[]{filter};
        }
        // 未指定编码时查询所有发票类型
        final DynamicObjectCollection invoices = QueryServiceHelper.query(ER_INVOICE_TYPE
                , "id,number,name,isvatinvoice,isspecialinvoice,iseinvoice,istransportinvoice,isproforma"
                , qFilters);
        return buildInvoiceTypeModel(invoices);
    }

    /**
     * Maps each row to a model in query order, copying id, number and the five flag columns via
     * getBoolean; the name column is not copied.
     */
    private static List<InvoiceTypeModel> buildInvoiceTypeModel(DynamicObjectCollection invoiceDOCollection) {
        List<InvoiceTypeModel> invoiceTypeModels = new ArrayList<>(invoiceDOCollection.size());
        for (DynamicObject dynamicObject : invoiceDOCollection) {
            InvoiceTypeModel model = new InvoiceTypeModel();
            model.setId(dynamicObject.getLong("id"));
            model.setNumber(dynamicObject.getString("number"));
            model.setVatInvoice(dynamicObject.getBoolean("isvatinvoice"));
            model.setSpecialInvoice(dynamicObject.getBoolean("isspecialinvoice"));
            model.setEInvoice(dynamicObject.getBoolean("iseinvoice"));
            model.setTransportInvoice(dynamicObject.getBoolean("istransportinvoice"));
            model.setProforma(dynamicObject.getBoolean("isproforma"));
            invoiceTypeModels.add(model);
        }
        return invoiceTypeModels;
    }
}
