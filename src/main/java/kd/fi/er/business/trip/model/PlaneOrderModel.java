/*
 * Order model for flight bookings: it carries a flight number and a cabin, points at the
 * er_planebill form, requires only the flight number, and writes both values onto that bill's
 * flightno and cabin fields.
 */
package kd.fi.er.business.trip.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.fi.er.business.trip.service.validate.Validate;

/**
 * 机票订单
 */
public class PlaneOrderModel extends AbstractOrderModel {

    private String flightNo;
    private String cabin;

    public String getFlightNo() { return flightNo; }
    public void setFlightNo(String flightNo) { this.flightNo = flightNo; }
    public String getCabin() { return cabin; }
    public void setCabin(String cabin) { this.cabin = cabin; }

    @Override
    public String getBillFormId() {
        return "er_planebill";
    }

    @Override
    protected void validateOwn(Validate validate) {
        // Cabin is not checked, so a null cabin passes validation and is written as null by
        // fillBill.
        validate.mustInput(flightNo, ResManager.loadKDString("航班号", "PlaneOrderModel_0", "fi-er-business", new Object[0]));
    }

    @Override
    protected void fillBill(DynamicObject bill) {
        bill.set("flightno", flightNo);
        bill.set("cabin", cabin);
    }
}
