/*
 * Identifies one contributing configuration file by the descriptor of its root, its path, and
 * whether it is specific to the component. Two sources are equal when both their paths and their
 * descriptors are equal. The hash code uses the path alone, which stays consistent with equals.
 */
package atg.nucleus;

/** One file that contributes to a component's configuration. */
public class ConfigurationSource implements java.io.Serializable
{
  atg.vfs.VirtualFileSystemDescriptor mFileSystemDescriptor;
  String mPath;
  boolean mSpecific;

  /**
   * @param pFileSystemDescriptor describes the configuration root the file is in
   * @param pPath the path of the file
   * @param pSpecific true if the file belongs to this component only
   */
  public ConfigurationSource(Object pFileSystemDescriptor, String pPath, boolean pSpecific)
  {
    // a configuration root given by its name or file is named by its text
    if (pFileSystemDescriptor == null || pFileSystemDescriptor instanceof atg.vfs.VirtualFileSystemDescriptor)
      mFileSystemDescriptor = (atg.vfs.VirtualFileSystemDescriptor) pFileSystemDescriptor;
    else
      mFileSystemDescriptor = new atg.vfs.VirtualFileSystemDescriptor(pFileSystemDescriptor.toString(), null);
    mPath = pPath;
    mSpecific = pSpecific;
  }

  public atg.vfs.VirtualFileSystemDescriptor getFileSystemDescriptor() { return mFileSystemDescriptor; }

  /** The name of the configuration root the file is in */
  public String getFileSystemName()
  {
    // With a null descriptor the name is null, which toString then prints as "null:" followed by
    // the path.
    return (mFileSystemDescriptor == null) ? null : mFileSystemDescriptor.getName();
  }

  public String getPath() { return mPath; }

  public boolean isSpecific() { return mSpecific; }

  public boolean equals(Object pOther)
  {
    if (!(pOther instanceof ConfigurationSource)) return false;
    ConfigurationSource o = (ConfigurationSource) pOther;
    // The specific flag plays no part, so the same file in the same root is one source whether
    // marked specific or not.
    return java.util.Objects.equals(mPath, o.mPath)
      && java.util.Objects.equals(mFileSystemDescriptor, o.mFileSystemDescriptor);
  }

  /**
   * Equal sources always share a path, so this agrees with equals; the same path under different
   * roots gives the same hash.
   */
  public int hashCode() { return java.util.Objects.hashCode(mPath); }

  public String toString() { return getFileSystemName() + ":" + mPath; }
}
