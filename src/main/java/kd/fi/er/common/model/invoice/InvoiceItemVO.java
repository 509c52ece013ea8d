/*
 * Plain bean for one invoice line: text fields for goods, code, spec and unit, BigDecimal
 * quantity, price, amount and tax values, string start and end dates, and an open map for extra
 * values. No member derives or checks one value from another.
 */
package kd.fi.er.common.model.invoice;

import java.math.BigDecimal;
import java.util.Map;

/** 发票明细VO */
public class InvoiceItemVO {

    private String goodsName;
    private String goodsCode;
    private String specModel;
    private String unit;
    /**
     * num, unitPrice, detailAmount, taxRate and taxAmount are stored independently. Nothing here
     * keeps detailAmount equal to num × unitPrice or taxAmount equal to detailAmount × taxRate,
     * and each BigDecimal keeps the scale it was given.
     */
    private BigDecimal num;
    private BigDecimal unitPrice;
    private BigDecimal detailAmount;
    private BigDecimal taxRate;
    private BigDecimal taxAmount;
    /**
     * Flag held as a String; no allowed values are defined or checked here.
     */
    private String zeroTaxRateFlag;
    private String vehPlate;
    /**
     * startDate and endDate are raw strings with no format enforced, unlike the Date fields on
     * InvoiceVO.
     */
    private String startDate;
    private String endDate;
    /**
     * Map of extra values keyed by string; it is null unless set, so readers must check it first.
     */
    private Map<String, Object> thirdpartFieldMap;

    /**
     * The no-argument constructor supports bean-style creation followed by setter calls.
     */
    public InvoiceItemVO() {
    }

    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public String getGoodsCode() { return goodsCode; }
    public void setGoodsCode(String goodsCode) { this.goodsCode = goodsCode; }
    public String getSpecModel() { return specModel; }
    public void setSpecModel(String specModel) { this.specModel = specModel; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public BigDecimal getNum() { return num; }
    public void setNum(BigDecimal num) { this.num = num; }
    public BigDecimal getUnitPrice() { return unitPrice; }
    public void setUnitPrice(BigDecimal unitPrice) { this.unitPrice = unitPrice; }
    public BigDecimal getDetailAmount() { return detailAmount; }
    public void setDetailAmount(BigDecimal detailAmount) { this.detailAmount = detailAmount; }
    public BigDecimal getTaxRate() { return taxRate; }
    public void setTaxRate(BigDecimal taxRate) { this.taxRate = taxRate; }
    public BigDecimal getTaxAmount() { return taxAmount; }
    public void setTaxAmount(BigDecimal taxAmount) { this.taxAmount = taxAmount; }
    public String getZeroTaxRateFlag() { return zeroTaxRateFlag; }
    public void setZeroTaxRateFlag(String zeroTaxRateFlag) { this.zeroTaxRateFlag = zeroTaxRateFlag; }
    public String getVehPlate() { return vehPlate; }
    public void setVehPlate(String vehPlate) { this.vehPlate = vehPlate; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public Map<String, Object> getThirdpartFieldMap() { return thirdpartFieldMap; }
    public void setThirdpartFieldMap(Map<String, Object> thirdpartFieldMap) { this.thirdpartFieldMap = thirdpartFieldMap; }
}
