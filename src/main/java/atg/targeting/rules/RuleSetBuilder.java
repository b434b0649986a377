/*
 * Parses the rule text into a RuleSet or a single RuleNode by recursive descent over a small tag
 * tokenizer. start reads the whole input into mText, and read scans one tag from mPos. peek keeps
 * one tag of lookahead in mPeeked and next consumes it, so every parse step works in that
 * peek-then-consume order. Text outside tags is ignored, tag and attribute names are lowercased,
 * and errors report the character position reached.
 */
package atg.targeting.rules;

import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a rule set from its text format (see RuleSet). The format is tag based but lenient:
 * attribute values may be unquoted, and &lt;valueof&gt; and the &lt;ruleset src&gt; of an include
 * need no end tag.
 */
public class RuleSetBuilder
{
  /** One tag of the text. */
  static class Tag
  {
    String mName;
    boolean mEnd;
    /**
     * Keys are lowercased attribute names. A quoted value also adds a "quoted:" + name key, so
     * that a literal null can be told from a quoted "null".
     */
    Map mAttributes = new HashMap();

    String get(String pName) {
      return (String)mAttributes.get(pName.toLowerCase());
    }

    public String toString() {
      return "<" + (mEnd ? "/" : "") + mName + ">";
    }
  }

  /**
   * mText is the whole input, mPos the index of the next unread character, and mPeeked a tag
   * already read but not yet consumed; one builder parses one text at a time.
   */
  String mText;
  int mPos;
  Tag mPeeked;

  public RuleSet parseRuleSet(Reader pReader) throws RulesFileParseException {
    start(pReader);
    Tag tag = expectStart("ruleset");
    RuleSet ruleSet = new RuleSet();
    while (true) {
      tag = next();
      if (tag == null)
        throw error("Missing </ruleset>");
      if (tag.mEnd && tag.mName.equals("ruleset"))
        break;
      if (tag.mEnd)
        throw error("Unexpected " + tag);
      if (tag.mName.equals("accepts")) {
        // Each loop reads rules until the matching end tag, and endOf throws if the text ends
        // first.
        while (!endOf("accepts"))
          ruleSet.addAccept(parseNode(next()));
      }
      else if (tag.mName.equals("rejects")) {
        while (!endOf("rejects"))
          ruleSet.addReject(parseNode(next()));
      }
      else if (tag.mName.equals("includes")) {
        while (!endOf("includes")) {
          Tag include = next();
          if (include == null || include.mEnd || !include.mName.equals("ruleset") || include.get("src") == null)
            throw error("An include is written <ruleset src=\"/path\">, not " + include);
          ruleSet.addInclude(new RuleSetReference(include.get("src")));
          // The end tag of an include is optional, as are those of sortbyvalue and valueof.
          skipEnd("ruleset");
        }
      }
      else if (tag.mName.equals("sortby")) {
        // A src attribute makes the order a reference to a sort order elsewhere, and no inline
        // values are read. Otherwise the values are read, and the loop continues at once because
        // endOf has already consumed </sortby>.
        if (tag.get("src") != null)
          ruleSet.setSortby(new SortDirectivesReference(tag.get("src")));
        else {
          SortDirectives directives = new SortDirectives();
          while (!endOf("sortby")) {
            Tag value = next();
            if (value == null || value.mEnd || !value.mName.equals("sortbyvalue") || value.get("value") == null)
              throw error("A sort order is written <sortbyvalue value=\"property\" dir=ascending>");
            skipEnd("sortbyvalue");
            // Any dir other than descending, a missing one included, gives ascending.
            // casesensitive is true when missing and otherwise true only for "true", so
            // casesensitive=no gives false.
            int dir = "descending".equalsIgnoreCase(value.get("dir"))
              ? SortDirective.DIR_DESCENDING : SortDirective.DIR_ASCENDING;
            String caseSensitive = value.get("casesensitive");
            directives.addDirective(new SortDirective(value.get("value"), dir,
                                                      caseSensitive == null || Boolean.valueOf(caseSensitive).booleanValue()));
          }
          ruleSet.setSortby(directives);
          continue;
        }
        skipEnd("sortby");
      }
      else if (tag.mName.equals("sitefilter")) {
        // A site filter holds exactly one rule, which must be a sites rule, followed directly by
        // </siteFilter>; the tag name is read as sitefilter after lowercasing.
        RuleNode node = parseNode(next());
        if (!(node instanceof SiteRuleTree))
          throw error("A site filter holds a <rule op=sites>");
        ruleSet.setSiteFilter((SiteRuleTree)node);
        if (!endOf("sitefilter"))
          throw error("Missing </siteFilter>");
      }
      else
        throw error("Unknown part of a rule set: " + tag);
    }
    return ruleSet;
  }

  /** Reads one rule (a &lt;rule&gt; or &lt;valueof&gt; with what it holds) from its text. */
  public RuleNode parseRule(String pText) throws RulesFileParseException {
    start(new StringReader(pText));
    return parseNode(next());
  }

  //-------------------------------------

  RuleNode parseNode(Tag pTag) throws RulesFileParseException {
    if (pTag == null || pTag.mEnd)
      throw error("A rule or value was expected, not " + pTag);
    if (pTag.mName.equals("valueof")) {
      // The end tag is optional. When several of target, bean and constant are present, the first
      // one in that order wins.
      skipEnd("valueof");
      if (pTag.mAttributes.containsKey("target"))
        return new TargetRuleNode(pTag.get("target"));
      if (pTag.mAttributes.containsKey("bean"))
        return PropertyRuleNode.parse(pTag.get("bean"));
      if (pTag.mAttributes.containsKey("constant")) {
        String constant = pTag.get("constant");
        // An unquoted null gives the null constant, while a quoted "null" is parsed like any other
        // constant text.
        return new ConstantRuleNode(("null".equals(constant) && !pTag.mAttributes.containsKey("quoted:constant"))
                                    ? new ConstantValue(null) : ConstantValue.getConstantValue(constant));
      }
      throw error("A <valueof> names a target, bean or constant");
    }
    if (!pTag.mName.equals("rule"))
      throw error("Unknown rule element " + pTag);
    // The tree is created before its children are read, and each child is added through addNode.
    RuleTree tree = createTree(pTag.get("op"), pTag);
    if (pTag.get("tag") != null)
      tree.setTag(pTag.get("tag"));
    while (!endOf("rule"))
      tree.addNode(parseNode(next()));
    return tree;
  }

  RuleTree createTree(String pOperation, Tag pTag) throws RulesFileParseException {
    if (pOperation == null)
      throw error("A <rule> needs op=");
    // Operation names match case-insensitively, and or is another name for any. A name not listed
    // falls through to the comparison names and then the pattern-match names, whose lookups give a
    // positive code only on a match.
    String op = pOperation.toLowerCase();
    if (op.equals("and")) return new AndRuleTree();
    if (op.equals("any") || op.equals("or")) return new AnyRuleTree();
    if (op.equals("not")) return new NotRuleTree();
    if (op.equals("isnull")) return new IsNullRuleTree(false);
    if (op.equals("isnotnull")) return new IsNullRuleTree(true);
    if (op.equals("isbetween")) return new IsBetweenRuleTree(false);
    if (op.equals("isnotbetween")) return new IsBetweenRuleTree(true);
    if (op.equals("isoneof")) return new IsOneOfRuleTree();
    if (op.equals("includes")) return new IncludesRuleTree();
    if (op.equals("includesitem")) return new IncludesItemRuleTree();
    if (op.equals("matchid")) return new MatchIdRuleTree();
    if (op.equals("infolders")) return new InFoldersRuleTree();
    if (op.equals("inschedule")) return new InScheduleRuleTree();
    if (op.equals("sites")) return new SiteRuleTree();
    int comparison = ComparisonRuleTree.getOperation(op);
    if (comparison > 0)
      return new ComparisonRuleTree(comparison);
    int pattern = PatternMatchRuleTree.getOperation(op);
    if (pattern > 0)
      return new PatternMatchRuleTree(pattern, Boolean.valueOf(pTag.get("ignorecase")).booleanValue());
    throw error("Unknown rule operation " + pOperation);
  }

  //-------------------------------------
  // the tokenizer

  void start(Reader pReader) throws RulesFileParseException {
    StringBuffer buf = new StringBuffer();
    char[] chars = new char[4096];
    try {
      int n;
      // Reads until read returns 0 or -1, so the reader is consumed to its end; it is not closed
      // here.
      while ((n = pReader.read(chars)) > 0)
        buf.append(chars, 0, n);
    }
    catch (IOException exc) {
      throw new RulesFileParseException("Cannot read the rule set", exc);
    }
    mText = buf.toString();
    mPos = 0;
    mPeeked = null;
  }

  RulesFileParseException error(String pMessage) {
    // mPos is where the tokenizer stopped, usually just past the tag that was not accepted.
    return new RulesFileParseException(pMessage + " (at character " + mPos + ")");
  }

  Tag expectStart(String pName) throws RulesFileParseException {
    Tag tag = next();
    if (tag == null || tag.mEnd || !tag.mName.equals(pName))
      throw error("<" + pName + "> was expected, not " + tag);
    return tag;
  }

  /** Consumes the end tag pName if it comes next; true if it did. */
  boolean endOf(String pName) throws RulesFileParseException {
    // The end tag is only peeked; any other tag stays in mPeeked for the caller's next().
    Tag tag = peek();
    if (tag == null)
      throw error("Missing </" + pName + ">");
    if (tag.mEnd && tag.mName.equals(pName)) {
      mPeeked = null;
      return true;
    }
    return false;
  }

  /** Consumes an optional end tag pName. */
  void skipEnd(String pName) throws RulesFileParseException {
    Tag tag = peek();
    if (tag != null && tag.mEnd && tag.mName.equals(pName))
      mPeeked = null;
  }

  Tag peek() throws RulesFileParseException {
    if (mPeeked == null)
      mPeeked = read();
    return mPeeked;
  }

  Tag next() throws RulesFileParseException {
    Tag tag = peek();
    mPeeked = null;
    return tag;
  }

  Tag read() throws RulesFileParseException {
    while (true) {
      // Skips to the next '<'; comments (<!-- -->) and <?...> or <!...> declarations are jumped
      // over and the scan goes on.
      int lt = mText.indexOf('<', mPos);
      if (lt < 0) {
        mPos = mText.length();
        return null;
      }
      mPos = lt + 1;
      if (mText.startsWith("!--", mPos)) {
        int end = mText.indexOf("-->", mPos);
        if (end < 0)
          throw error("Unclosed comment");
        mPos = end + 3;
        continue;
      }
      if (mText.startsWith("?", mPos) || mText.startsWith("!", mPos)) {
        int end = mText.indexOf('>', mPos);
        if (end < 0)
          throw error("Unclosed declaration");
        mPos = end + 1;
        continue;
      }
      break;
    }
    Tag tag = new Tag();
    // A leading slash marks an end tag, so "</rule>" gives the name rule with mEnd true.
    if (mPos < mText.length() && mText.charAt(mPos) == '/') {
      tag.mEnd = true;
      mPos++;
    }
    tag.mName = readName().toLowerCase();
    if (tag.mName.length() == 0)
      throw error("A tag without a name");
    while (true) {
      skipSpace();
      if (mPos >= mText.length())
        throw error("Unclosed tag " + tag);
      char c = mText.charAt(mPos);
      if (c == '>') {
        mPos++;
        return tag;
      }
      // A "/>" closes the tag the same way as ">".
      if (c == '/' && mText.startsWith("/>", mPos)) {
        mPos += 2;
        return tag;
      }
      String name = readName().toLowerCase();
      if (name.length() == 0)
        throw error("Bad attribute in " + tag);
      skipSpace();
      // An attribute with no = gets the value "true".
      String value = "true";
      if (mPos < mText.length() && mText.charAt(mPos) == '=') {
        mPos++;
        skipSpace();
        // At the end of the text q is '>', which leads to the unquoted branch and an empty value
        // before the unclosed tag is reported.
        char q = (mPos < mText.length()) ? mText.charAt(mPos) : '>';
        if (q == '"' || q == '\'') {
          int end = mText.indexOf(q, mPos + 1);
          if (end < 0)
            throw error("Unclosed quote in " + tag);
          value = decode(mText.substring(mPos + 1, end));
          mPos = end + 1;
          tag.mAttributes.put("quoted:" + name, "true");
        }
        else {
          // An unquoted value runs up to whitespace, '>' or "/>", so dir=ascending> gives
          // "ascending".
          int start = mPos;
          while (mPos < mText.length() && !Character.isWhitespace(mText.charAt(mPos))
                 && mText.charAt(mPos) != '>' && !mText.startsWith("/>", mPos))
            mPos++;
          value = decode(mText.substring(start, mPos));
        }
      }
      tag.mAttributes.put(name, value);
    }
  }

  String readName() {
    // Name characters are letters, digits, '_', '-', ':' and '.'; an empty result means the tag or
    // attribute starts with some other character.
    int start = mPos;
    while (mPos < mText.length()) {
      char c = mText.charAt(mPos);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ':' || c == '.'))
        break;
      mPos++;
    }
    return mText.substring(start, mPos);
  }

  void skipSpace() {
    while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos)))
      mPos++;
  }

  static String decode(String pValue) {
    if (pValue.indexOf('&') < 0)
      return pValue;
    // &amp; is replaced last, so "&amp;lt;" decodes to "&lt;" and not to "<", reversing
    // RuleSet.escape.
    return pValue.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
      .replace("&apos;", "'").replace("&amp;", "&");
  }
}
