/*
 * A predicate on a name within a directory, used by filtered listing and by VirtualFileUtils.find.
 */
package atg.vfs;

/**
 * Selects files by name.
 */
public interface VirtualFilenameFilter
{
  public boolean accept(VirtualFile pDir, String pName);
}
