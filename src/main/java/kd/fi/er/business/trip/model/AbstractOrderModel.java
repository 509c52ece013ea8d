/*
 * Holds the fields common to every trip order type and writes them into that order's bill.
 * validate checks the order number and supplier, then the subclass's own fields.
 * addExistDataFilter stores the OrderExistDataModel that generateData later reads bills from, so
 * it must run before generateData.
 */
package kd.fi.er.business.trip.model;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.fi.er.business.trip.service.validate.Validate;

/**
 * 商旅订单：订单号、供应商、金额为各类订单共有，子类给出单据标识和自己的字段
 */
public abstract class AbstractOrderModel {

    private String orderNum;
    private String server;
    private BigDecimal amount;
    private OrderExistDataModel existDataModel;

    public String getOrderNum() { return orderNum; }
    public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
    public String getServer() { return server; }
    public void setServer(String server) { this.server = server; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }

    /** 订单对应的单据标识 */
    public abstract String getBillFormId();

    /** 校验本类订单自己的必填字段 */
    protected abstract void validateOwn(Validate validate);

    /** 把本类订单自己的字段写入单据 */
    protected abstract void fillBill(DynamicObject bill);

    /**
     * 校验必填字段
     */
    public Validate validate() {
        // Only orderNum and server are checked here; this method does not require amount.
        Validate validate = new Validate()
                .mustInput(orderNum, ResManager.loadKDString("订单号", "AbstractOrderModel_0", "fi-er-business", new Object[0]))
                .mustInput(server, ResManager.loadKDString("供应商", "AbstractOrderModel_1", "fi-er-business", new Object[0]));
        validateOwn(validate);
        return validate;
    }

    /**
     * 登记本订单，查询时一并查出其已存在的单据
     */
    public void addExistDataFilter(OrderExistDataModel model) {
        this.existDataModel = model;
        model.addFilter(getBillFormId(), orderNum);
    }

    /**
     * 订单写入已存在的单据，没有时新建单据
     */
    public void generateData() {
        // computeIfAbsent puts a new bill into the map when the order number is missing. Two
        // orders with the same number and form id therefore share one bill, and the later order's
        // values win.
        DynamicObject bill = existDataModel.getBills(getBillFormId()).computeIfAbsent(orderNum,
                k -> new DynamicObject(EntityMetadataCache.getDataEntityType(getBillFormId())));
        bill.set("ordernum", orderNum);
        bill.set("server", server);
        bill.set("amount", amount);
        // Common fields are set before fillBill, so a subclass that writes the same field
        // overwrites them.
        fillBill(bill);
    }
}
