package atg.dbsetup.database;

import atg.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 *	DB2SqlProcessor
 *	SQL processor for the DB2 environment.
 */

public class DB2SqlProcessor extends SQLProcessor {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/DB2SqlProcessor.java#2 $$Change: 768678 $";


    //---------------------------------------------------------------------
    // methods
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
        // pSQL must not be null. Surrounding whitespace is trimmed before comments are stripped
        // and the text is split.
        String longSql = pSQL.trim();
        StringBuffer longBuffer = new StringBuffer(longSql);

        // Each comment runs from its keyword up to, but not including, the next newline. The
        // newline is kept so the following line is not joined onto the text before the comment.
        for (String commentKeys : getSQLCommentKeywords()) {
            int commentStartIndex = longBuffer.indexOf(commentKeys);
            while (commentStartIndex >= 0) {
                // Found comment! Remove comment!
                int newLineIndex = longBuffer.indexOf("\n", (commentStartIndex + 1));
                if (newLineIndex < 0) {
                    newLineIndex = longBuffer.length();
                }
                longBuffer.delete(commentStartIndex, newLineIndex);
                commentStartIndex = longBuffer.indexOf(commentKeys);
            }
        }

        // Arrays.asList gives a fixed-size list, so later steps may only set() entries, never add
        // or remove them. split drops trailing empty pieces.
        sqlStrings = Arrays.asList(longBuffer.toString().split(";"));

        for (int i = 0; i < sqlStrings.size(); i++) {
            // An odd count of single quotes means the split cut through a string literal. The ';'
            // is put back, this piece is merged into the next one and its own slot is blanked, so
            // the next pass checks the merged text. For example, "values('a" and "b')" become
            // "values('a;b')".
            int occurs = StringUtils.numOccurrences(sqlStrings.get(i), '\'');
            if (occurs % 2 > 0 && (i + 1) < sqlStrings.size()) {
                //found a ';' inside a quoted string. Rejoin statement
                sqlStrings.set((i + 1), (sqlStrings.get(i) + ";" + sqlStrings.get(i + 1)));
                sqlStrings.set(i, "");
            }
        }

        // scan for "create procedure" statements
        // these statements end with "@" so we need to "know" this
        LinkedList<String> storedProcList = new LinkedList<String>();
        for (int i = 0; i < sqlStrings.size(); i++) {
            // The match ignores case. A procedure's inner ';' separators are restored, and pieces
            // are appended until one contains '@'. The text before the '@' closes the procedure.
            if (sqlStrings.get(i).toLowerCase().contains("create procedure")) {
                StringBuffer storedProcBuff = new StringBuffer();
                boolean found = false;

                storedProcBuff.append(sqlStrings.get(i));
                while (!found && i < sqlStrings.size() - 1) {
                    i++;
                    storedProcBuff.append(";");
                    if (sqlStrings.get(i).contains("@")) {
                        // found the end of the procedure statement
                        found = true;
                        String sqlStatement = sqlStrings.get(i);
                        int index = sqlStatement.indexOf("@") + 1;
                        storedProcBuff.append("\n");
                        storedProcBuff.append(sqlStatement.subSequence(0, index - 1));
                        // Whatever follows '@' stays in this slot as its own statement. The i--
                        // makes the outer loop's i++ visit it again.
                        sqlStrings.set(i, sqlStatement.substring(index, sqlStatement.length()));
                        i--;
                    } else {
                        // add the additional line
                        storedProcBuff.append(sqlStrings.get(i));
                    }
                }
                // add the finished stored procedure to the list
                storedProcList.add(storedProcBuff.toString());
            } else {
                storedProcList.add(sqlStrings.get(i));
            }
        }

        // In this loop we attempt to remove the unnecessary statements
        // such as "commit work".
        LinkedList<String> goodSqlStrings = new LinkedList<String>();
        for (String sqlStatement : storedProcList) {
            if (sqlStatement == null || sqlStatement.trim().equals("")) {
                continue;
            }
            StringBuffer sqlBuff = new StringBuffer(sqlStatement);

            // Only the first occurrence of each entry is removed, and the match is case-sensitive.
            // "commit work" is listed before "commit" so the longer phrase is removed whole rather
            // than leaving " work".
            for (String unnecessarySQL : getUnnecessarySQL()) {
                int removeIndex = sqlBuff.indexOf(unnecessarySQL);
                if (removeIndex >= 0) {
                    sqlBuff.delete(removeIndex, (removeIndex + unnecessarySQL.length()));
                }
            }

            String trimedString = sqlBuff.toString().trim();
            // Statements that become blank after removal are dropped, so empty input yields an
            // empty array rather than null.
            if (!trimedString.equals("")) {
                goodSqlStrings.add(trimedString);
            }
        }

        return goodSqlStrings.toArray(new String[goodSqlStrings.size()]);
    }

    //---------------------------------------------------------------------
    // property: UnnecessarySQL
    private String[] mUnnecessarySQL = {"commit work", "commit", "begin transaction"};

    /** Get the value of the UnnecessarySQL Property */
    @Override
    public String[] getUnnecessarySQL() {
        return mUnnecessarySQL;
    }

    /** Set the value of the UnnecessarySQL Property */
    @Override
    public void setUnnecessarySQL(String[] pUnnecessarySQL) {
        // The array is stored as given. Its order decides which phrase is tried first.
        mUnnecessarySQL = pUnnecessarySQL;
    }


}
