/*
 * Serializable carrier of a server's configuration file systems and the default one to write to,
 * holding the array as it is passed in. getDescriptorByName does a linear search by name.
 * getUpdateDescriptorByName builds on that search and falls back to the default whenever the named
 * file system is missing or read-only. The default can be replaced after construction with
 * setDefaultUpdateDescriptor.
 */
package atg.ui.common.model;

import atg.vfs.VirtualFileSystemDescriptor;

import java.io.Serializable;

/**
 * What a component agent tells its clients of the configuration file
 * systems of its server: all of them, in configuration path order, and the
 * one that new configuration goes to.
 */
public class ConfigFileSystemInfo implements Serializable
{
  VirtualFileSystemDescriptor [] mFileSystemDescriptors;
  VirtualFileSystemDescriptor mDefaultUpdateDescriptor;

  public ConfigFileSystemInfo(VirtualFileSystemDescriptor [] pFileSystemDescriptors,
                              VirtualFileSystemDescriptor pDefaultUpdateDescriptor)
  {
    mFileSystemDescriptors = pFileSystemDescriptors;
    mDefaultUpdateDescriptor = pDefaultUpdateDescriptor;
  }

  public VirtualFileSystemDescriptor [] getFileSystemDescriptors()
  {
    return mFileSystemDescriptors;
  }

  public VirtualFileSystemDescriptor getDefaultUpdateDescriptor()
  {
    return mDefaultUpdateDescriptor;
  }

  public void setDefaultUpdateDescriptor(VirtualFileSystemDescriptor pDescriptor)
  {
    mDefaultUpdateDescriptor = pDescriptor;
  }

  /** The file system named pName, or null */
  public VirtualFileSystemDescriptor getDescriptorByName(String pName)
  {
    // The first match wins, so when names repeat, the earlier file system in the array is
    // returned. A null array or a null pName yields null.
    for (int i = 0; mFileSystemDescriptors != null && i < mFileSystemDescriptors.length; i++) {
      if (mFileSystemDescriptors[i].getName().equals(pName))
        return mFileSystemDescriptors[i];
    }
    return null;
  }

  /**
   * The file system named pName if configuration may be written to it, else
   * the default update file system.
   */
  public VirtualFileSystemDescriptor getUpdateDescriptorByName(String pName)
  {
    VirtualFileSystemDescriptor d = getDescriptorByName(pName);
    // Example: if "a" exists but is read-only and the default is "b", asking for "a" returns "b".
    // An unknown name also returns the default, which may itself be null.
    return (d != null && !d.isReadOnly()) ? d : mDefaultUpdateDescriptor;
  }
}
