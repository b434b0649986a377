package atg.cim.persistence;

import atg.cim.CimPersistenceRuntimeException;
import atg.cim.util.Util;
import atg.nucleus.GenericService;

import java.util.Hashtable;
import java.util.List;

/**
 * StatusMonitorLookup is a persistence mechanism to manage StatusMonitor objects
 **/

public class StatusMonitorLookup extends GenericService {
	
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.2/src/framework/atg/cim/persistence/StatusMonitorLookup.java#3 $$Change: 788278 $";
	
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
	 * Get all status monitors from persistence
	 * @return list of all status monitors
	 */
	public List<Hashtable<String, Object>> get()
	{		
		try {
			// Rows are returned as raw column maps, keyed by the table's column names.
			return mDatastore.query("SELECT * FROM STATUSMONITOR_TBL");
		} catch (PersistenceException pe) {
			throw new CimPersistenceRuntimeException(pe);
		}
	}
	
	/**
	 * Get all status monitor children from persistence
	 * @return list of all status monitor children, for parents and children
	 */
	public List<Hashtable<String, Object>> getChildren()
	{		
		try {
			return mDatastore.query("SELECT * FROM STATUSMONITORCHILD_TBL");
		} catch (PersistenceException pe) {
			throw new CimPersistenceRuntimeException(pe);
		}
	}
	
	/**
	 * New/update status monitor in persistence
	 * @param pId id of the status monitor
	 * @param pTotalWork total work of the status monitor
	 * @param pWorkDone work done of the status monitor 
	 * @param pStatusMsg status message of the status monitor
	 * @param childIds ids of the child monitors
	 */
	public void put(String pId, int pTotalWork, int pWorkDone, String pStatusMsg, List<String> childIds)
	{		
	    	if (Util.isNullOrBlank(pId)) {
	    		throw new IllegalArgumentException(Util.getMsgResource("common.error.emptyid"));
	    	}	
	    	
	    	// Deleting before inserting replaces any earlier row for this id.
	    	mDatastore.update("DELETE FROM STATUSMONITOR_TBL WHERE ID='" + escape(pId) + "'");
		// The numeric values are written as quoted literals.
		mDatastore.update("INSERT INTO STATUSMONITOR_TBL (ID,TOTALWORK,WORKDONE,STATUSMSG) VALUES ('" + escape(pId) + "','" + pTotalWork + "','" + pWorkDone + "','" + escape(pStatusMsg) + "')");

		// A null childIds list leaves existing child rows unchanged.
		if (childIds != null) {
		    for (String childId : childIds) {
		        // Only the listed children are refreshed. The delete prevents duplicate id and
		        // child pairs, and children missing from the list are kept.
		        mDatastore.update("DELETE FROM STATUSMONITORCHILD_TBL WHERE ID='" + escape(pId) + "' AND CHILDID='" +  escape(childId) + "'");
		        mDatastore.update("INSERT INTO STATUSMONITORCHILD_TBL (ID,CHILDID) VALUES ('" + escape(pId) + "','" + escape(childId) + "')");
		    }
		}
	}

	/**
	 * Remove a status monitor from the persistence
	 * @param pId key of the monitor
	 */
	public void remove(String pId)
	{		
		if (Util.isNullOrBlank(pId)) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptyid"));
		}	
			
		// Only the monitor row is deleted. Its rows in STATUSMONITORCHILD_TBL stay until
		// removeChild or clear removes them.
		mDatastore.update("DELETE FROM STATUSMONITOR_TBL WHERE ID='" + escape(pId) + "'");
	}
	
	/**
	 * Remove a status monitor child for the parent monitor
	 * @param pId key of the parent
	 * @param childId key of the child
	 */
	public void removeChild(String pId, String childId)
	{		
	    	if (Util.isNullOrBlank(pId, childId)) {
	    		throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
	    	}	
	    	
		mDatastore.update("DELETE FROM STATUSMONITORCHILD_TBL WHERE ID='" + escape(pId) + "' AND CHILDID='" +  escape(childId) + "'");
	}
	
	/**
	 * Remove all status monitors and status monitor children from persistence
	 */
	public void clear()
	{
	    // Both tables are emptied for every id. The child table is cleared first, then the monitor
	    // table.
	    mDatastore.update("DELETE FROM STATUSMONITORCHILD_TBL");
	    mDatastore.update("DELETE FROM STATUSMONITOR_TBL");
	}
}
