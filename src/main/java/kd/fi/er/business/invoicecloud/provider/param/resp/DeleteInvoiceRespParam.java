/*
 * Holds only the error code returned from deleting a whole bill's invoices.
 */
package kd.fi.er.business.invoicecloud.provider.param.resp;

/** 删除整单发票的返回 */
public class DeleteInvoiceRespParam {

    private String errcode;

    public String getErrcode() { return errcode; }
    public void setErrcode(String errcode) { this.errcode = errcode; }
}
