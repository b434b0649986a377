package atg.service.registry;

import java.io.Serializable;

/**
 * An item or folder of a registry, as a tree shows it.
 */
public class RegistryTreeObject implements Serializable
{
  String mPath;
  boolean mAllowsChildren;
  Descriptor mDescriptor;

  /** An item described by pDescriptor */
  public RegistryTreeObject(Descriptor pDescriptor)
  {
    mDescriptor = pDescriptor;
    mPath = pDescriptor.getID();
    mAllowsChildren = false;
  }

  /** A folder at pPath */
  public RegistryTreeObject(String pPath, boolean pAllowsChildren)
  {
    mPath = pPath;
    mAllowsChildren = pAllowsChildren;
  }

  /** The parent folder's path of pPath: "/a/b" gives "/a", "/a" gives "/" */
  public static String getParentPathname(String pPath)
  {
    int ix = pPath.lastIndexOf('/');
    return (ix <= 0) ? "/" : pPath.substring(0, ix);
  }

  public String getPath() { return mPath; }

  /** The last name of the path */
  public String getName()
  {
    int ix = mPath.lastIndexOf('/');
    return (ix < 0) ? mPath : mPath.substring(ix + 1);
  }

  public boolean getAllowsChildren() { return mAllowsChildren; }

  /** The item's descriptor; null for a folder */
  public Descriptor getDescriptor() { return mDescriptor; }

  public String toString()
  {
    return getName();
  }
}
