/*
 * Static string helpers for URLs and paths. They cover percent-escaping and unescaping,
 * query-string parsing, punycode-to-Unicode conversion, splitting paths, resolving ./ and ../, and
 * spotting IPv6 hosts with their port separators. parseQueryString relies on unescapeUrlString for
 * both names and values. The other methods are independent, and none keeps state.
 */
package atg.core.net;

import java.io.UnsupportedEncodingException;
import java.net.IDN;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helpers for URLs, URIs and paths.
 */
public class URLUtils
{
  //-------------------------------------
  /**
   * Escapes the string for use in a URL: every character but the letters,
   * digits and <code>-_.*~</code> is written as %XX of its UTF-8 bytes.
   */
  public static String escapeUrlString(String pStr)
  {
    // Null stays null, so callers can pass optional values through.
    if (pStr == null)
      return null;
    // The extra 16 only makes room for a few escapes; the builder still grows as needed.
    StringBuilder sb = new StringBuilder(pStr.length() + 16);
    byte[] bytes;
    try {
      // Escaping works on UTF-8 bytes, so a non-ASCII character becomes several escapes.
      bytes = pStr.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException exc) {
      // Falls back to the platform charset; UTF-8 is always supported, so this branch is not
      // reached.
      bytes = pStr.getBytes();
    }
    for (int i = 0; i < bytes.length; i++) {
      // Masks to 0..255 because Java bytes are signed. Example: "é" is bytes C3 A9 and comes out
      // as "%C3%A9".
      int b = bytes[i] & 0xff;
      if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') ||
          b == '-' || b == '_' || b == '.' || b == '*' || b == '~')
        sb.append((char) b);
      else {
        sb.append('%');
        // forDigit gives lower-case hex digits, so each is upper-cased. A space (0x20) becomes
        // "%20".
        sb.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
        sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
      }
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Undoes URL escaping: %XX sequences (UTF-8) and '+' for a space. A
   * malformed escape is left as it is.
   */
  public static String unescapeUrlString(String pStr)
  {
    // With no '%' and no '+', nothing can change, and the same String is returned.
    if (pStr == null || (pStr.indexOf('%') < 0 && pStr.indexOf('+') < 0))
      return pStr;
    try {
      return URLDecoder.decode(pStr, "UTF-8");
    }
    catch (IllegalArgumentException exc) {
      // For a malformed escape such as "%zz", only the '+' characters are turned into spaces.
      return pStr.replace('+', ' ');
    }
    catch (UnsupportedEncodingException exc) {
      // Not reached for UTF-8, which every JVM supports.
      return pStr;
    }
  }

  //-------------------------------------
  /**
   * Parses a query string (<code>a=1&amp;b=2&amp;a=3</code>) into a table
   * of unescaped names to the arrays of their unescaped values.
   */
  public static Hashtable<String, String[]> parseQueryString(String pQuery)
  {
    Hashtable<String, String[]> table = new Hashtable<String, String[]>();
    // A null query gives an empty table, never null.
    if (pQuery == null)
      return table;
    // Values are gathered in lists first, because an array's size is only known once every pair
    // has been seen.
    Hashtable<String, List<String>> lists = new Hashtable<String, List<String>>();
    List<String> order = new ArrayList<String>();
    // StringTokenizer skips empty tokens, so "a=1&&b=2" gives two pairs.
    StringTokenizer st = new StringTokenizer(pQuery, "&");
    while (st.hasMoreTokens()) {
      String pair = st.nextToken();
      // A pair with no '=' gets the value "", so "flag" maps to [""].
      int eq = pair.indexOf('=');
      String name = unescapeUrlString((eq < 0) ? pair : pair.substring(0, eq));
      String value = (eq < 0) ? "" : unescapeUrlString(pair.substring(eq + 1));
      // Example: "a=1&b=2&a=3" gives a to ["1","3"] and b to ["2"], with values in query order.
      List<String> values = lists.get(name);
      if (values == null) {
        values = new ArrayList<String>();
        lists.put(name, values);
        order.add(name);
      }
      values.add(value);
    }
    for (String name : order) {
      List<String> values = lists.get(name);
      table.put(name, values.toArray(new String[values.size()]));
    }
    return table;
  }

  //-------------------------------------
  /**
   * Returns the URL with each path segment or host label in punycode
   * (<code>xn--...</code>) turned into Unicode.
   */
  public static String urlFromPunycode(String pUrl)
  {
    // Only URLs holding "xn--" can change; the rest are returned as they are.
    if (pUrl == null || pUrl.indexOf("xn--") < 0)
      return pUrl;
    StringBuilder sb = new StringBuilder(pUrl.length());
    StringBuilder part = new StringBuilder();
    // Runs one step past the end, with a fake '/' that flushes the last part; that '/' itself is
    // not appended.
    for (int i = 0; i <= pUrl.length(); i++) {
      char c = (i < pUrl.length()) ? pUrl.charAt(i) : '/';
      // Each of these characters ends a host label, path segment or query part, and is copied back
      // after the part.
      if (c == '/' || c == '.' || c == '?' || c == '&' || c == '=' || c == ':') {
        String s = part.toString();
        // Only a part starting with "xn--" is decoded, e.g. the "xn--..." label of a host. Other
        // parts are copied as they are.
        if (s.startsWith("xn--")) {
          try {
            s = IDN.toUnicode(s, IDN.ALLOW_UNASSIGNED);
          }
          catch (IllegalArgumentException exc) {
            // not valid punycode: keep it
          }
        }
        sb.append(s);
        if (i < pUrl.length())
          sb.append(c);
        // Clears the part for the next one.
        part.setLength(0);
      }
      else
        part.append(c);
    }
    return sb.toString();
  }

  //-------------------------------------
  /** Returns the path without its query string or path parameters */
  public static String stripURIArgs(String pPath)
  {
    if (pPath == null)
      return null;
    // '?' is cut first, so "/a;jsessionid=x?b=1" becomes "/a;jsessionid=x" and then "/a".
    int index = pPath.indexOf('?');
    if (index >= 0)
      pPath = pPath.substring(0, index);
    index = pPath.indexOf(';');
    if (index >= 0)
      pPath = pPath.substring(0, index);
    return pPath;
  }

  //-------------------------------------
  /** Returns the directory part of the path, up to and with its last '/' */
  public static String URIDirectory(String pPath)
  {
    if (pPath == null)
      return null;
    int index = pPath.lastIndexOf('/');
    // "/a/b.jsp" gives "/a/". A path with no '/' gives "".
    return (index < 0) ? "" : pPath.substring(0, index + 1);
  }

  //-------------------------------------
  /** Returns the file name part of the path, after its last '/' */
  public static String URIFilename(String pPath)
  {
    if (pPath == null)
      return null;
    int index = pPath.lastIndexOf('/');
    // "/a/b.jsp" gives "b.jsp". A path with no '/' is returned whole.
    return (index < 0) ? pPath : pPath.substring(index + 1);
  }

  //-------------------------------------
  /**
   * Resolves the relative path (which may hold <code>./</code> and
   * <code>../</code>) against the working directory and returns the
   * absolute path.
   * @exception IllegalArgumentException if the path goes above the root
   */
  public static String resolvePureRelativePath(String pPath, String pWorkingDirectory)
    throws IllegalArgumentException
  {
    // With no working directory, the path is resolved against the root.
    String base = (pWorkingDirectory == null) ? "/" : pWorkingDirectory;
    // An absolute pPath ignores the working directory. Otherwise exactly one '/' is put between
    // the two.
    String full = pPath.startsWith("/") ? pPath : base + (base.endsWith("/") ? "" : "/") + pPath;
    List<String> segments = new ArrayList<String>();
    String[] parts = full.split("/");
    for (int i = 0; i < parts.length; i++) {
      String s = parts[i];
      // Empty segments from "//" and "." segments are dropped.
      if (s.length() == 0 || s.equals("."))
        continue;
      // Example: "../c/./d" against "/a/b" is "/a/b/../c/./d". The segments go a,b then a then a,c
      // then a,c,d, giving "/a/c/d".
      if (s.equals("..")) {
        if (segments.isEmpty())
          throw new IllegalArgumentException("Path " + pPath + " goes above the root of " +
                                             pWorkingDirectory);
        segments.remove(segments.size() - 1);
      }
      else
        segments.add(s);
    }
    StringBuilder sb = new StringBuilder();
    for (String s : segments)
      sb.append('/').append(s);
    // A trailing '/' is kept, and a path that resolves to nothing becomes "/".
    if (full.endsWith("/") || sb.length() == 0)
      sb.append('/');
    return sb.toString();
  }

  //-------------------------------------
  /** Returns true if the host is an IPv6 address (bracketed or not) */
  public static boolean isIPv6Address(String pHost)
  {
    if (pHost == null)
      return false;
    String host = pHost.trim();
    // Any leading '[' is taken as a bracketed IPv6 address, without further checks.
    if (host.startsWith("["))
      return true;
    // True when there are two or more colons: "host:80" is false and "::1" is true.
    return host.indexOf(':') != host.lastIndexOf(':');
  }

  //-------------------------------------
  /**
   * Returns the separator between the host and the port of a
   * <code>host:port</code> string: ":" or, for a bracketed IPv6 address,
   * "]:".
   */
  public static String getAddressPortNumberSeparator(String pHostAndPort)
  {
    // Only a leading '[' counts here, e.g. "[::1]:8080" gives "]:".
    return (pHostAndPort != null && pHostAndPort.trim().startsWith("[")) ? "]:" : ":";
  }

  //-------------------------------------
  /**
   * Returns the separator between the host and the port of the host part
   * of a URL: ":" or, for a bracketed IPv6 address, "]:".
   */
  public static String getUrlPortNumberSeparator(String pHostAndPort)
  {
    // Unlike the method above, a '[' anywhere in the string selects "]:".
    return (pHostAndPort != null && pHostAndPort.indexOf('[') >= 0) ? "]:" : ":";
  }
}
