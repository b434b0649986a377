/*
 * Provides static string helpers that share no state: null-tolerant tests and case changes,
 * splitting at a character or a string, and joining with plain, quoted or non-repeating
 * separators. It also covers list building, replacement, whitespace handling, HTML escaping and
 * ${KEY} expansion. joinStringsWithQuoting and splitStringAtCharacterWithQuoting share the QUOTE
 * and ESCAPE characters, so one reverses the other. Most methods return null or pass the input
 * through for a null input rather than throwing.
 */
package atg.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Small string helpers used throughout the code: blank tests, splitting and
 * joining of separated lists (optionally with double-quote quoting), simple
 * replacement and escaping.
 */
public class StringUtils
{
  //-------------------------------------
  /** The quote character used by the ...WithQuoting methods. */
  static final char QUOTE = '"';

  /** The escape character used by the ...WithQuoting methods. */
  static final char ESCAPE = '\\';

  //-------------------------------------
  /**
   * Returns true if the string is null or has no characters.
   */
  public static boolean isEmpty(String pStr)
  {
    return pStr == null || pStr.length() == 0;
  }

  //-------------------------------------
  /**
   * Returns true if the string is null, empty or holds only whitespace.
   */
  public static boolean isBlank(String pStr)
  {
    if (pStr == null)
      return true;
    // An empty string skips the loop and counts as blank.
    for (int i = 0; i < pStr.length(); i++) {
      if (!Character.isWhitespace(pStr.charAt(i)))
        return false;
    }
    return true;
  }

  //-------------------------------------
  /**
   * Upper-cases the string, independent of the default locale; null stays null.
   */
  public static String toUpperCase(String pStr)
  {
    // A fixed locale keeps the result from changing with the default locale, as the Turkish dotted
    // and dotless i otherwise would.
    return (pStr == null) ? null : pStr.toUpperCase(Locale.ENGLISH);
  }

  //-------------------------------------
  /**
   * Lower-cases the string, independent of the default locale; null stays null.
   */
  public static String toLowerCase(String pStr)
  {
    return (pStr == null) ? null : pStr.toLowerCase(Locale.ENGLISH);
  }

  //-------------------------------------
  /**
   * Splits the string at each occurrence of the character. Empty pieces
   * between separators are kept. A null string gives null; an empty string
   * gives an empty array.
   */
  public static String[] splitStringAtCharacter(String pStr, char pSeparator)
  {
    if (pStr == null)
      return null;
    if (pStr.length() == 0)
      return new String[0];
    List<String> parts = new ArrayList<String>();
    int start = 0;
    int index;
    // Each separator ends a piece and the remainder is always added, so n separators give n+1
    // pieces: a,,b, splits into a, empty, b, empty.
    while ((index = pStr.indexOf(pSeparator, start)) >= 0) {
      parts.add(pStr.substring(start, index));
      start = index + 1;
    }
    parts.add(pStr.substring(start));
    return parts.toArray(new String[parts.size()]);
  }

  //-------------------------------------
  /**
   * Splits the string at each occurrence of the separator string. Empty
   * pieces are kept. A null string gives null; an empty string gives an
   * empty array.
   */
  public static String[] splitStringAtString(String pStr, String pSeparator)
  {
    if (pStr == null)
      return null;
    if (pStr.length() == 0)
      return new String[0];
    // An empty separator would match at start every time without moving forward, so the whole
    // string is returned as one piece instead.
    if (isEmpty(pSeparator))
      return new String[] { pStr };
    List<String> parts = new ArrayList<String>();
    int start = 0;
    int index;
    while ((index = pStr.indexOf(pSeparator, start)) >= 0) {
      parts.add(pStr.substring(start, index));
      // Scanning resumes after the match, so matches never overlap: a---b split at -- gives a and
      // -b.
      start = index + pSeparator.length();
    }
    parts.add(pStr.substring(start));
    return parts.toArray(new String[parts.size()]);
  }

  //-------------------------------------
  /**
   * Splits the string at each separator that is not inside double quotes.
   * The quotes around a piece are removed, and a backslash takes the next
   * character literally (so a piece can hold a quote or a backslash). This
   * is the reverse of joinStringsWithQuoting.
   */
  public static String[] splitStringAtCharacterWithQuoting(String pStr, char pSeparator)
  {
    if (pStr == null)
      return null;
    if (pStr.length() == 0)
      return new String[0];
    List<String> parts = new ArrayList<String>();
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    for (int i = 0; i < pStr.length(); i++) {
      char c = pStr.charAt(i);
      // A lone backslash at the very end has nothing to escape, so it falls through and is kept as
      // is.
      if (c == ESCAPE && i + 1 < pStr.length()) {
        current.append(pStr.charAt(++i));
      }
      else if (c == QUOTE) {
        // Quotes toggle anywhere in a piece, not only at its ends, and are dropped: x"y,z" gives
        // xy,z. An unclosed quote keeps every later separator inside the last piece.
        inQuotes = !inQuotes;
      }
      else if (c == pSeparator && !inQuotes) {
        parts.add(current.toString());
        current.setLength(0);
      }
      else {
        current.append(c);
      }
    }
    // The last piece is always added. So a,"b,c",d\,e gives a, b,c and d,e, and a trailing
    // separator gives a final empty piece.
    parts.add(current.toString());
    return parts.toArray(new String[parts.size()]);
  }

  //-------------------------------------
  /**
   * Joins the strings with the separator character. Null elements are
   * written as empty strings.
   */
  public static String joinStrings(String[] pStrings, char pSeparator)
  {
    return joinStrings(pStrings, String.valueOf(pSeparator));
  }

  //-------------------------------------
  /**
   * Joins the strings with the separator string.
   */
  public static String joinStrings(String[] pStrings, String pSeparator)
  {
    if (pStrings == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pStrings.length; i++) {
      // A null separator joins the elements with nothing between them.
      if (i > 0 && pSeparator != null)
        sb.append(pSeparator);
      if (pStrings[i] != null)
        sb.append(pStrings[i]);
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Joins the strings with the separator; an element that holds the
   * separator, a quote or a backslash is put in double quotes, with quotes
   * and backslashes inside it escaped by a backslash. The result splits back
   * with splitStringAtCharacterWithQuoting.
   */
  public static String joinStringsWithQuoting(String[] pStrings, char pSeparator)
  {
    if (pStrings == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pStrings.length; i++) {
      if (i > 0)
        sb.append(pSeparator);
      String s = pStrings[i];
      // A null element writes nothing, so it splits back as an empty string, not null; the
      // separator before it has already been written.
      if (s == null)
        continue;
      // Only elements holding the separator, a quote or a backslash are quoted; an empty element
      // stays empty.
      boolean quote = s.indexOf(pSeparator) >= 0 || s.indexOf(QUOTE) >= 0
        || s.indexOf(ESCAPE) >= 0;
      if (!quote) {
        sb.append(s);
        continue;
      }
      sb.append(QUOTE);
      for (int j = 0; j < s.length(); j++) {
        char c = s.charAt(j);
        // Escaping inside the quotes is what lets the splitter restore quote and backslash
        // characters.
        if (c == QUOTE || c == ESCAPE)
          sb.append(ESCAPE);
        sb.append(c);
      }
      sb.append(QUOTE);
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Joins the strings with the separator so that the separator never
   * repeats: empty elements are left out, and no separator is added where
   * the previous piece already ends with it or the next one starts with it.
   *
   * @param pStrings the strings to join
   * @param pSeparator the separator
   * @param pSeparatorAtStart whether the result starts with the separator
   * @param pSeparatorAtEnd whether the result ends with the separator
   */
  public static String joinStringsWithNonRepeatingSeparator(String[] pStrings, char pSeparator,
                                                            boolean pSeparatorAtStart,
                                                            boolean pSeparatorAtEnd)
  {
    if (pStrings == null)
      return null;
    StringBuilder sb = new StringBuilder();
    // The leading separator makes sb non-empty, so the first element then goes through the same
    // duplicate checks as the rest.
    if (pSeparatorAtStart)
      sb.append(pSeparator);
    for (int i = 0; i < pStrings.length; i++) {
      String s = pStrings[i];
      if (isEmpty(s))
        continue;
      // Trace for a/, /b, c with '/' and only the start flag set. The result starts as /, then a/
      // is added with nothing between, since sb already ends in the separator. Next b is added
      // after its one leading / is dropped, and finally /c, giving /a/b/c.
      if (sb.length() > 0 && sb.charAt(sb.length() - 1) != pSeparator
          && s.charAt(0) != pSeparator)
        sb.append(pSeparator);
      else if (sb.length() > 0 && sb.charAt(sb.length() - 1) == pSeparator
               && s.charAt(0) == pSeparator)
        s = s.substring(1);
      sb.append(s);
    }
    // Also added when every element was empty, so an all-empty input with only the end flag set
    // gives a single separator.
    if (pSeparatorAtEnd && (sb.length() == 0 || sb.charAt(sb.length() - 1) != pSeparator))
      sb.append(pSeparator);
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Makes a separated list of the elements' string forms.
   */
  public static String makeList(Object[] pElements, String pSeparator)
  {
    if (pElements == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pElements.length; i++) {
      if (i > 0)
        sb.append(pSeparator);
      // StringBuilder writes a null element as the text null.
      sb.append(pElements[i]);
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Makes a separated list of the enumerated elements' string forms.
   */
  public static String makeList(Enumeration pElements, String pSeparator)
  {
    if (pElements == null)
      return null;
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    while (pElements.hasMoreElements()) {
      if (!first)
        sb.append(pSeparator);
      sb.append(pElements.nextElement());
      first = false;
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Makes a separated list of the collection's elements' string forms.
   */
  public static String makeList(Collection pElements, String pSeparator)
  {
    if (pElements == null)
      return null;
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (Iterator i = pElements.iterator(); i.hasNext(); ) {
      if (!first)
        sb.append(pSeparator);
      sb.append(i.next());
      first = false;
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Replaces every occurrence of pOld by pNew.
   */
  public static String replace(String pStr, String pOld, String pNew)
  {
    // An empty pOld is returned unchanged because String.replace would insert pNew between every
    // character. A null pNew deletes the matches.
    if (pStr == null || isEmpty(pOld))
      return pStr;
    return pStr.replace(pOld, (pNew == null) ? "" : pNew);
  }

  //-------------------------------------
  /**
   * Replaces every occurrence of the character by pNew.
   */
  public static String replace(String pStr, char pOld, String pNew)
  {
    return replace(pStr, String.valueOf(pOld), pNew);
  }

  //-------------------------------------
  /**
   * Removes the extension (from the last dot that follows the last path
   * separator) from the file name.
   */
  public static String removeExtension(String pName)
  {
    if (pName == null)
      return null;
    int dot = pName.lastIndexOf('.');
    int slash = Math.max(pName.lastIndexOf('/'), pName.lastIndexOf('\\'));
    // A dot inside a directory name, or no dot at all, leaves the name alone. dir.v2/file is
    // unchanged, a/b.txt gives a/b, and .profile gives the empty string.
    if (dot <= slash)
      return pName;
    return pName.substring(0, dot);
  }

  //-------------------------------------
  /**
   * Counts the occurrences of the character in the string.
   */
  public static int numOccurrences(String pStr, char pChar)
  {
    if (pStr == null)
      return 0;
    int count = 0;
    for (int i = 0; i < pStr.length(); i++) {
      if (pStr.charAt(i) == pChar)
        count++;
    }
    return count;
  }

  //-------------------------------------
  /**
   * Escapes the characters that are special in HTML text and attribute
   * values.
   */
  public static String escapeHtmlString(String pStr)
  {
    if (pStr == null)
      return null;
    StringBuilder sb = new StringBuilder(pStr.length() + 16);
    for (int i = 0; i < pStr.length(); i++) {
      char c = pStr.charAt(i);
      // Each character is looked at once, so an entity already in the input is escaped again: &lt;
      // becomes &amp;lt;.
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Splits the string into the tokens between any of the delimiter
   * characters; tokens are trimmed.
   */
  public static Vector tokenizer(String pStr, String pDelimiters)
  {
    Vector v = new Vector();
    if (pStr == null)
      return v;
    StringTokenizer st = new StringTokenizer(pStr, pDelimiters);
    // StringTokenizer skips the empty tokens between adjacent delimiters, but a token of only
    // spaces trims to an empty string: a, ,b split at a comma gives a, empty, b.
    while (st.hasMoreTokens())
      v.addElement(st.nextToken().trim());
    return v;
  }

  //-------------------------------------
  /**
   * Removes every whitespace character.
   */
  public static String removeWhiteSpace(String pStr)
  {
    if (pStr == null)
      return null;
    StringBuilder sb = new StringBuilder(pStr.length());
    for (int i = 0; i < pStr.length(); i++) {
      char c = pStr.charAt(i);
      if (!Character.isWhitespace(c))
        sb.append(c);
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Removes every character that appears in pCharacters.
   */
  public static String removeCharacters(String pStr, String pCharacters)
  {
    if (pStr == null || pCharacters == null)
      return pStr;
    StringBuilder sb = new StringBuilder(pStr.length());
    for (int i = 0; i < pStr.length(); i++) {
      char c = pStr.charAt(i);
      if (pCharacters.indexOf(c) < 0)
        sb.append(c);
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Replaces each run of whitespace by a single space.
   */
  public static String normalizeWhitespace(String pStr)
  {
    if (pStr == null)
      return null;
    StringBuilder sb = new StringBuilder(pStr.length());
    boolean inSpace = false;
    for (int i = 0; i < pStr.length(); i++) {
      char c = pStr.charAt(i);
      if (Character.isWhitespace(c)) {
        // Leading and trailing runs also become one space rather than being removed: two spaces,
        // a, a tab, a newline and b give a space, a, a space, b.
        if (!inSpace)
          sb.append(' ');
        inSpace = true;
      }
      else {
        sb.append(c);
        inSpace = false;
      }
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Returns true if the string is not empty and holds only letters and
   * digits.
   */
  public static boolean isAlphaNumOnly(String pStr)
  {
    if (isEmpty(pStr))
      return false;
    for (int i = 0; i < pStr.length(); i++) {
      // Character.isLetterOrDigit accepts any Unicode letter or digit, not just ASCII ones.
      if (!Character.isLetterOrDigit(pStr.charAt(i)))
        return false;
    }
    return true;
  }

  //-------------------------------------
  /**
   * Replaces each entry <code>${KEY}</code> in the string by the string form
   * of the map's value for KEY. Entries whose key is not in the map are left
   * as they are.
   */
  public static String expandEntries(String pStr, Map pValues)
  {
    if (pStr == null || pValues == null)
      return pStr;
    StringBuilder sb = new StringBuilder(pStr.length());
    int pos = 0;
    while (true) {
      int start = pStr.indexOf("${", pos);
      // The closing brace is searched for only after the ${, so text with no closing brace after
      // the last ${ is copied unchanged.
      int end = (start < 0) ? -1 : pStr.indexOf('}', start + 2);
      if (start < 0 || end < 0) {
        sb.append(pStr.substring(pos));
        break;
      }
      String key = pStr.substring(start + 2, end);
      sb.append(pStr, pos, start);
      // containsKey separates a key mapped to null, which expands to nothing, from an absent key,
      // whose ${KEY} is kept. Hi ${name}, ${x} with name mapped to Bo gives Hi Bo, ${x}.
      if (pValues.containsKey(key)) {
        Object value = pValues.get(key);
        sb.append((value == null) ? "" : value.toString());
      }
      else {
        sb.append(pStr, start, end + 1);
      }
      // Scanning restarts after the closing brace, so inserted values are never expanded again.
      pos = end + 1;
    }
    return sb.toString();
  }
}
