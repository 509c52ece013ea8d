package kd.fi.er.business.invoicecloud.provider.param.resp;

/** 星瀚发票云更新发票状态的结果 */
public class XhUpdateInvoiceStatusRespParam extends UpdateInvoiceStatusRespParam {
}
