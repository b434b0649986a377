/*
 * Recursive copying of trees and files, reading a whole file, and a depth-first search, all
 * written against VirtualFile alone so that source and target may belong to different file
 * systems. copyDirectory walks list() and getChild, recursing into directories and calling
 * copyFile for everything else; find collects matches into a Vector and returns its enumeration.
 */
package atg.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Copy and search helpers that work across virtual file systems.
 */
public class VirtualFileUtils
{
  /**
   * Copies the tree under pSource into pDest, creating directories as needed and replacing
   * files of the same name.
   */
  public static void copyDirectory(VirtualFile pSource, VirtualFile pDest) throws IOException
  {
    if (!pSource.exists())
      throw new IOException("No such directory: " + pSource);
    // The destination is created only when missing; an existing destination is written into.
    if (!pDest.exists() && !pDest.mkdirs())
      throw new IOException("Can't create directory: " + pDest);
    String [] names = pSource.list();
    // Each child keeps its name: a source with a directory x holding y, and a file z, gives
    // pDest/x/y and pDest/z.
    for (int i = 0; i < names.length; i++) {
      VirtualFile src = pSource.getChild(names[i]);
      VirtualFile dest = pDest.getChild(names[i]);
      if (src.isDirectory())
        copyDirectory(src, dest);
      else
        copyFile(src, dest);
    }
  }

  /** The whole contents of pFile */
  public static byte [] readBytes(VirtualFile pFile) throws IOException
  {
    InputStream in = pFile.getInputStream();
    try {
      return in.readAllBytes();
    }
    finally {
      // Closed in finally, so a failed read still releases the stream.
      in.close();
    }
  }

  /** Copies the bytes of pSource into pDest */
  public static void copyFile(VirtualFile pSource, VirtualFile pDest) throws IOException
  {
    InputStream in = pSource.getInputStream();
    try {
      // The output is opened inside the first try, so when opening it fails the input is still
      // closed.
      OutputStream out = pDest.getOutputStream();
      try {
        byte [] buf = new byte[8192];
        int n;
        // Copies in 8192-byte chunks until read reports no more bytes.
        while ((n = in.read(buf)) > 0)
          out.write(buf, 0, n);
      }
      finally {
        out.close();
      }
    }
    finally {
      in.close();
    }
  }

  /**
   * The files at or under pTop whose names pFilter accepts, depth first.
   */
  public static Enumeration find(VirtualFile pTop, VirtualFilenameFilter pFilter)
  {
    Vector found = new Vector();
    find(pTop, pFilter, found);
    return found.elements();
  }

  /**
   * Also tests the top file itself, passing its parent as the directory argument.
   */
  static void find(VirtualFile pFile, VirtualFilenameFilter pFilter, Vector pFound)
  {
    // A missing file adds nothing and stops the descent below it.
    if (!pFile.exists())
      return;
    if (pFilter.accept(pFile.getParentFile(), pFile.getName()))
      pFound.add(pFile);
    // Children are visited in list() order after their parent, so a directory always comes before
    // its contents in the result.
    if (pFile.isDirectory()) {
      String [] names = pFile.list();
      for (int i = 0; i < names.length; i++)
        find(pFile.getChild(names[i]), pFilter, pFound);
    }
  }
}
