/*
 * Flat bean for one invoice of any kind. It holds header amounts, up to five numbered tax groups,
 * buyer and seller data, travel details for transport tickets, verification results and line
 * items, plus nested types for station positions, verification entries and check-status codes.
 * Every property is read and written through plain getters and setters with no validation or
 * derived values, so keeping amounts consistent is the caller's job. Only items starts non-null;
 * every other reference field is null until set, and the primitive boolean flags start false.
 */
package kd.fi.er.common.model.invoice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** 发票VO */
public class InvoiceVO {

    /**
     * Codes and numbers are held as Strings, so any leading zeros are kept as given.
     */
    private String serialNo;
    private String invoiceType;
    private String invoiceCode;
    private String invoiceNo;
    /**
     * invoiceDate and carrierDate are mutable java.util.Date objects, and the accessors hand the
     * same instance back and forth without copying.
     */
    private Date invoiceDate;
    private Date carrierDate;
    private String invoiceFrom;
    /**
     * checkStatus is a plain String. CheckStatus below exposes the codes "0" and "1" through
     * getValue, but nothing ties this field to that enum.
     */
    private String checkStatus;
    private String type;
    private String isRevise;
    /**
     * The Integer wrapper lets null (never set) be told apart from 0.
     */
    private Integer internationalFlag;
    private Long currencyId;
    /**
     * The four header amounts are independent fields; no code here checks that invoiceAmount plus
     * taxAmount equals totalAmount or any other sum.
     */
    private BigDecimal totalAmount;
    private BigDecimal invoiceAmount;
    private BigDecimal taxAmount;
    private BigDecimal totalTaxAmount;
    /**
     * The header taxRate is a BigDecimal, while the numbered taxRate1 to taxRate5 are Strings and
     * must be parsed before any arithmetic.
     */
    private BigDecimal taxRate;
    /**
     * taxDetails is free text with no structure enforced here.
     */
    private String taxDetails;
    /**
     * Five numbered groups of type, rate, tax amount and invoice amount follow. Each group is set
     * on its own and unused groups stay null.
     */
    private String taxType1;
    private String taxRate1;
    private BigDecimal taxAmount1;
    private BigDecimal invoiceAmount1;
    private String taxType2;
    private String taxRate2;
    private BigDecimal taxAmount2;
    private BigDecimal invoiceAmount2;
    private String taxType3;
    private String taxRate3;
    private BigDecimal taxAmount3;
    private BigDecimal invoiceAmount3;
    private String taxType4;
    private String taxRate4;
    private BigDecimal taxAmount4;
    private BigDecimal invoiceAmount4;
    private String taxType5;
    private String taxRate5;
    private BigDecimal taxAmount5;
    private BigDecimal invoiceAmount5;
    /**
     * Free-text message, null until set.
     */
    private String validateMessage;
    private String buyerName;
    private String buyerTaxNo;
    private String buyerAddressPhone;
    private String salerName;
    private String salerTaxNo;
    private String invoicingPartyName;
    private String fillingUnit;
    private String remark;
    /**
     * timeGetOn, timeGetOff and mileage are Strings, so no time format or distance unit is
     * enforced.
     */
    private String timeGetOn;
    private String timeGetOff;
    private String mileage;
    private Long billingPoolId;
    /**
     * oriBalanceAmount is a BigDecimal that stays null until set, so callers must handle null
     * before arithmetic.
     */
    private BigDecimal oriBalanceAmount;
    /**
     * Primitive booleans read false when never set and cannot express an unknown state.
     */
    private boolean mutiReimburse;
    private boolean canCloseMultiReimburse;
    /**
     * The country name and countryId are separate fields and are not kept in step with each other.
     */
    private String country;
    private Long countryId;
    private String province;
    private String city;
    private String place;
    /**
     * dueDate, travelDate and billCreateTime are mutable Dates shared with callers without
     * copying, like invoiceDate.
     */
    private Date dueDate;
    private Date travelDate;
    private Date billCreateTime;
    /**
     * The Integer wrapper keeps null (not set) distinct from 0.
     */
    private Integer uploadSeq;
    /**
     * These four fee amounts are separate BigDecimals and are not added into any total here.
     */
    private BigDecimal airportConstructionFee;
    private BigDecimal otherTotalTaxAmount;
    private BigDecimal insurancePremium;
    private BigDecimal fuelSurcharge;
    private String canBeDeduction;
    private String deductionFlag;
    /**
     * personFlag is a primitive and reads false until set.
     */
    private boolean personFlag;
    private String passengerName;
    private String customerIdentityNum;
    private String cardNumber;
    private String xbrlUrl;
    private String endorsement;
    /**
     * blockChain (String) and blockchain (boolean) are two different fields whose names differ
     * only in letter case; setBlockChain and setBlockchain write different fields.
     */
    private String blockChain;
    private boolean blockchain;
    /**
     * Trip, seat and ticket-number fields are plain strings with no format rule.
     */
    private String trip;
    private String seatGrade;
    private String seatGradeName;
    private String flightNum;
    private String trainNum;
    /**
     * airTime, trainTime, departureTime and time are all strings, so no date or time parsing
     * happens here.
     */
    private String airTime;
    private String trainTime;
    private String departureTime;
    private String time;
    private String ticketChanges;
    /**
     * businessType and typeOfBusiness are two separate fields that are never synchronized.
     */
    private String businessType;
    private String typeOfBusiness;
    /**
     * Both positions hold StationPosition objects and stay null until set.
     */
    private StationPosition departurePosition;
    private StationPosition destinationPosition;
    /**
     * Null until set, unlike items.
     */
    private List<VerifyResultInfo> verifyResult;
    /**
     * Starts as an empty list, so a fresh object returns a non-null list from getItems.
     */
    private List<InvoiceItemVO> items = new ArrayList<>();
    private Map<String, Object> thirdpartFieldMap;

    /**
     * The no-argument constructor leaves every field at its default apart from items.
     */
    public InvoiceVO() {
    }

    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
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
    public String getInvoiceFrom() { return invoiceFrom; }
    public void setInvoiceFrom(String invoiceFrom) { this.invoiceFrom = invoiceFrom; }
    public String getCheckStatus() { return checkStatus; }
    public void setCheckStatus(String checkStatus) { this.checkStatus = checkStatus; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getIsRevise() { return isRevise; }
    public void setIsRevise(String isRevise) { this.isRevise = isRevise; }
    public Integer getInternationalFlag() { return internationalFlag; }
    public void setInternationalFlag(Integer internationalFlag) { this.internationalFlag = internationalFlag; }
    public Long getCurrencyId() { return currencyId; }
    public void setCurrencyId(Long currencyId) { this.currencyId = currencyId; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public BigDecimal getInvoiceAmount() { return invoiceAmount; }
    public void setInvoiceAmount(BigDecimal invoiceAmount) { this.invoiceAmount = invoiceAmount; }
    public BigDecimal getTaxAmount() { return taxAmount; }
    public void setTaxAmount(BigDecimal taxAmount) { this.taxAmount = taxAmount; }
    public BigDecimal getTotalTaxAmount() { return totalTaxAmount; }
    public void setTotalTaxAmount(BigDecimal totalTaxAmount) { this.totalTaxAmount = totalTaxAmount; }
    public BigDecimal getTaxRate() { return taxRate; }
    public void setTaxRate(BigDecimal taxRate) { this.taxRate = taxRate; }
    public String getTaxDetails() { return taxDetails; }
    public void setTaxDetails(String taxDetails) { this.taxDetails = taxDetails; }
    public String getTaxType1() { return taxType1; }
    public void setTaxType1(String taxType1) { this.taxType1 = taxType1; }
    public String getTaxRate1() { return taxRate1; }
    public void setTaxRate1(String taxRate1) { this.taxRate1 = taxRate1; }
    public BigDecimal getTaxAmount1() { return taxAmount1; }
    public void setTaxAmount1(BigDecimal taxAmount1) { this.taxAmount1 = taxAmount1; }
    public BigDecimal getInvoiceAmount1() { return invoiceAmount1; }
    public void setInvoiceAmount1(BigDecimal invoiceAmount1) { this.invoiceAmount1 = invoiceAmount1; }
    public String getTaxType2() { return taxType2; }
    public void setTaxType2(String taxType2) { this.taxType2 = taxType2; }
    public String getTaxRate2() { return taxRate2; }
    public void setTaxRate2(String taxRate2) { this.taxRate2 = taxRate2; }
    public BigDecimal getTaxAmount2() { return taxAmount2; }
    public void setTaxAmount2(BigDecimal taxAmount2) { this.taxAmount2 = taxAmount2; }
    public BigDecimal getInvoiceAmount2() { return invoiceAmount2; }
    public void setInvoiceAmount2(BigDecimal invoiceAmount2) { this.invoiceAmount2 = invoiceAmount2; }
    public String getTaxType3() { return taxType3; }
    public void setTaxType3(String taxType3) { this.taxType3 = taxType3; }
    public String getTaxRate3() { return taxRate3; }
    public void setTaxRate3(String taxRate3) { this.taxRate3 = taxRate3; }
    public BigDecimal getTaxAmount3() { return taxAmount3; }
    public void setTaxAmount3(BigDecimal taxAmount3) { this.taxAmount3 = taxAmount3; }
    public BigDecimal getInvoiceAmount3() { return invoiceAmount3; }
    public void setInvoiceAmount3(BigDecimal invoiceAmount3) { this.invoiceAmount3 = invoiceAmount3; }
    public String getTaxType4() { return taxType4; }
    public void setTaxType4(String taxType4) { this.taxType4 = taxType4; }
    public String getTaxRate4() { return taxRate4; }
    public void setTaxRate4(String taxRate4) { this.taxRate4 = taxRate4; }
    public BigDecimal getTaxAmount4() { return taxAmount4; }
    public void setTaxAmount4(BigDecimal taxAmount4) { this.taxAmount4 = taxAmount4; }
    public BigDecimal getInvoiceAmount4() { return invoiceAmount4; }
    public void setInvoiceAmount4(BigDecimal invoiceAmount4) { this.invoiceAmount4 = invoiceAmount4; }
    public String getTaxType5() { return taxType5; }
    public void setTaxType5(String taxType5) { this.taxType5 = taxType5; }
    public String getTaxRate5() { return taxRate5; }
    public void setTaxRate5(String taxRate5) { this.taxRate5 = taxRate5; }
    public BigDecimal getTaxAmount5() { return taxAmount5; }
    public void setTaxAmount5(BigDecimal taxAmount5) { this.taxAmount5 = taxAmount5; }
    public BigDecimal getInvoiceAmount5() { return invoiceAmount5; }
    public void setInvoiceAmount5(BigDecimal invoiceAmount5) { this.invoiceAmount5 = invoiceAmount5; }
    public String getValidateMessage() { return validateMessage; }
    public void setValidateMessage(String validateMessage) { this.validateMessage = validateMessage; }
    public String getBuyerName() { return buyerName; }
    public void setBuyerName(String buyerName) { this.buyerName = buyerName; }
    public String getBuyerTaxNo() { return buyerTaxNo; }
    public void setBuyerTaxNo(String buyerTaxNo) { this.buyerTaxNo = buyerTaxNo; }
    public String getBuyerAddressPhone() { return buyerAddressPhone; }
    public void setBuyerAddressPhone(String buyerAddressPhone) { this.buyerAddressPhone = buyerAddressPhone; }
    public String getSalerName() { return salerName; }
    public void setSalerName(String salerName) { this.salerName = salerName; }
    public String getSalerTaxNo() { return salerTaxNo; }
    public void setSalerTaxNo(String salerTaxNo) { this.salerTaxNo = salerTaxNo; }
    public String getInvoicingPartyName() { return invoicingPartyName; }
    public void setInvoicingPartyName(String invoicingPartyName) { this.invoicingPartyName = invoicingPartyName; }
    public String getFillingUnit() { return fillingUnit; }
    public void setFillingUnit(String fillingUnit) { this.fillingUnit = fillingUnit; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getTimeGetOn() { return timeGetOn; }
    public void setTimeGetOn(String timeGetOn) { this.timeGetOn = timeGetOn; }
    public String getTimeGetOff() { return timeGetOff; }
    public void setTimeGetOff(String timeGetOff) { this.timeGetOff = timeGetOff; }
    public String getMileage() { return mileage; }
    public void setMileage(String mileage) { this.mileage = mileage; }
    public Long getBillingPoolId() { return billingPoolId; }
    public void setBillingPoolId(Long billingPoolId) { this.billingPoolId = billingPoolId; }
    public BigDecimal getOriBalanceAmount() { return oriBalanceAmount; }
    public void setOriBalanceAmount(BigDecimal oriBalanceAmount) { this.oriBalanceAmount = oriBalanceAmount; }
    /**
     * Boolean getters mix prefixes: getMutiReimburse and getCanCloseMultiReimburse use get, while
     * isPersonFlag and isBlockchain use is, which matters to any code that finds accessors by
     * name.
     */
    public boolean getMutiReimburse() { return mutiReimburse; }
    public void setMutiReimburse(boolean mutiReimburse) { this.mutiReimburse = mutiReimburse; }
    public boolean getCanCloseMultiReimburse() { return canCloseMultiReimburse; }
    public void setCanCloseMultiReimburse(boolean canCloseMultiReimburse) { this.canCloseMultiReimburse = canCloseMultiReimburse; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public Long getCountryId() { return countryId; }
    public void setCountryId(Long countryId) { this.countryId = countryId; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getPlace() { return place; }
    public void setPlace(String place) { this.place = place; }
    public Date getDueDate() { return dueDate; }
    public void setDueDate(Date dueDate) { this.dueDate = dueDate; }
    public Date getTravelDate() { return travelDate; }
    public void setTravelDate(Date travelDate) { this.travelDate = travelDate; }
    public Date getBillCreateTime() { return billCreateTime; }
    public void setBillCreateTime(Date billCreateTime) { this.billCreateTime = billCreateTime; }
    public Integer getUploadSeq() { return uploadSeq; }
    public void setUploadSeq(Integer uploadSeq) { this.uploadSeq = uploadSeq; }
    public BigDecimal getAirportConstructionFee() { return airportConstructionFee; }
    public void setAirportConstructionFee(BigDecimal airportConstructionFee) { this.airportConstructionFee = airportConstructionFee; }
    public BigDecimal getOtherTotalTaxAmount() { return otherTotalTaxAmount; }
    public void setOtherTotalTaxAmount(BigDecimal otherTotalTaxAmount) { this.otherTotalTaxAmount = otherTotalTaxAmount; }
    public BigDecimal getInsurancePremium() { return insurancePremium; }
    public void setInsurancePremium(BigDecimal insurancePremium) { this.insurancePremium = insurancePremium; }
    public BigDecimal getFuelSurcharge() { return fuelSurcharge; }
    public void setFuelSurcharge(BigDecimal fuelSurcharge) { this.fuelSurcharge = fuelSurcharge; }
    public String getCanBeDeduction() { return canBeDeduction; }
    public void setCanBeDeduction(String canBeDeduction) { this.canBeDeduction = canBeDeduction; }
    public String getDeductionFlag() { return deductionFlag; }
    public void setDeductionFlag(String deductionFlag) { this.deductionFlag = deductionFlag; }
    public boolean isPersonFlag() { return personFlag; }
    public void setPersonFlag(boolean personFlag) { this.personFlag = personFlag; }
    public String getPassengerName() { return passengerName; }
    public void setPassengerName(String passengerName) { this.passengerName = passengerName; }
    public String getCustomerIdentityNum() { return customerIdentityNum; }
    public void setCustomerIdentityNum(String customerIdentityNum) { this.customerIdentityNum = customerIdentityNum; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getXbrlUrl() { return xbrlUrl; }
    public void setXbrlUrl(String xbrlUrl) { this.xbrlUrl = xbrlUrl; }
    public String getEndorsement() { return endorsement; }
    public void setEndorsement(String endorsement) { this.endorsement = endorsement; }
    /**
     * Reads the String field blockChain; the boolean sits behind isBlockchain.
     */
    public String getBlockChain() { return blockChain; }
    public void setBlockChain(String blockChain) { this.blockChain = blockChain; }
    public boolean isBlockchain() { return blockchain; }
    public void setBlockchain(boolean blockchain) { this.blockchain = blockchain; }
    public String getTrip() { return trip; }
    public void setTrip(String trip) { this.trip = trip; }
    public String getSeatGrade() { return seatGrade; }
    public void setSeatGrade(String seatGrade) { this.seatGrade = seatGrade; }
    public String getSeatGradeName() { return seatGradeName; }
    public void setSeatGradeName(String seatGradeName) { this.seatGradeName = seatGradeName; }
    public String getFlightNum() { return flightNum; }
    public void setFlightNum(String flightNum) { this.flightNum = flightNum; }
    public String getTrainNum() { return trainNum; }
    public void setTrainNum(String trainNum) { this.trainNum = trainNum; }
    public String getAirTime() { return airTime; }
    public void setAirTime(String airTime) { this.airTime = airTime; }
    public String getTrainTime() { return trainTime; }
    public void setTrainTime(String trainTime) { this.trainTime = trainTime; }
    public String getDepartureTime() { return departureTime; }
    public void setDepartureTime(String departureTime) { this.departureTime = departureTime; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTicketChanges() { return ticketChanges; }
    public void setTicketChanges(String ticketChanges) { this.ticketChanges = ticketChanges; }
    public String getBusinessType() { return businessType; }
    public void setBusinessType(String businessType) { this.businessType = businessType; }
    public String getTypeOfBusiness() { return typeOfBusiness; }
    public void setTypeOfBusiness(String typeOfBusiness) { this.typeOfBusiness = typeOfBusiness; }
    public StationPosition getDeparturePosition() { return departurePosition; }
    public void setDeparturePosition(StationPosition departurePosition) { this.departurePosition = departurePosition; }
    public StationPosition getDestinationPosition() { return destinationPosition; }
    public void setDestinationPosition(StationPosition destinationPosition) { this.destinationPosition = destinationPosition; }
    public List<VerifyResultInfo> getVerifyResult() { return verifyResult; }
    public void setVerifyResult(List<VerifyResultInfo> verifyResult) { this.verifyResult = verifyResult; }
    /**
     * Returns the live list, so items added through it go straight into this invoice.
     */
    public List<InvoiceItemVO> getItems() { return items; }
    /**
     * Replaces the whole list and accepts null, after which getItems returns null.
     */
    public void setItems(List<InvoiceItemVO> items) { this.items = items; }
    public Map<String, Object> getThirdpartFieldMap() { return thirdpartFieldMap; }
    public void setThirdpartFieldMap(Map<String, Object> thirdpartFieldMap) { this.thirdpartFieldMap = thirdpartFieldMap; }

    /** 车站位置 */
    public static class StationPosition {

        /**
         * Province and city text for one station; both null until set.
         */
        private String province;
        private String city;

        public StationPosition() {
        }

        public String getProvince() { return province; }
        public void setProvince(String province) { this.province = province; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
    }

    /** 校验结果 */
    public static class VerifyResultInfo {

        /**
         * One verification entry as a key and message pair, both plain strings and null until set.
         */
        private String key;
        private String msg;

        public VerifyResultInfo() {
        }

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
    }

    /** 查验状态 */
    public enum CheckStatus {
        /**
         * UNCHECK carries "0" and CHECKED carries "1".
         */
        UNCHECK("0"), CHECKED("1");

        private final String value;

        CheckStatus(String value) {
            this.value = value;
        }

        /**
         * Returns the code rather than the constant name, so compare checkStatus with getValue(),
         * not name().
         */
        public String getValue() { return value; }
    }
}
