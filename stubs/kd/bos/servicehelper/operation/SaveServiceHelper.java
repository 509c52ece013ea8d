/* 宿主平台替身（stand-in）：保存服务，写入内存存储，无主键时分配主键。 */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] dataEntities) {
        for (DynamicObject o : dataEntities) {
            MemoryStore.put(o);
        }
        return dataEntities;
    }
}
