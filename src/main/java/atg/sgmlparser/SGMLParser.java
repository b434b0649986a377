/*
 * Holds the whole input as one string and moves a single cursor (mPos) and line counter (mLine)
 * forward, always through advance, reporting each piece to the handler as soon as it is read. At
 * each '<' the main loop in parse picks one case: skip a comment, scripting block or declaration,
 * read an end tag, read a start tag, or pass the '<' on as text. startTag reads the attributes
 * itself, and for self-closing tags and raw elements it also reports the end tag before it
 * returns.
 */
package atg.sgmlparser;

import java.io.IOException;
import java.io.Reader;

/**
 * A forgiving parser for SGML-style pages (HTML and JHTML/JSP pages with
 * their tags): it reads start tags with their attributes, end tags and text,
 * and hands them to an SGMLHandler in document order. Comments, declarations,
 * processing instructions and JSP scripting blocks are skipped. The content
 * of SCRIPT and STYLE elements, and of any element the handler asks for, is
 * passed on as text without being parsed.
 */
public class SGMLParser
{
  /**
   * The input, cursor, line counter and handler belong to the parse in progress, so one parser
   * instance can run only one parse at a time.
   */
  String mText;
  int mPos;
  int mLine;
  SGMLHandler mHandler;

  //-------------------------------------
  /**
   * Parses the whole of pIn.
   * @exception ParseError for a comment, tag or raw element that is not closed
   */
  public void parse(Reader pIn, SGMLHandler pHandler) throws IOException, ParseError
  {
    // Reads the Reader to its end into memory first, because the string parse needs to search
    // forward with indexOf.
    StringBuilder text = new StringBuilder();
    char [] buf = new char[4096];
    for (int n; (n = pIn.read(buf)) > 0;)
      text.append(buf, 0, n);
    parse(text.toString(), pHandler);
  }

  public void parse(String pText, SGMLHandler pHandler) throws ParseError
  {
    // Resets all per-parse state, so the same instance can be used again for another input.
    mText = pText;
    mPos = 0;
    mLine = 1;
    mHandler = pHandler;
    int length = mText.length();
    // Each pass consumes at least one character, so the loop ends. For "a<b>c" the handler gets
    // content "a" (0 to 1), start tag b (1 to 4) and content "c" (4 to 5).
    while (mPos < length) {
      int lt = mText.indexOf('<', mPos);
      if (lt < 0) {
        content(length);
        break;
      }
      // Text before the '<' is sent first, so the handler sees everything in document order.
      if (lt > mPos)
        content(lt);
      // The order of these tests matters: "<!--" has to be tested before the general "<!" case, or
      // a comment would end at its first '>'.
      if (mText.startsWith("<!--", mPos))
        skip("-->", "comment");
      else if (mText.startsWith("<%", mPos))
        skip("%>", "scripting block");
      else if (mText.startsWith("<!", mPos) || mText.startsWith("<?", mPos))
        skip(">", "declaration");
      else if (mText.startsWith("</", mPos) && mPos + 2 < length && isNameStart(mText.charAt(mPos + 2)))
        endTag();
      else if (mPos + 1 < length && isNameStart(mText.charAt(mPos + 1)))
        startTag();
      else
        content(mPos + 1);
    }
  }

  //-------------------------------------
  static boolean isNameStart(char c)
  {
    // Only letters and '_' can start a name, so "<1" or "< " is read as text.
    return Character.isLetter(c) || c == '_';
  }

  static boolean isNameChar(char c)
  {
    // Names can also contain digits, '-', ':' and '.', which covers prefixed tags such as
    // dsp:include.
    return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ':' || c == '.';
  }

  /** Advances to pEnd, counting lines */
  void advance(int pEnd)
  {
    // pEnd must not be less than mPos. Each '\n' that is passed adds one line, so the line counts
    // stay right only because every move of the cursor goes through this method.
    for (int i = mPos; i < pEnd; i++)
      if (mText.charAt(i) == '\n')
        mLine++;
    mPos = pEnd;
  }

  void content(int pEnd)
  {
    int start = mPos;
    int startLine = mLine;
    advance(pEnd);
    // The start line is taken before advance, so text that spans line breaks reports both its
    // first and last line.
    mHandler.handleContent(mText.substring(start, pEnd), start, pEnd, startLine, mLine);
  }

  void skip(String pTerminator, String pWhat) throws ParseError
  {
    // The search starts two characters past the '<', after the "<!", "<?" or "<%" that opened the
    // construct. Nothing is reported for skipped parts; they only move the cursor and the line
    // count.
    int end = mText.indexOf(pTerminator, mPos + 2);
    if (end < 0)
      throw new ParseError("Unclosed " + pWhat, mPos, mLine);
    advance(end + pTerminator.length());
  }

  String name(int pFrom)
  {
    // Stops at the first character that is not a name character; the result is empty when pFrom is
    // at the end of the text or at such a character.
    int i = pFrom;
    while (i < mText.length() && isNameChar(mText.charAt(i)))
      i++;
    return mText.substring(pFrom, i);
  }

  void endTag() throws ParseError
  {
    int start = mPos;
    int startLine = mLine;
    String name = name(mPos + 2);
    // Anything between the name and the next '>' is ignored, so "</p junk>" still ends p.
    int gt = mText.indexOf('>', mPos + 2 + name.length());
    if (gt < 0)
      throw new ParseError("Unclosed end tag " + name, mPos, mLine);
    advance(gt + 1);
    mHandler.handleEndTag(name, start, mPos, startLine, mLine);
  }

  void startTag() throws ParseError
  {
    int start = mPos;
    int startLine = mLine;
    String name = name(mPos + 1);
    // i scans ahead on its own; mPos stays at the '<' until the whole tag has been read, so the
    // error messages point at the start of the tag.
    int i = mPos + 1 + name.length();
    Attributes attrs = new Attributes();
    boolean empty = false;
    int length = mText.length();
    while (true) {
      while (i < length && Character.isWhitespace(mText.charAt(i)))
        i++;
      // Running out of input inside the tag, even in the middle of the attributes, fails with the
      // tag's start position.
      if (i >= length)
        throw new ParseError("Unclosed tag " + name, start, startLine);
      char c = mText.charAt(i);
      if (c == '>') {
        i++;
        break;
      }
      if (c == '/' && i + 1 < length && mText.charAt(i + 1) == '>') {
        empty = true;
        i += 2;
        break;
      }
      // Any character that cannot start an attribute name ('$' and '@' can) is stepped over one at
      // a time, so stray punctuation inside a tag does not stop the parse.
      if (!isNameChar(c) && c != '$' && c != '@') {
        i++;
        continue;
      }
      int nameStart = i;
      // An attribute name runs to whitespace, '=', '>' or "/>", so it can hold characters that
      // names of tags cannot, such as "bean.value" or "$x".
      while (i < length && !Character.isWhitespace(mText.charAt(i)) && mText.charAt(i) != '=' &&
             mText.charAt(i) != '>' && !(mText.charAt(i) == '/' && i + 1 < length && mText.charAt(i + 1) == '>'))
        i++;
      String attrName = mText.substring(nameStart, i);
      int j = i;
      while (j < length && Character.isWhitespace(mText.charAt(j)))
        j++;
      AttributeValue value = null;
      if (j < length && mText.charAt(j) == '=') {
        j++;
        while (j < length && Character.isWhitespace(mText.charAt(j)))
          j++;
        // A quoted value ends at the next matching quote, and may contain '>' and whitespace.
        if (j < length && (mText.charAt(j) == '"' || mText.charAt(j) == '\'')) {
          char quote = mText.charAt(j);
          // This search is not limited to the tag, so a missing closing quote can reach far into
          // the page before the ParseError is thrown.
          int close = mText.indexOf(quote, j + 1);
          if (close < 0)
            throw new ParseError("Unclosed value of " + attrName + " in tag " + name, start, startLine);
          value = new AttributeValue(mText.substring(j + 1, close), quote);
          i = close + 1;
        }
        else {
          int v = j;
          while (v < length && !Character.isWhitespace(mText.charAt(v)) && mText.charAt(v) != '>')
            v++;
          // A quote character of 0 marks a value written without quotes.
          value = new AttributeValue(mText.substring(j, v), (char) 0);
          i = v;
        }
      }
      // An attribute written without '=' is added with a null value.
      attrs.addAttribute(new Attribute(attrName, value));
    }
    // The cursor moves past the tag before the handler is called, so mPos is the end offset that
    // is passed on.
    advance(i);
    boolean raw = mHandler.handleStartTag(name, start, mPos, startLine, mLine, attrs);
    // A self-closing tag reports its end tag at once, with zero length, and is never treated as
    // raw, even when it is script or style.
    if (empty) {
      mHandler.handleEndTag(name, mPos, mPos, mLine, mLine);
      return;
    }
    // script and style are always raw here, whatever the handler returned.
    if (raw || name.equalsIgnoreCase("script") || name.equalsIgnoreCase("style")) {
      // Searches for "</name" in any letter case; everything up to it becomes one piece of text
      // even if it contains markup.
      int close = indexOfIgnoreCase("</" + name, mPos);
      if (close < 0)
        throw new ParseError("Unclosed element " + name, start, startLine);
      // Nothing is sent for an element with no content, such as "<script></script>".
      if (close > mPos)
        content(close);
      // The cursor now sits at "</name", so endTag reads and reports that end tag.
      endTag();
    }
  }

  int indexOfIgnoreCase(String pWhat, int pFrom)
  {
    int n = pWhat.length();
    // A plain scan from pFrom that tries each position until the whole of pWhat fits; returns -1
    // when there is no match.
    for (int i = pFrom; i + n <= mText.length(); i++)
      if (mText.regionMatches(true, i, pWhat, 0, n))
        return i;
    return -1;
  }
}
