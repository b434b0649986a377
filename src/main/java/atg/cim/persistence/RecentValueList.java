package atg.cim.persistence;

import atg.cim.CimPersistenceRuntimeException;
import atg.cim.util.Util;
import atg.nucleus.GenericService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Persistence support to remember a list of recently used values.
 */
public class RecentValueList extends GenericService {

	/** * Class version string */
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/framework/atg/cim/persistence/RecentValueList.java#3 $$Change: 788278 $";
	/**
	 * This is injected through setDatastore at the end of the class.
	 */
	Hsql mDatastore;

	/**
	 * Doubles single quotes so the value can be used inside an SQL string literal
	 * @param pValue The value to escape
	 * @return The escaped value
	 */
	private static String escape(Object pValue) {
		return String.valueOf(pValue).replace("'", "''");
	}

	/**
	 * Add to list and save to lookup cache.
	 * @param pKey The key to find the list
	 * @param pVal The value to add to the list			
	 */
	public void addToList(String pKey, Object pVal)
	{		
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}	
		if (pVal == null)
			return;

		// Matching compares the escaped string form, so values with the same toString are treated
		// as one entry. Deleting first keeps each value once and moves it to the newest position.
		mDatastore.update("DELETE FROM RECENTVAL_TBL WHERE KEY='" + escape(pKey) + "' AND VAL='" + escape(pVal) + "'");
		
		// The timestamp fixes the newest-first order used by getList.
		mDatastore.update("INSERT INTO RECENTVAL_TBL (KEY, VAL, TSTAMP) VALUES ('" + escape(pKey) + "','" + escape(pVal) + "','" + new Timestamp(System.currentTimeMillis()).toString() + "')");
	}

	/**
	 * Clear a list from the lookup cache.
	 *
	 * @param pKey The key to find the list
	 */
	public void clearList(String pKey)
	{		
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}
		mDatastore.update("DELETE FROM RECENTVAL_TBL WHERE KEY='" + escape(pKey) + "'");		
	}

	/**
	 * Get a list of recently used values from the lookup cache.
	 *
	 * @param pKey The key to find the list
	 * @param pElementCount Number of elements to return			
	 */
	public List<Object> getList(String pKey, int pElementCount)
	{		
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}		

		List<Hashtable<String, Object>> list;
		
		try {
			list = mDatastore.query("SELECT VAL FROM RECENTVAL_TBL WHERE KEY='" + escape(pKey) + "' ORDER BY TSTAMP DESC");
		} catch (PersistenceException pe) {
			throw new CimPersistenceRuntimeException(pe);
		}
		
		// A null query result is returned as null, not as an empty list.
		if (list == null)
			return null;
		

		List<Object> recentList = new ArrayList<Object>();

		// At most pElementCount of the newest values are returned. Zero or a negative count gives
		// an empty list.
		for (int i = 0; i < list.size() && i < pElementCount; i++) {
			Hashtable<String, Object> tbl = list.get(i);
			Object val = tbl.get("VAL");							 

			recentList.add(val);
		}		

		return recentList;
	}

	/**
	 * @param pDatastore the datastore to set
	 */
	public void setDatastore(Hsql pDatastore) {
		mDatastore = pDatastore;
	}
}
