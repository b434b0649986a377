// Stand-in for the record store locator of the outside search engine's record store client:
// stores live in this JVM, one per host, port and name, created on first use.
package com.endeca.itl.recordstore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecordStoreLocator
{
  private static final Map<String, RecordStore> sStores = new ConcurrentHashMap<String, RecordStore>();

  private final String mKey;
  private final String mName;

  private RecordStoreLocator(String pKey, String pName)
  {
    mKey = pKey;
    mName = pName;
  }

  public static RecordStoreLocator create(String pHost, int pPort, String pName)
  {
    return new RecordStoreLocator(pHost + ":" + pPort + "/" + pName, pName);
  }

  public RecordStore getService()
  {
    return sStores.computeIfAbsent(mKey, k -> new RecordStore(mName));
  }
}
