/*
 * Static helper that turns any object into JSON text with fastjson.
 */
package kd.fi.er.common.utils;

import com.alibaba.fastjson.JSON;

/**
 * 费用报销通用工具
 */
public class Er {

    private Er() {
    }

    public static String objToJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
