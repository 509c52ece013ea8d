/*
 * A mutable carrier for one invoice row: identity and type, amounts, buyer and seller data,
 * travel-ticket fields, verification and reimbursement flags, a free-form map of extra fields, and
 * a nested list of InvoiceItemEntryBO lines. Apart from getRegionByFlag, every method is a plain
 * accessor with no checks and no derived values. getRegionByFlag turns an integer flag into one of
 * the two region codes: it returns the foreign code only when the flag is exactly 1, and the
 * domestic code for null or any other value, so 0 or 2 both give domestic. It only returns the
 * code and does not store it; a caller that wants it kept must pass it to setRegion. A new
 * instance holds an empty item list and a null extra-field map.
 */
package kd.fi.er.common.model.invoice.bo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** 发票单据体BO */
public class InvoiceEntryBO {

    /** 境内区域编码 */
    private static final String REGION_DOMESTIC = "0";

    /** 境外区域编码 */
    private static final String REGION_FOREIGN = "1";

    /**
     * Boxed Long, so a row that has no id yet reads as null, not 0.
     */
    private Long entryId;
    /**
     * invoiceTypeId and invoiceType are two independent fields. Setting one does not update the
     * other, so callers must set both when both are used.
     */
    private Long invoiceTypeId;
    private String invoiceType;
    private String invoiceCode;
    private String invoiceNo;
    private Date invoiceDate;
    private Date carrierDate;
    private Long invoiceCurrencyId;
    /**
     * The amount fields are stored as given: nothing here computes invoiceNoTaxAmount or taxAmount
     * from totalAmount and taxRate, and nothing rounds them.
     */
    private BigDecimal totalAmount;
    private BigDecimal taxAmount;
    private BigDecimal taxRate;
    private BigDecimal invoiceNoTaxAmount;
    /**
     * taxDetails, allTaxRate and invoiceAllTaxCode are plain strings. This class never parses or
     * checks their content.
     */
    private String taxDetails;
    private String allTaxRate;
    private String invoiceAllTaxCode;
    private String validateMessage;
    private String buyerOrgName;
    private String buyerTaxNo;
    private String buyerAddressPhone;
    private String salerTaxNo;
    private String makeOutCompanyName;
    /**
     * Primitive int, so a row whose count was never set reads as 0, not null.
     */
    private int invoiceCount;
    /**
     * remarkInvoice and remark_Invoice are two distinct fields with their own accessors. Writing
     * one leaves the other unchanged.
     */
    private String remarkInvoice;
    private String remark_Invoice;
    private Long billingPoolId;
    /**
     * oriBalanceAmount and poolReimburseAmount sit beside billingPoolId with no link between them
     * in this class. Neither is checked against the other or against totalAmount.
     */
    private BigDecimal oriBalanceAmount;
    private BigDecimal poolReimburseAmount;
    /**
     * Primitive flags that start false. Their accessors use the get prefix: getMutiReimburse and
     * getCanCloseMultiReimburse.
     */
    private boolean mutiReimburse;
    private boolean canCloseMultiReimburse;
    /**
     * country and countryId are stored independently; setting one does not fill or check the
     * other.
     */
    private String country;
    private Long countryId;
    private String city;
    /**
     * The boarding and alighting times are kept as strings, not Date, so no format is enforced
     * here.
     */
    private String timeGetOn;
    private String timeGetOff;
    /**
     * The Date fields are stored and returned by reference. Date is mutable, so changing a
     * returned value changes this row.
     */
    private Date dueDate;
    private Date travelDate;
    private Date billCreateTime;
    private Date startDate;
    private Date endDate;
    private String invoiceFrom;
    /**
     * Primitive flag that defaults to false, accessed through getIsFromInvoiceCloud and
     * setIsFromInvoiceCloud.
     */
    private boolean isFromInvoiceCloud;
    private String serialNo;
    /**
     * Boxed Integer that can be null. A caller that unboxes it to int without a null check gets a
     * NullPointerException.
     */
    private Integer uploadSeq;
    /**
     * airportConstructionFee and airConstFee are separate fields. Neither is copied into the
     * other, so a reader must know which one its source filled.
     */
    private BigDecimal airportConstructionFee;
    private BigDecimal airConstFee;
    private BigDecimal otherTotalTaxAmount;
    private BigDecimal insurancePremium;
    private BigDecimal fuelSurcharge;
    private String checkStatus;
    /**
     * from and to are free strings. Like the province and city fields below, they are not checked
     * against each other.
     */
    private String from;
    private String to;
    private String seatGrade;
    private String flightTrainNums;
    private String airTime;
    private String startProvince;
    private String startCity;
    private String destProvince;
    private String destCity;
    private String transportNote;
    /**
     * invoiceIsChange, businessType and ticketChanges are held as strings, not booleans or enums,
     * so any value the source supplies is kept.
     */
    private String invoiceIsChange;
    private String businessType;
    private String ticketChanges;
    private String invoiceGoodsName;
    /**
     * These three primitive flags start false and use is-prefixed getters, unlike
     * getIsFromInvoiceCloud and getMutiReimburse above.
     */
    private boolean canBeDeduction;
    private boolean supplement;
    private boolean mapExpenseItem;
    private String passengerName;
    private String customerIDNumber;
    /**
     * Stored as a String, not a boolean, so any value passes through unchanged.
     */
    private String red;
    /**
     * Holds whatever setRegion receives. getRegionByFlag produces one of the two region codes, but
     * nothing forces this field to match them.
     */
    private String region;
    /**
     * Primitive flag that defaults to false, read through isXbrl.
     */
    private boolean xbrl;
    /**
     * endorsement, blockChain and personalInvoice are String fields, so their values are kept
     * exactly as the source gave them.
     */
    private String endorsement;
    private String blockChain;
    private String personalInvoice;
    /**
     * passVerifyBuyerName and passVerifyBuyerTaxNo are kept apart from buyerOrgName and
     * buyerTaxNo. The class does not compare or sync the two pairs.
     */
    private String passVerifyBuyerName;
    private String passVerifyBuyerTaxNo;
    private String sequenceNum;
    private String sequenceNumInfo;
    /**
     * These fields carry the _h suffix, so a caller must use names like getSpecModel_h and
     * setNum_h to reach them. num_h and unitPrice_h are not multiplied into any amount here.
     */
    private String specModel_h;
    private String unit_h;
    private BigDecimal num_h;
    private BigDecimal unitPrice_h;
    /**
     * Null until setThirdPartFieldMap is called. The getter returns the stored map itself, so
     * callers that put entries into it change this row's data.
     */
    private Map<String, Object> thirdPartFieldMap;
    /**
     * Starts as an empty ArrayList, so getInvoiceItemEntryBOs on a new object never returns null
     * and callers can add items straight away. The setter replaces the reference, even with null.
     */
    private List<InvoiceItemEntryBO> invoiceItemEntryBOs = new ArrayList<>();

    /**
     * Leaves reference fields null, primitives at false or 0, and the item list empty. Callers
     * fill the row through the setters.
     */
    public InvoiceEntryBO() {
    }

    /**
     * The getters return stored references as they are and the setters assign without copying or
     * validation. Objects a caller passes in stay shared with this row.
     */
    public Long getEntryId() { return entryId; }
    public void setEntryId(Long entryId) { this.entryId = entryId; }
    public Long getInvoiceTypeId() { return invoiceTypeId; }
    public void setInvoiceTypeId(Long invoiceTypeId) { this.invoiceTypeId = invoiceTypeId; }
    public String getInvoiceType() { return invoiceType; }
    public void setInvoiceType(String invoiceType) { this.invoiceType = invoiceType; }
    public String getInvoiceCode() { return invoiceCode; }
    public void setInvoiceCode(String invoiceCode) { this.invoiceCode = invoiceCode; }
    public String getInvoiceNo() { return invoiceNo; }
    public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
    public Date getInvoiceDate() { return invoiceDate; }
    public void setInvoiceDate(Date invoiceDate) { this.invoiceDate = invoiceDate; }
    public Date getCarrierDate() { return carrierDate; }
    public void setCarrierDate(Date carrierDate) { this.carrierDate = carrierDate; }
    public Long getInvoiceCurrencyId() { return invoiceCurrencyId; }
    public void setInvoiceCurrencyId(Long invoiceCurrencyId) { this.invoiceCurrencyId = invoiceCurrencyId; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public BigDecimal getTaxAmount() { return taxAmount; }
    public void setTaxAmount(BigDecimal taxAmount) { this.taxAmount = taxAmount; }
    public BigDecimal getTaxRate() { return taxRate; }
    public void setTaxRate(BigDecimal taxRate) { this.taxRate = taxRate; }
    public BigDecimal getInvoiceNoTaxAmount() { return invoiceNoTaxAmount; }
    public void setInvoiceNoTaxAmount(BigDecimal invoiceNoTaxAmount) { this.invoiceNoTaxAmount = invoiceNoTaxAmount; }
    public String getTaxDetails() { return taxDetails; }
    public void setTaxDetails(String taxDetails) { this.taxDetails = taxDetails; }
    public String getAllTaxRate() { return allTaxRate; }
    public void setAllTaxRate(String allTaxRate) { this.allTaxRate = allTaxRate; }
    public String getInvoiceAllTaxCode() { return invoiceAllTaxCode; }
    public void setInvoiceAllTaxCode(String invoiceAllTaxCode) { this.invoiceAllTaxCode = invoiceAllTaxCode; }
    public String getValidateMessage() { return validateMessage; }
    public void setValidateMessage(String validateMessage) { this.validateMessage = validateMessage; }
    public String getBuyerOrgName() { return buyerOrgName; }
    public void setBuyerOrgName(String buyerOrgName) { this.buyerOrgName = buyerOrgName; }
    public String getBuyerTaxNo() { return buyerTaxNo; }
    public void setBuyerTaxNo(String buyerTaxNo) { this.buyerTaxNo = buyerTaxNo; }
    public String getBuyerAddressPhone() { return buyerAddressPhone; }
    public void setBuyerAddressPhone(String buyerAddressPhone) { this.buyerAddressPhone = buyerAddressPhone; }
    public String getSalerTaxNo() { return salerTaxNo; }
    public void setSalerTaxNo(String salerTaxNo) { this.salerTaxNo = salerTaxNo; }
    public String getMakeOutCompanyName() { return makeOutCompanyName; }
    public void setMakeOutCompanyName(String makeOutCompanyName) { this.makeOutCompanyName = makeOutCompanyName; }
    public int getInvoiceCount() { return invoiceCount; }
    public void setInvoiceCount(int invoiceCount) { this.invoiceCount = invoiceCount; }
    public String getRemarkInvoice() { return remarkInvoice; }
    public void setRemarkInvoice(String remarkInvoice) { this.remarkInvoice = remarkInvoice; }
    public String getRemark_Invoice() { return remark_Invoice; }
    public void setRemark_Invoice(String remark_Invoice) { this.remark_Invoice = remark_Invoice; }
    public Long getBillingPoolId() { return billingPoolId; }
    public void setBillingPoolId(Long billingPoolId) { this.billingPoolId = billingPoolId; }
    public BigDecimal getOriBalanceAmount() { return oriBalanceAmount; }
    public void setOriBalanceAmount(BigDecimal oriBalanceAmount) { this.oriBalanceAmount = oriBalanceAmount; }
    public BigDecimal getPoolReimburseAmount() { return poolReimburseAmount; }
    public void setPoolReimburseAmount(BigDecimal poolReimburseAmount) { this.poolReimburseAmount = poolReimburseAmount; }
    /**
     * Reads the multi-reimbursement flag through a get-prefixed name, not isMutiReimburse.
     */
    public boolean getMutiReimburse() { return mutiReimburse; }
    public void setMutiReimburse(boolean mutiReimburse) { this.mutiReimburse = mutiReimburse; }
    public boolean getCanCloseMultiReimburse() { return canCloseMultiReimburse; }
    public void setCanCloseMultiReimburse(boolean canCloseMultiReimburse) { this.canCloseMultiReimburse = canCloseMultiReimburse; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public Long getCountryId() { return countryId; }
    public void setCountryId(Long countryId) { this.countryId = countryId; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getTimeGetOn() { return timeGetOn; }
    public void setTimeGetOn(String timeGetOn) { this.timeGetOn = timeGetOn; }
    public String getTimeGetOff() { return timeGetOff; }
    public void setTimeGetOff(String timeGetOff) { this.timeGetOff = timeGetOff; }
    public Date getDueDate() { return dueDate; }
    public void setDueDate(Date dueDate) { this.dueDate = dueDate; }
    public Date getTravelDate() { return travelDate; }
    public void setTravelDate(Date travelDate) { this.travelDate = travelDate; }
    public Date getBillCreateTime() { return billCreateTime; }
    public void setBillCreateTime(Date billCreateTime) { this.billCreateTime = billCreateTime; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public String getInvoiceFrom() { return invoiceFrom; }
    public void setInvoiceFrom(String invoiceFrom) { this.invoiceFrom = invoiceFrom; }
    /**
     * Accessor pair for the cloud-source flag. Like the other primitive flags, it cannot represent
     * "unknown" and defaults to false.
     */
    public boolean getIsFromInvoiceCloud() { return isFromInvoiceCloud; }
    public void setIsFromInvoiceCloud(boolean isFromInvoiceCloud) { this.isFromInvoiceCloud = isFromInvoiceCloud; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public Integer getUploadSeq() { return uploadSeq; }
    public void setUploadSeq(Integer uploadSeq) { this.uploadSeq = uploadSeq; }
    public BigDecimal getAirportConstructionFee() { return airportConstructionFee; }
    public void setAirportConstructionFee(BigDecimal airportConstructionFee) { this.airportConstructionFee = airportConstructionFee; }
    public BigDecimal getAirConstFee() { return airConstFee; }
    public void setAirConstFee(BigDecimal airConstFee) { this.airConstFee = airConstFee; }
    public BigDecimal getOtherTotalTaxAmount() { return otherTotalTaxAmount; }
    public void setOtherTotalTaxAmount(BigDecimal otherTotalTaxAmount) { this.otherTotalTaxAmount = otherTotalTaxAmount; }
    public BigDecimal getInsurancePremium() { return insurancePremium; }
    public void setInsurancePremium(BigDecimal insurancePremium) { this.insurancePremium = insurancePremium; }
    public BigDecimal getFuelSurcharge() { return fuelSurcharge; }
    public void setFuelSurcharge(BigDecimal fuelSurcharge) { this.fuelSurcharge = fuelSurcharge; }
    public String getCheckStatus() { return checkStatus; }
    public void setCheckStatus(String checkStatus) { this.checkStatus = checkStatus; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getSeatGrade() { return seatGrade; }
    public void setSeatGrade(String seatGrade) { this.seatGrade = seatGrade; }
    public String getFlightTrainNums() { return flightTrainNums; }
    public void setFlightTrainNums(String flightTrainNums) { this.flightTrainNums = flightTrainNums; }
    public String getAirTime() { return airTime; }
    public void setAirTime(String airTime) { this.airTime = airTime; }
    public String getStartProvince() { return startProvince; }
    public void setStartProvince(String startProvince) { this.startProvince = startProvince; }
    public String getStartCity() { return startCity; }
    public void setStartCity(String startCity) { this.startCity = startCity; }
    public String getDestProvince() { return destProvince; }
    public void setDestProvince(String destProvince) { this.destProvince = destProvince; }
    public String getDestCity() { return destCity; }
    public void setDestCity(String destCity) { this.destCity = destCity; }
    public String getTransportNote() { return transportNote; }
    public void setTransportNote(String transportNote) { this.transportNote = transportNote; }
    public String getInvoiceIsChange() { return invoiceIsChange; }
    public void setInvoiceIsChange(String invoiceIsChange) { this.invoiceIsChange = invoiceIsChange; }
    public String getBusinessType() { return businessType; }
    public void setBusinessType(String businessType) { this.businessType = businessType; }
    public String getTicketChanges() { return ticketChanges; }
    public void setTicketChanges(String ticketChanges) { this.ticketChanges = ticketChanges; }
    public String getInvoiceGoodsName() { return invoiceGoodsName; }
    public void setInvoiceGoodsName(String invoiceGoodsName) { this.invoiceGoodsName = invoiceGoodsName; }
    /**
     * Is-prefixed accessor for a primitive flag that starts false.
     */
    public boolean isCanBeDeduction() { return canBeDeduction; }
    public void setCanBeDeduction(boolean canBeDeduction) { this.canBeDeduction = canBeDeduction; }
    public boolean isSupplement() { return supplement; }
    public void setSupplement(boolean supplement) { this.supplement = supplement; }
    public boolean isMapExpenseItem() { return mapExpenseItem; }
    public void setMapExpenseItem(boolean mapExpenseItem) { this.mapExpenseItem = mapExpenseItem; }
    public String getPassengerName() { return passengerName; }
    public void setPassengerName(String passengerName) { this.passengerName = passengerName; }
    public String getCustomerIDNumber() { return customerIDNumber; }
    public void setCustomerIDNumber(String customerIDNumber) { this.customerIDNumber = customerIDNumber; }
    public String getRed() { return red; }
    public void setRed(String red) { this.red = red; }
    public String getRegion() { return region; }
    /**
     * Accepts any string, not only the two region codes that getRegionByFlag returns.
     */
    public void setRegion(String region) { this.region = region; }
    public boolean isXbrl() { return xbrl; }
    public void setXbrl(boolean xbrl) { this.xbrl = xbrl; }
    public String getEndorsement() { return endorsement; }
    public void setEndorsement(String endorsement) { this.endorsement = endorsement; }
    public String getBlockChain() { return blockChain; }
    public void setBlockChain(String blockChain) { this.blockChain = blockChain; }
    public String getPersonalInvoice() { return personalInvoice; }
    public void setPersonalInvoice(String personalInvoice) { this.personalInvoice = personalInvoice; }
    public String getPassVerifyBuyerName() { return passVerifyBuyerName; }
    public void setPassVerifyBuyerName(String passVerifyBuyerName) { this.passVerifyBuyerName = passVerifyBuyerName; }
    public String getPassVerifyBuyerTaxNo() { return passVerifyBuyerTaxNo; }
    public void setPassVerifyBuyerTaxNo(String passVerifyBuyerTaxNo) { this.passVerifyBuyerTaxNo = passVerifyBuyerTaxNo; }
    public String getSequenceNum() { return sequenceNum; }
    public void setSequenceNum(String sequenceNum) { this.sequenceNum = sequenceNum; }
    public String getSequenceNumInfo() { return sequenceNumInfo; }
    public void setSequenceNumInfo(String sequenceNumInfo) { this.sequenceNumInfo = sequenceNumInfo; }
    public String getSpecModel_h() { return specModel_h; }
    public void setSpecModel_h(String specModel_h) { this.specModel_h = specModel_h; }
    public String getUnit_h() { return unit_h; }
    public void setUnit_h(String unit_h) { this.unit_h = unit_h; }
    public BigDecimal getNum_h() { return num_h; }
    public void setNum_h(BigDecimal num_h) { this.num_h = num_h; }
    public BigDecimal getUnitPrice_h() { return unitPrice_h; }
    public void setUnitPrice_h(BigDecimal unitPrice_h) { this.unitPrice_h = unitPrice_h; }
    /**
     * Returns the stored map directly, which is null unless a map was set.
     */
    public Map<String, Object> getThirdPartFieldMap() { return thirdPartFieldMap; }
    public void setThirdPartFieldMap(Map<String, Object> thirdPartFieldMap) { this.thirdPartFieldMap = thirdPartFieldMap; }
    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this row.
     */
    public List<InvoiceItemEntryBO> getInvoiceItemEntryBOs() { return invoiceItemEntryBOs; }
    /**
     * Replaces the whole item list reference. Passing null makes getInvoiceItemEntryBOs return
     * null afterwards.
     */
    public void setInvoiceItemEntryBOs(List<InvoiceItemEntryBO> invoiceItemEntryBOs) { this.invoiceItemEntryBOs = invoiceItemEntryBOs; }

    /** 由发票的国际标识得出区域：1 为境外，其他（含空）为境内 */
    public String getRegionByFlag(Integer flag) { return flag != null && flag == 1 ? REGION_FOREIGN : REGION_DOMESTIC; }
}
