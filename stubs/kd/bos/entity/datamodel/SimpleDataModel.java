/* 宿主平台替身（stand-in）：基于单据 DynamicObject 的简单数据模型。带行号的值写入最近一次
 * getEntryEntity/createNewEntryRow 所指分录的该行，不带行号的写入单据头；getProperty 只认创建时给出的属性名。 */
package kd.bos.entity.datamodel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;

public class SimpleDataModel implements IDataModel {

    private final DynamicObject bill;
    private final Set<String> properties;
    private String currentEntry;

    public SimpleDataModel(DynamicObject bill, String... properties) {
        this.bill = bill;
        this.properties = new HashSet<>(Arrays.asList(properties));
    }

    /**
     * includeEntry is ignored and the whole bill is returned.
     */
    public DynamicObject getDataEntity(boolean includeEntry) {
        return bill;
    }

    public DynamicObjectCollection getEntryEntity(String entryKey) {
        currentEntry = entryKey;
        return bill.getDynamicObjectCollection(entryKey);
    }

    public int createNewEntryRow(String entryKey) {
        DynamicObjectCollection rows = getEntryEntity(entryKey);
        rows.add(new DynamicObject(EntityMetadataCache.getDataEntityType(entryKey)));
        return rows.size() - 1;
    }

    public void setValue(String key, Object value) {
        bill.set(key, value);
    }

    public void setValue(String key, Object value, int rowIndex) {
        bill.getDynamicObjectCollection(currentEntry).get(rowIndex).set(key, value);
    }

    public Object getValue(String key) {
        return bill.get(key);
    }

    public Object getValue(String key, int rowIndex) {
        return bill.getDynamicObjectCollection(currentEntry).get(rowIndex).get(key);
    }

    public IDataEntityProperty getProperty(String key) {
        return properties.contains(key) ? () -> key : null;
    }

    /**
     * Empty here; in the platform, beginInit and endInit bracket bulk setValue calls so that
     * change events are not fired.
     */
    public void beginInit() {
    }

    public void endInit() {
    }
}
