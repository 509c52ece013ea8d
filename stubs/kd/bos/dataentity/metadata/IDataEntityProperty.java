/* 宿主平台替身（stand-in）：实体属性。 */
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();
}
