/*
 * Order model for train bookings: it carries a train number and a seat type, points at the
 * er_trainbill form, requires only the train number, and writes both values onto that bill's
 * trainno and seattype fields.
 */
package kd.fi.er.business.trip.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.fi.er.business.trip.service.validate.Validate;

/**
 * 火车票订单
 */
public class TrainOrderModel extends AbstractOrderModel {

    private String trainNo;
    private String seatType;

    public String getTrainNo() { return trainNo; }
    public void setTrainNo(String trainNo) { this.trainNo = trainNo; }
    public String getSeatType() { return seatType; }
    public void setSeatType(String seatType) { this.seatType = seatType; }

    @Override
    public String getBillFormId() {
        return "er_trainbill";
    }

    @Override
    protected void validateOwn(Validate validate) {
        // seatType is not checked, so a blank seat type passes validation and is copied to the
        // bill as given.
        validate.mustInput(trainNo, ResManager.loadKDString("车次", "TrainOrderModel_0", "fi-er-business", new Object[0]));
    }

    @Override
    protected void fillBill(DynamicObject bill) {
        bill.set("trainno", trainNo);
        bill.set("seattype", seatType);
    }
}
