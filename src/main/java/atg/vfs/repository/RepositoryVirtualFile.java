/*
 * Wraps another VirtualFile and forwards every call to it unchanged, so it behaves exactly like
 * the wrapped file. The children and parents it returns are the wrapped file's own, not wrappers,
 * so navigating away leaves the wrapper behind; getFile gives back the wrapped file.
 */
package atg.vfs.repository;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualPath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file of a versioned file asset, as the version manager keeps it: it reads and writes
 * through the file it was made from.
 */
public class RepositoryVirtualFile implements VirtualFile
{
  VirtualFile mFile;

  /**
   * pFile must not be null, since every method dereferences it.
   */
  public RepositoryVirtualFile(VirtualFile pFile) {
    mFile = pFile;
  }

  /** The file this one reads and writes through */
  public VirtualFile getFile() { return mFile; }

  public VirtualFileSystem getFileSystem() { return mFile.getFileSystem(); }
  public VirtualPath getVirtualPath() { return mFile.getVirtualPath(); }
  public String getName() { return mFile.getName(); }
  public String getAbsolutePath() { return mFile.getAbsolutePath(); }
  public boolean exists() { return mFile.exists(); }
  public boolean isDirectory() { return mFile.isDirectory(); }
  public long lastModified() { return mFile.lastModified(); }
  public long length() { return mFile.length(); }
  public String [] list() { return mFile.list(); }
  public VirtualFile getChild(String pName) { return mFile.getChild(pName); }
  public VirtualFile getParentFile() { return mFile.getParentFile(); }
  /**
   * Streams come straight from the wrapped file; the caller closes them.
   */
  public InputStream getInputStream() throws IOException { return mFile.getInputStream(); }
  public OutputStream getOutputStream() throws IOException { return mFile.getOutputStream(); }
  public boolean mkdirs() { return mFile.mkdirs(); }
  public boolean delete() { return mFile.delete(); }

  public String toString() { return mFile.toString(); }
}
