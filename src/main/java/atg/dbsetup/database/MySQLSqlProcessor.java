package atg.dbsetup.database;

import atg.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

//---------------------------------------------------------------------
// class MySQLSqlProcessor
//---------------------------------------------------------------------

/**
* SQL processor for the MySQL environment.
*/
public class MySQLSqlProcessor extends SQLProcessor {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/MySQLSqlProcessor.java#2 $$Change: 768678 $";

    // ---------------------------------------------------------------------
	// methods
	// ---------------------------------------------------------------------

	// -------------------------------------
	/**
	 * This method processes the raw SQL, splitting out the individual
	 * statements and removing elements which are unnecessary in a JDBC
	 * execution environment.
	 * 
	 * @param pSQL
	 *            the raw SQL input
	 * 
	 * @return the individual statements from the raw SQL
	 */
	@Override
	public String[] processSQL(String pSQL) {
		List<String> sqlStrings = new ArrayList<String>();
		String longSql = pSQL.trim();
		StringBuffer longBuffer = new StringBuffer(longSql);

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

		sqlStrings = Arrays.asList(longBuffer.toString().split(";"));

		for (int i = 0; i < sqlStrings.size(); i++) {
			int occurs = StringUtils.numOccurrences(sqlStrings.get(i), '\'');
			if (occurs % 2 > 0 && (i + 1) < sqlStrings.size()) {
				//found a ';' inside a quoted string. Rejoin statement
				sqlStrings.set((i + 1), (sqlStrings.get(i) + ";" + sqlStrings.get(i + 1)));
				sqlStrings.set(i, "");
			}
		}

		// In this loop we attempt to remove the unnecessary statements
		// such as "commit work".
		LinkedList<String> goodSqlStrings = new LinkedList<String>();
		for (String sqlStatement : sqlStrings) {
			if (sqlStatement == null || sqlStatement.trim().equals("")) {
				continue;
			}
			StringBuffer sqlBuff = new StringBuffer(sqlStatement);

			for (String unnecessarySQL : getUnnecessarySQL()) {
				int removeIndex = sqlBuff.indexOf(unnecessarySQL);
				if (removeIndex >= 0) {
					sqlBuff.delete(removeIndex, (removeIndex + unnecessarySQL.length()));
				}
			}

			String trimedString = sqlBuff.toString().trim();
			if (!trimedString.equals("")) {
				goodSqlStrings.add(trimedString);
			}
		}

		return goodSqlStrings.toArray(new String[goodSqlStrings.size()]);
	}

	// ---------------------------------------------------------------------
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
		mUnnecessarySQL = pUnnecessarySQL;
	}


}
