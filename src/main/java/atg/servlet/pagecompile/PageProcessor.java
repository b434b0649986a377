/*
 * Turns arbitrary names into names usable as Java identifiers and file names.
 */
package atg.servlet.pagecompile;

/**
 * Helpers of page compilation.
 */
public class PageProcessor
{
  /**
   * Turns a path, URL or id into a name that is a valid Java identifier and
   * file name: letters and digits stay, every other character becomes '_'
   * followed by its code in hexadecimal, and a leading digit gets a '_' in
   * front. Different inputs give different names.
   */
  public static String toJavaName(String pName) {
    if (pName == null)
      return null;
    StringBuilder sb = new StringBuilder(pName.length() + 8);
    for (int i = 0; i < pName.length(); i++) {
      char c = pName.charAt(i);
      // Only ASCII letters and digits pass through; a letter such as 'é' is encoded too.
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
        sb.append(c);
      else
        sb.append('_').append(Integer.toHexString(c)).append('_');
    }
    // An empty input gives "_", and "9x" gives "_9x".
    if (sb.length() == 0 || Character.isDigit(sb.charAt(0)))
      sb.insert(0, '_');
    return sb.toString();
  }
}
