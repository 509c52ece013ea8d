/*
 * A mutable request for an invoice lookup that holds a bill's entity id, bill type and bill id
 * together with a list of invoice serial numbers.
 */
package kd.fi.er.common.model.invoice.xh;

import java.util.List;

/** 查询发票的参数：按发票流水号（serialNos）或按单据（entityId、billId） */
public class QueryInvoiceDetailParam {

    private String entityId;
    private String billType;
    private Long billId;
    /**
     * Stored as given; the helper test expects an empty list with no bill id to find no invoices.
     */
    private List<String> serialNos;

    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getBillType() { return billType; }
    public void setBillType(String billType) { this.billType = billType; }
    public Long getBillId() { return billId; }
    public void setBillId(Long billId) { this.billId = billId; }
    public List<String> getSerialNos() { return serialNos; }
    public void setSerialNos(List<String> serialNos) { this.serialNos = serialNos; }
}
