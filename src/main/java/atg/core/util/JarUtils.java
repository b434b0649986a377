/*
 * Opens one file under a base that is either a directory or an archive, and returns null when the
 * base or the entry is missing.
 */
package atg.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads files inside folders or jar/zip archives.
 */
public class JarUtils
{
  //-------------------------------------
  /**
   * Returns a stream on the file at the relative path under the base: a
   * folder, or a jar/zip archive. Null if there is no such file.
   */
  public static InputStream getInputStreamForSubFileMaybeZip(File pBase, String pRelativePath)
    throws IOException
  {
    if (pBase == null || !pBase.exists())
      return null;
    if (pBase.isDirectory()) {
      File f = new File(pBase, pRelativePath);
      // The caller owns the returned file stream and must close it.
      return f.isFile() ? new FileInputStream(f) : null;
    }
    // Archive entry names use '/' with no leading slash, so \META-INF\x.xml becomes
    // META-INF/x.xml.
    String entryName = pRelativePath.replace('\\', '/');
    while (entryName.startsWith("/"))
      entryName = entryName.substring(1);
    ZipFile zip = new ZipFile(pBase);
    try {
      ZipEntry entry = zip.getEntry(entryName);
      if (entry == null)
        return null;
      // The entry is copied fully into memory, so the archive can be closed in finally while the
      // caller still reads the returned stream. A base that is neither a directory nor a readable
      // archive makes ZipFile throw.
      InputStream in = zip.getInputStream(entry);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) > 0)
        out.write(buf, 0, n);
      in.close();
      return new ByteArrayInputStream(out.toByteArray());
    }
    finally {
      zip.close();
    }
  }
}
