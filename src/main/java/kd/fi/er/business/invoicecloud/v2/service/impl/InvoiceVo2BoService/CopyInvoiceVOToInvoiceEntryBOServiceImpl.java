/*
 * Converts invoice-cloud invoice VOs held in an InvoiceContext into invoice entry BOs and per-item
 * BOs, then gives each new row a generated long entry ID. process walks the context's VO list,
 * calls generateInvoiceEntryBO for each invoice and generateInvoiceItemEntryBO for each of its
 * items, links every item BO back to its head BO, and appends it both to that head's item list and
 * to the context's flat item list. Most field values are copied with null or blank defaults, but
 * many are chosen by invoice type, using a type model map loaded once in the constructor. The
 * entity name given to the constructor is the key for allocating IDs for both heads and items, and
 * the context's view supplies the captions used in the multi-rate tax summary.
 */
package kd.fi.er.business.invoicecloud.v2.service.impl.InvoiceVo2BoService;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.field.AmountEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.er.business.invoicecloud.kingdee.InvoiceTypeEnum;
import kd.fi.er.business.invoicecloud.kingdee.KingdeeInvoiceCloudConfig;
import kd.fi.er.business.invoicecloud.model.InvoiceTypeModel;
import kd.fi.er.business.invoicecloud.util.InvoiceTypeUtils;
import kd.fi.er.business.invoicecloud.v2.InvoiceContext;
import kd.fi.er.business.invoicecloud.v2.InvoiceFrom;
import kd.fi.er.business.invoicecloud.v2.TrainSeatGradeMap;
import kd.fi.er.common.model.invoice.InvoiceItemVO;
import kd.fi.er.common.model.invoice.InvoiceVO;
import kd.fi.er.common.model.invoice.bo.InvoiceEntryBO;
import kd.fi.er.common.model.invoice.bo.InvoiceItemEntryBO;
import kd.fi.er.formplugin.daily.web.util.DateUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The context passed to the constructor supplies the VO input, the output lists, the config and
 * the form view, and process writes its results back into that context's lists rather than
 * returning them.
 */
public class CopyInvoiceVOToInvoiceEntryBOServiceImpl extends InvoiceVoToInvoiceBoServiceI {

    private static final Log log = LogFactory.getLog(CopyInvoiceVOToInvoiceEntryBOServiceImpl.class);

    /**
     * 发票单据体标识
     */
    private final String INVOICE_HEAD_KEY;

    /**
     * 发票明细标识
     */
    private final String INVOICE_ITEM_KEY;

    /**
     * 发票类型缓存
     */
    private Map<String, InvoiceTypeModel> invoiceTypeModels;

    /**
     * Uses the entity ID of the context's form view as the ID-allocation key, so the context must
     * already hold a non-null view here, even though generateInvoiceEntryBO itself tolerates a
     * null view.
     */
    public CopyInvoiceVOToInvoiceEntryBOServiceImpl(InvoiceContext invoiceContext) {
        this(invoiceContext, invoiceContext.getView().getEntityId());
    }

    public CopyInvoiceVOToInvoiceEntryBOServiceImpl(InvoiceContext invoiceContext, String entityName) {

        super(invoiceContext);
        // Heads and items draw their generated IDs from the same entity name.
        this.INVOICE_HEAD_KEY = entityName;
        this.INVOICE_ITEM_KEY = entityName;
        // Indexes the invoice type models by number once per instance; when two models share a
        // number the merge function keeps the first one, so a duplicate number never throws
        // IllegalStateException.
        invoiceTypeModels = InvoiceTypeUtils.loadInvoiceModels().stream()
                .collect(Collectors.toMap(invoiceType -> invoiceType.getNumber(), invoiceType -> invoiceType, (type1, type2) -> type1));
    }

    /**
     * Builds all heads and items first, then allocates IDs in two batches, one for heads and one
     * for items.
     */
    @Override
    public void process() {
        List<InvoiceVO> invoiceVOs = invoiceContext.getInvoiceVOs();
        // The lists returned by the context are appended to directly, so the results land in the
        // context itself.
        List<InvoiceEntryBO> invoiceEntryBOs = invoiceContext.getInvoiceEntryBOs();
        List<InvoiceItemEntryBO> allInvoiceItemEntryBOs = invoiceContext.getInvoiceItemEntryBOs();

        for (InvoiceVO invoiceVO : invoiceVOs) {
            // The head is built before its items so that each item can be linked back to it.
            InvoiceEntryBO invoiceEntryBO = generateInvoiceEntryBO(invoiceVO);
            invoiceEntryBOs.add(invoiceEntryBO);
            // The head's item list is taken from the BO and added to, so it must not be null; the
            // flat list gathers the items of all invoices for ID allocation.
            List<InvoiceItemEntryBO> invoiceItemEntryBOs = invoiceEntryBO.getInvoiceItemEntryBOs();

            // Items are converted in the VO's item order, which fixes their position in the flat
            // list and therefore which allocated ID each one receives.
            for (InvoiceItemVO invoiceItemVO : invoiceVO.getItems()) {
                InvoiceItemEntryBO invoiceItemEntryBO = generateInvoiceItemEntryBO(invoiceVO, invoiceItemVO);
                invoiceItemEntryBO.setInvoiceEntryBO(invoiceEntryBO);

                invoiceItemEntryBOs.add(invoiceItemEntryBO);
                allInvoiceItemEntryBOs.add(invoiceItemEntryBO);
            }
        }

        // One ID per head in the context list, including any heads already there before this call;
        // the head at index i receives ids[i], replacing any ID it already had.
        long[] invoiceHeadIds = createEntryIds(INVOICE_HEAD_KEY, invoiceEntryBOs.size());
        for (int i = 0; i < invoiceHeadIds.length; i++) {
            InvoiceEntryBO invoiceEntryBO = invoiceEntryBOs.get(i);
            if (invoiceEntryBO != null) {
                invoiceEntryBO.setEntryId(invoiceHeadIds[i]);
            }
        }

        // Item IDs are allocated for the whole flat list, but an item that already has an entry ID
        // keeps it, and the ID allocated for its slot goes unused.
        long[] invoiceItemIds = createEntryIds(INVOICE_ITEM_KEY, allInvoiceItemEntryBOs.size());
        for (int i = 0; i < invoiceItemIds.length; i++) {
            InvoiceItemEntryBO invoiceItemEntryBO = allInvoiceItemEntryBOs.get(i);
            if (invoiceItemEntryBO != null && invoiceItemEntryBO.getEntryId() == null) {
                invoiceItemEntryBO.setEntryId(invoiceItemIds[i]);
            }
        }
    }

    /**
     * 生成发票明细
     *
     * @param invoiceVO     发票VO
     * @param invoiceItemVO 发票明细
     * @return bo
     */
    private InvoiceItemEntryBO generateInvoiceItemEntryBO(InvoiceVO invoiceVO, InvoiceItemVO invoiceItemVO) {
        log.info("【发票云】原始数据ItemVO：" + invoiceItemVO);

        InvoiceItemEntryBO invoiceItemEntryBO = new InvoiceItemEntryBO();
        // 单据体
        String invoiceType = invoiceVO.getInvoiceType();
        // An invoice type number with no model falls back to the model registered under
        // InvoiceTypeEnum.key_11's value, so the item's type ID is that model's ID.
        InvoiceTypeModel invoiceTypeModel = invoiceTypeModels.get(invoiceType);
        if (invoiceTypeModel == null) {
            invoiceTypeModel = invoiceTypeModels.get(InvoiceTypeEnum.key_11.getValue());
        }

        invoiceItemEntryBO.setInvoiceType_item(invoiceTypeModel.getId());
        invoiceItemEntryBO.setInvoiceNo_item(invoiceVO.getInvoiceNo());
        invoiceItemEntryBO.setInvoiceDate_item(invoiceVO.getInvoiceDate());


        // Only key_30 invoices keep the VO's own currency; every other type uses the invoice
        // currency from the context config.
        if (!invoiceVO.getInvoiceType().equals(InvoiceTypeEnum.key_30.getValue())) {
            invoiceItemEntryBO.setInvoiceCurrency_item(invoiceContext.getInvoiceConfig().getInvoiceCurrencyId());
        } else {
            invoiceItemEntryBO.setInvoiceCurrency_item(invoiceVO.getCurrencyId());//外币
        }
        // The item row carries the invoice-level total, zero when absent, not an amount from the
        // item VO.
        invoiceItemEntryBO.setTotalAmount_item(ObjectUtils.defaultIfNull(invoiceVO.getTotalAmount(), BigDecimal.ZERO));

        // 货物名称
        invoiceItemEntryBO.setGootsName(StringUtils.defaultIfBlank(invoiceItemVO.getGoodsName(),""));
        // Both goods-name setters receive the same value, and a blank name becomes the empty
        // string.
        invoiceItemEntryBO.setGoodsName(StringUtils.defaultIfBlank(invoiceItemVO.getGoodsName(),""));
        // 单价
        invoiceItemEntryBO.setUnitPrice(ObjectUtils.defaultIfNull(invoiceItemVO.getUnitPrice(), BigDecimal.ZERO));
        // 税率
        invoiceItemEntryBO.setTaxRate(ObjectUtils.defaultIfNull(invoiceItemVO.getTaxRate(), BigDecimal.ZERO));
        // The rate is copied into two BO fields, and a missing rate becomes zero.
        invoiceItemEntryBO.setInvoiceItemTaxRate(ObjectUtils.defaultIfNull(invoiceItemVO.getTaxRate(), BigDecimal.ZERO));
        // 计量单位
        invoiceItemEntryBO.setUnit(StringUtils.defaultIfBlank(invoiceItemVO.getUnit(), ""));
        // The item's detail amount is the tax-exclusive amount; it is stored in two BO fields and
        // defaults to zero.
        invoiceItemEntryBO.setExcludedTaxAmount(ObjectUtils.defaultIfNull(invoiceItemVO.getDetailAmount(), BigDecimal.ZERO));
        // 不含税金额
        invoiceItemEntryBO.setExcludeAmount(ObjectUtils.defaultIfNull(invoiceItemVO.getDetailAmount(), BigDecimal.ZERO));
        // 税额
        invoiceItemEntryBO.setTaxAmount(ObjectUtils.defaultIfNull(invoiceItemVO.getTaxAmount(), BigDecimal.ZERO));
        // These zero-defaulted values feed the item total below, which is tax plus tax-exclusive
        // amount, e.g. 13 + 100 = 113, so the sum never reads a null.
        invoiceItemEntryBO.setInvoiceItemTaxAmout(ObjectUtils.defaultIfNull(invoiceItemVO.getTaxAmount(), BigDecimal.ZERO));
        // 总计（含税）
        invoiceItemEntryBO.setTotalAmount(invoiceItemEntryBO.getInvoiceItemTaxAmout().add(invoiceItemEntryBO.getExcludeAmount()));
        // 规格型号
        invoiceItemEntryBO.setSpecModel(StringUtils.defaultIfBlank(invoiceItemVO.getSpecModel(), ""));
        invoiceItemEntryBO.setGoodsCode(StringUtils.defaultIfBlank(invoiceItemVO.getGoodsCode(), ""));
        invoiceItemEntryBO.setNum(ObjectUtils.defaultIfNull(invoiceItemVO.getNum(), BigDecimal.ZERO));
        // The item takes the invoice-level serial number, so all items of one invoice share it.
        invoiceItemEntryBO.setInvoiceItemSerialNo(invoiceVO.getSerialNo());//单据体序号
        invoiceItemEntryBO.setVehPlate(StringUtils.defaultIfBlank(invoiceItemVO.getVehPlate(), ""));
        // 0 marks that no tax classification code matched. It is replaced only when the goods code
        // is non-blank and the cached er_taxclasscode lookup by mergecode returns at least one
        // record; the primary key of the first map value is then used and must be a Long.
        invoiceItemEntryBO.setGoodsCodeId(0L);
        if (StringUtils.isNotBlank(invoiceItemEntryBO.getGoodsCode())) {
            QFilter qFilter = QFilter.of("mergecode=?", invoiceItemEntryBO.getGoodsCode());
            Map<Object, DynamicObject> taxClassCodes = BusinessDataServiceHelper.loadFromCache("er_taxclasscode", new QFilter[]{qFilter});
            if (taxClassCodes != null && !taxClassCodes.isEmpty()) {
                DynamicObject taxClassCodeDO = taxClassCodes.values().iterator().next();
                invoiceItemEntryBO.setGoodsCodeId((Long) taxClassCodeDO.getPkValue());
            }
        }
        // Copied without any default.
        invoiceItemEntryBO.setZeroTaxRateFlag(invoiceItemVO.getZeroTaxRateFlag());
        invoiceItemEntryBO.setThirdPartFieldMap(invoiceItemVO.getThirdpartFieldMap());

        return invoiceItemEntryBO;
    }

    /**
     * 生成发票单据体BO
     *
     * @param invoiceVO 发票VO
     * @return 发票单据体BO
     */
    private InvoiceEntryBO generateInvoiceEntryBO(InvoiceVO invoiceVO) {
        log.info("【发票云】原始数据VO：" + invoiceVO);

        // items is read once here and used below by the vehicle, accommodation, transport-note,
        // goods-name, tax-code and first-item steps.
        List<InvoiceItemVO> items = invoiceVO.getItems();
        InvoiceEntryBO invoiceEntryBO = new InvoiceEntryBO();

        String invoiceType = invoiceVO.getInvoiceType();
        // The same fallback to the key_11 model as for items; the type string stored on the BO is
        // still the VO's original value.
        InvoiceTypeModel invoiceTypeModel = invoiceTypeModels.get(invoiceType);
        if (invoiceTypeModel == null) {
            invoiceTypeModel = invoiceTypeModels.get(InvoiceTypeEnum.key_11.getValue());
        }

        invoiceEntryBO.setInvoiceTypeId(invoiceTypeModel.getId());
        invoiceEntryBO.setInvoiceType(invoiceType);
        // A missing invoice code or number is shown as "-".
        invoiceEntryBO.setInvoiceCode(StringUtils.defaultIfBlank(invoiceVO.getInvoiceCode(), "-"));
        invoiceEntryBO.setInvoiceNo(StringUtils.defaultIfBlank(invoiceVO.getInvoiceNo(), "-"));
        invoiceEntryBO.setInvoiceDate(invoiceVO.getInvoiceDate());
        // For transport invoice types a missing carrier date falls back to the invoice date; for
        // other types the VO value, possibly null, is copied.
        if (invoiceVO.getCarrierDate() == null && invoiceTypeModel.isTransportInvoice()) {
            invoiceEntryBO.setCarrierDate(invoiceVO.getInvoiceDate());
        } else {
            invoiceEntryBO.setCarrierDate(invoiceVO.getCarrierDate());
        }

        invoiceEntryBO.setTotalAmount(ObjectUtils.defaultIfNull(invoiceVO.getTotalAmount(), BigDecimal.ZERO));
        // The tax source is chosen by the resolved model's number, so an unknown type that fell
        // back to the key_11 model uses getTaxAmount; key_30 uses the total tax amount, and both
        // default to zero.
        if (invoiceTypeModel != null && InvoiceTypeEnum.key_30.getValue().equals(invoiceTypeModel.getNumber())) {
            invoiceEntryBO.setTaxAmount(ObjectUtils.defaultIfNull(invoiceVO.getTotalTaxAmount(), BigDecimal.ZERO));
        } else {
            invoiceEntryBO.setTaxAmount(ObjectUtils.defaultIfNull(invoiceVO.getTaxAmount(), BigDecimal.ZERO));
        }

        // 多税率
        StringBuilder taxDetails = new StringBuilder();

        // Without a view the tax summary stays empty and only an error is logged.
        IFormView view = invoiceContext.getView();
        if (view == null) {
            log.error("The invoiceContext's view is null,please check code!");
        } else {
            // 翻译页面字段标题
            String taxRateName = "";
            String taxAmountName = "";
            String totalAmountName = "";
            // The captions of the alltaxrate, taxamount_invoice and totalamount controls label
            // each summary segment; a missing control or display name leaves its label empty. The
            // casts require those controls to be a TextEdit and two AmountEdits.
            TextEdit taxRateControl = (TextEdit) view.getControl("alltaxrate");
            AmountEdit taxAmountControl = (AmountEdit) view.getControl("taxamount_invoice");
            AmountEdit totalAmountControl = (AmountEdit) view.getControl("totalamount");
            if (taxRateControl != null) {
                LocaleString taxRateLs = taxRateControl.getDisplayName();
                if (taxRateLs != null) {
                    taxRateName = taxRateLs.getLocaleValue();
                }
            }
            if (taxAmountControl != null) {
                LocaleString taxAmountLs = taxAmountControl.getDisplayName();
                if (taxAmountLs != null) {
                    taxAmountName = taxAmountLs.getLocaleValue();
                }
            }
            if (totalAmountControl != null) {
                LocaleString totalAmountLs = totalAmountControl.getDisplayName();
                if (totalAmountLs != null) {
                    totalAmountName = totalAmountLs.getLocaleValue();
                }
            }
            // Up to five rate slots are rendered, each only when its own tax type and every
            // earlier slot's tax type are non-empty. A segment is label, percent rate, "|", label,
            // tax, "|", label, amount, "；"; with empty labels, rate "0.06", tax 6 and amount 100
            // give "6|6|100；". When slot 1 has no tax type, the VO's own taxDetails string is used
            // as it is.
            try {
                if (StringUtils.isNotEmpty(invoiceVO.getTaxType1())) {
                    taxDetails.append(taxRateName).append(formatDecimalStr(invoiceVO.getTaxRate1())).append("|")
                            .append(taxAmountName).append(invoiceVO.getTaxAmount1()).append("|")
                            .append(totalAmountName).append(invoiceVO.getInvoiceAmount1()).append("；");
                    if (StringUtils.isNotEmpty(invoiceVO.getTaxType2())) {
                        taxDetails.append(taxRateName).append(formatDecimalStr(invoiceVO.getTaxRate2())).append("|")
                                .append(taxAmountName).append(invoiceVO.getTaxAmount2()).append("|")
                                .append(totalAmountName).append(invoiceVO.getInvoiceAmount2()).append("；");
                        if (StringUtils.isNotEmpty(invoiceVO.getTaxType3())) {
                            taxDetails.append(taxRateName).append(formatDecimalStr(invoiceVO.getTaxRate3())).append("|")
                                    .append(taxAmountName).append(invoiceVO.getTaxAmount3()).append("|")
                                    .append(totalAmountName).append(invoiceVO.getInvoiceAmount3()).append("；");
                            if (StringUtils.isNotEmpty(invoiceVO.getTaxType4())) {
                                taxDetails.append(taxRateName).append(formatDecimalStr(invoiceVO.getTaxRate4())).append("|")
                                        .append(taxAmountName).append(invoiceVO.getTaxAmount4()).append("|")
                                        .append(totalAmountName).append(invoiceVO.getInvoiceAmount4()).append("；");
                                if (StringUtils.isNotEmpty(invoiceVO.getTaxType5())) {
                                    taxDetails.append(taxRateName).append(formatDecimalStr(invoiceVO.getTaxRate5())).append("|")
                                            .append(taxAmountName).append(invoiceVO.getTaxAmount5()).append("|")
                                            .append(totalAmountName).append(invoiceVO.getInvoiceAmount5()).append("；");
                                }
                            }
                        }
                    }
                } else {
                    if (StringUtils.isNotEmpty(invoiceVO.getTaxDetails())) {
                        taxDetails.append(invoiceVO.getTaxDetails());
                    }
                }
            } catch (Exception e) {
                log.error("format taxrate error:" + e);
                // formatDecimalStr throws on a null or non-numeric rate. The builder is then cut
                // back to just past the last complete "；" segment, or emptied when none was
                // finished, because lastIndexOf returns -1.
                taxDetails.setLength(taxDetails.lastIndexOf("；") + 1);// 去掉未写完的一段
            }
        }
        // The summary is capped at 500 characters; longer text is cut so that it ends with an
        // ellipsis within that limit.
        invoiceEntryBO.setTaxDetails(StringUtils.abbreviate(taxDetails.toString(), 500));

        invoiceEntryBO.setTaxRate(invoiceVO.getTaxRate());

        // 异常消息
        invoiceEntryBO.setValidateMessage(StringUtils.defaultIfBlank(invoiceVO.getValidateMessage(), ""));

        // 购买方
        invoiceEntryBO.setBuyerOrgName(StringUtils.defaultIfBlank(invoiceVO.getBuyerName(), ""));

        // 销售方，25类发票取开票方名称，其他发票取销售方
        String makeOutCompanyName = StringUtils.equals(InvoiceTypeEnum.key_25.getValue(), invoiceType) ? invoiceVO.getInvoicingPartyName() : invoiceVO.getSalerName();
        invoiceEntryBO.setMakeOutCompanyName(StringUtils.defaultIfBlank(makeOutCompanyName, ""));

        // Each BO stands for exactly one invoice.
        invoiceEntryBO.setInvoiceCount(1);

        // Ride details are appended to the remark as "; label: value" segments from localized
        // resources. When the remark is blank the text starts with ';', which is dropped below;
        // with the default texts, a blank remark and mileage 12 give " 里程: 12km", with its leading
        // space kept.
        StringBuilder remarkSb = new StringBuilder(StringUtils.defaultIfBlank(invoiceVO.getRemark(), ""));
        if (invoiceVO.getTimeGetOn() != null) {
            remarkSb.append(String.format(ResManager.loadKDString("; 上车时间: %s", "CopyInvoiceVOToInvoiceEntrBOServiceImpl_0", "fi-er-business", new Object[0]), invoiceVO.getTimeGetOn()));
        }
        if (invoiceVO.getTimeGetOff() != null) {
            remarkSb.append(String.format(ResManager.loadKDString("; 下车时间: %s", "CopyInvoiceVOToInvoiceEntrBOServiceImpl_1", "fi-er-business", new Object[0]), invoiceVO.getTimeGetOff()));
        }
        if (invoiceVO.getMileage() != null) {
            remarkSb.append(String.format(ResManager.loadKDString("; 里程: %skm", "CopyInvoiceVOToInvoiceEntrBOServiceImpl_2", "fi-er-business", new Object[0]), invoiceVO.getMileage()));
        }
        // Both remark fields receive the same cleaned text; a non-blank remark stays whole, e.g.
        // remark "A" with mileage 12 gives "A; 里程: 12km".
        invoiceEntryBO.setRemarkInvoice(remarkSb.length() > 0 && remarkSb.charAt(0) == ';' ?  remarkSb.substring(1, remarkSb.length())  : remarkSb.toString());
        invoiceEntryBO.setRemark_Invoice(remarkSb.length() > 0 && remarkSb.charAt(0) == ';' ?  remarkSb.substring(1, remarkSb.length())  : remarkSb.toString());
        invoiceEntryBO.setBillingPoolId(invoiceVO.getBillingPoolId());
        invoiceEntryBO.setOriBalanceAmount(invoiceVO.getOriBalanceAmount());
        // The pool reimburse amount equals the original balance when the config forces expense
        // item linking or the invoice is not multi-reimbursable; otherwise it is left unset.
        if (invoiceContext.getInvoiceConfig().isMustRelateExpenseItem() || !invoiceVO.getMutiReimburse()) {
            invoiceEntryBO.setPoolReimburseAmount(invoiceVO.getOriBalanceAmount());
        }

        invoiceEntryBO.setCountry(invoiceVO.getCountry());
        invoiceEntryBO.setCountryId(invoiceVO.getCountryId());
        invoiceEntryBO.setTimeGetOn(invoiceVO.getTimeGetOn());
        invoiceEntryBO.setTimeGetOff(invoiceVO.getTimeGetOff());
        invoiceEntryBO.setDueDate(invoiceVO.getDueDate());
        invoiceEntryBO.setMutiReimburse(invoiceVO.getMutiReimburse());
        // An invoice with no source is marked as coming from the invoice cloud, and every BO built
        // here is flagged as from the cloud.
        invoiceEntryBO.setInvoiceFrom(StringUtils.defaultIfBlank(invoiceVO.getInvoiceFrom(), InvoiceFrom.InvoiceCloud.getValue()));
        invoiceEntryBO.setIsFromInvoiceCloud(true);
        invoiceEntryBO.setSerialNo(StringUtils.defaultIfBlank(invoiceVO.getSerialNo(), ""));
        invoiceEntryBO.setCanCloseMultiReimburse(invoiceVO.getCanCloseMultiReimburse());
        // 机场建设费 = 机场建设费 + 其他税费 + 保险费
        BigDecimal newAirPortConstruFee = ObjectUtils.defaultIfNull(invoiceVO.getAirportConstructionFee(), BigDecimal.ZERO)
                .add(ObjectUtils.defaultIfNull(invoiceVO.getOtherTotalTaxAmount(), BigDecimal.ZERO))
                .add(ObjectUtils.defaultIfNull(invoiceVO.getInsurancePremium(), BigDecimal.ZERO));
        // The airport construction fee adds three VO amounts with nulls as zero, e.g. 50 + 10 + 5
        // = 65, while airConstFee keeps the raw fee of 50. For key_10 with an explicit ticket
        // change "2" this sum is replaced further down.
        invoiceEntryBO.setAirportConstructionFee(ObjectUtils.defaultIfNull(newAirPortConstruFee, BigDecimal.ZERO));
        invoiceEntryBO.setAirConstFee(ObjectUtils.defaultIfNull(invoiceVO.getAirportConstructionFee(), BigDecimal.ZERO));
        invoiceEntryBO.setOtherTotalTaxAmount(ObjectUtils.defaultIfNull(invoiceVO.getOtherTotalTaxAmount(), BigDecimal.ZERO));
        invoiceEntryBO.setInsurancePremium(ObjectUtils.defaultIfNull(invoiceVO.getInsurancePremium(), BigDecimal.ZERO));
        invoiceEntryBO.setBuyerTaxNo(StringUtils.defaultIfEmpty(invoiceVO.getBuyerTaxNo(), ""));
        invoiceEntryBO.setSalerTaxNo(StringUtils.defaultIfEmpty(invoiceVO.getSalerTaxNo(), ""));
        // Unchecked is the default check status.
        invoiceEntryBO.setCheckStatus(StringUtils.defaultIfBlank(invoiceVO.getCheckStatus(), InvoiceVO.CheckStatus.UNCHECK.getValue()));

        // Distinct item tax rates, null included; this stream and several later ones dereference
        // the item list, so it must not be null.
        Set<BigDecimal> rawSet = invoiceVO.getItems().stream().map(invoiceItemEntry -> invoiceItemEntry.getTaxRate()).collect(Collectors.toSet());

        // 单独来自发票池的发票，用真实税率
        boolean isBillingPool = invoiceVO.getBillingPoolId() != null && invoiceVO.getBillingPoolId() != 0;

        // Rates are sorted ascending with null last, and nulls are then skipped. A pool invoice,
        // one with a non-null and non-zero billing pool ID, shows plain decimals, e.g. {0.13,
        // 0.06} gives "0.06,0.13"; other invoices go through format and give "6,13". No items give
        // an empty string.
        if (!rawSet.isEmpty()) {
            List<BigDecimal> allTaxRateList = new ArrayList<>(rawSet);
            // 税率升序
            allTaxRateList.sort(Comparator.nullsLast(BigDecimal::compareTo));

            List<String> strTaxRateList = new ArrayList<>(rawSet.size());
            allTaxRateList.forEach(v -> {
                if (v != null) {
                    String str = isBillingPool ? v.stripTrailingZeros().toPlainString() : format(v);
                    strTaxRateList.add(str);
                }
            });
            invoiceEntryBO.setAllTaxRate(StringUtils.join(strTaxRateList, ","));

        } else {
            invoiceEntryBO.setAllTaxRate("");
        }
        String trip = invoiceVO.getTrip();
        // A two-part trip "A-B" sets from A and to B; a four-part trip "p-A-q-B" sets A and B. Any
        // other part count, including place names that contain '-', leaves from and to unset.
        if (StringUtils.isNotEmpty(trip)) {
            String[] tripArray = trip.split("-");
            if (tripArray.length == 2) {
                invoiceEntryBO.setFrom(tripArray[0].trim());
                invoiceEntryBO.setTo(tripArray[1].trim());
            } else if (tripArray.length == 4) {
                // 四段式行程取第二段为出发地、第四段为目的地
                invoiceEntryBO.setFrom(tripArray[1].trim());
                invoiceEntryBO.setTo(tripArray[3].trim());
            }
        }
        String seatGrade = "";
        // Flight types key_10 and key_28 use the seat grade name and the flight number; train
        // types key_9 and key_29 map the raw seat grade through TrainSeatGradeMap and use the
        // train number.
        if (StringUtils.equals(invoiceVO.getInvoiceType(), InvoiceTypeEnum.key_10.getValue())
                || StringUtils.equals(invoiceVO.getInvoiceType(), InvoiceTypeEnum.key_28.getValue())) {
            seatGrade = StringUtils.defaultIfBlank(invoiceVO.getSeatGradeName(), "");
            invoiceEntryBO.setFlightTrainNums(StringUtils.defaultIfBlank(invoiceVO.getFlightNum(), ""));
        } else if (StringUtils.equals(invoiceVO.getInvoiceType(), InvoiceTypeEnum.key_9.getValue())
                || StringUtils.equals(invoiceVO.getInvoiceType(), InvoiceTypeEnum.key_29.getValue())) {
            seatGrade = StringUtils.defaultIfBlank(invoiceVO.getSeatGrade(), "");
            seatGrade = TrainSeatGradeMap.getTargetSeatGrade(seatGrade);
            invoiceEntryBO.setFlightTrainNums(StringUtils.defaultIfBlank(invoiceVO.getTrainNum(), ""));
        } else if (StringUtils.equals(invoiceVO.getInvoiceType(), InvoiceTypeEnum.key_15.getValue())) {
            // For key_15 the numbers field lists the items' non-blank vehicle plates joined by
            // commas, and the start and end dates come from the first item with a non-blank value,
            // reformatted as yyyy-MM-dd.
            String vehPlate = items.stream()
                    .filter(v -> StringUtils.isNotBlank(v.getVehPlate()))
                    .map(v -> v.getVehPlate())
                    .collect(Collectors.joining(","));
            invoiceEntryBO.setFlightTrainNums(StringUtils.defaultIfBlank(vehPlate, ""));

            Optional<String> startDate = items.stream()
                    .filter(v -> StringUtils.isNotBlank(v.getStartDate()))
                    .map(v -> v.getStartDate())
                    .findFirst();

            Optional<String> endDate = items.stream()
                    .filter(v -> StringUtils.isNotBlank(v.getEndDate()))
                    .map(v -> v.getEndDate())
                    .findFirst();
            if (startDate.isPresent()) {
                invoiceEntryBO.setStartDate(DateUtils.dateFomat(startDate.get(), "yyyy-MM-dd"));
            }
            if (endDate.isPresent()) {
                invoiceEntryBO.setEndDate(DateUtils.dateFomat(endDate.get(), "yyyy-MM-dd"));
            }
        } else {
            // Other types copy the raw seat grade without mapping.
            seatGrade = StringUtils.defaultIfBlank(invoiceVO.getSeatGrade(), "");
        }
        invoiceEntryBO.setSeatGrade(seatGrade);
        // 根据发票类型设置对应的交通信息
        if (invoiceTypeModel.isTransportInvoice()) {
            // Only transport invoice types get a time, and its source depends on the type: air
            // time for key_10 and key_28, train time for key_9, departure time for key_29, and the
            // generic time for all others.
            String trainTime;
            if (StringUtils.equalsAny(invoiceType, InvoiceTypeEnum.key_10.getValue(), InvoiceTypeEnum.key_28.getValue())) {
                trainTime = invoiceVO.getAirTime();
            } else if (StringUtils.equals(invoiceType, InvoiceTypeEnum.key_9.getValue())) {
                trainTime = invoiceVO.getTrainTime();
            } else if (StringUtils.equals(invoiceType, InvoiceTypeEnum.key_29.getValue())) {
                trainTime = invoiceVO.getDepartureTime();
            } else  {
                trainTime = invoiceVO.getTime();
            }
            invoiceEntryBO.setAirTime(trainTime);
        }

        InvoiceVO.StationPosition startStation;
        String startProvince = "";
        String startCity = "";
        // A missing position or a blank province or city becomes an empty string.
        if ((startStation = invoiceVO.getDeparturePosition()) != null) {
            startProvince = StringUtils.defaultIfBlank(startStation.getProvince(), "");
            startCity = StringUtils.defaultIfBlank(startStation.getCity(), "");
        }
        invoiceEntryBO.setStartProvince(startProvince);
        invoiceEntryBO.setStartCity(startCity);

        InvoiceVO.StationPosition destStation;
        String destProvince = "";
        String destCity = "";
        if ((destStation = invoiceVO.getDestinationPosition()) != null) {
            destProvince = StringUtils.defaultIfBlank(destStation.getProvince(), "");
            destCity = StringUtils.defaultIfBlank(destStation.getCity(), "");
        }
        // 无目的地信息时，住宿类发票取发票省市
        else if (items != null && items.stream().anyMatch(invoiceItem -> StringUtils.defaultIfBlank(invoiceItem.getGoodsName(), "").contains(ResManager.loadKDString("住宿", "CopyInvoiceVOToInvoiceEntrBOServiceImpl_3", "fi-er-business", new Object[0])))) {
            // This fallback runs only when there is no destination position and some item's goods
            // name contains the localized accommodation text; the invoice's own province and city
            // then serve as the destination.
            destProvince = StringUtils.defaultIfBlank(invoiceVO.getProvince(), "");
            destCity = StringUtils.defaultIfBlank(invoiceVO.getCity(), "");
        }
        invoiceEntryBO.setDestProvince(destProvince);
        invoiceEntryBO.setDestCity(destCity);

        invoiceEntryBO.setThirdPartFieldMap(invoiceVO.getThirdpartFieldMap());

        // 不含税金额
        if (InvoiceTypeEnum.key_30 == InvoiceTypeEnum.getByValue(invoiceVO.getInvoiceType())) {
            // key_30 uses the VO's invoice amount as the tax-exclusive amount; other types derive
            // it from the values set above, e.g. 113 - 13 = 100, and both are already defaulted to
            // zero.
            invoiceEntryBO.setInvoiceNoTaxAmount(invoiceVO.getInvoiceAmount());
        } else {
            invoiceEntryBO.setInvoiceNoTaxAmount(invoiceEntryBO.getTotalAmount().subtract(invoiceEntryBO.getTaxAmount()));
        }

        // 是否运输服务
        Set<String> vehicleInvoiceTypes = InvoiceTypeUtils.loadVehicleInvoiceTypes();
        // Types in the vehicle type set start as transport notes. For key_1 and key_26 the result
        // is replaced by whether any item goods name contains the localized transport service
        // text, so those types can end up "0" even when they are in the vehicle set; a null goods
        // name counts as no match.
        boolean isTranNote = false;
        if (vehicleInvoiceTypes.contains(invoiceType)) {
            isTranNote = true;
        }
        // 货物名称中只要有一行含运输服务即视为运输服务
        if (StringUtils.equalsAny(invoiceType, InvoiceTypeEnum.key_1.getValue(), InvoiceTypeEnum.key_26.getValue())) {
            isTranNote = items.stream()
                    .anyMatch(item -> StringUtils.indexOf(item.getGoodsName(), ResManager.loadKDString("运输服务", "CopyInvoiceVOToInvoiceEntrBOServiceImpl_4", "fi-er-business", new Object[0])) != -1);
        }
        invoiceEntryBO.setTransportNote(isTranNote ? "1" : "0");
        invoiceEntryBO.setInvoiceIsChange(invoiceVO.getIsRevise());

        //业务类型
        String ticketChanges = invoiceVO.getTicketChanges();
        String businessType = invoiceVO.getBusinessType();
        // An explicit ticketChanges value wins. Otherwise businessType 1, 2 and 3 map to ticket
        // change codes 3, 4 and 2, and failing that, typeOfBusiness "1" or the localized sale text
        // maps to 3 and "2" or the localized refund text maps to 4. Any other value leaves ticket
        // changes unset.
        invoiceEntryBO.setBusinessType(businessType);
        String typeOfBusiness = invoiceVO.getTypeOfBusiness();
        // 票据变更类型
        if (StringUtils.isNotEmpty(ticketChanges)) {
            invoiceEntryBO.setTicketChanges(ticketChanges);
        } else if (StringUtils.isNotEmpty(businessType)) {
            // 1 销售 2 退票 3 改签
            if (StringUtils.equals("1", businessType)) {
                invoiceEntryBO.setTicketChanges("3");
            } else if (StringUtils.equals("2", businessType)) {
                invoiceEntryBO.setTicketChanges("4");
            } else if (StringUtils.equals("3", businessType)) {
                invoiceEntryBO.setTicketChanges("2");
            }
        } else if (StringUtils.isNotEmpty(typeOfBusiness)) {
            String sale = ResManager.loadKDString("售", "EM-D-870261", "fi-er-business", new Object[0]);
            String refund = ResManager.loadKDString("退", "EM-D-508085", "fi-er-business", new Object[0]);
            if (StringUtils.equalsAny(typeOfBusiness, "1", sale)) {
                invoiceEntryBO.setTicketChanges("3");
            } else if (StringUtils.equalsAny(typeOfBusiness, "2", refund)) {
                invoiceEntryBO.setTicketChanges("4");
            }
        }
        // For key_10 the check reads the VO's own ticketChanges, not a code derived above, so only
        // an explicit "2" replaces the summed airport fee with the other tax amount as it is. Both
        // key_10 and key_28 overwrite the issuer name set earlier with the filling unit.
        if (StringUtils.equals(InvoiceTypeEnum.key_10.getValue(), invoiceType)) {
            if (StringUtils.equals("2", ticketChanges)) {
                BigDecimal airportConstructionFee = invoiceVO.getOtherTotalTaxAmount();
                invoiceEntryBO.setAirportConstructionFee(airportConstructionFee);
            }
            // 销售方
            invoiceEntryBO.setMakeOutCompanyName(invoiceVO.getFillingUnit());
        } else if (StringUtils.equals(InvoiceTypeEnum.key_28.getValue(), invoiceType)) {
            // 销售方
            invoiceEntryBO.setMakeOutCompanyName(invoiceVO.getFillingUnit());
        } else {
            // 货物名称拼接
            String goodsName = items.stream()
                    .filter(v -> StringUtils.isNotBlank(v.getGoodsName()))
                    .map(v -> v.getGoodsName())
                    .collect(Collectors.joining("，"));
            // Types other than key_10 and key_28 join their non-blank item goods names with a
            // full-width comma.
            invoiceEntryBO.setInvoiceGoodsName(goodsName);
        }

        // The distinct goods codes of all items feed a single cached er_taxclasscode query limited
        // to enabled records. The names of the matches, in the map's iteration order, are joined
        // into the all-tax-code field, which stays unset when nothing matches.
        Set<String> goodsCodeSet = items.stream()
                .map(v -> v.getGoodsCode())
                .collect(Collectors.toSet());

        QFilter qFilter = new QFilter("mergecode", "in", goodsCodeSet);
        qFilter.and("enable", "=", "1");
        Map<Object, DynamicObject> taxClassCodes = BusinessDataServiceHelper.loadFromCache("er_taxclasscode", new QFilter[]{qFilter});
        if (taxClassCodes != null && !taxClassCodes.isEmpty()) {
            String goodsCode = taxClassCodes.values().stream()
                    .map(v -> v.getLocaleString("name").toString())
                    .collect(Collectors.joining("，"));
            invoiceEntryBO.setInvoiceAllTaxCode(goodsCode);
        }
        invoiceEntryBO.setBillCreateTime(invoiceVO.getBillCreateTime());
        // Sets the personal invoice, sequence and buyer verification flags.
        copyVerifyResult(invoiceEntryBO, invoiceVO);
        // Uses the same currency rule as the item rows.
        if (!invoiceVO.getInvoiceType().equals(InvoiceTypeEnum.key_30.getValue())) {
            invoiceEntryBO.setInvoiceCurrencyId(invoiceContext.getInvoiceConfig().getInvoiceCurrencyId());
        } else {
            invoiceEntryBO.setInvoiceCurrencyId(invoiceVO.getCurrencyId());//外币
        }
        // canBeDeduction takes precedence over deductionFlag; in either one only "1" means
        // deductible, and with neither present the invoice is not deductible.
        if (StringUtils.isNotEmpty(invoiceVO.getCanBeDeduction())) {
            if (StringUtils.equals(invoiceVO.getCanBeDeduction(), "1")) {
                invoiceEntryBO.setCanBeDeduction(true);
            } else {
                invoiceEntryBO.setCanBeDeduction(false);
            }
        } else if (StringUtils.isNotEmpty(invoiceVO.getDeductionFlag())) {
            // 可抵扣
            if (StringUtils.equals(invoiceVO.getDeductionFlag(), "1")) {
                invoiceEntryBO.setCanBeDeduction(true);
            } else {
                invoiceEntryBO.setCanBeDeduction(false);
            }
        } else {
            invoiceEntryBO.setCanBeDeduction(false);
        }
        // 是否补录有效性
        invoiceEntryBO.setSupplement(isSupplement());

        invoiceEntryBO.setMapExpenseItem(this.isMapExpenseItem());

        invoiceEntryBO.setUploadSeq(invoiceVO.getUploadSeq());

        invoiceEntryBO.setPassengerName(invoiceVO.getPassengerName());
        // The identity number falls back to the card number only when it is empty. The result is
        // masked to "****" plus its last four characters, e.g. "AB123456" becomes "****3456" and
        // "12" becomes "****12"; blank input gives an empty string.
        String customerId = invoiceVO.getCustomerIdentityNum();
        if (StringUtils.isEmpty(customerId)) {
            customerId = invoiceVO.getCardNumber();
        }
        StringBuilder sbCustomerId = new StringBuilder();
        if (StringUtils.isNotBlank(customerId)) {
            int startIndex = customerId.length() - 4;
            if (startIndex < 0) {
                startIndex = 0;
            }
            customerId = customerId.substring(startIndex);
            sbCustomerId.append("****");
            sbCustomerId.append(customerId);
        }
        invoiceEntryBO.setCustomerIDNumber(sbCustomerId.toString());

        String type = invoiceVO.getType();
        // The red flag is set only when the VO type is non-null.
        if (type != null) {
            invoiceEntryBO.setRed(type);
        }

        Integer flag = invoiceVO.getInternationalFlag();
        invoiceEntryBO.setRegion(invoiceEntryBO.getRegionByFlag(flag));

        String xbrlUrl = invoiceVO.getXbrlUrl();
        // Only a URL with non-whitespace content sets the XBRL flag; otherwise the flag is not
        // touched.
        if (xbrlUrl != null && xbrlUrl.trim().length() > 0) {
            invoiceEntryBO.setXbrl(true);
        }
        // 出差日期
        invoiceEntryBO.setTravelDate(invoiceVO.getTravelDate());
        // 城市取发票的place字段
        invoiceEntryBO.setCity(invoiceVO.getPlace());
        invoiceEntryBO.setFuelSurcharge(invoiceVO.getFuelSurcharge());

        invoiceEntryBO.setBuyerAddressPhone(invoiceVO.getBuyerAddressPhone());

        invoiceEntryBO.setEndorsement(invoiceVO.getEndorsement());

        // Blockchain is first derived from the VO's string flag; when
        // KingdeeInvoiceCloudConfig.isEnableXhInvoiceCloud() is false, the VO's boolean flag
        // replaces it.
        invoiceEntryBO.setBlockChain("1".equals(invoiceVO.getBlockChain()) ? "1" : "0");
        if (!KingdeeInvoiceCloudConfig.isEnableXhInvoiceCloud()) {
            invoiceEntryBO.setBlockChain(invoiceVO.isBlockchain() ? "1" : "0");
        }

        // 记录首行货物信息
        if (CollectionUtils.isNotEmpty(items)) {
            // Head-level spec, unit, quantity and unit price come from the first item only and are
            // copied without defaults.
            InvoiceItemVO invoiceItemVO = items.get(0);
            invoiceEntryBO.setSpecModel_h(invoiceItemVO.getSpecModel());
            invoiceEntryBO.setUnit_h(invoiceItemVO.getUnit());
            invoiceEntryBO.setNum_h(invoiceItemVO.getNum());
            invoiceEntryBO.setUnitPrice_h(invoiceItemVO.getUnitPrice());
        }
        return invoiceEntryBO;
    }


    /**
     * Renders a rate fraction as a percent with at least one fraction digit, then strips the '%'
     * and any trailing ".0". For example, 0.13 gives "13.0%", which becomes "13", and 0.135 gives
     * "13.5%", which becomes "13.5". Null is treated as zero and gives "0". The percent format
     * follows the default locale.
     */
    private static String format(BigDecimal decimal){
        NumberFormat df = DecimalFormat.getPercentInstance();
        df.setMinimumFractionDigits(1);
        String format = df.format(decimal == null ? BigDecimal.ZERO : decimal);
        return format.replaceAll("\\.*0*%", "");
    }

    /**
     * 校验结果处理
     *
     * @param invoiceEntryBO 发票单据体BO
     * @param invoiceVO      发票VO
     */
    protected void copyVerifyResult(InvoiceEntryBO invoiceEntryBO, InvoiceVO invoiceVO) {
        // Defaults that apply when there are no verification results: sequence "2" and both buyer
        // checks "1".
        String isSequenceNum = "2";
        String isPassVerifyBuyerName = "1";
        String isPassVerifyBuyerTaxNo = "1";

        Set<String> vatInvoice = InvoiceTypeUtils.loadVatInvoiceTypes();

        // The personal invoice flag is "1" or "0" only for VAT types; other types get a single
        // space.
        if (vatInvoice.contains(invoiceVO.getInvoiceType())) {//仅增值税发票设置个人发票标志
            invoiceEntryBO.setPersonalInvoice(invoiceVO.isPersonFlag() ? "1" : "0");
        } else {
            invoiceEntryBO.setPersonalInvoice(" ");//显示空
        }

        List<InvoiceVO.VerifyResultInfo> verifyResults = invoiceVO.getVerifyResult();
        if (verifyResults != null && !verifyResults.isEmpty()) {
            // Results are keyed by their key, keeping the first on duplicates. A sequenceNum entry
            // sets the sequence flag to "1" and stores its message. A verifyBuyerName or
            // verifyBuyerTaxNo entry means that check failed ("0"); its absence means it passed
            // ("1").
            Map<String, InvoiceVO.VerifyResultInfo> map = verifyResults.stream().collect(Collectors.toMap(v -> v.getKey(), v -> v, (old, newStr) -> old));
            // 发票序号 InvoiceVO.VerifyResultInfo.key
            InvoiceVO.VerifyResultInfo verifySequenceResultInfo = map.get("sequenceNum");
            if (verifySequenceResultInfo != null) {
                isSequenceNum = "1";
                invoiceEntryBO.setSequenceNumInfo(StringUtils.defaultIfBlank(verifySequenceResultInfo.getMsg(), ""));
            } else {
                isSequenceNum = "2";
            }

            // 购方名称 InvoiceVO.VerifyResultInfo.key
            InvoiceVO.VerifyResultInfo verifyBuyerNameResultInfo = map.get("verifyBuyerName");
            // 是否验证购买方名称通过
            if (verifyBuyerNameResultInfo != null) {
                //需要验证 且 不通过（null代表通过）
                isPassVerifyBuyerName = "0";
            } else {
                isPassVerifyBuyerName = "1";
            }

            // 购方税号
            InvoiceVO.VerifyResultInfo verifyBuyerTaxNoResultInfo = map.get("verifyBuyerTaxNo");
            // 是否验证购买方税号通过
            if (verifyBuyerTaxNoResultInfo != null) {
                //需要验证 且 不通过
                isPassVerifyBuyerTaxNo = "0";
            } else {
                isPassVerifyBuyerTaxNo = "1";
            }
        }
        // 非增值税发票 清空
        if (!vatInvoice.contains(invoiceVO.getInvoiceType())) {
            // Non-VAT types clear both buyer check values, whatever the results said.
            isPassVerifyBuyerName = "";
            isPassVerifyBuyerTaxNo = "";
        }
        // Personal invoices never receive buyer check values, while the sequence flag is set for
        // every invoice.
        if (!invoiceVO.isPersonFlag()) {
            invoiceEntryBO.setPassVerifyBuyerName(isPassVerifyBuyerName);
            invoiceEntryBO.setPassVerifyBuyerTaxNo(isPassVerifyBuyerTaxNo);
        }
        invoiceEntryBO.setSequenceNum(isSequenceNum);
    }


    /**
     * 获取发票和发票明细的单据体分录的ID
     *
     * @param entryName 单据体标志
     * @param length    申请的个数
     * @return ID集合
     */
    private long[] createEntryIds(String entryName, int length) {
        // Asks the ORM for length new long IDs for the entity; process assigns them to rows by
        // list position.
        return ORM.create().genLongIds(entryName, length);
    }

    private String formatDecimalStr(String taxRateStr) {
        // Turns a fractional rate string into a percent: "0.06" becomes 6.00 and then "6", and
        // "0.135" becomes "13.5". A null or non-numeric input throws, and the tax-summary catch
        // block handles it.
        BigDecimal taxRate = new BigDecimal(taxRateStr);
        return taxRate.multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }
}
