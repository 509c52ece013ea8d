/*
 * Two small helpers: turning a LocalDate into a Date, and reading a primary key from a value that
 * may be a DynamicObject.
 */
package kd.fi.er.business.utils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 通用工具
 */
public class ErCommonUtils {

    private ErCommonUtils() {
    }

    /** 当天零点（系统时区）的日期 */
    public static Date getDateFromLocalDate(LocalDate localDate) {
        // Uses midnight in the JVM default zone, so the same LocalDate gives different instants on
        // servers set to different zones.
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** 基础资料取主键，其他值原样返回 */
    public static Object getPk(Object value) {
        // Null and non-DynamicObject values pass through unchanged.
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }
}
