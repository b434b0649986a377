package atg.vfs;

import java.io.Serializable;

/**
 * Names a virtual file system, for example a configuration layer, so that a client can refer
 * to it.
 */
public class VirtualFileSystemDescriptor implements Serializable
{
  String mName;
  String mDescription;
  boolean mReadOnly;

  public VirtualFileSystemDescriptor(String pName, String pDescription)
  {
    mName = pName;
    mDescription = pDescription;
  }

  public VirtualFileSystemDescriptor(String pName, String pDescription, boolean pReadOnly)
  {
    this(pName, pDescription);
    mReadOnly = pReadOnly;
  }

  /** True if files of this system can't be written */
  public boolean isReadOnly() { return mReadOnly; }

  public String getName() { return mName; }
  public String getDescription() { return mDescription; }

  public boolean equals(Object pOther)
  {
    return (pOther instanceof VirtualFileSystemDescriptor) &&
      mName.equals(((VirtualFileSystemDescriptor) pOther).mName);
  }

  public int hashCode() { return mName.hashCode(); }

  public String toString() { return (mDescription != null) ? mDescription : mName; }
}
