/*
 * Holds the check outcome. pass starts false, so a result never marked as passing counts as
 * failed, and invoiceVO stays null unless set.
 */
package kd.fi.er.business.invoicecloud.provider.param.resp;

import kd.fi.er.common.model.invoice.InvoiceVO;

/** 查验发票的结果：是否通过、说明及发票 */
public class ValidateInvocieRespParam {

    private boolean pass;
    private String msg;
    private InvoiceVO invoiceVO;

    public boolean isPass() { return pass; }
    public void setPass(boolean pass) { this.pass = pass; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public InvoiceVO getInvoiceVO() { return invoiceVO; }
    public void setInvoiceVO(InvoiceVO invoiceVO) { this.invoiceVO = invoiceVO; }
}
