/*
 * Holds one mapping row between an internal record and a supplier-side id. innerdataid and
 * outdataid are the two ids and number a code, while syncType and server are given at construction
 * and can still be changed through their setters.
 */
package kd.fi.er.business.trip.model;

/**
 * 商旅同步数据映射：系统内数据（组织 id 或人员工号）与供应商数据 id 的对应
 */
public class TripSyncDataMappingModel {

    private Long innerdataid;
    private Long outdataid;
    private String number;
    private String syncType;
    private String server;

    /**
     * The ids and number start null; callers fill them through the setters before use.
     */
    public TripSyncDataMappingModel(String syncType, String server) {
        this.syncType = syncType;
        this.server = server;
    }

    public Long getInnerdataid() { return innerdataid; }
    public void setInnerdataid(Long innerdataid) { this.innerdataid = innerdataid; }
    public Long getOutdataid() { return outdataid; }
    public void setOutdataid(Long outdataid) { this.outdataid = outdataid; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getSyncType() { return syncType; }
    public void setSyncType(String syncType) { this.syncType = syncType; }
    public String getServer() { return server; }
    public void setServer(String server) { this.server = server; }
}
