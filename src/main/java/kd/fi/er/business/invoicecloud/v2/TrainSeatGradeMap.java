/*
 * Converts the seat grade printed on a train ticket into the one the bill uses, through a fixed
 * table that the static block fills once.
 */
package kd.fi.er.business.invoicecloud.v2;

import java.util.HashMap;
import java.util.Map;

/**
 * 火车票席别映射：票面印的席别转为单据的席别
 */
public class TrainSeatGradeMap {

    /** 空调车票面席别前缀 */
    private static final String AIR_CONDITIONED = "新空调";

    private static final Map<String, String> SEAT_GRADES = new HashMap<>();

    static {
        // 动车组旧票面
        SEAT_GRADES.put("一等软座", "一等座");
        SEAT_GRADES.put("二等软座", "二等座");
        SEAT_GRADES.put("动卧", "软卧");
        SEAT_GRADES.put("一等卧", "软卧");
        SEAT_GRADES.put("二等卧", "硬卧");
    }

    private TrainSeatGradeMap() {
    }

    /**
     * 去掉空调前缀后按映射转换，没有映射的席别原样返回
     */
    public static String getTargetSeatGrade(String seatGrade) {
        if (seatGrade == null) {
            return null;
        }
        // Trimming happens before the prefix check, so " 新空调一等软座" becomes "一等软座" and then "一等座".
        // "新空调硬座" has no entry and comes back as "硬座".
        String grade = seatGrade.trim();
        if (grade.startsWith(AIR_CONDITIONED)) {
            grade = grade.substring(AIR_CONDITIONED.length());
        }
        return SEAT_GRADES.getOrDefault(grade, grade);
    }
}
