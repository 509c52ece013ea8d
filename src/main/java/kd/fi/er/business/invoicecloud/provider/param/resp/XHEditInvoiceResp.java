/*
 * Carries the edit result's errcode and description as strings; nothing here interprets the code.
 */
package kd.fi.er.business.invoicecloud.provider.param.resp;

/** 修改海外发票的返回，errcode 为 0000 时成功 */
public class XHEditInvoiceResp {

    private String errcode;
    private String description;

    public String getErrcode() { return errcode; }
    public void setErrcode(String errcode) { this.errcode = errcode; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
