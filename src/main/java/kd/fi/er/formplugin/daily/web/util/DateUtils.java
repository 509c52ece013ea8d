/*
 * A static date parsing helper that returns null rather than throwing when the text is null or
 * cannot be parsed.
 */
package kd.fi.er.formplugin.daily.web.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 日期工具
 */
public class DateUtils {

    private static final Log log = LogFactory.getLog(DateUtils.class);

    private DateUtils() {
    }

    /**
     * 按格式解析日期文本，无法解析时记日志并返回 null
     */
    public static Date dateFomat(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // A new SimpleDateFormat is made on each call because that class is not thread-safe;
            // the text is trimmed first, so surrounding spaces do not fail the parse.
            return new SimpleDateFormat(pattern).parse(date.trim());
        } catch (ParseException e) {
            log.error("日期解析失败：{}，格式：{}", date, pattern);
            return null;
        }
    }
}
