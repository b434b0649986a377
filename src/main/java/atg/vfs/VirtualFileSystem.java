/*
 * Declares lookup of files by path in one tree, and gives each file system a name and a
 * descriptor. By default the name is toString() and the descriptor comes from
 * VirtualFileSystemDescriptor's shared registry, which creates one if needed.
 */
package atg.vfs;

/**
 * A tree of files reached by VirtualPath: a directory on disk, a zip archive ...
 */
public interface VirtualFileSystem
{
  /** The file at pPath; it need not exist */
  public VirtualFile getFile(VirtualPath pPath);

  /** The file at pPath, whose names are separated by "/" */
  public VirtualFile getFile(String pPath);

  /** The name of this file system: where its root is, for example a directory or an archive */
  public default String getVFSName()
  {
    return toString();
  }

  /** The descriptor of this file system (the one it was registered with, or one named by getVFSName) */
  public default VirtualFileSystemDescriptor getDescriptor()
  {
    // The first call for an unregistered system creates and records a descriptor, so later calls
    // return that same object.
    return VirtualFileSystemDescriptor.forFileSystem(this);
  }
}
