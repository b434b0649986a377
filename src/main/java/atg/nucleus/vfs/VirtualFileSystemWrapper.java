/*
 * A delegating VirtualFileSystem: both getFile forms and toString go straight to the wrapped
 * instance, which getWrappedFileSystem returns so callers can reach the real one.
 */
package atg.nucleus.vfs;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualPath;

/**
 * A file system that stands for another one, passing every request on.
 * Configuration tools don't write updates into wrapped file systems.
 */
public class VirtualFileSystemWrapper implements VirtualFileSystem
{
  VirtualFileSystem mWrapped;

  public VirtualFileSystemWrapper(VirtualFileSystem pWrapped)
  {
    mWrapped = pWrapped;
  }

  public VirtualFileSystem getWrappedFileSystem() { return mWrapped; }

  public VirtualFile getFile(VirtualPath pPath) { return mWrapped.getFile(pPath); }

  public VirtualFile getFile(String pPath) { return mWrapped.getFile(pPath); }

  /**
   * Logs and messages therefore name the wrapped file system.
   */
  public String toString() { return mWrapped.toString(); }
}
