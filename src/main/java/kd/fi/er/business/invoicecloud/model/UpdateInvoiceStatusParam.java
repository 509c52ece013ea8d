/*
 * Holds one status update request: the bill (entity id, bill id, bill number), the serial numbers
 * to change, the target status and an optional cover. The nested CoverData also supplies
 * valueFilter, which logs the request without the full cover image.
 */
package kd.fi.er.business.invoicecloud.model;

import java.util.List;

import com.alibaba.fastjson.serializer.ValueFilter;

import org.apache.commons.lang3.StringUtils;

/** 更新发票云发票状态的参数：单据、要置状态的发票流水号及状态，附单据封面 */
public class UpdateInvoiceStatusParam {

    private String entityId;
    private Long billId;
    private String billNo;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show in this param.
     */
    private List<String> serialNos;
    private String status;
    private CoverData coverData;

    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public Long getBillId() { return billId; }
    public void setBillId(Long billId) { this.billId = billId; }
    public String getBillNo() { return billNo; }
    public void setBillNo(String billNo) { this.billNo = billNo; }
    public List<String> getSerialNos() { return serialNos; }
    public void setSerialNos(List<String> serialNos) { this.serialNos = serialNos; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public CoverData getCoverData() { return coverData; }
    public void setCoverData(CoverData coverData) { this.coverData = coverData; }

    /** 单据封面 */
    public static class CoverData {

        private static final int LOG_IMAGE_LENGTH = 64;

        /** 记日志用：封面图片（imageData）只留开头部分 */
        public static final ValueFilter valueFilter = (object, name, value) ->
                "imageData".equals(name) && value instanceof String ? StringUtils.abbreviate((String) value, LOG_IMAGE_LENGTH) : value;

        private String coverNo;
        private String imageData;

        public String getCoverNo() { return coverNo; }
        public void setCoverNo(String coverNo) { this.coverNo = coverNo; }
        public String getImageData() { return imageData; }
        public void setImageData(String imageData) { this.imageData = imageData; }
    }
}
