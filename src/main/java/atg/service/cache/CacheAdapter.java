/*
 * The loader a Cache calls on a miss; its exceptions pass out through Cache.get.
 */
package atg.service.cache;

/** Loads the value of a key that a Cache does not hold yet. */
public interface CacheAdapter
{
  public Object getCacheElement(Object pKey) throws Exception;
}
