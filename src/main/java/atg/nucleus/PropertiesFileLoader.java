/*
 * Reads a virtual file into memory once, then both parses it as properties and returns its raw
 * text. Callers get the parsed values and the exact file contents from a single read of the
 * stream.
 */
package atg.nucleus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import atg.vfs.VirtualFile;

/** Reads properties files of the configuration layers. */
public class PropertiesFileLoader
{
  public PropertiesFileLoader() { }

  /**
   * Loads the properties of pFile into pProperties and returns the text of
   * the file (both read as ISO 8859-1, as properties files are).
   */
  public String loadAndRead(Properties pProperties, VirtualFile pFile) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (InputStream in = pFile.getInputStream()) {
      byte[] buf = new byte[8192];
      // Copies the stream 8192 bytes at a time until read reports the end of the stream.
      for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
    }
    byte[] contents = bytes.toByteArray();
    pProperties.load(new ByteArrayInputStream(contents));
    // The same bytes feed both results, so the returned text matches what was parsed.
    return new String(contents, StandardCharsets.ISO_8859_1);
  }
}
