/*
 * Each import step gets the shared InvoiceContext at construction and does its work in process,
 * reading and filling that context.
 */
package kd.fi.er.business.invoicecloud.v2.service;

import kd.fi.er.business.invoicecloud.v2.InvoiceContext;

/**
 * 发票导入处理服务基类
 */
public abstract class AbstractInvoiceService {

    protected InvoiceContext invoiceContext;

    public AbstractInvoiceService(InvoiceContext invoiceContext) {
        this.invoiceContext = invoiceContext;
    }

    public abstract void process();
}
