package kd.fi.er.business.invoicecloud.model;

/** 星瀚发票云更新发票状态的参数，报文同 UpdateInvoiceStatusParam */
public class XHUpdateInvoiceStatusParam extends UpdateInvoiceStatusParam {
}
