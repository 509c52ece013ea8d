package kd.fi.er.business.trip.supplier;

/**
 * 商旅供应商
 */
public enum Supplier {
    /** 携程 */
    XIECHENG,
    /** 滴滴 */
    DIDI
}
