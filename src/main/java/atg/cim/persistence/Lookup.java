package atg.cim.persistence;

import atg.cim.CimPersistenceRuntimeException;
import atg.cim.util.Util;
import atg.nucleus.GenericService;

import java.util.Hashtable;
import java.util.List;

/**
 * Lookup for simple key level persistence
 */
public class Lookup extends GenericService {

	/** * Class version string */
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/framework/atg/cim/persistence/Lookup.java#3 $$Change: 788278 $";
			
	Hsql mDatastore;
	
	/**
	 * @param pDatastore the datastore to set
	 */
	public void setDatastore(Hsql pDatastore) {
		mDatastore = pDatastore;
	}		
	
	/**
	 * Doubles single quotes so the value can be used inside an SQL string literal
	 * @param pValue The value to escape
	 * @return The escaped value
	 */
	private static String escape(Object pValue) {
		// String.valueOf turns a null argument into the text "null", so null is stored and matched
		// as that text. Each quote is doubled, so O'Brien becomes O''Brien inside the literal.
		return String.valueOf(pValue).replace("'", "''");
	}
	
	/**
	 * Get object for the specific key, if it exists
	 * @param pKey The key of the item in the lookup
	 * @return The object value in the lookup
	 */
	public String get(String pKey) 
	{		
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}		
		List<Hashtable<String, Object>> list; 		
		
		try {
			// The checked PersistenceException is wrapped in a runtime exception, so callers of
			// get need not declare it.
			list = mDatastore.query("SELECT VAL FROM LOOKUP_TBL WHERE KEY='" + escape(pKey) + "'");
		} catch (PersistenceException pe) {
			throw new CimPersistenceRuntimeException(pe);
		}
		
		if (list == null || list.size() == 0) {
			return null;
		}
		
		// Only the first row is read. put deletes before it inserts, so at most one row per key is
		// expected.
		Hashtable<String, Object> tbl = list.get(0);				
		
		if (tbl == null)
			return null;
		
		return tbl.get("VAL").toString();
	}
	
	/**
	 * Add object to the lookup
	 * @param pKey The key to store for the value
	 * @param pValue The value to store
	 */
	public void put(String pKey, String pValue)
	{		
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}	
		// A null value is ignored and the existing entry is kept; use remove to clear a key.
		if (pValue == null)
			return;
			
		// The delete followed by the insert replaces the entry. The two statements are separate
		// calls, so a failed insert leaves the key with no value.
		mDatastore.update("DELETE FROM LOOKUP_TBL WHERE KEY='" + escape(pKey) + "'");				
		mDatastore.update("INSERT INTO LOOKUP_TBL (KEY, VAL) VALUES ('" + escape(pKey) + "','" + escape(pValue) + "')");		
	}
	
	/**
	 * Remove object with specific key from lookup
	 * @param pKey The key for the object to remove
	 */
	public void remove(String pKey)
	{		
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}	
			
        mDatastore.update("DELETE FROM LOOKUP_TBL WHERE KEY='" + escape(pKey) + "'");		
	}
}
