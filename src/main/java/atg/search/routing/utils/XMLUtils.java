/*
 * Escapes and unescapes XML text and locates the escaped payload of a SOAP message by plain string
 * scanning, with no parser. encodeXML and decodeXML are inverses for the five predefined entities.
 * getSOAPMsgBodyStartEndPos uses indexOfTag and skipSpace to find the Body element and walk down
 * its opening tags. SearchMessageParser uses the marker and decodeXML together to recover the
 * result document.
 */
package atg.search.routing.utils;

/**
 * Escaping of XML text and the handling of the SOAP messages exchanged with the
 * search engines.
 */
public class XMLUtils {

  /**
   * @return the characters with &amp;, &lt;, &gt;, &quot; and &apos; escaped
   */
  public static String encodeXML(char[] pChars) {
    StringBuilder sb = new StringBuilder(pChars.length + 16);
    for (char c : pChars) {
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * @return the characters with the predefined and numeric character references replaced
   */
  public static String decodeXML(char[] pChars) {
    StringBuilder sb = new StringBuilder(pChars.length);
    for (int i = 0; i < pChars.length; i++) {
      char c = pChars[i];
      if (c != '&') {
        sb.append(c);
        continue;
      }
      int end = -1;
      // A reference must close within 11 characters of the ampersand; otherwise the ampersand is
      // kept as a literal character.
      for (int j = i + 1; j < pChars.length && j < i + 12; j++) {
        if (pChars[j] == ';') {
          end = j;
          break;
        }
      }
      if (end < 0) {
        sb.append(c);
        continue;
      }
      String ref = new String(pChars, i + 1, end - i - 1);
      String rep = null;
      if (ref.equals("amp")) rep = "&";
      else if (ref.equals("lt")) rep = "<";
      else if (ref.equals("gt")) rep = ">";
      else if (ref.equals("quot")) rep = "\"";
      else if (ref.equals("apos")) rep = "'";
      else if (ref.startsWith("#")) {
        try {
          // Decimal and hexadecimal forms both work, e.g. &#65; and &#x41; both give A; a bad
          // number or an invalid code point throws IllegalArgumentException, of which
          // NumberFormatException is a subclass.
          int code = ref.startsWith("#x") ? Integer.parseInt(ref.substring(2), 16) : Integer.parseInt(ref.substring(1));
          // toChars yields a surrogate pair for code points above 0xFFFF.
          rep = new String(Character.toChars(code));
        }
        catch (IllegalArgumentException e) {
          rep = null;
        }
      }
      // An unknown name such as &nbsp; is kept: only the ampersand is copied here, and the rest
      // follows as ordinary characters.
      if (rep == null) {
        sb.append(c);
      }
      else {
        sb.append(rep);
        // Skipping to the semicolon means decoded output is never decoded again, so &amp;lt;
        // becomes &lt; and not <.
        i = end;
      }
    }
    return sb.toString();
  }

  /**
   * Appends &lt;pName&gt;escaped value&lt;/pName&gt;; a null value gives an empty element.
   */
  public static void appendXmlSubElement(StringBuilder pBuf, String pName, String pValue) {
    // The element name is written without escaping, so it must already be a valid XML name.
    pBuf.append('<').append(pName).append('>');
    if (pValue != null)
      pBuf.append(encodeXML(pValue.toCharArray()));
    pBuf.append("</").append(pName).append('>');
  }

  /**
   * Finds the payload of a SOAP message: the content of the innermost element that
   * the Body's first element holds (for example &lt;return&gt; in a response).
   * @return its positions, or null if the message has no SOAP Body
   */
  public static SOAPBodyMarker getSOAPMsgBodyStartEndPos(String pMessage) {
    int body = indexOfTag(pMessage, "Body", 0);
    if (body < 0)
      return null;
    // Scanning starts after the Body tag's '>'; for
    // <s:Body><m:r><return>&lt;x/&gt;</return></m:r></s:Body> the loop steps past <m:r> and
    // <return>, stops at the &, and the marker spans &lt;x/&gt; up to </return>.
    int pos = pMessage.indexOf('>', body) + 1;
    // descend through the opening tags that follow each other
    while (true) {
      int lt = skipSpace(pMessage, pos);
      // The descent stops at text, at the end of the message or at a closing tag, so an empty
      // element such as <return></return> gives an empty span.
      if (lt >= pMessage.length() || pMessage.charAt(lt) != '<' || pMessage.startsWith("</", lt))
        break;
      int gt = pMessage.indexOf('>', lt);
      if (gt < 0)
        return null;
      // A self-closing tag has no content, so an empty span just after it is returned.
      if (pMessage.charAt(gt - 1) == '/')
        return new SOAPBodyMarker(gt + 1, gt + 1);
      pos = gt + 1;
    }
    int close = pMessage.indexOf("</", pos);
    if (close < 0)
      return null;
    return new SOAPBodyMarker(pos, close);
  }

  static int skipSpace(String pStr, int pPos) {
    while (pPos < pStr.length() && Character.isWhitespace(pStr.charAt(pPos)))
      pPos++;
    return pPos;
  }

  /** @return the position of the opening tag with the local name, any prefix, or -1 */
  static int indexOfTag(String pStr, String pLocalName, int pFrom) {
    int pos = pFrom;
    while ((pos = pStr.indexOf('<', pos)) >= 0) {
      int end = pos + 1;
      // The name runs to the first whitespace, slash or '>', so closing tags yield an empty name
      // and never match; a prefix such as soapenv: is then dropped before comparing.
      while (end < pStr.length() && " \t\r\n/>".indexOf(pStr.charAt(end)) < 0)
        end++;
      String name = pStr.substring(pos + 1, end);
      int colon = name.indexOf(':');
      if (colon >= 0)
        name = name.substring(colon + 1);
      if (name.equals(pLocalName))
        return pos;
      // Continuing from the end of the name keeps the scan moving forward.
      pos = end;
    }
    return -1;
  }

  /**
   * @return the text without a leading &lt;?xml ...?&gt; declaration
   */
  public static String stripXmlHeader(String pXml) {
    if (pXml == null)
      return null;
    String s = pXml.trim();
    if (s.startsWith("<?xml")) {
      int end = s.indexOf("?>");
      if (end >= 0)
        return s.substring(end + 2).trim();
    }
    // Without a complete declaration the original text is returned untrimmed.
    return pXml;
  }
}
