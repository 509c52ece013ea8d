/* 宿主平台替身（stand-in）：单据数据模型接口，只含本项目调用的方法。 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public interface IDataModel {

    DynamicObject getDataEntity(boolean includeEntry);

    DynamicObjectCollection getEntryEntity(String entryKey);

    int createNewEntryRow(String entryKey);

    void setValue(String key, Object value);

    void setValue(String key, Object value, int rowIndex);

    Object getValue(String key);

    Object getValue(String key, int rowIndex);

    IDataEntityProperty getProperty(String key);

    void beginInit();

    void endInit();
}
