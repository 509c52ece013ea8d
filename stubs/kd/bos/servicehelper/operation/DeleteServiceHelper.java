/* 宿主平台替身（stand-in）：删除服务，按主键从内存存储删除。 */
package kd.bos.servicehelper.operation;

import kd.bos.entity.MainEntityType;
import kd.bos.orm.MemoryStore;

public class DeleteServiceHelper {

    public static int delete(MainEntityType type, Object[] pks) {
        return MemoryStore.delete(type.getName(), pks);
    }
}
