/*
 * A LinkedHashMap kept in insertion order, not access order, that holds at most mMaxSize entries
 * by evicting the oldest insertion.
 */
package atg.rest.security;

import java.util.LinkedHashMap;
import java.util.Map;

public class RestSecurityConfigurationCache<K,V> 
  extends LinkedHashMap<K,V>
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/security/RestSecurityConfigurationCache.java#2 $$Change: 791340 $";

  int mMaxSize;

  public int getMaxSize()
  {
    return mMaxSize;
  }

  public void setMaxSize(int pMaxSize)
  {
    mMaxSize = pMaxSize;
  }

  public RestSecurityConfigurationCache(int size) {
    super(size, 0.75f, false);
    mMaxSize = size;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry eldest) {
     // With mMaxSize 2, the third put makes size 3, so the first entry inserted is removed.
     return size() > mMaxSize;
  }
}
