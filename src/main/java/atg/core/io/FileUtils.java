/*
 * Helpers for whole-file and whole-stream work: recursively deleting a directory tree, reading a
 * file or stream into a String, copying a file over another, deleting a single file, and pumping a
 * Reader into a Writer. The methods are independent and keep no state between calls. deleteDir
 * hands its work to deleteTree, which walks the tree depth first. The two read-file overloads
 * share one path, with the UTF-8 one delegating to the charset one.
 */
package atg.core.io;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;

/**
 * File helpers.
 */
public class FileUtils
{
  /**
   * Deletes the directory pDir and everything under it.
   * @return true if the directory is gone afterwards
   */
  public static boolean deleteDir(String pDir) throws IOException
  {
    return deleteTree(new File(pDir));
  }

  /**
   * Depth first: the children are removed before pFile itself, because File.delete fails on a
   * directory that is not empty. The results of the recursive calls are ignored, so a child that
   * cannot be removed shows up only as a false result for pFile.
   */
  static boolean deleteTree(File pFile)
  {
    // For a plain file, or a directory that cannot be listed, listFiles returns null, so only
    // pFile itself is deleted.
    File [] children = pFile.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++)
        if (Files.isSymbolicLink(children[i].toPath()))
          children[i].delete();
        else
          deleteTree(children[i]);
    }
    // Returns true both when the delete succeeds and when pFile was already missing, so deleting a
    // path that does not exist counts as success.
    return pFile.delete() || !pFile.exists();
  }

  /**
   * Reads the whole file as a string in the given character set.
   */
  public static String readFileString(File pFile, String pCharset) throws IOException
  {
    // Reads the whole file into memory, so the file's size limits the String. An unknown charset
    // name raises UnsupportedEncodingException, which is an IOException.
    return new String(Files.readAllBytes(pFile.toPath()), pCharset);
  }

  /**
   * Reads the whole file as a UTF-8 string.
   */
  public static String readFileString(File pFile) throws IOException
  {
    return readFileString(pFile, "UTF-8");
  }

  /**
   * Reads the whole stream as a string in the given character set (the
   * platform's if null), and closes it.
   */
  public static String readInputString(java.io.InputStream pIn, String pCharset) throws IOException
  {
    // The finally block closes pIn on every path, including when reading or decoding throws.
    try {
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      byte [] buf = new byte[8192];
      int n;
      // read returns -1 at the end of the stream, which ends the loop; with a non-empty buffer a
      // blocking read never returns 0.
      while ((n = pIn.read(buf)) > 0)
        out.write(buf, 0, n);
      // A null charset decodes with the platform default; a named one that is unknown throws
      // UnsupportedEncodingException.
      return (pCharset == null) ? out.toString() : out.toString(pCharset);
    }
    finally {
      pIn.close();
    }
  }

  /**
   * Copies the file pSource to pDest, replacing it.
   */
  public static void copyFile(String pSource, String pDest) throws IOException
  {
    // Without REPLACE_EXISTING, Files.copy would throw FileAlreadyExistsException when pDest
    // exists.
    Files.copy(new File(pSource).toPath(), new File(pDest).toPath(),
               java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * Deletes the file.
   * @return true if the file is gone afterwards
   */
  public static boolean deleteFile(String pFile)
  {
    File f = new File(pFile);
    // As in deleteTree, a file that is already missing counts as success.
    return f.delete() || !f.exists();
  }

  /**
   * Copies everything the reader gives to the writer, closing both if asked.
   */
  public static void copyReaderToWriter(Reader pReader, Writer pWriter, boolean pClose) throws IOException
  {
    try {
      char [] buf = new char[8192];
      int n;
      while ((n = pReader.read(buf)) > 0)
        pWriter.write(buf, 0, n);
      // Flushes even when pClose is false, so a caller that keeps the writer open still has all
      // the text pushed through.
      pWriter.flush();
    }
    finally {
      // When pClose is false, both streams stay open and belong to the caller.
      if (pClose) {
        pReader.close();
        pWriter.close();
      }
    }
  }
}
