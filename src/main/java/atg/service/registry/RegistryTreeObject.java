/*
 * Holds the value behind one tree entry: a path, whether it is a folder, and for an item its
 * descriptor. The path helpers split and join on '/' and treat the root specially. The three
 * status flags are plain settable state that default to false, and the class is Serializable so it
 * can be sent inside RegistryTreeNode.
 */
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
    // The item's path is its descriptor's ID, so a null descriptor fails here.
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
    // "/a/b" has ix = 2 and gives "/a"; "/a" has ix = 0 and gives "/"; "a" has ix = -1 and also
    // gives "/".
    return (ix <= 0) ? "/" : pPath.substring(0, ix);
  }

  public String getPath() { return mPath; }

  boolean mAdded;
  boolean mCheckedOut;
  boolean mForeign;

  /** True if the object was added in a version not yet checked in */
  public boolean isAdded() { return mAdded; }
  public void setAdded(boolean pAdded) { mAdded = pAdded; }

  /** True if the object is checked out for writing */
  public boolean isCheckedOut() { return mCheckedOut; }
  public void setCheckedOut(boolean pCheckedOut) { mCheckedOut = pCheckedOut; }

  /** True if the object comes from another store than the one updates go to */
  public boolean isForeign() { return mForeign; }
  public void setForeign(boolean pForeign) { mForeign = pForeign; }

  /** The object's path in its registry */
  public String getPathname() { return mPath; }

  /** True for a folder */
  public boolean isDirectory() { return mAllowsChildren; }

  /** The path of the folder that holds this object */
  public String getParentPathname() { return getParentPathname(mPath); }

  /** The path of the child pName of this folder */
  public String getChildPathname(String pName)
  {
    // A null, empty or "/" path gives "/x" for the name x, and "/a" gives "/a/x", so no double
    // slash appears.
    return (mPath == null || mPath.equals("/") || mPath.length() == 0) ? "/" + pName : mPath + "/" + pName;
  }

  /** The last name of the path */
  public String getName()
  {
    int ix = mPath.lastIndexOf('/');
    // "/a/b" gives "b", "/" gives an empty name, and a path without a slash is returned whole.
    return (ix < 0) ? mPath : mPath.substring(ix + 1);
  }

  /** The name shown for the object: the last name of the path */
  public String getDisplayName() { return getName(); }

  public boolean getAllowsChildren() { return mAllowsChildren; }

  /** The item's descriptor; null for a folder */
  public Descriptor getDescriptor() { return mDescriptor; }

  public String toString()
  {
    return getName();
  }
}
