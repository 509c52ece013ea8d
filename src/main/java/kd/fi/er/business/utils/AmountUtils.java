/*
 * Recomputes a row's local-currency amount from an amount and that row's exchange rate and quote
 * type on a form data model.
 */
package kd.fi.er.business.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.bos.entity.datamodel.IDataModel;

/**
 * 金额工具
 */
public class AmountUtils {

    /** 间接汇率报价：本位币金额 = 金额 / 汇率 */
    private static final String INDIRECT_QUOTE = "1";

    private AmountUtils() {
    }

    /**
     * 按行上的汇率与报价方式，由金额刷新本位币金额（两位小数，四舍五入）；无汇率时按 1 处理
     */
    public static void refreshCurrAmount(IDataModel model, BigDecimal amount, String currAmountKey, String exchangeRateKey,
                                         String currencyKey, String quoteTypeKey, int row) {
        Object rateValue = model.getValue(exchangeRateKey, row);
        // A missing or zero rate becomes 1, which also keeps the division from failing on zero.
        BigDecimal rate = rateValue == null ? BigDecimal.ONE : new BigDecimal(rateValue.toString());
        if (rate.signum() == 0) {
            rate = BigDecimal.ONE;
        }
        // Quote type "1" divides and any other value multiplies, including null, which
        // String.valueOf turns into "null". Example: amount 100 and rate 7.2 give 13.89 for "1"
        // and 720.00 otherwise.
        BigDecimal currAmount = INDIRECT_QUOTE.equals(String.valueOf(model.getValue(quoteTypeKey, row)))
                ? amount.divide(rate, 2, RoundingMode.HALF_UP)
                : amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        model.setValue(currAmountKey, currAmount, row);
    }
}
