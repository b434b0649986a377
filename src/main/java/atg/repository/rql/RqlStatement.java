/*
 * Parses repository query language text into a tree of Node objects and turns that tree into Query
 * objects through the QueryBuilder of whatever view it runs against. Parser walks the text once
 * with a single cursor, storing a condition tree plus sort and range lists on a new RqlStatement,
 * and parsing never touches a repository. Each execute or getQuery call rebuilds the Query from
 * that tree and resolves ?n parameters at that moment, so one parsed statement can run again with
 * other parameters or views. Parsed statements can be shared through a static cache keyed by their
 * exact text.
 */
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed statement of the repository query language, run against a view with parameters.
 * <pre>
 *   statement  := condition [ORDER BY sort (, sort)*] [RANGE [start] [+count]]
 *   condition  := and (OR and)*
 *   and        := not (AND not)*
 *   not        := NOT not | ( condition ) | ALL | ID IN { value, ... } | test
 *   test       := property ( op value | IS [NOT] NULL | INCLUDES [ANY|ALL] value
 *                          | INCLUDES ITEM ( condition ) | IN { value, ... }
 *                          | STARTS WITH [IGNORECASE] value | ENDS WITH [IGNORECASE] value
 *                          | CONTAINS [IGNORECASE] value )
 *   op         := = | != | &lt; | &lt;= | &gt; | &gt;=
 *   value      := ?n | "string" | number | TRUE | FALSE | { value, ... } | property
 *   property   := name(.name)* | &lt;name&gt;(.&lt;name&gt;)*
 *   sort       := property [SORT] [ASC|DESC] [CASE IGNORECASE]
 *   start, count := number | ?n
 * </pre>
 * Keywords are case-insensitive; ?n is the n-th parameter (from 0) given to executeQuery.
 */
public class RqlStatement
{
  //-------------------------------------
  static final Map<String, RqlStatement> sCache = new HashMap<String, RqlStatement>();

  /** the text of the statement */
  String mText;
  /** the condition */
  Node mWhere;
  /** the sort properties (Node.PROP nodes) and their directions */
  List<Node> mSortProperties = new ArrayList<Node>();
  /**
   * Parallel to mSortProperties: entry i of each of the three lists describes the i-th ORDER BY
   * term, and parseStatement always adds to all three together.
   */
  List<Integer> mSortDirections = new ArrayList<Integer>();
  List<Boolean> mSortCaseSensitive = new ArrayList<Boolean>();
  /** the range; null when absent */
  Node mRangeStart;
  /**
   * For RANGE 10+5, mRangeStart is a CONST 10 and mRangeCount a CONST 5; either may instead be a
   * PARAM that is resolved at execution.
   */
  Node mRangeCount;

  //-------------------------------------
  RqlStatement(String pText) {
    mText = pText;
  }

  /** Parses a statement. */
  public static RqlStatement parseRqlStatement(String pText) throws RepositoryException {
    // Uncached, so every call parses the text again.
    return parseRqlStatement(pText, false);
  }

  /**
   * Parses a statement; when pCache is set, a statement of the same text parsed with pCache set
   * before is reused.
   */
  public static RqlStatement parseRqlStatement(String pText, boolean pCache) throws RepositoryException {
    // A null text is refused before the cache is consulted, so null never becomes a map key.
    if (pText == null)
      throw new RepositoryException("No query statement given");
    // The lock covers only the lookup; the parse below runs without it.
    if (pCache) {
      synchronized (sCache) {
        RqlStatement cached = sCache.get(pText);
        if (cached != null)
          return cached;
      }
    }
    // Two callers with the same new text may both parse it; the later put replaces the earlier
    // entry, and both statements describe the same text.
    RqlStatement statement = new Parser(pText).parseStatement();
    if (pCache) {
      synchronized (sCache) {
        // Keys are the exact text, so "a = 1" and "A=1" are parsed and stored as separate entries.
        sCache.put(pText, statement);
      }
    }
    return statement;
  }

  //-------------------------------------
  /** Returns the items of the view matching the statement, or null when none match. */
  public RepositoryItem[] executeQuery(RepositoryView pView, Object[] pParameters) throws RepositoryException {
    // The Query is built anew on each call, so parameters and the view's builder take effect per
    // execution.
    QueryBuilder qb = pView.getQueryBuilder();
    Query query = buildQuery(mWhere, qb, pParameters);
    SortDirectives sorts = null;
    // Without ORDER BY, sorts stays null and is passed to QueryOptions as null.
    if (!mSortProperties.isEmpty()) {
      sorts = new SortDirectives();
      for (int i = 0; i < mSortProperties.size(); i++)
        sorts.addDirective(new SortDirective(mSortProperties.get(i).mText, mSortDirections.get(i).intValue(),
                                             mSortCaseSensitive.get(i).booleanValue()));
    }
    // Example: RANGE 10+5 gives start 10 and end 15; RANGE +5 gives 0 and 5; RANGE 10 gives 10 and
    // leaves end at -1.
    int start = 0;
    int end = -1;
    if (mRangeStart != null)
      start = toInt(valueOf(mRangeStart, pParameters), "range start");
    if (mRangeCount != null)
      end = start + toInt(valueOf(mRangeCount, pParameters), "range count");
    return pView.executeQuery(query, new QueryOptions(start, end, sorts, null));
  }

  /** Returns how many items of the view match the statement's condition. */
  public int executeCountQuery(RepositoryView pView, Object[] pParameters) throws RepositoryException {
    // Uses only the condition; ORDER BY and RANGE have no effect on the count.
    return pView.executeCountQuery(buildQuery(mWhere, pView.getQueryBuilder(), pParameters));
  }

  /** Returns the query the statement's condition stands for, with the given parameters. */
  public Query getQuery(RepositoryView pView, Object[] pParameters) throws RepositoryException {
    return buildQuery(mWhere, pView.getQueryBuilder(), pParameters);
  }

  public String toString() {
    return mText;
  }

  //-------------------------------------
  // building queries

  static int toInt(Object pValue, String pWhat) throws RepositoryException {
    // A Number is truncated, so 2.7 becomes 2; anything else is read as text, so " 12 " becomes
    // 12, while null reads as "null" and throws "Bad range start: null".
    if (pValue instanceof Number)
      return ((Number)pValue).intValue();
    try {
      return Integer.parseInt(String.valueOf(pValue).trim());
    }
    catch (NumberFormatException exc) {
      throw new RepositoryException("Bad " + pWhat + ": " + pValue);
    }
  }

  /** Returns the value of a constant or parameter node. */
  static Object valueOf(Node pNode, Object[] pParameters) throws RepositoryException {
    // Parameter numbers are parsed from digits, so only the upper bound needs checking.
    if (pNode.mKind == Node.PARAM) {
      // With two parameters, ?3 throws "Query parameter ?3 was not given"; a null array throws for
      // every parameter.
      if (pParameters == null || pNode.mIndex >= pParameters.length)
        throw new RepositoryException("Query parameter ?" + pNode.mIndex + " was not given");
      return pParameters[pNode.mIndex];
    }
    // Lists resolve element by element, so {?0, 5} with parameters ["a"] yields the List ["a", 5].
    if (pNode.mKind == Node.LIST) {
      List<Object> values = new ArrayList<Object>();
      for (Node n : pNode.mChildren)
        values.add(valueOf(n, pParameters));
      return values;
    }
    // Any other kind yields its mValue, which only CONST and PATTERN nodes set.
    return pNode.mValue;
  }

  static QueryExpression expression(Node pNode, QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
    // A dotted path becomes nested property expressions: "address.city" yields the expression for
    // "address", then "city" of that expression.
    if (pNode.mKind == Node.PROP) {
      QueryExpression expr = null;
      for (String part : pNode.mText.split("\\.")) {
        expr = expr == null ? pBuilder.createPropertyQueryExpression(part)
          : pBuilder.createPropertyQueryExpression(expr, part);
      }
      return expr;
    }
    // Constants and parameters become constant expressions; a LIST becomes one constant holding
    // the whole List.
    return pBuilder.createConstantQueryExpression(valueOf(pNode, pParameters));
  }

  /**
   * Lets IN, ID IN and INCLUDES ALL take a collection, an object array or one plain value alike.
   */
  static Collection<?> asCollection(Object pValue) {
    if (pValue instanceof Collection)
      return (Collection<?>)pValue;
    if (pValue instanceof Object[])
      return java.util.Arrays.asList((Object[])pValue);
    // Any other value, including null or a primitive array, becomes a one-element list.
    List<Object> l = new ArrayList<Object>();
    l.add(pValue);
    return l;
  }

  static Query buildQuery(Node pNode, QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
    // Recurses over the condition tree; value nodes (PROP, CONST, PARAM, LIST) are read only
    // through expression or valueOf, never dispatched here.
    switch (pNode.mKind) {
      case Node.ALL:
        return pBuilder.createUnconstrainedQuery();
      case Node.AND:
      // Children are built in their parse order, so "a=1 AND b=2 AND c=3" gives an AND of three
      // queries.
      case Node.OR: {
        Query[] parts = new Query[pNode.mChildren.size()];
        for (int i = 0; i < parts.length; i++)
          parts[i] = buildQuery(pNode.mChildren.get(i), pBuilder, pParameters);
        return pNode.mKind == Node.AND ? pBuilder.createAndQuery(parts) : pBuilder.createOrQuery(parts);
      }
      case Node.NOT:
        return pBuilder.createNotQuery(buildQuery(pNode.mChildren.get(0), pBuilder, pParameters));
      // ID IN {"a", ?0}, with ?0 an item, yields ids "a" and that item's repository id; a number 7
      // becomes "7".
      case Node.ID_IN: {
        Collection<?> ids = asCollection(valueOf(pNode.mChildren.get(0), pParameters));
        String[] idArray = new String[ids.size()];
        int i = 0;
        for (Object id : ids)
          idArray[i++] = id instanceof RepositoryItem ? ((RepositoryItem)id).getRepositoryId() : String.valueOf(id);
        return pBuilder.createIdMatchingQuery(idArray);
      }
      // mIndex holds the QueryBuilder operator constant that parseTest chose from the symbol.
      case Node.COMPARE:
        return pBuilder.createComparisonQuery(expression(pNode.mChildren.get(0), pBuilder, pParameters),
                                              expression(pNode.mChildren.get(1), pBuilder, pParameters),
                                              pNode.mIndex);
      case Node.IS_NULL:
        return pBuilder.createIsNullQuery(expression(pNode.mChildren.get(0), pBuilder, pParameters));
      case Node.INCLUDES:
        return pBuilder.createIncludesQuery(expression(pNode.mChildren.get(0), pBuilder, pParameters),
                                            expression(pNode.mChildren.get(1), pBuilder, pParameters));
      case Node.INCLUDES_ANY:
        return pBuilder.createIncludesAnyQuery(expression(pNode.mChildren.get(0), pBuilder, pParameters),
                                               expression(pNode.mChildren.get(1), pBuilder, pParameters));
      // tags INCLUDES ALL {"x","y"} becomes an AND of "tags includes x" and "tags includes y"; an
      // empty list gives an unconstrained query, which matches every item.
      case Node.INCLUDES_ALL: {
        QueryExpression collection = expression(pNode.mChildren.get(0), pBuilder, pParameters);
        Collection<?> values = asCollection(valueOf(pNode.mChildren.get(1), pParameters));
        Query[] parts = new Query[values.size()];
        int i = 0;
        for (Object v : values)
          parts[i++] = pBuilder.createIncludesQuery(collection, pBuilder.createConstantQueryExpression(v));
        return parts.length == 0 ? pBuilder.createUnconstrainedQuery() : pBuilder.createAndQuery(parts);
      }
      // The collection expression is built with the outer builder; only the nested condition may
      // switch builders.
      case Node.INCLUDES_ITEM: {
        QueryExpression collection = expression(pNode.mChildren.get(0), pBuilder, pParameters);
        return pBuilder.createIncludesItemQuery(collection,
                                                buildSubQuery(pNode.mChildren.get(1), pBuilder, collection, pParameters));
      }
      // name IN {"a","b"} becomes an OR of name = "a" and name = "b"; a single value gives its
      // comparison unwrapped.
      case Node.IN: {
        QueryExpression left = expression(pNode.mChildren.get(0), pBuilder, pParameters);
        Collection<?> values = asCollection(valueOf(pNode.mChildren.get(1), pParameters));
        Query[] parts = new Query[values.size()];
        int i = 0;
        for (Object v : values)
          parts[i++] = pBuilder.createComparisonQuery(left, pBuilder.createConstantQueryExpression(v), QueryBuilder.EQUALS);
        return parts.length == 1 ? parts[0] : pBuilder.createOrQuery(parts);
      }
      // Pattern queries need the extended builder; otherwise the message names the operator, as in
      // "The repository does not support STARTS WITH queries".
      case Node.PATTERN: {
        if (!(pBuilder instanceof PatternMatchQueryBuilder))
          throw new RepositoryException("The repository does not support " + pNode.mText + " queries");
        // mValue is compared by identity; parseTest sets it through Boolean.valueOf, which returns
        // the shared Boolean.TRUE or Boolean.FALSE, so IGNORECASE gives true here.
        return ((PatternMatchQueryBuilder)pBuilder)
          .createPatternMatchQuery(expression(pNode.mChildren.get(0), pBuilder, pParameters),
                                   expression(pNode.mChildren.get(1), pBuilder, pParameters),
                                   pNode.mIndex, pNode.mValue == Boolean.TRUE);
      }
      // Reached for a value node placed where a condition belongs; the message carries
      // Node.toString.
      default:
        throw new RepositoryException("Cannot build a query from " + pNode);
    }
  }

  /**
   * Builds the condition of INCLUDES ITEM: its properties belong to the items of the collection,
   * so the builder given to it is the one of their view when the expression tells it.
   */
  static Query buildSubQuery(Node pNode, QueryBuilder pBuilder, QueryExpression pCollection, Object[] pParameters)
    throws RepositoryException
  {
    // Falls back to the outer builder when it lacks the extended interface or returns null, so the
    // nested condition's property names are then resolved against the outer view.
    QueryBuilder sub = pBuilder;
    if (pBuilder instanceof PatternMatchQueryBuilder) {
      QueryBuilder b = ((PatternMatchQueryBuilder)pBuilder).getComponentQueryBuilder(pCollection);
      if (b != null)
        sub = b;
    }
    return buildQuery(pNode, sub, pParameters);
  }

  //-------------------------------------
  // syntax tree

  static class Node {
    /**
     * Condition kinds run from 0 to 12 and value kinds from 20, which keeps them apart in
     * buildQuery's switch.
     */
    static final int ALL = 0, AND = 1, OR = 2, NOT = 3, ID_IN = 4, COMPARE = 5, IS_NULL = 6,
      INCLUDES = 7, INCLUDES_ANY = 8, INCLUDES_ALL = 9, INCLUDES_ITEM = 10, IN = 11, PATTERN = 12,
      PROP = 20, CONST = 21, PARAM = 22, LIST = 23;

    int mKind;
    /** PROP: the property path; PATTERN: the operator word */
    String mText;
    /** CONST: the value; PATTERN: Boolean.TRUE when case is ignored */
    Object mValue;
    /** PARAM: the parameter number; COMPARE: the operator; PATTERN: the pattern kind */
    int mIndex;
    /**
     * Operands are kept in order: the property or left side first and the value second; NOT and
     * ID_IN have one child, ALL has none.
     */
    List<Node> mChildren = new ArrayList<Node>();

    Node(int pKind) {
      mKind = pKind;
    }

    /**
     * Returns this so a node and its operands can be built in one chain, as in new
     * Node(Node.AND).add(a).add(b).
     */
    Node add(Node pChild) {
      mChildren.add(pChild);
      return this;
    }

    public String toString() {
      // The form used in buildQuery's "Cannot build a query from" message.
      return "node " + mKind + (mText != null ? " " + mText : "") + (mChildren.isEmpty() ? "" : " " + mChildren);
    }
  }

  //-------------------------------------
  // parser

  static class Parser {
    final String mText;
    /**
     * The single cursor shared by every method; a method that fails to match restores it where its
     * caller may try another form.
     */
    int mPos;

    Parser(String pText) {
      mText = pText;
    }

    /**
     * The position is the cursor at the moment of failure, after any skipped whitespace.
     */
    RepositoryException error(String pMessage) {
      return new RepositoryException("Cannot parse query \"" + mText + "\" at position " + mPos + ": " + pMessage);
    }

    void skipSpace() {
      while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos)))
        mPos++;
    }

    /**
     * Also skips whitespace as a side effect, moving the cursor.
     */
    boolean atEnd() {
      skipSpace();
      return mPos >= mText.length();
    }

    /** Consumes the keyword (case-insensitive, whole word) if it comes next. */
    boolean keyword(String pWord) {
      // Whitespace is consumed even when the keyword does not match; this leaves the meaning of
      // the remaining text unchanged.
      skipSpace();
      int end = mPos + pWord.length();
      if (end > mText.length() || !mText.regionMatches(true, mPos, pWord, 0, pWord.length()))
        return false;
      // Whole words only: "ORDERS" does not match ORDER, because the letter S follows.
      if (end < mText.length() && (Character.isLetterOrDigit(mText.charAt(end)) || mText.charAt(end) == '_'))
        return false;
      mPos = end;
      return true;
    }

    /**
     * Restores the cursor, so parseOr and parseAnd can test for a following operator without
     * consuming it.
     */
    boolean peekKeyword(String pWord) {
      int save = mPos;
      boolean result = keyword(pWord);
      mPos = save;
      return result;
    }

    /** Consumes the symbol if it comes next. */
    boolean symbol(String pSymbol) {
      // Unlike keyword, there is no word-boundary check, so "<" matches the start of "<=".
      skipSpace();
      if (mText.startsWith(pSymbol, mPos)) {
        mPos += pSymbol.length();
        return true;
      }
      return false;
    }

    void expect(String pSymbol) throws RepositoryException {
      if (!symbol(pSymbol))
        throw error("expected " + pSymbol);
    }

    /**
     * Parts are read in a fixed order (condition, ORDER BY, RANGE, end), so RANGE written before
     * ORDER BY fails as unexpected text.
     */
    RqlStatement parseStatement() throws RepositoryException {
      RqlStatement statement = new RqlStatement(mText);
      statement.mWhere = parseOr();
      if (keyword("ORDER")) {
        if (!keyword("BY"))
          throw error("expected BY");
        do {
          Node prop = parseProperty();
          if (prop == null)
            throw error("expected a property to sort by");
          // Each sort term defaults to ascending and case-sensitive; the optional SORT word is
          // consumed and ignored.
          int direction = SortDirective.DIR_ASCENDING;
          boolean caseSensitive = true;
          keyword("SORT");
          if (keyword("ASC"))
            direction = SortDirective.DIR_ASCENDING;
          else if (keyword("DESC"))
            direction = SortDirective.DIR_DESCENDING;
          // CASE must be followed by IGNORECASE; it is the only way to make a sort
          // case-insensitive.
          if (keyword("CASE")) {
            if (!keyword("IGNORECASE"))
              throw error("expected IGNORECASE");
            caseSensitive = false;
          }
          statement.mSortProperties.add(prop);
          statement.mSortDirections.add(Integer.valueOf(direction));
          statement.mSortCaseSensitive.add(Boolean.valueOf(caseSensitive));
        } while (symbol(","));
      }
      // RANGE 5 sets only the start, RANGE +3 only the count and RANGE 5+3 both.
      if (keyword("RANGE")) {
        // The peek is needed because parseRangeValue reads no '+', so without it "RANGE +3" would
        // fail.
        if (!peekSymbol("+"))
          statement.mRangeStart = parseRangeValue();
        if (symbol("+"))
          statement.mRangeCount = parseRangeValue();
        if (statement.mRangeStart == null && statement.mRangeCount == null)
          throw error("expected a range");
      }
      // Anything left over is an error, so "a = 1 b" fails with unexpected text "b".
      if (!atEnd())
        throw error("unexpected text \"" + mText.substring(mPos) + "\"");
      return statement;
    }

    boolean peekSymbol(String pSymbol) {
      skipSpace();
      return mText.startsWith(pSymbol, mPos);
    }

    /**
     * A number here may parse as an Integer, Long or Double; toInt converts it at execution.
     */
    Node parseRangeValue() throws RepositoryException {
      skipSpace();
      Node n = parseParameter();
      if (n != null)
        return n;
      n = parseNumber();
      if (n == null)
        throw error("expected a number or a parameter");
      return n;
    }

    /**
     * OR binds loosest; a chain is flattened into one node, so "a=1 OR b=2 OR c=3" gives an OR
     * with three children.
     */
    Node parseOr() throws RepositoryException {
      Node first = parseAnd();
      // A single term is returned as is rather than wrapped in a one-child OR.
      if (!peekKeyword("OR"))
        return first;
      Node or = new Node(Node.OR).add(first);
      while (keyword("OR"))
        or.add(parseAnd());
      return or;
    }

    /**
     * AND binds tighter than OR because each OR operand is parsed here: "a=1 OR b=2 AND c=3" gives
     * OR(a=1, AND(b=2, c=3)).
     */
    Node parseAnd() throws RepositoryException {
      Node first = parseNot();
      if (!peekKeyword("AND"))
        return first;
      Node and = new Node(Node.AND).add(first);
      while (keyword("AND"))
        and.add(parseNot());
      return and;
    }

    /**
     * NOT applies to the next single operand and may repeat; "NOT NOT a=1" nests two NOT nodes.
     */
    Node parseNot() throws RepositoryException {
      if (keyword("NOT"))
        return new Node(Node.NOT).add(parseNot());
      // Parentheses create no node of their own; they only reset the precedence.
      if (symbol("(")) {
        Node inner = parseOr();
        expect(")");
        return inner;
      }
      if (keyword("ALL"))
        return new Node(Node.ALL);
      // "id = 5" starts like ID IN, so a failed ID IN restores the cursor and parses a test on the
      // property "id".
      int save = mPos;
      if (keyword("ID") && keyword("IN")) {
        Node values = parseValue();
        if (values == null)
          throw error("expected ids");
        return new Node(Node.ID_IN).add(values);
      }
      mPos = save;
      return parseTest();
    }

    Node parseTest() throws RepositoryException {
      Node left = parseProperty();
      if (left == null)
        throw error(atEnd() ? "unexpected end of query" : "expected a property name");
      // "x IS NOT NULL" becomes NOT(IS_NULL x), so buildQuery needs no separate kind for it.
      if (keyword("IS")) {
        boolean not = keyword("NOT");
        if (!keyword("NULL"))
          throw error("expected NULL");
        Node isNull = new Node(Node.IS_NULL).add(left);
        return not ? new Node(Node.NOT).add(isNull) : isNull;
      }
      // The parenthesised condition after INCLUDES ITEM is a full condition whose properties
      // belong to the items in the collection.
      if (keyword("INCLUDES")) {
        if (keyword("ITEM")) {
          expect("(");
          Node sub = parseOr();
          expect(")");
          return new Node(Node.INCLUDES_ITEM).add(left).add(sub);
        }
        int kind = Node.INCLUDES;
        if (keyword("ANY"))
          kind = Node.INCLUDES_ANY;
        else if (keyword("ALL"))
          kind = Node.INCLUDES_ALL;
        return new Node(kind).add(left).add(requireValue());
      }
      if (keyword("IN"))
        return new Node(Node.IN).add(left).add(requireValue());
      // -1 marks that no pattern keyword was found, so the comparison operators are tried next.
      int pattern = -1;
      String word = null;
      if (keyword("STARTS")) {
        if (!keyword("WITH"))
          throw error("expected WITH");
        pattern = PatternMatchQueryBuilder.STARTS_WITH;
        word = "STARTS WITH";
      }
      else if (keyword("ENDS")) {
        if (!keyword("WITH"))
          throw error("expected WITH");
        pattern = PatternMatchQueryBuilder.ENDS_WITH;
        word = "ENDS WITH";
      }
      else if (keyword("CONTAINS")) {
        pattern = PatternMatchQueryBuilder.CONTAINS;
        word = "CONTAINS";
      }
      if (pattern >= 0) {
        Node n = new Node(Node.PATTERN);
        n.mIndex = pattern;
        n.mText = word;
        // IGNORECASE is optional and comes before the value, as in "name STARTS WITH IGNORECASE
        // 'ab'".
        n.mValue = Boolean.valueOf(keyword("IGNORECASE"));
        return n.add(left).add(requireValue());
      }
      int op;
      // Two-character symbols are tried first; otherwise "<" would take the start of "a <= 5" and
      // leave "=" where a value belongs.
      if (symbol("!=") || symbol("<>"))
        op = QueryBuilder.NOT_EQUALS;
      else if (symbol("<="))
        op = QueryBuilder.LESS_THAN_OR_EQUALS;
      else if (symbol(">="))
        op = QueryBuilder.GREATER_THAN_OR_EQUALS;
      else if (symbol("<"))
        op = QueryBuilder.LESS_THAN;
      else if (symbol(">"))
        op = QueryBuilder.GREATER_THAN;
      else if (symbol("="))
        op = QueryBuilder.EQUALS;
      else
        throw error(atEnd() ? "unexpected end of query" : "expected an operator");
      Node compare = new Node(Node.COMPARE);
      compare.mIndex = op;
      return compare.add(left).add(requireValue());
    }

    /**
     * Used wherever a value is required, so a missing value gives an error instead of a null
     * child.
     */
    Node requireValue() throws RepositoryException {
      Node value = parseValue();
      if (value == null)
        throw error(atEnd() ? "unexpected end of query" : "expected a value");
      return value;
    }

    /** property := name(.name)* | <name>(.<name>)* ; returns null when none comes next */
    Node parseProperty() throws RepositoryException {
      skipSpace();
      StringBuilder path = new StringBuilder();
      while (true) {
        skipSpace();
        String name;
        // An angle-bracketed name ends at the first '>' and is trimmed, so "< display name >"
        // gives "display name", spaces and reserved words included.
        if (mPos < mText.length() && mText.charAt(mPos) == '<') {
          int close = mText.indexOf('>', mPos);
          if (close < 0)
            throw error("unclosed <");
          name = mText.substring(mPos + 1, close).trim();
          mPos = close + 1;
        }
        else {
          int start = mPos;
          // A plain name may contain letters, digits, '_' and '$'.
          while (mPos < mText.length()
                 && (Character.isLetterOrDigit(mText.charAt(mPos)) || mText.charAt(mPos) == '_' || mText.charAt(mPos) == '$'))
            mPos++;
          name = mText.substring(start, mPos);
          // Names that are empty, start with a digit or are reserved are refused, so numbers and
          // keywords that follow a value are not read as properties.
          if (name.length() == 0 || Character.isDigit(name.charAt(0)) || isReserved(name)) {
            mPos = start;
            // At the first segment this means no property, and the cursor is back at its start;
            // after a dot, as in "a." or "a.AND", it is an error.
            if (path.length() == 0)
              return null;
            throw error("expected a property name after .");
          }
        }
        if (path.length() > 0)
          path.append('.');
        path.append(name);
        // The dot must follow the name directly; "a . b" reads only "a".
        if (mPos < mText.length() && mText.charAt(mPos) == '.')
          mPos++;
        else
          break;
      }
      Node n = new Node(Node.PROP);
      n.mText = path.toString();
      return n;
    }

    /**
     * ID, IN, ASC and DESC are not on the list, so they can still be property names.
     */
    boolean isReserved(String pWord) {
      String w = pWord.toUpperCase();
      return w.equals("AND") || w.equals("OR") || w.equals("NOT") || w.equals("ORDER") || w.equals("RANGE")
        || w.equals("TRUE") || w.equals("FALSE") || w.equals("IS") || w.equals("NULL") || w.equals("INCLUDES")
        || w.equals("ALL");
    }

    Node parseParameter() throws RepositoryException {
      if (!symbol("?"))
        return null;
      int start = mPos;
      // "?12" gives index 12; a '?' with no digits after it is an error.
      while (mPos < mText.length() && Character.isDigit(mText.charAt(mPos)))
        mPos++;
      if (start == mPos)
        throw error("expected a parameter number after ?");
      Node n = new Node(Node.PARAM);
      n.mIndex = Integer.parseInt(mText.substring(start, mPos));
      return n;
    }

    /**
     * Accepts an optional leading '-' followed by digits and dots; no exponent form is read.
     */
    Node parseNumber() {
      skipSpace();
      int start = mPos;
      if (mPos < mText.length() && (mText.charAt(mPos) == '-'))
        mPos++;
      while (mPos < mText.length() && (Character.isDigit(mText.charAt(mPos)) || mText.charAt(mPos) == '.'))
        mPos++;
      String s = mText.substring(start, mPos);
      // A lone "-" or "." is not a number, and the cursor is restored so the caller can try
      // something else.
      if (s.length() == 0 || s.equals("-") || s.equals(".")) {
        mPos = start;
        return null;
      }
      Node n = new Node(Node.CONST);
      try {
        // "3.5" gives a Double and "42" an Integer.
        if (s.indexOf('.') >= 0)
          n.mValue = Double.valueOf(s);
        else {
          long l = Long.parseLong(s);
          // Values outside the int range stay Long: 3000000000 gives a Long.
          n.mValue = (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) ? (Object)Integer.valueOf((int)l) : (Object)Long.valueOf(l);
        }
      }
      catch (NumberFormatException exc) {
        // Malformed text such as "1.2.3" fails to parse, and the cursor is restored instead of
        // raising an error.
        mPos = start;
        return null;
      }
      return n;
    }

    /** value := ?n | "string" | number | TRUE | FALSE | { value, ... } | property */
    Node parseValue() throws RepositoryException {
      skipSpace();
      // Null at the end of text lets requireValue report "unexpected end of query".
      if (mPos >= mText.length())
        return null;
      char c = mText.charAt(mPos);
      if (c == '?')
        return parseParameter();
      // Either quote starts a string, and only the same quote ends it, so 'say "hi"' holds the
      // double quotes.
      if (c == '"' || c == '\'') {
        StringBuilder sb = new StringBuilder();
        mPos++;
        while (true) {
          if (mPos >= mText.length())
            throw error("unclosed string");
          char d = mText.charAt(mPos++);
          // A backslash takes the next character literally: 'it\'s' gives it's, and "\n" gives the
          // letter n.
          if (d == '\\' && mPos < mText.length())
            sb.append(mText.charAt(mPos++));
          else if (d == c)
            break;
          else
            sb.append(d);
        }
        Node n = new Node(Node.CONST);
        n.mValue = sb.toString();
        return n;
      }
      // "{}" gives an empty LIST; elements may be any value, nested lists included.
      if (c == '{') {
        mPos++;
        Node list = new Node(Node.LIST);
        if (!symbol("}")) {
          do {
            list.add(requireValue());
          } while (symbol(","));
          expect("}");
        }
        return list;
      }
      // When parseNumber fails, as on "-x", parsing falls through to the checks below.
      if (Character.isDigit(c) || c == '-') {
        Node n = parseNumber();
        if (n != null)
          return n;
      }
      if (keyword("TRUE") || keyword("FALSE")) {
        Node n = new Node(Node.CONST);
        // After TRUE the four characters before the cursor read TRUE; after FALSE they read ALSE,
        // which does not match, giving false.
        n.mValue = Boolean.valueOf(mText.regionMatches(true, mPos - 4, "TRUE", 0, 4));
        return n;
      }
      // Anything else is read as a property, so "price > cost" compares two properties; a null
      // here means no value.
      return parseProperty();
    }
  }
}
