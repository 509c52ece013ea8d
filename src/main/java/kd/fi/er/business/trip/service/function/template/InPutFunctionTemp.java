/*
 * Template for supplier integration input functions: invoke logs a start line naming supplier()
 * and function(), passes the data to the subclass's saveInfos, then logs an end line. If saveInfos
 * throws, the end line is not written.
 */
package kd.fi.er.business.trip.service.function.template;

import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 商旅集成输入功能模板：子类给出供应商、功能名和保存方式，invoke 把传入的数据交给 saveInfos 保存
 */
public abstract class InPutFunctionTemp {
    private static final Log logger = LogFactory.getLog(InPutFunctionTemp.class);

    /**
     * Raw map passed to the constructor; it stays null when the no-argument constructor is used.
     */
    private Map params;

    public InPutFunctionTemp() {
    }

    public InPutFunctionTemp(Map params) {
        this.params = params;
    }

    public Map getParams() { return params; }

    protected abstract String supplier();

    protected abstract String function();

    protected abstract void saveInfos(Object infos);

    /**
     * 执行功能：保存传入的数据
     */
    public void invoke(Object infos) {
        logger.info(String.format("商旅集成,供应商:%s,功能:%s,开始", supplier(), function()));
        saveInfos(infos);
        logger.info(String.format("商旅集成,供应商:%s,功能:%s,结束", supplier(), function()));
    }
}
