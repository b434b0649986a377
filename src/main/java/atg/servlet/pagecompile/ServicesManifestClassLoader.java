/*
 * A class loader over virtual file roots that are searched in the order they were added. It
 * delegates to its parent first, except for paths under the child-first prefixes. Child-first
 * resources are looked for in the roots before the parent. Child-first classes are defined from
 * the roots only when redefineNonLocalClasses is set, and otherwise go through normal parent-first
 * loading. Resource URLs use a handler of their own that reads straight from the virtual file.
 */
package atg.servlet.pagecompile;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileOpenerImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A class loader over a list of virtual file roots (directories and archives) that can grow while
 * it is in use. Classes and resources are looked up in the parent first, except those whose path
 * starts with one of the child-first prefixes, which are looked up in the roots first (classes
 * only when redefineNonLocalClasses is set).
 */
public class ServicesManifestClassLoader extends ClassLoader {

  private final VirtualFileOpenerImpl mVirtualFileOpener;
  private final List<VirtualFile> mRoots = new ArrayList<VirtualFile>();
  private String[] mChildFirstPrefixes = new String[0];
  private boolean mRedefineNonLocalClasses;

  public ServicesManifestClassLoader(ClassLoader pParent, VirtualFileOpenerImpl pVirtualFileOpener) {
    super(pParent);
    mVirtualFileOpener = pVirtualFileOpener;
  }

  public VirtualFileOpenerImpl getVirtualFileOpener() {
    return mVirtualFileOpener;
  }

  /**
   * Adds roots to search, after the roots already there.
   */
  public synchronized void addFiles(VirtualFile[] pFiles) {
    // Null entries are skipped, and a root that is already present is added again.
    for (VirtualFile file : pFiles) {
      if (file != null)
        mRoots.add(file);
    }
  }

  /**
   * Class file and resource paths (with "/") starting with one of these are looked up in the
   * roots before the parent.
   */
  public void setChildFirstPrefixes(String[] pPrefixes) {
    // Null becomes an empty array, so isChildFirst never meets null.
    mChildFirstPrefixes = (pPrefixes == null) ? new String[0] : pPrefixes;
  }

  public String[] getChildFirstPrefixes() {
    return mChildFirstPrefixes;
  }

  /**
   * When true, a child-first class also found by the parent is defined again by this loader.
   */
  public void setRedefineNonLocalClasses(boolean pRedefine) {
    mRedefineNonLocalClasses = pRedefine;
  }

  public boolean isRedefineNonLocalClasses() {
    return mRedefineNonLocalClasses;
  }

  private boolean isChildFirst(String pPath) {
    for (String prefix : mChildFirstPrefixes) {
      // A plain string prefix test; for example "com/acme/" matches "com/acme/Foo.class" and also
      // "com/acme/x.properties".
      if (pPath.startsWith(prefix))
        return true;
    }
    return false;
  }

  protected Class<?> loadClass(String pName, boolean pResolve) throws ClassNotFoundException {
    // Locking per class name keeps two threads from defining the same class twice.
    synchronized (getClassLoadingLock(pName)) {
      Class<?> c = findLoadedClass(pName);
      // With prefix "com/acme/", class com.acme.Foo is checked as "com/acme/Foo.class" and is
      // defined from the roots even if the parent also has it.
      if (c == null && mRedefineNonLocalClasses && isChildFirst(pName.replace('.', '/') + ".class")) {
        try {
          c = findClass(pName);
        } catch (ClassNotFoundException e) {
          // Not in the roots, so the class falls through to normal parent-first loading.
          c = null;
        }
      }
      // The default path asks the parent first and ends in findClass only when the parent fails.
      if (c == null)
        return super.loadClass(pName, pResolve);
      if (pResolve)
        resolveClass(c);
      return c;
    }
  }

  protected Class<?> findClass(String pName) throws ClassNotFoundException {
    VirtualFile file = findVirtualFile(pName.replace('.', '/') + ".class");
    if (file == null)
      throw new ClassNotFoundException(pName);
    try {
      byte[] bytes = readAll(file);
      // The whole class file is read into memory and defined in one call; a read failure becomes
      // ClassNotFoundException.
      return defineClass(pName, bytes, 0, bytes.length);
    } catch (IOException e) {
      throw new ClassNotFoundException(pName, e);
    }
  }

  public URL getResource(String pName) {
    // Child-first resources from the roots win over the parent's; if the roots lack one, the
    // parent is asked.
    if (isChildFirst(pName)) {
      URL url = findResource(pName);
      if (url != null)
        return url;
    }
    return super.getResource(pName);
  }

  public URL findResource(String pName) {
    // A leading "/" is dropped, so "/a/b.txt" and "a/b.txt" find the same file.
    String path = pName.startsWith("/") ? pName.substring(1) : pName;
    final VirtualFile file = findVirtualFile(path);
    if (file == null)
      return null;
    try {
      // The URL's text only labels the file. Opening a connection returns the virtual file's own
      // input stream, and connect does nothing.
      return new URL(null, "vfs:" + file.getFileSystem() + "!/" + path, new URLStreamHandler() {
        protected URLConnection openConnection(URL pUrl) {
          return new URLConnection(pUrl) {
            public void connect() { }
            public InputStream getInputStream() throws IOException {
              return file.getInputStream();
            }
          };
        }
      });
    } catch (MalformedURLException e) {
      return null;
    }
  }

  protected Enumeration<URL> findResources(String pName) {
    // Only the first root holding the name is reported, so at most one URL comes back.
    URL url = findResource(pName);
    List<URL> list = new ArrayList<URL>();
    if (url != null)
      list.add(url);
    return Collections.enumeration(list);
  }

  /**
   * Synchronized with addFiles, so the roots are never walked while being added to.
   */
  private synchronized VirtualFile findVirtualFile(String pPath) {
    for (VirtualFile root : mRoots) {
      VirtualFile file = root;
      // Empty segments, as in "a//b", are skipped.
      for (String name : pPath.split("/")) {
        if (name.length() == 0)
          continue;
        file = file.getChild(name);
      }
      // The first root where the path exists as a file wins; directories never match.
      if (file.exists() && !file.isDirectory())
        return file;
    }
    return null;
  }

  private static byte[] readAll(VirtualFile pFile) throws IOException {
    InputStream in = pFile.getInputStream();
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      int n;
      // Reads until read returns -1 at the end of the stream.
      while ((n = in.read(buf)) > 0)
        out.write(buf, 0, n);
      return out.toByteArray();
    } finally {
      // The stream is closed even when reading fails.
      in.close();
    }
  }
}
