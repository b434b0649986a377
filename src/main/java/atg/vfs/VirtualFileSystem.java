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
}
