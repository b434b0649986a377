package atg.dbsetup.database;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//---------------------------------------------------------------------
// class MSSQLSqlProcessor
//---------------------------------------------------------------------

/**
* SQL parser for the Microsoft SQL environment.  This class provides
* the processing functionality as well as specific keywords to parse
* on for that environment respectively.
*/
public class MSSQLSqlProcessor extends SQLProcessor {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/MSSQLSqlProcessor.java#2 $$Change: 768678 $";

  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  //---------------------------------------------------------------------
  // property: SQLStartStatementKeywords
  private String[] mSQLStartStatementKeywords =
    { "\nINSERT ", "\nUPDATE ", "\nDELETE ", "\nCREATE ", "\nALTER ", "\nDROP"};

  /**
  * Gets the keywords which indicate the start of a SQL statement.  The
  * keywords are matched case-insensitively.
  */
  @Override
  public String[] getSQLStartStatementKeywords() {
    // Each keyword starts with "\n", so a statement boundary is recognized only where a keyword
    // begins a line.
    return mSQLStartStatementKeywords;
  }

  /**
  * Sets the keywords which indicate the start of a SQL statement.  The
  * keywords are matched case-insensitively.
  */
  @Override
  public void setSQLStartStatementKeywords(String[] pSQLStartStatementKeywords) {
    mSQLStartStatementKeywords = pSQLStartStatementKeywords;
  }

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
  * @return the individual statements from the raw SQL
  */
  @Override
  public String[] processSQL(String pSQL) {
    List<String> sqlStrings = new ArrayList<String>();
    String longSql = pSQL.trim();
    StringBuffer longBuffer = new StringBuffer(longSql);

    // The newline after each comment is kept, because statement splitting relies on keywords that
    // start at a line start.
    for (String commentKeys : getSQLCommentKeywords()) {
      int commentStartIndex = longBuffer.indexOf(commentKeys);
      while (commentStartIndex >= 0) {
        // Found comment! Remove comment!
        int newLineIndex = longBuffer.indexOf("\n",(commentStartIndex+1));
        if (newLineIndex < 0) {
          newLineIndex = longBuffer.length();
        }
        longBuffer.delete(commentStartIndex, newLineIndex);
        commentStartIndex = longBuffer.indexOf(commentKeys);
      }
    }

    // Each pass removes at least one character, so the loop ends. Searching from index 1 skips the
    // newline and keyword that begin the current statement, which remain at index 0 after the
    // previous delete.
    while (longBuffer.length() > 0) {
      int firstDelimiter = longBuffer.length();

      for (String sqlStartString : getSQLStartStatementKeywords()) {
        String sqlStartStringLower = sqlStartString.toLowerCase();
        // Both sides are lowercased so that keywords match regardless of case.
        String remainingStringLower = longBuffer.toString().toLowerCase();
        int sqlStartIndex = remainingStringLower.indexOf(sqlStartStringLower,1);
        if (sqlStartIndex != -1 && sqlStartIndex < firstDelimiter) {
          firstDelimiter = sqlStartIndex;
        }
      }

      //find first delimiter
      if (firstDelimiter >= longBuffer.length()) {
        sqlStrings.add(longBuffer.toString().trim());
        longBuffer.delete(0, longBuffer.length());
      } else {
        sqlStrings.add(longBuffer.substring(0, firstDelimiter).trim());
        longBuffer.delete(0, firstDelimiter);
      }
    }


    // In this loop we merge each stored procedure, up to the statement
    // containing its "go" line, into a single statement.
    LinkedList<String> sqlStatements = new LinkedList<String>();
    // A procedure starts at a piece containing "create procedure". Pieces are appended, separated
    // by newlines, up to and including the first one containing "\ngo". If none contains it, the
    // procedure takes the rest of the list.
    for (int i=0; i<sqlStrings.size(); i++) {
      String lowerStatement = sqlStrings.get(i).toLowerCase();
      int procIndex = lowerStatement.indexOf("create procedure");

      if (procIndex >= 0) {
        // Found stored procedure!
        StringBuffer buf = new StringBuffer();
        boolean found = false;
        while (!found && i<sqlStrings.size()) {
          String sqlString = sqlStrings.get(i);
          if (sqlString.toLowerCase().indexOf("\ngo") >= 0) {
            found = true;
          } else {
            // i advances only while no end has been found. On the end piece the outer loop's i++
            // moves past it.
            i++;
          }
          buf.append(sqlString);
          buf.append("\n");
        }
        sqlStatements.add(buf.toString());
      } else {
        sqlStatements.add(sqlStrings.get(i));
      }
    }

    // In this loop we attempt to remove all of the unnecessary
    // statements.
    LinkedList<String> goodSqlStrings = new LinkedList<String>();
    for (String sqlStatement : sqlStatements) {
      if (sqlStatement == null || sqlStatement.trim().equals("")) {
        continue;
      }
      StringBuffer sqlBuff = new StringBuffer(sqlStatement);

      for (String unnecessarySQL : getUnnecessarySQL()) {
        // A phrase is removed only when a newline follows it or precedes it. In the second case
        // the deletion starts one place later, which keeps the newline.
        String unsqlstmt = unnecessarySQL+"\n";
        int removeIndex = sqlBuff.indexOf(unsqlstmt);
        if (removeIndex >= 0) {
          sqlBuff.delete(removeIndex, (removeIndex+unnecessarySQL.length()));
        }

        unsqlstmt = "\n"+unnecessarySQL;
        removeIndex = sqlBuff.indexOf(unsqlstmt);
        if (removeIndex >= 0) {
          sqlBuff.delete((removeIndex+1), (removeIndex+1+unnecessarySQL.length()));
        }
      }

      goodSqlStrings.add(sqlBuff.toString().trim());
    }

     return goodSqlStrings.toArray(new String[goodSqlStrings.size()]);
  }

}
