/*
 * Declares the operations every virtual file offers, whatever stores it, and builds filtered
 * listing, readability and moving on top of them. Implementations supply listing, streams,
 * creation and deletion; the default methods use only those, so they work for any file system,
 * including a move from one file system to another.
 */
package atg.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file or directory of a VirtualFileSystem.
 */
public interface VirtualFile
{
  public VirtualFileSystem getFileSystem();
  public VirtualPath getVirtualPath();
  public String getName();
  /** The path of the file inside its file system, written with "/" */
  public String getAbsolutePath();
  public boolean exists();
  public boolean isDirectory();
  public long lastModified();
  public long length();
  /** The names of the children of a directory; an empty array for anything else */
  public String [] list();

  /** The names of this directory's files that pFilter accepts */
  public default String [] list(VirtualFilenameFilter pFilter)
  {
    // The filter sees every name from list() with this file as the directory; a null filter
    // returns the unfiltered array.
    String [] names = list();
    if (names == null || pFilter == null)
      return names;
    java.util.List<String> accepted = new java.util.ArrayList<String>();
    for (String name : names) {
      if (pFilter.accept(this, name))
        accepted.add(name);
    }
    return accepted.toArray(new String[accepted.size()]);
  }

  /** True if this file exists and its contents or entries can be read */
  public default boolean canRead()
  {
    // Here readability is the same as existence.
    return exists();
  }
  public VirtualFile getChild(String pName);
  public VirtualFile getParentFile();
  public InputStream getInputStream() throws IOException;
  /** Creates missing parent directories first */
  public OutputStream getOutputStream() throws IOException;
  public boolean mkdirs();
  public boolean delete();

  /** Moves this file to pDest (possibly in another file system): copies it, then deletes it */
  public default boolean renameTo(VirtualFile pDest)
  {
    // Both streams are closed by try-with-resources before delete runs, so the source is never
    // deleted while it is still open.
    try (InputStream in = getInputStream(); OutputStream out = pDest.getOutputStream()) {
      in.transferTo(out);
    }
    catch (IOException e) {
      // A failed open or copy reports false and leaves the source in place.
      return false;
    }
    // The move's result is the delete's result, so a copy that succeeded followed by a failed
    // delete reports false with both files present.
    return delete();
  }
}
