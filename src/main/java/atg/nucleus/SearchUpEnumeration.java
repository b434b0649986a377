/*
 * Gives one path per nextElement call, starting at the configuration path and then moving one
 * folder up each time. mFolder is replaced by its parent after each element, and the enumeration
 * ends once the empty root folder has been used. Only the first element uses the path's own last
 * name; all later ones use mUpName.
 */
package atg.nucleus;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import atg.vfs.VirtualPath;

/**
 * The paths at which a configuration is searched for "upwards": the path
 * itself, then the same last name in each folder above, up to the root.
 * For a/b/C that is a/b/C, a/C, C. With a base type, the last name looked
 * for above the path's own folder is the base type's.
 */
public class SearchUpEnumeration implements Enumeration
{
  VirtualPath mFolder;
  String mName;
  String mUpName;
  boolean mFirst = true;
  boolean mDone;

  SearchUpEnumeration(VirtualPath pPath, String pBaseType)
  {
    mFolder = pPath.getParent();
    mName = pPath.getName();
    mUpName = (pBaseType != null && pBaseType.length() > 0) ? pBaseType : mName;
  }

  public static SearchUpEnumeration createEnumeration(VirtualPath pPath, String pBaseType)
  {
    return new SearchUpEnumeration(pPath, pBaseType);
  }

  public boolean hasMoreElements() { return !mDone; }

  public Object nextElement()
  {
    if (mDone) throw new NoSuchElementException();
    VirtualPath path = mFolder.append(mFirst ? mName : mUpName);
    mFirst = false;
    // Trace for a/b/C with base type B: folder a/b gives a/b/C, folder a gives a/B, and the root
    // folder gives B and sets mDone, so there are three elements in all.
    if (mFolder.getNames().length == 0) mDone = true;
    else mFolder = mFolder.getParent();
    return path;
  }
}
