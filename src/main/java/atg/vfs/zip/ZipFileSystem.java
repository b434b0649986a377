/*
 * Indexes a zip archive once, in the constructor, into two maps keyed by VirtualPath: file paths
 * to their ZipEntry, and directory paths to the sorted names of their children. Each
 * ZipVirtualFile answers existence, type, size and listings from those maps alone; only reading
 * contents touches the archive, either through the ZipFile kept open or by opening the archive
 * again after it was closed. Writing, creating directories and deleting always fail.
 */
package atg.vfs.zip;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualPath;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A read-only virtual file system over the entries of a zip archive. Directories exist for
 * every entry's parent, whether or not the archive lists them.
 */
public class ZipFileSystem implements VirtualFileSystem
{
  File mArchive;
  ZipFile mZipFile;
  /** path -> ZipEntry for files, path -> sorted child names for directories */
  Map mEntries = new HashMap();
  /**
   * Every directory has a key here, even an empty one, so containsKey is the test for being a
   * directory.
   */
  Map mDirectories = new HashMap();

  public ZipFileSystem(File pArchive) throws IOException
  {
    this(pArchive, false);
  }

  /**
   * @param pCloseAfterIndex close the archive once its entries are indexed; it is then opened
   * again for each read
   */
  public ZipFileSystem(File pArchive, boolean pCloseAfterIndex) throws IOException
  {
    mArchive = pArchive;
    mZipFile = new ZipFile(pArchive);
    // The root is registered first, so the recursion in addDirectory always ends at a known
    // directory.
    mDirectories.put(new VirtualPath("/", "/"), new TreeSet());
    for (Enumeration e = mZipFile.entries(); e.hasMoreElements(); ) {
      ZipEntry entry = (ZipEntry) e.nextElement();
      // Directory entries end with "/"; parsing drops it, so "a/b/" and "a/b" give the same path.
      VirtualPath path = new VirtualPath(entry.getName(), "/");
      if (entry.isDirectory())
        addDirectory(path);
      else {
        // An entry whose path is already in the map replaces the earlier one.
        mEntries.put(path, entry);
        // The parent chain is created before the name is added, so the TreeSet looked up next
        // always exists.
        addDirectory(path.getParent());
        ((TreeSet) mDirectories.get(path.getParent())).add(path.getName());
      }
    }
    // After closing, all lookups still work from the maps; only getInputStream must reopen the
    // archive.
    if (pCloseAfterIndex)
      close();
  }

  void addDirectory(VirtualPath pPath)
  {
    // Stops at a directory already known; the root always is, so the recursion ends there at the
    // latest.
    if (mDirectories.containsKey(pPath))
      return;
    mDirectories.put(pPath, new TreeSet());
    VirtualPath parent = pPath.getParent();
    // Parents are registered before names are added to them: for [a, b, c] this registers [a, b,
    // c], [a, b] and [a], then adds "a" to the root, "b" to [a] and "c" to [a, b].
    addDirectory(parent);
    ((TreeSet) mDirectories.get(parent)).add(pPath.getName());
  }

  /** Releases the archive */
  public void close() throws IOException
  {
    if (mZipFile != null) {
      // The field is cleared before closing, so later reads take the reopen path and a second
      // close does nothing.
      ZipFile zf = mZipFile;
      mZipFile = null;
      zf.close();
    }
  }

  public VirtualFile getFile(VirtualPath pPath)
  {
    return new ZipVirtualFile(pPath);
  }

  public VirtualFile getFile(String pPath)
  {
    return getFile(new VirtualPath(pPath, "/"));
  }

  public String toString()
  {
    return mArchive.toString();
  }

  /** An entry or directory of the archive */
  class ZipVirtualFile implements VirtualFile
  {
    VirtualPath mPath;

    ZipVirtualFile(VirtualPath pPath)
    {
      mPath = pPath;
    }

    ZipEntry getEntry() { return (ZipEntry) mEntries.get(mPath); }

    public VirtualFileSystem getFileSystem() { return ZipFileSystem.this; }
    public VirtualPath getVirtualPath() { return mPath; }
    public String getName() { return mPath.getName(); }
    public String getAbsolutePath() { return mPath.toString(); }
    /**
     * Directories implied only by entry names exist too.
     */
    public boolean exists() { return isDirectory() || getEntry() != null; }
    public boolean isDirectory() { return mDirectories.containsKey(mPath); }

    public long lastModified()
    {
      ZipEntry entry = getEntry();
      // Directories have no entry, so they report the archive's own modification time.
      return entry == null ? mArchive.lastModified() : entry.getTime();
    }

    public long length()
    {
      ZipEntry entry = getEntry();
      // ZipEntry.getSize gives -1 when the size is unknown; directories and missing paths report
      // 0.
      return entry == null ? 0 : entry.getSize();
    }

    public String [] list()
    {
      TreeSet names = (TreeSet) mDirectories.get(mPath);
      // Names come out in TreeSet order, so sorted; a path that is not a directory lists nothing.
      return names == null ? new String[0] : (String []) names.toArray(new String[names.size()]);
    }

    /**
     * Builds a handle without checking the path; exists() tells whether it is there.
     */
    public VirtualFile getChild(String pName) { return new ZipVirtualFile(mPath.append(pName)); }
    public VirtualFile getParentFile() { return new ZipVirtualFile(mPath.getParent()); }

    public InputStream getInputStream() throws IOException
    {
      ZipEntry entry = getEntry();
      if (entry == null)
        throw new IOException("No such file in " + mArchive + ": " + mPath);
      // With the archive open, the stream reads straight from it and only works while the archive
      // stays open.
      if (mZipFile != null)
        return mZipFile.getInputStream(entry);
      // Otherwise the archive is opened for this one read, the whole entry is buffered in memory
      // and the archive is closed before returning, so the returned stream needs no open archive.
      try (ZipFile zf = new ZipFile(mArchive)) {
        return new ByteArrayInputStream(zf.getInputStream(entry).readAllBytes());
      }
    }

    public OutputStream getOutputStream() throws IOException
    {
      throw new IOException("Read-only archive: " + mArchive);
    }

    public boolean mkdirs() { return false; }
    public boolean delete() { return false; }

    public String toString()
    {
      // The archive path, "!", then the entry path, for example "lib.jar!/a/b.txt".
      return mArchive + "!" + mPath;
    }
  }
}
