/* 宿主平台替身（stand-in）：缓存工厂，进程内只有一个分布式缓存。 */
package kd.bos.cache;

public class CacheFactory {

    private static final CacheFactory FACTORY = new CacheFactory();
    private final DistributeSessionlessCache cache = new DistributeSessionlessCache();

    public static CacheFactory getCommonCacheFactory() {
        return FACTORY;
    }

    public DistributeSessionlessCache getDistributeSessionlessCache() {
        return cache;
    }
}
