/*
 * Static string helper for inserting content before an element's closing tag.
 */
package atg.remote.promotion.template.service;

import atg.nucleus.GenericService;

/**
 * Helpers shared by the promotion template translators.
 */
public class PromotionTemplateTools extends GenericService {

  public static String CLASS_VERSION = "$Id$";

  /**
   * Splits an element's text before its end tag, so that more content can be put inside the
   * element: "&lt;target&gt;a&lt;/target&gt;" gives "&lt;target&gt;a" and "&lt;/target&gt;".
   * Trailing white space after the end tag is dropped. Text without an end tag gives the text
   * and "".
   */
  public static String[] splitOutEndTag(String pText) {
    if (pText == null)
      return new String[] { null, "" };
    // Leading and trailing white space go, so "  <a>x</a>\n" gives "<a>x" and "</a>".
    String text = pText.trim();
    int end = text.lastIndexOf("</");
    // The last "</" is taken as the end tag; when there is none or the text doesn't end with ">",
    // the untrimmed input is returned as the first part.
    if (end < 0 || !text.endsWith(">"))
      return new String[] { pText, "" };
    return new String[] { text.substring(0, end), text.substring(end) };
  }
}
