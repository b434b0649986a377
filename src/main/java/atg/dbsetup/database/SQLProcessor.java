/*
 * Turns raw SQL text into a list of statements in two passes. First each line is cut at any
 * comment keyword outside single quotes; then the rejoined text is scanned character by character
 * and cut at every delimiter outside quotes. Each piece is trimmed and dropped when it is blank or
 * equals one of the unnecessary statements, ignoring case. delimiterAt serves both passes,
 * matching comment keywords as well as delimiters.
 */
package atg.dbsetup.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the text of an SQL file into the statements a JDBC driver runs one at a time. This
 * class serves the vendors that need nothing special (statements end at a delimiter outside
 * quotes, lines starting with a comment keyword are dropped); the vendor subclasses override
 * processSQL.
 */
public class SQLProcessor {

  //---------------------------------------------------------------------
  // property: SQLCommentKeywords
  private String[] mSQLCommentKeywords = { "--" };

  /** Gets the keywords which start a comment running to the end of the line */
  public String[] getSQLCommentKeywords() { return mSQLCommentKeywords; }
  public void setSQLCommentKeywords(String[] pSQLCommentKeywords) { mSQLCommentKeywords = pSQLCommentKeywords; }

  //---------------------------------------------------------------------
  // property: SQLDelimiters
  private String[] mSQLDelimiters = { ";" };

  /** Gets the strings which end a statement */
  public String[] getSQLDelimiters() { return mSQLDelimiters; }
  public void setSQLDelimiters(String[] pSQLDelimiters) { mSQLDelimiters = pSQLDelimiters; }

  //---------------------------------------------------------------------
  // property: SQLProcedureEnd
  private String mSQLProcedureEnd = "/";

  /** Gets the string which ends a stored procedure definition */
  public String getSQLProcedureEnd() { return mSQLProcedureEnd; }
  public void setSQLProcedureEnd(String pSQLProcedureEnd) { mSQLProcedureEnd = pSQLProcedureEnd; }

  //---------------------------------------------------------------------
  // property: SQLStartStatementKeywords
  private String[] mSQLStartStatementKeywords = {};

  /** Gets the keywords which indicate the start of a SQL statement */
  public String[] getSQLStartStatementKeywords() { return mSQLStartStatementKeywords; }
  public void setSQLStartStatementKeywords(String[] pSQLStartStatementKeywords) { mSQLStartStatementKeywords = pSQLStartStatementKeywords; }

  //---------------------------------------------------------------------
  // property: UnnecessarySQL
  private String[] mUnnecessarySQL = { "commit work", "commit" };

  /** Gets the statements which are dropped because JDBC needs none of them */
  public String[] getUnnecessarySQL() { return mUnnecessarySQL; }
  public void setUnnecessarySQL(String[] pUnnecessarySQL) { mUnnecessarySQL = pUnnecessarySQL; }

  //-------------------------------------
  /** This method processes the raw SQL, splitting out the individual
   * statements and removing elements which are unnecessary in a JDBC
   * execution environment.
   *
   * @param pSQL the raw SQL input
   *
   * @return the individual statements from the raw SQL
   */
  public String[] processSQL(String pSQL) {
    // drop comment lines, keeping a comment keyword that stands inside a quoted string
    StringBuilder text = new StringBuilder();
    // The limit -1 keeps trailing empty lines, and every line gets its newline back, so line
    // breaks survive into the second pass; pSQL must not be null.
    for (String line : pSQL.split("\n", -1)) {
      int cut = commentStart(line);
      text.append(cut < 0 ? line : line.substring(0, cut)).append('\n');
    }

    List<String> statements = new ArrayList<String>();
    StringBuilder current = new StringBuilder();
    // Each single quote flips the quote state, so a doubled quote inside a literal flips it twice
    // and leaves it unchanged; a delimiter inside 'a;b' stays part of the text.
    boolean quoted = false;
    String[] delimiters = getSQLDelimiters();
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (c == '\'')
        quoted = !quoted;
      if (!quoted) {
        String delimiter = delimiterAt(text, i, delimiters);
        if (delimiter != null) {
          addStatement(statements, current.toString());
          current.setLength(0);
          // The delimiter itself is skipped and never lands in either statement. The text "a;;b"
          // gives "a" and "b", because addStatement drops the empty piece between the two
          // semicolons.
          i += delimiter.length();
          continue;
        }
      }
      current.append(c);
      i++;
    }
    // Adds the text after the last delimiter, so a file whose final statement has no delimiter
    // still yields that statement.
    addStatement(statements, current.toString());
    return statements.toArray(new String[statements.size()]);
  }

  /** Adds a statement unless it is blank or one of the unnecessary statements */
  private void addStatement(List<String> pStatements, String pStatement) {
    String sql = pStatement.trim();
    if (sql.length() == 0)
      return;
    // A null list of unnecessary statements is allowed and keeps everything, whereas null
    // delimiters or null comment keywords would fail in delimiterAt.
    String[] unnecessary = getUnnecessarySQL();
    if (unnecessary != null) {
      for (int j = 0; j < unnecessary.length; j++) {
        if (sql.equalsIgnoreCase(unnecessary[j]))
          return;
      }
    }
    pStatements.add(sql);
  }

  /** @return the delimiter that starts at pIndex, or null */
  private String delimiterAt(CharSequence pText, int pIndex, String[] pDelimiters) {
    // The first matching entry in array order wins, so when one delimiter is a prefix of another
    // the longer one must come first. Empty entries are skipped so that they never match at every
    // position.
    for (int j = 0; j < pDelimiters.length; j++) {
      String d = pDelimiters[j];
      if (d.length() > 0 && pIndex + d.length() <= pText.length()
          && pText.subSequence(pIndex, pIndex + d.length()).toString().equals(d))
        return d;
    }
    return null;
  }

  /** @return the index where a comment starts outside quotes in pLine, or -1 */
  private int commentStart(String pLine) {
    boolean quoted = false;
    String[] keywords = getSQLCommentKeywords();
    // A keyword inside a quoted literal, as in 'a--b', does not start a comment; the quote state
    // starts fresh on each line.
    for (int i = 0; i < pLine.length(); i++) {
      if (pLine.charAt(i) == '\'')
        quoted = !quoted;
      else if (!quoted && delimiterAt(pLine, i, keywords) != null)
        return i;
    }
    return -1;
  }
}
