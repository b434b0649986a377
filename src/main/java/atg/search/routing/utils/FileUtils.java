/*
 * Writes text to files and reads whole streams into strings, both in a character encoding the
 * caller names.
 */
package atg.search.routing.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers of the routing services: diagnostic dumps and stream reading.
 */
public class FileUtils {

  /**
   * Writes the text to a file, replacing it.
   * @param pMakeDirs true to create the file's missing parent folders
   * @param pText the text; null writes an empty file
   * @param pFilename the file
   * @param pEncoding the character encoding
   */
  public static void dumpFile(boolean pMakeDirs, String pText, String pFilename, String pEncoding) throws IOException {
    File file = new File(pFilename);
    // The absolute form is needed because a bare name such as out.xml has no parent in its
    // relative form; a failed mkdirs shows up as the FileOutputStream's exception.
    if (pMakeDirs && file.getAbsoluteFile().getParentFile() != null)
      file.getAbsoluteFile().getParentFile().mkdirs();
    // The file stream opens, and so truncates the file, before the writer checks the encoding
    // name; an unknown name then throws UnsupportedEncodingException.
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file), pEncoding)) {
      if (pText != null)
        out.write(pText);
    }
  }

  /** @return everything the stream holds, decoded; the stream is read to its end but not closed */
  public static String istreamToString(InputStream pIn, String pEncoding) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int n;
    // read returns -1 at the end of the stream, which ends the loop; the bytes are decoded only
    // once at the end, so a multi-byte character split across two reads is still decoded whole.
    while ((n = pIn.read(buf)) > 0)
      bytes.write(buf, 0, n);
    return bytes.toString(pEncoding);
  }
}
