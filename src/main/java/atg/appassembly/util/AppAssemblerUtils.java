/*
 * Deletes a file tree depth first: deleteDir wraps the path in a File, and deleteFile empties each
 * directory before deleting it, folding every result into one boolean.
 */
package atg.appassembly.util;

import java.io.File;
import java.nio.file.Files;

/**
 * File helpers of the application assembler.
 */
public class AppAssemblerUtils
{
  /**
   * Deletes the directory (or file) and everything below it. Returns false when something could
   * not be deleted.
   */
  public static boolean deleteDir(String pPath)
  {
    if (pPath == null)
      return false;
    return deleteFile(new File(pPath));
  }

  static boolean deleteFile(File pFile)
  {
    boolean deleted = true;
    File[] children = pFile.listFiles();
    if (children != null) {
      // A symbolic link is deleted as a link and never descended into, so the files it points at
      // are kept.
      for (File child : children)
        deleted &= Files.isSymbolicLink(child.toPath()) ? child.delete() : deleteFile(child);
    }
    return pFile.delete() && deleted;
  }
}
