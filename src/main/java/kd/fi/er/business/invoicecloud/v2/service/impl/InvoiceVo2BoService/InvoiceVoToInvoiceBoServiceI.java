/*
 * Abstract base extending AbstractInvoiceService with two settable flags for subclasses: a
 * supplement flag that starts false and an expense-item mapping flag that starts true. The
 * constructor only passes the invoice context up.
 */
package kd.fi.er.business.invoicecloud.v2.service.impl.InvoiceVo2BoService;

import kd.fi.er.business.invoicecloud.v2.InvoiceContext;
import kd.fi.er.business.invoicecloud.v2.service.AbstractInvoiceService;

public abstract class InvoiceVoToInvoiceBoServiceI extends AbstractInvoiceService {

    private boolean isSupplement = false;
    private boolean isMapExpenseItem = true;

    public boolean isSupplement() {
        return isSupplement;
    }

    public void setSupplement(boolean supplement) {
        isSupplement = supplement;
    }

    public boolean isMapExpenseItem() {
        return isMapExpenseItem;
    }

    public void setMapExpenseItem(boolean mapExpenseItem) {
        isMapExpenseItem = mapExpenseItem;
    }

    public InvoiceVoToInvoiceBoServiceI(InvoiceContext invoiceContext) {
        super(invoiceContext);
    }
}
