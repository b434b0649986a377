package atg.ui.xuill;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.StringTokenizer;

/**
 * Various utility methods for people doing serious work with Xuill.
 */
public class XuillUtils
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/XuillUtils.java#2 $$Change: 768621 $";

  /**
   * Converts a String "xx,yy" to a Dimension(xx, yy).
   */
  public static Dimension parseDimension(String s) {
    Dimension d = null;
    if (s != null && s.length() > 0) {
      // Only the first comma splits, and parts are not trimmed. "3,4" gives (3,4), "3, 4" or
      // "3,4,5" throw NumberFormatException, and no comma returns null.
      int ix = s.indexOf(",");
      if (ix >= 0) {
        d = new Dimension(Integer.parseInt(s.substring(0, ix)),
          Integer.parseInt(s.substring(ix + 1)));
      }
    }
    return d;
  }

  /**
   * Converts a String "xx,yy" to a Point(xx, yy).
   */
  public static Point parsePoint(String s) {
    Point p = null;
    if (s != null && s.length() > 0) {
      int ix = s.indexOf(",");
      if (ix >= 0) {
        p = new Point(Integer.parseInt(s.substring(0, ix)),
          Integer.parseInt(s.substring(ix + 1)));
      }
    }
    return p;
  }

  /**
   * Converts a String "t,l,b,r" to an Insets(t, l, b, r).
   */
  public static Insets parseInsets(String s) {

    if (s == null || s.length() == 0)
      return null;

    // "1,2,3,4" gives Insets(1,2,3,4). Fewer than four tokens throws NoSuchElementException, and
    // extra tokens are ignored.
    StringTokenizer st = new StringTokenizer(s, ",");
    int t = Integer.parseInt(st.nextToken());
    int l = Integer.parseInt(st.nextToken());
    int b = Integer.parseInt(st.nextToken());
    int r = Integer.parseInt(st.nextToken());
    return new Insets(t, l, b, r);
  }
}
