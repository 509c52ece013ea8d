/*
 * Contract for turning one bill object into the JSON object that the data log records.
 */
package kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * datalog处理器：把单据转成记录日志用的Json对象
 */
public interface ErDataLogHandle {

    JSONObject getbillJsonObj(DynamicObject dataEntity);
}
