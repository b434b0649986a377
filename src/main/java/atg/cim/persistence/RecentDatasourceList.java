package atg.cim.persistence;

import atg.beans.DynamicBeans;
import atg.cim.CimPersistenceRuntimeException;
import atg.cim.util.Util;
import atg.cim.worker.datasource.DatasourceValue;
import atg.nucleus.GenericService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * RecentDatasourceList is a persistence mechanism for a collection of DatasourceValue objects.
 * <p>This class provides support for storing and retrieving a list of recently used Datastore values for
 * the Datastore Wizard
 */
public class RecentDatasourceList extends GenericService {

	/** * Class version string */
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/framework/atg/cim/persistence/RecentDatasourceList.java#3 $$Change: 788278 $";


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
	 * Get a list of recently used DatasourceValue objects from the lookup cache.
	 * @param pKey The key to find the list
	 * @param pElementCount Number of elements to return			
	 * @return A list of recently used DatasourceValue objects, limited to length specified with elementCount.				 
	 */
	public List<DatasourceValue> getList(String pKey, int pElementCount)
	{		
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}			

		List<Hashtable<String, Object>> list;
		try {
			// Rows are ordered newest first by TSTAMP, so the first pElementCount rows are the
			// most recently added aliases.
			list = mDatastore.query("SELECT ALIAS, DATABASETYPE, DRIVERPATH, DATABASEURL, USERNAME, PASSWORD, JNDI, HOSTNAME, PORT, DATABASENAME FROM DATASOURCEVAL_TBL WHERE KEY='" + escape(pKey) + "' ORDER BY TSTAMP DESC");
		} catch (PersistenceException pe) {
			throw new CimPersistenceRuntimeException(pe);
		}
		
		// A null query result is returned as null, not as an empty list.
		if (list == null)
			return null;

		List<DatasourceValue> recentList = new ArrayList<DatasourceValue>();

		// A pElementCount of zero or less gives an empty list. Skipped rows still count toward the
		// limit. For example, with a limit of 3 and row 2 failing, two values are returned.
		for (int i = 0; i < list.size() && i < pElementCount; i++) {
			Hashtable<String, Object> tbl = list.get(i);
			DatasourceValue ds = new DatasourceValue();
			ds.setAlias((String) tbl.get("ALIAS"));
			ds.setDatabaseType((String) tbl.get("DATABASETYPE"));
			try {
				// driverPaths is stored in string form and converted back through DynamicBeans. A
				// row that fails to convert is logged and left out instead of failing the whole
				// list.
				DynamicBeans.setPropertyValueFromString(ds, "driverPaths", tbl.get("DRIVERPATH").toString());	
			} catch (Exception e) {
				logError(Util.getMsgResource("RecentDatasourceList.error.get.properties"), e);
				continue;
			}			
			ds.setUrl((String) tbl.get("DATABASEURL"));
			ds.setUsername((String) tbl.get("USERNAME"));
			ds.setPassword((String) tbl.get("PASSWORD"));
			ds.setJndiName((String) tbl.get("JNDI"));
			ds.setHostname((String) tbl.get("HOSTNAME"));
			ds.setPort((String) tbl.get("PORT"));
			ds.setDatabaseName((String) tbl.get("DATABASENAME"));

			recentList.add(ds);
		}


		return recentList;
	}

	/**
	 * Add alias to list and save to lookup cache.
	 *
	 * @param pKey The key to find the list
	 * @param pDatasource The DatasourceValue to add to the list			
	 */
	public void addAliasToList(String pKey, DatasourceValue pDatasource)
	{	
		if (pKey == null || pKey.equals("")) {
			throw new IllegalArgumentException(Util.getMsgResource("common.error.emptykey"));
		}	
		// A datasource with no alias is ignored, because the alias identifies the entry within a
		// key.
		if (pDatasource.getAlias() == null || pDatasource.getAlias().equals(""))
			return;

		// The same key and alias are deleted first, so re-adding an alias moves it to the top with
		// a fresh timestamp instead of creating a duplicate.
		mDatastore.update("DELETE FROM DATASOURCEVAL_TBL WHERE KEY='" + escape(pKey) + "' AND ALIAS='" + escape(pDatasource.getAlias()) + "'");								
		try {
			mDatastore.update("INSERT INTO DATASOURCEVAL_TBL (KEY, ALIAS, DATABASETYPE, DRIVERPATH, DATABASEURL, USERNAME, PASSWORD, JNDI, HOSTNAME, PORT, DATABASENAME, TSTAMP) " +
							"VALUES ('" + escape(pKey) +"','" + escape(pDatasource.getAlias()) + "','" + escape(pDatasource.getDatabaseType()) + "','" + escape(DynamicBeans.getPropertyValueAsString(pDatasource, "driverPaths")) + "','" + escape(pDatasource.getUrl()) + "','" + 
							escape(pDatasource.getUsername()) + "','" + escape(pDatasource.getPassword()) + "','" + escape(pDatasource.getJndiName()) + "','" + escape(pDatasource.getHostname()) + "','" + escape(pDatasource.getPort()) +
							"','" + escape(pDatasource.getDatabaseName()) + "','" + new Timestamp(System.currentTimeMillis()).toString() + "')");							
		} catch (Exception e) {
			// A failed save is logged, not thrown. The delete above has already run, so the alias
			// is then gone from the list.
			logError(Util.getMsgResource("RecentDatasourceList.error.save.properties"), e);
			return;
		}		
	}

	/**
	 * Remove alias from a recent list and save to lookup cache.
	 *
	 * @param pKey The key to find the list
	 * @param pAlias The alias name to remove
	 */
	public void removeAlias(String pKey, String pAlias) {

		// There is no key check here. A null key or alias is matched as the text "null".
		mDatastore.update("DELETE FROM DATASOURCEVAL_TBL WHERE KEY='" + escape(pKey) + "' AND ALIAS='" + escape(pAlias) + "'");
	}

	/**
	 * Clear a list from the lookup cache.	 
	 * @param pKey The key to find the list
	 */
	public void clearList(String pKey) {
		mDatastore.update("DELETE FROM DATASOURCEVAL_TBL WHERE KEY='" + escape(pKey) + "'");
	}	
}
