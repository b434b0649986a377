package atg.cim.persistence;

import atg.cim.util.Util;
import atg.nucleus.GenericService;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * Lookup for simple key level persistence
 */
public class LookupObject extends GenericService {

	/** * Class version string */
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/framework/atg/cim/persistence/LookupObject.java#3 $$Change: 788278 $";
			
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
		return String.valueOf(pValue).replace("'", "''");
	}
	
	/**
	 * Get object for the specific key, if it exists
	 * @param pKey The key of the item in the lookup
	 * @return The object value in the lookup
	 * @throws PersistenceException
	 */
	public Object get(String pKey)  throws PersistenceException
	{		
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}		
		// Unlike Lookup.get, a query failure reaches the caller as a checked PersistenceException.
		List<Hashtable<String, Object>> list = mDatastore.query("SELECT OBJ FROM LOOKUPOBJECT_TBL WHERE KEY='" + escape(pKey) + "'");
		
		if (list.size() == 0) {
			return null;
		}
		
		Hashtable<String, Object> tbl = list.get(0);				
		
		if (tbl == null)
			return null;
		
		// The stored object is returned as the row holds it, with no conversion to a string.
		return tbl.get("OBJ");
	}
	
	/**
	 * Add object to the lookup
	 * @param pKey The key to store for the value
	 * @param pObj The value to store
	 */
	public void put(String pKey, Serializable pObj)
	{		
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}	
		// A null object is ignored and the existing entry stays in place.
		if (pObj == null)
			return;
			
		// The old row for this key is deleted first, so it does not remain next to the entry
		// written by updateObject.
		mDatastore.update("DELETE FROM LOOKUPOBJECT_TBL WHERE KEY='" + escape(pKey) + "'");					
		mDatastore.updateObject(pKey, pObj);				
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
			
        mDatastore.update("DELETE FROM LOOKUPOBJECT_TBL WHERE KEY='" + escape(pKey) + "'");		
	}
}
