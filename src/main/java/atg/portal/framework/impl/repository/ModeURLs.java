/*
 * Parses a list of mode-keyed URLs into a map and walks it one mode name at a time. Each
 * getDisplayMode step returns a new view that shares the same map but has a longer, dot-terminated
 * prefix. getDeviceOutput ends the walk by looking up the exact key made of the prefix plus the
 * device name.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.DeviceOutput;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.GearMode;

import java.util.Map;

/**
 * The URLs of a layout or gear definition item, its "urls" list of entries "key=URL" whose key
 * is the mode names joined with dots: "displayMode.deviceOutput" for a layout,
 * "gearMode.displayMode.deviceOutput" for a gear definition. An instance stands for the modes
 * named so far (the key prefix).
 */
class ModeURLs implements GearMode, DisplayMode
{
  /**
   * Shared, not copied, between a root instance and every view derived from it through
   * getDisplayMode.
   */
  Map mURLs;
  String mPrefix;

  ModeURLs(Map pURLs, String pPrefix) {
    mURLs = pURLs;
    mPrefix = pPrefix;
  }

  /** The URLs of the entries "key=URL" of the list, by key */
  ModeURLs(java.util.List pEntries) {
    mURLs = new java.util.LinkedHashMap();
    mPrefix = "";
    // Entries with no '=', or with '=' first, are dropped, and a later duplicate key replaces the
    // earlier URL. For example, "shared.html = /s.jsp" stores key "shared.html" with URL "/s.jsp".
    for (int i = 0; pEntries != null && i < pEntries.size(); i++) {
      String entry = String.valueOf(pEntries.get(i));
      int eq = entry.indexOf('=');
      if (eq > 0)
        mURLs.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
    }
  }

  /** True when some URL's key starts with the prefix and the name */
  boolean hasMode(String pName) {
    if (mURLs == null || pName == null)
      return false;
    // The trailing dot keeps a name like "share" from matching keys under "shared".
    String prefix = mPrefix + pName + ".";
    for (Object key : mURLs.keySet())
      if (key.toString().startsWith(prefix))
        return true;
    return false;
  }

  public DisplayMode getDisplayMode(String pDisplayModeName) {
    return hasMode(pDisplayModeName) ? new ModeURLs(mURLs, mPrefix + pDisplayModeName + ".") : null;
  }

  public boolean hasDeviceOutput(String pDeviceOutputName) {
    // This is an exact key match: with prefix "shared." and device "html" it looks up
    // "shared.html" only.
    return mURLs != null && pDeviceOutputName != null && mURLs.containsKey(mPrefix + pDeviceOutputName);
  }

  public DeviceOutput getDeviceOutput(String pDeviceOutputName) {
    if (!hasDeviceOutput(pDeviceOutputName))
      return null;
    final Object url = mURLs.get(mPrefix + pDeviceOutputName);
    return new DeviceOutput() {
      public String getURL() { return (url == null) ? null : url.toString(); }
    };
  }
}
