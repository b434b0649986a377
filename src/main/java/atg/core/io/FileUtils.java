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

  static boolean deleteTree(File pFile)
  {
    File [] children = pFile.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++)
        deleteTree(children[i]);
    }
    return pFile.delete() || !pFile.exists();
  }

  /**
   * Reads the whole file as a string in the given character set.
   */
  public static String readFileString(File pFile, String pCharset) throws IOException
  {
    return new String(Files.readAllBytes(pFile.toPath()), pCharset);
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
      pWriter.flush();
    }
    finally {
      if (pClose) {
        pReader.close();
        pWriter.close();
      }
    }
  }
}
