/* 宿主平台替身（stand-in）：业务数据服务，按主键返回存储对象的副本（字段选择不裁剪对象）。 */
package kd.bos.servicehelper;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /**
     * selectFields is ignored here, so full copies of the stored objects come back, while the
     * platform version loads only the listed fields.
     */
    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectFields, QFilter[] filters) {
        return MemoryStore.copies(entityName, filters);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
        return MemoryStore.copies(entityName, filters);
    }
}
