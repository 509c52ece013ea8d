/*
 * Each method compares an entity id with one fixed form id using equals on the constant. A null id
 * therefore returns false instead of throwing, and the match is exact and case-sensitive.
 */
package kd.fi.er.business.utils;

/**
 * 单据实体类型判断：按单据实体id区分报销、借款及预付类单据
 */
public class ErEntityTypeUtils {

    private ErEntityTypeUtils() {
    }

    /** 日常报销单 */
    public static boolean isDailyReimburseBill(String entityId) {
        return "er_dailyreimbursebill".equals(entityId);
    }

    /** 对公报销单 */
    public static boolean isPublicReimburseBill(String entityId) {
        return "er_publicreimbursebill".equals(entityId);
    }

    /** 差旅报销单 */
    public static boolean isTripReimburseBill(String entityId) {
        return "er_tripreimbursebill".equals(entityId);
    }

    /** 日常借款单 */
    public static boolean isDailyLoanBill(String entityId) {
        return "er_dailyloanbill".equals(entityId);
    }

    /** 预付单 */
    public static boolean isPrePayBill(String entityId) {
        return "er_prepaybill".equals(entityId);
    }
}
