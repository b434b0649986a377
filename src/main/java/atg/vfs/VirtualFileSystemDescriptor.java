/*
 * Holds a name, a description, a read-only flag, free-form attributes and file types for a file
 * system, and keeps a process-wide weak map from file systems to their descriptors. register sets
 * an entry; forFileSystem reads one and, when there is none, creates a writable descriptor named
 * and described by getVFSName and records it. Descriptors compare and hash by name only, so two
 * with the same name but different descriptions are equal.
 */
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
  /**
   * False unless the three-argument constructor sets it.
   */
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

  /** Named values that clients attach to the file system, for example "defaultForUpdates" */
  java.util.Map<String, String> mAttributes = new java.util.HashMap<String, String>();

  public void setAttribute(String pName, String pValue) { mAttributes.put(pName, pValue); }

  public String getAttribute(String pName) { return mAttributes.get(pName); }

  /** The names of the file types the file system holds */
  String[] mAllFileTypes = new String[0];

  /**
   * null is stored as an empty array, so getAllFileTypes never returns null; a non-null array is
   * kept as given, not copied.
   */
  public void setAllFileTypes(String[] pAllFileTypes) { mAllFileTypes = (pAllFileTypes == null) ? new String[0] : pAllFileTypes; }

  public String[] getAllFileTypes() { return mAllFileTypes; }

  /** The descriptors of file systems, by file system */
  static final java.util.Map<VirtualFileSystem, VirtualFileSystemDescriptor> sDescriptors =
    java.util.Collections.synchronizedMap(new java.util.WeakHashMap<VirtualFileSystem, VirtualFileSystemDescriptor>());

  /** Records pDescriptor as the descriptor of pFileSystem */
  public static void register(VirtualFileSystem pFileSystem, VirtualFileSystemDescriptor pDescriptor)
  {
    // A later register for the same system replaces the earlier descriptor; keys are held weakly,
    // so an entry goes once its file system is no longer referenced elsewhere.
    sDescriptors.put(pFileSystem, pDescriptor);
  }

  /** The descriptor recorded for pFileSystem; a writable one named by its getVFSName if none is */
  public static VirtualFileSystemDescriptor forFileSystem(VirtualFileSystem pFileSystem)
  {
    // The lookup and insert run under the map's own lock, so two threads asking for the same
    // unregistered system end up with one descriptor.
    synchronized (sDescriptors) {
      VirtualFileSystemDescriptor descriptor = sDescriptors.get(pFileSystem);
      if (descriptor == null) {
        descriptor = new VirtualFileSystemDescriptor(pFileSystem.getVFSName(), pFileSystem.getVFSName());
        sDescriptors.put(pFileSystem, descriptor);
      }
      return descriptor;
    }
  }

  /** True if files of this system can't be written */
  public boolean isReadOnly() { return mReadOnly; }

  public String getName() { return mName; }
  public String getDescription() { return mDescription; }

  /** The description, or the name when there is none */
  public String getDisplayName() { return (mDescription != null) ? mDescription : mName; }

  public boolean equals(Object pOther)
  {
    // Only the name takes part; the description, read-only flag and attributes are ignored.
    return (pOther instanceof VirtualFileSystemDescriptor) &&
      mName.equals(((VirtualFileSystemDescriptor) pOther).mName);
  }

  public int hashCode() { return mName.hashCode(); }

  /**
   * Gives the same text as getDisplayName.
   */
  public String toString() { return (mDescription != null) ? mDescription : mName; }
}
