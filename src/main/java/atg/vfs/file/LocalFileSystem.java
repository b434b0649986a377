/*
 * Maps virtual paths onto java.io.File objects below a root directory. getFile builds a LocalFile,
 * whose constructor resolves each name as a child of the root, and each operation then delegates
 * to that File. Children and parents are new LocalFiles derived from the VirtualPath, not from the
 * disk, so they need not exist.
 */
package atg.vfs.file;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A virtual file system over a directory on disk.
 */
public class LocalFileSystem implements VirtualFileSystem
{
  File mRoot;

  public LocalFileSystem(File pRoot)
  {
    mRoot = pRoot;
  }

  public File getRoot()
  {
    return mRoot;
  }

  public VirtualFile getFile(VirtualPath pPath)
  {
    return new LocalFile(pPath);
  }

  public VirtualFile getFile(String pPath)
  {
    return getFile(new VirtualPath(pPath, "/"));
  }

  public String toString()
  {
    return mRoot.toString();
  }

  /** A file of this system, with its java.io.File */
  class LocalFile implements VirtualFile
  {
    VirtualPath mPath;
    File mFile;

    LocalFile(VirtualPath pPath)
    {
      mPath = pPath;
      // Each name is resolved with new File(parent, name), so [a, b] under root r becomes r/a/b
      // with the platform separator.
      File f = mRoot;
      String [] names = pPath.getNames();
      for (int i = 0; i < names.length; i++)
        f = new File(f, names[i]);
      mFile = f;
    }

    public VirtualFileSystem getFileSystem() { return LocalFileSystem.this; }
    public VirtualPath getVirtualPath() { return mPath; }
    public String getName() { return mPath.getName(); }
    /**
     * The path inside this system, written with "/" and a leading slash, not the disk path;
     * toString gives the disk path.
     */
    public String getAbsolutePath() { return mPath.toString(); }
    public boolean exists() { return mFile.exists(); }
    public boolean isDirectory() { return mFile.isDirectory(); }
    public long lastModified() { return mFile.lastModified(); }
    public long length() { return mFile.length(); }

    public String [] list()
    {
      // File.list returns null for a non-directory or on an I/O error; both become an empty array.
      String [] names = mFile.list();
      if (names == null)
        return new String[0];
      // Sorted, so listings, and the copies and searches built on them, come in name order.
      java.util.Arrays.sort(names);
      return names;
    }

    public VirtualFile getChild(String pName)
    {
      return new LocalFile(mPath.append(pName));
    }

    public VirtualFile getParentFile()
    {
      // The root's parent is the root again, because VirtualPath.getParent returns the root for
      // the root.
      return new LocalFile(mPath.getParent());
    }

    public InputStream getInputStream() throws IOException
    {
      return new FileInputStream(mFile);
    }

    public OutputStream getOutputStream() throws IOException
    {
      // Missing parent directories are made first, so writing a/b/c.txt under an empty root
      // creates a and b.
      File parent = mFile.getParentFile();
      if (parent != null && !parent.exists() && !parent.mkdirs())
        throw new IOException("Can't create directory: " + parent);
      return new FileOutputStream(mFile);
    }

    /**
     * Results follow java.io.File: false when nothing was created or deleted, and deleting a
     * non-empty directory fails.
     */
    public boolean mkdirs() { return mFile.mkdirs(); }
    public boolean delete() { return mFile.delete(); }

    public String toString()
    {
      return mFile.toString();
    }
  }
}
