/*
 * Carries the start and end address of a vehicle order, treats only the start address as required
 * input, and writes both addresses onto the bill object under the startaddress and endaddress
 * fields, with the bill form id fixed to er_vehiclebill.
 */
package kd.fi.er.business.trip.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.fi.er.business.trip.service.validate.Validate;

/**
 * 用车订单
 */
public class VehicleOrderModel extends AbstractOrderModel {

    private String startAddress;
    private String endAddress;

    public String getStartAddress() { return startAddress; }
    public void setStartAddress(String startAddress) { this.startAddress = startAddress; }
    public String getEndAddress() { return endAddress; }
    public void setEndAddress(String endAddress) { this.endAddress = endAddress; }

    @Override
    public String getBillFormId() {
        return "er_vehiclebill";
    }

    @Override
    protected void validateOwn(Validate validate) {
        // Only startAddress is passed to mustInput, so endAddress may stay null, and fillBill then
        // writes null to the bill.
        validate.mustInput(startAddress, ResManager.loadKDString("出发地", "VehicleOrderModel_0", "fi-er-business", new Object[0]));
    }

    @Override
    protected void fillBill(DynamicObject bill) {
        bill.set("startaddress", startAddress);
        bill.set("endaddress", endAddress);
    }
}
