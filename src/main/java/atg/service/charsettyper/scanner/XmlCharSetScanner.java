/*
 * Names the character set of a stream by inspecting its first kilobyte. A UTF-8 or UTF-16
 * byte-order mark wins. Otherwise, for XML types, the encoding attribute of the XML declaration is
 * used.
 */
package atg.service.charsettyper.scanner;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the character set of an XML document: from its byte-order mark, else
 * from the encoding of its XML declaration. Registered as the component
 * /atg/dynamo/service/charsetscanners/XmlCharSetScanner.
 */
public class XmlCharSetScanner {

  /**
   * Captures the quoted encoding value inside a <?xml ... > declaration, limited to letters,
   * digits and the characters . _ : -.
   */
  static final Pattern ENCODING = Pattern.compile("<\\?xml[^>]*encoding\\s*=\\s*[\"']([A-Za-z0-9._:-]+)[\"']");

  /**
   * Reads the start of the stream.
   * @param pIn the document
   * @param pMimeType its type (only XML is looked into)
   * @param pPath its path, for messages
   * @return the character set name, or null if the document names none
   */
  public String getCharSet(InputStream pIn, String pMimeType, String pPath) throws IOException {
    // Reads and consumes at most 1024 bytes of the stream, so a declaration that lies beyond them
    // is not found.
    byte[] head = pIn.readNBytes(1024);
    if (head.length >= 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF)
      return "UTF-8";
    if (head.length >= 2 && (head[0] & 0xff) == 0xFE && (head[1] & 0xff) == 0xFF)
      return "UTF-16BE";
    if (head.length >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xFE)
      return "UTF-16LE";
    // Byte-order marks count for any type, but the declaration is searched only when the type is
    // null or ends with xml, as text/xml or application/xhtml+xml do.
    if (pMimeType != null && !pMimeType.endsWith("xml"))
      return null;
    // ISO-8859-1 maps each byte to exactly one character, so decoding never fails and the ASCII
    // text of a declaration can be matched as it is.
    Matcher m = ENCODING.matcher(new String(head, StandardCharsets.ISO_8859_1));
    return m.find() ? m.group(1) : null;
  }
}
