/*
 * Order model for meal bookings: it carries a shop name and a meal type, points at the er_mealbill
 * form, requires only the shop name, and writes both values onto that bill's shopname and mealtype
 * fields.
 */
package kd.fi.er.business.trip.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.fi.er.business.trip.service.validate.Validate;

/**
 * 用餐订单
 */
public class MealOrderModel extends AbstractOrderModel {

    private String shopName;
    private String mealType;

    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getMealType() { return mealType; }
    public void setMealType(String mealType) { this.mealType = mealType; }

    @Override
    public String getBillFormId() {
        return "er_mealbill";
    }

    @Override
    protected void validateOwn(Validate validate) {
        // mealType is not checked, so a blank value passes validation and is copied to the bill as
        // given.
        validate.mustInput(shopName, ResManager.loadKDString("餐厅名称", "MealOrderModel_0", "fi-er-business", new Object[0]));
    }

    @Override
    protected void fillBill(DynamicObject bill) {
        bill.set("shopname", shopName);
        bill.set("mealtype", mealType);
    }
}
