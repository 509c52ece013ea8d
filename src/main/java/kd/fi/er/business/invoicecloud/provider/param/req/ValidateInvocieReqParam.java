/*
 * Carries one invoice to check: the entity name, the two bill ids and the invoice serial number,
 * all null until set.
 */
package kd.fi.er.business.invoicecloud.provider.param.req;

/** 查验发票的参数：单据（页面上的 billId 与已保存的 realBillId）及发票流水号 */
public class ValidateInvocieReqParam {

    private String entityName;
    /**
     * billId and realBillId are separate fields, and nothing in this class ties one to the other.
     */
    private Long billId;
    private Long realBillId;
    private String serialNo;

    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public Long getBillId() { return billId; }
    public void setBillId(Long billId) { this.billId = billId; }
    public Long getRealBillId() { return realBillId; }
    public void setRealBillId(Long realBillId) { this.realBillId = realBillId; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
}
