/*
 * The response to an invoice check or recognition, holding an error code, a description and an
 * invoice list. No field is checked, so data can be null whatever errcode holds.
 */
package kd.fi.er.common.model.invoice.xh;

import java.util.List;

import kd.fi.er.common.model.invoice.InvoiceVO;

/** 发票云查验、识别发票的返回：errcode 为 0000 时 data 为发票 */
public class ValidateInvoiceRespParamXh {

    private String errcode;
    private String description;
    private List<InvoiceVO> data;

    public String getErrcode() { return errcode; }
    public void setErrcode(String errcode) { this.errcode = errcode; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<InvoiceVO> getData() { return data; }
    public void setData(List<InvoiceVO> data) { this.data = data; }
}
