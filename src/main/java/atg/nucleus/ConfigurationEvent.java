/*
 * Describes one configuration change for a ConfigurationListener: its kind as an int code, the
 * component path, and whether the change was made on this server.
 */
package atg.nucleus;

import java.util.EventObject;

/** Tells that the configuration of a component changed (UPDATED) or was removed (DELETED). */
public class ConfigurationEvent extends EventObject
{
  public static final int UPDATED = 0;
  public static final int DELETED = 1;

  int mType;
  String mPath;
  boolean mLocal;

  /**
   * @param pType UPDATED or DELETED
   * @param pPath the name of the component whose configuration changed
   * @param pLocal true if the change was made on this server
   */
  public ConfigurationEvent(Object pSource, int pType, String pPath, boolean pLocal)
  {
    super(pSource);
    // The type is not checked against UPDATED or DELETED; any int passed in is kept as given.
    mType = pType;
    mPath = pPath;
    mLocal = pLocal;
  }

  public int getType() { return mType; }
  public String getPath() { return mPath; }
  public boolean isLocal() { return mLocal; }
}
