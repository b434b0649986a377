package atg.dbsetup.database;

import atg.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

//---------------------------------------------------------------------
// class OracleSqlProcessor
//---------------------------------------------------------------------

/**
* A SQL processor which is specific to the Oracle environment.
*/
public class OracleSqlProcessor extends SQLProcessor {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/OracleSqlProcessor.java#2 $$Change: 768678 $";

  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  //---------------------------------------------------------------------
  // method: processSQL
  //---------------------------------------------------------------------
  //-------------------------------------
  /** This method processes the raw SQL, splitting out the individual
  * statements and removing elements which are unnecessary in a JDBC
  * execution environment.
  *
  * @param pSQL the raw SQL input
  *
  * @return the individual statements from the raw SQL, or null if there are none
  */
  @Override
  public String[] processSQL(String pSQL) {
    // pSQL must not be null.
    List<String> sqlStatements = new ArrayList<String>();
    String longSQL = pSQL.trim();
    String[] commentsql = getSQLCommentKeywords();


    StringBuffer sqlStrBuff = new StringBuffer(longSQL);
    int commentIndex = 0;
    int newLineIndex = 0;

    for (String commentStr : commentsql) {
      commentIndex = sqlStrBuff.indexOf(commentStr);
      while (commentIndex >= 0) {
        // Deletion stops before the newline, so line breaks between statements survive.
        newLineIndex = sqlStrBuff.indexOf("\n", commentIndex);
        if (newLineIndex < 0) {
          newLineIndex = sqlStrBuff.length();
        }
        sqlStrBuff.delete(commentIndex, newLineIndex);
        commentIndex = sqlStrBuff.indexOf(commentStr);
      }
    }
    longSQL = sqlStrBuff.toString().trim();

    //split SQL statements using listed delimiters
    String[] delimiters = getSQLDelimiters();
    int delimiterLength = -1;

    // Splits at the earliest of the configured delimiters and keeps the delimiter on the end of
    // the piece. With ";", "a;b" gives "a;" and "b".
    while (!longSQL.equals("")) {
      int firstDelimiter = longSQL.length();
      delimiterLength = -1;

      for (int i = 0; i < delimiters.length; i++) {
        int delimIndex = longSQL.indexOf(delimiters[i]);
        if (delimIndex != -1 && delimIndex < firstDelimiter) {
          firstDelimiter = delimIndex;
          delimiterLength = delimiters[i].length();
        }
      }

      //find first delimiter
      if (firstDelimiter >= longSQL.length()) {
        sqlStatements.add(longSQL.trim());
        longSQL = "";
      } else {
        sqlStatements.add(longSQL.substring(0, (firstDelimiter + delimiterLength)).trim());

        if ((firstDelimiter + delimiterLength) >= longSQL.length()) {
          longSQL = "";
        } else {
          longSQL = longSQL.substring((firstDelimiter + delimiterLength)).trim();
        }
      }
    }

    //restore SQL statements broken because they contain ';'
    for (int i = 0; i < sqlStatements.size(); i++) {
      // An odd quote count means a delimiter inside a literal caused the cut. The pieces are
      // concatenated without adding anything, because the delimiter is still attached.
      int occurs = StringUtils.numOccurrences(sqlStatements.get(i), '\'');
      if (occurs % 2 > 0 && (i + 1) < sqlStatements.size()) {
        //found a delimiter inside a quoted string. Rejoin statement
        sqlStatements.set((i + 1), (sqlStatements.get(i) + sqlStatements.get(i + 1)));
        sqlStatements.set(i, "");
      }
    }

    int lastSemiColIndex = 0;
    for (int i = 0; i < sqlStatements.size(); i++) {
      sqlStrBuff = new StringBuffer(sqlStatements.get(i));
      lastSemiColIndex = sqlStrBuff.lastIndexOf(";");

      // The match is case-sensitive. A "drop procedure" statement loses only its last semicolon,
      // like an ordinary statement, and is not merged with the pieces that follow it.
      if (sqlStrBuff.indexOf("drop procedure") >= 0) {
        //for drop procedures remove the last semi colon at the end
        if (lastSemiColIndex >= 0) {
          sqlStrBuff.delete(lastSemiColIndex, (lastSemiColIndex + 1));
        }
      } else if (sqlStrBuff.indexOf("procedure") >= 0) {
        //might be a tricky procedure statement

        if (sqlStrBuff.indexOf(getSQLProcedureEnd()) >= 0) {
          //statement is complete
          continue;
        } else {
          //this is a proc. Look if the next statements
          //contain the procedure end to merge with this statement
          boolean found = false;
          // Later pieces are appended until one contains the procedure end. Consumed pieces are
          // blanked so they are skipped later. The text after the end marker stays in that slot as
          // the next statement.
          for (int procListIndex = i + 1; (!found) && procListIndex < sqlStatements.size(); procListIndex++) {
            String nextSqlStr = sqlStatements.get(procListIndex);

            if (nextSqlStr.indexOf(getSQLProcedureEnd()) >= 0) {
              found = true;
            }
            sqlStrBuff.append("\n");
            if (found) {
              //append this string till the end of proc
              sqlStrBuff.append(nextSqlStr.substring(0, nextSqlStr.indexOf(getSQLProcedureEnd())));
              //Set the sql string from the index onwards
              sqlStatements.set(procListIndex, nextSqlStr.substring(nextSqlStr.indexOf(getSQLProcedureEnd()) + 1));
            } else {
              //not the end of the procedure. Will reset from the index
              //to a blank string
              sqlStrBuff.append(nextSqlStr);
              sqlStatements.set(procListIndex, "");
            }
          }
        }
      } else if (lastSemiColIndex >= 0) {
        //for rest remove the last semi colon at the end
        sqlStrBuff.delete(lastSemiColIndex, (lastSemiColIndex + 1));
      }

      sqlStatements.set(i, sqlStrBuff.toString().trim());
    }

    //remove unnecessary SQL statements
    List allSqlStatements = new ArrayList();
    allSqlStatements.addAll(sqlStatements);
    String[] badsql = getUnnecessarySQL();

    List finalSQL = new ArrayList();
    for (int i = 0; i < allSqlStatements.size(); i++) {
      String sql = (String)allSqlStatements.get(i);
      // Blank entries left by rejoining and procedure merging are skipped here.
      if (sql.equals("")) {
        continue;
      }
      boolean bad = false;
      for (int j = 0; j < badsql.length; j++) {
        // Only a statement equal to an entry, ignoring case, is dropped. Phrases inside longer
        // statements are left in place.
        if (sql.equalsIgnoreCase(badsql[j])) {
          bad = true;
          break;
        }
      }
      if (!bad) {
        finalSQL.add(sql);
      }
    }

    if (finalSQL.size() == 0) {
      // Returns null rather than an empty array when nothing remains, so callers must check for
      // null.
      return null;
    }
    return (String [])finalSQL.toArray(new String[finalSQL.size()]);
  }

  //-------------------------------------
  /** Stored procedure check; currently always returns false.
  */
  private boolean isStoredProcedure(String pStatement) {
    boolean result = false;
    
    return result;
  }
  
}
