/*
 * Converts page text in one regex pass. Each recognized opening or closing tag is rebuilt under
 * the taglib prefix, and everything between matches is copied through unchanged by
 * appendReplacement and appendTail. Opening param tags have their param:/bean: value rewritten,
 * and opening droplet tags have their first bean= renamed to name=. Tags listed in EMPTY_TAGS are
 * always written self-closed, and their end tags are dropped. The class has no instance state, so
 * one instance can convert any number of texts.
 */
package atg.core.jhtml2jsp;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts page text written with the plain dynamic tags (droplet, param,
 * oparam, valueof, setvalue, importbean, getvalueof) into JSP text that uses
 * the same tags from a tag library with the given prefix. Tags without a
 * body (param, setvalue, importbean) are closed; a param value of the form
 * <code>param:name</code> or <code>bean:path</code> becomes a
 * <code>param</code> or <code>bean</code> attribute; the droplet's
 * <code>bean</code> attribute becomes <code>name</code>. Any other text is
 * kept.
 */
public class Jhtml2Jsp
{
  //-------------------------------------
  static final String[] EMPTY_TAGS = { "param", "setvalue", "importbean" };

  /**
   * Groups: 1 is "/" for an end tag, 2 the tag name, 3 the attribute text up to the first '>', 4 a
   * trailing "/" for a self-closed tag. The \b stops longer names such as "<params" from matching.
   */
  static final Pattern TAG = Pattern.compile(
    "<(/?)(droplet|oparam|valueof|getvalueof|param|setvalue|importbean)\\b([^>]*?)(/?)>",
    Pattern.CASE_INSENSITIVE);
  /**
   * Only a double-quoted value whose text starts with param: or bean: matches. Group 1 becomes the
   * attribute name and group 2 its value.
   */
  static final Pattern VALUE = Pattern.compile(
    "\\bvalue\\s*=\\s*\"(param|bean):([^\"]*)\"", Pattern.CASE_INSENSITIVE);
  /**
   * Only the first match is replaced, in convertString, so a later bean= inside the droplet tag is
   * left alone.
   */
  static final Pattern BEAN = Pattern.compile("\\bbean\\s*=", Pattern.CASE_INSENSITIVE);

  //-------------------------------------
  /**
   * Converts the text.
   * @param pPrefix the tag library prefix, e.g. dsp (a trailing colon, as page editors keep it, is dropped)
   */
  public String convertString(String pText, String pPrefix) throws IOException
  {
    // A null text returns null without touching the prefix.
    if (pText == null)
      return null;
    // A null or empty prefix falls back to dsp.
    String prefix = (pPrefix == null || pPrefix.length() == 0) ? "dsp" : pPrefix;
    // "dsp:" becomes "dsp", because the colon is added back when each tag is built.
    if (prefix.endsWith(":"))
      prefix = prefix.substring(0, prefix.length() - 1);
    Matcher m = TAG.matcher(pText);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      String closing = m.group(1);
      String name = m.group(2).toLowerCase();
      String attributes = m.group(3);
      boolean empty = isEmptyTag(name);
      String replacement;
      // Closing tags carry no attributes worth keeping, so only the name decides the output.
      if (closing.length() > 0) {
        // an end tag of a tag without a body has no JSP counterpart
        replacement = empty ? "" : "</" + prefix + ":" + name + ">";
      }
      else {
        // Example: name="a" value="bean:/x/Y.z" becomes name="a" bean="/x/Y.z". A value with
        // neither prefix is left as it is.
        if (name.equals("param"))
          attributes = VALUE.matcher(attributes).replaceAll("$1=\"$2\"");
        else if (name.equals("droplet"))
          attributes = BEAN.matcher(attributes).replaceFirst("name=");
        // Body-less tags are closed even when written open, so <param name="a"> comes out as
        // <dsp:param name="a"/>.
        String end = (empty || m.group(4).length() > 0) ? "/>" : ">";
        // Trailing whitespace is trimmed so the closing mark sits right after the last attribute,
        // e.g. "<valueof param=\"x\" />" becomes <dsp:valueof param="x"/>.
        replacement = "<" + prefix + ":" + name + attributes.replaceAll("\\s+$", "") + end;
      }
      // quoteReplacement keeps any '$' or '\' in the attributes from being read as group
      // references.
      m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
    }
    // Copies the text after the last tag, or the whole text when no tag matched.
    m.appendTail(sb);
    return sb.toString();
  }

  //-------------------------------------
  static boolean isEmptyTag(String pName)
  {
    // A linear scan is enough for three names; the name has already been lower-cased by the
    // caller.
    for (int i = 0; i < EMPTY_TAGS.length; i++) {
      if (EMPTY_TAGS[i].equals(pName))
        return true;
    }
    return false;
  }
}
