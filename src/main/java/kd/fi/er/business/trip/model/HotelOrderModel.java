/*
 * Order model for hotel bookings: it carries a hotel name and a city, points at the er_hotelbill
 * form, requires only the hotel name, and writes both values onto that bill's hotelname and city
 * fields.
 */
package kd.fi.er.business.trip.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.fi.er.business.trip.service.validate.Validate;

/**
 * 酒店订单
 */
public class HotelOrderModel extends AbstractOrderModel {

    private String hotelName;
    private String city;

    public String getHotelName() { return hotelName; }
    public void setHotelName(String hotelName) { this.hotelName = hotelName; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    @Override
    public String getBillFormId() {
        return "er_hotelbill";
    }

    @Override
    protected void validateOwn(Validate validate) {
        // City is not checked here, so a null or blank city still passes and is copied to the bill
        // as given by fillBill.
        validate.mustInput(hotelName, ResManager.loadKDString("酒店名称", "HotelOrderModel_0", "fi-er-business", new Object[0]));
    }

    @Override
    protected void fillBill(DynamicObject bill) {
        bill.set("hotelname", hotelName);
        bill.set("city", city);
    }
}
