package atg.ui.common;

import atg.ui.common.model.HttpSessionInfo;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A custom table model to display a collection of HTTP session information.
 */
public class HttpSessionTableModel implements TableModel {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/HttpSessionTableModel.java#2 $$Change: 768621 $";
		
	/**
	 * The ID column constant
	 */
	public static final int ID_COLUMN = 0;

	/**
	 * The Creation Time column constant
	 */
	public static final int CREATION_TIME_COLUMN = 1;

	/**
	 * The Last Accessed Time column constant
	 */
	public static final int LAST_ACCESSED_TIME_COLUMN = 2;

	/**
	 * Column order must match ID_COLUMN, CREATION_TIME_COLUMN, LAST_ACCESSED_TIME_COLUMN and
	 * COLUMN_NAMES. getColumnCount uses this array's length. Every column is String because
	 * getValueAt returns formatted text, not Date objects.
	 */
	static final Class[] COLUMN_CLASSES = new Class[] {
		String.class, String.class, String.class
	};

	/**
	 * Headers are read from the resources once, when the class loads, and are not read again
	 * afterwards.
	 */
	static final String[] COLUMN_NAMES = new String[] {
		DevApp.getResourceString("httpSessionIdText"),
		DevApp.getResourceString("httpSessionCreationTimeText"),
		DevApp.getResourceString("httpSessionLastAccessedTimeText")
	};

	//-------------------------------------
	//  Instance variables
	//-------------------------------------
	
	HttpSessionInfo[] mSessions;

	//-------------------------------------
	//  Constructors
	//-------------------------------------

	/**
	 * Constructs an HTTP session table model.
	 * @param pSessions - the collection of HTTP session information
	 */
	public HttpSessionTableModel(HttpSessionInfo[] pSessions) {
		// The caller's array is kept as is, not copied. Listeners are ignored, so a table is never
		// told when the array changes.
		mSessions = pSessions;
	}

	//-------------------------------------
	//  Public methods
	//-------------------------------------

	/**
	 * Returns the row index of the session with the specified session ID.
	 * @param pId - the session ID to find
	 * @return - the session's table row index, or -1 if not found.
	 */
	public int indexOf(String pId) {
		// Linear scan. If IDs repeat, the first matching row wins, and a null pId matches nothing.
		for (int n = 0; n < mSessions.length; n++) {
			if (mSessions[n].getId().equals(pId)) {
				return n;
			}
		}
		return -1;
	}


	//-------------------------------------
	//  Public methods - TableModel
	//-------------------------------------
	
	/**
	 * Returns the number of rows, one per session.
	 * @return the number of sessions.
	 */
	public int getRowCount() {
		return mSessions.length;
	}

	/**
	 * Returns the number of columns displayed on each line.
	 * @return the number of columns.
	 */
	public int getColumnCount() {
		return COLUMN_CLASSES.length;
	}

	/**
	 * Returns the name of the column at the specified position.
	 * @param columnIndex - the position of the value.
	 * @return the name of the column at the specified position.
	 */
	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}

	/**
	 * Returns the class of the type of data stored at the specified position.
	 * @param columnIndex - the position of the value.
	 * @return the class of the type of data stored.
	 */
	public Class getColumnClass(int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}

	/**
	 * Determines if the specified position within the model is editable or not.
	 * @param rowIndex - the position in the table row.
	 * @param columnIndex - the position in the table column.
	 * @return always false - this model is read-only.
	 */

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Returns the value at the specified position in the table.
	 * @param rowIndex - the position in the table row.
	 * @param columnIndex - the position in the table column.
	 * @return the value at the specified position in the table.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A column index outside the three constants falls through and yields null.
		switch(columnIndex) {
			case ID_COLUMN:
				return mSessions[rowIndex].getId();
			case CREATION_TIME_COLUMN: {
				// A new formatter with the default locale and styles is made on each call. The
				// session time is taken as milliseconds since the epoch.
				DateFormat formatter = DateFormat.getDateTimeInstance();
				return formatter.format(
					new Date(mSessions[rowIndex].getCreationTime()));
			}
			case LAST_ACCESSED_TIME_COLUMN: {
				DateFormat formatter = DateFormat.getDateTimeInstance();
				return formatter.format(
					new Date(mSessions[rowIndex].getLastAccessedTime()));
			}
		}
		return null;
	}

	/** 
	 * This method does nothing as editing cells is not supported.
	 * @param aValue - ignored.
	 * @param rowIndex - ignored.
	 * @param columnIndex - ignored.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}
	
	/**
	 * Adds a TableModelListener to the table. This implementation performs
	 * no operation as the table rows never change.
	 * 
	 * @param aListener - ignored.
	 */
	public void addTableModelListener(TableModelListener aListener) {}

	/**
	 * Removes a TableModelListener from the table. This implementation performs
	 * no operation as the table rows never change.
	 * 
	 * @param aListener - ignored.
	 */
	public void removeTableModelListener(TableModelListener aListener) {}
}
