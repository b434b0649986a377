package atg.cim.model.database;

import java.util.Hashtable;

/**
 * An object representing a server instance type and its datasources. 
 */
 public class ServerInstanceType {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/database/ServerInstanceType.java#2 $$Change: 768683 $";

	 private String mId = null;
	 /**
	  * Keyed by datasource id and returned live by getDatasources.
	  */
	 private Hashtable<String,Datasource> mDatasources = new Hashtable<String,Datasource>();

	 /**
 * This method returns the value of the id attribute.
 * 
 * @return The serverInstanceType ID value
 */
public String getId() {
		 return mId;
	 }

	 /**
 * This method sets the value of the id attribute to the specified value.
 * 
 * @param pId
 *            The serverInstanceType ID value
 */
public void setId(String pId) {
		mId = pId;
	}

	 /**
 * This method returns the associated value of the datasources attribute.
 * 
 * @return Returns the datasource hashtable
 */
public Hashtable<String,Datasource> getDatasources() {
		 return mDatasources;
	 }

	 /**
 * This method sets the value of the datasources attribute to the specified hashtable.
 * 
 * @param pDatasources
 *            The datasources hashtable
 */
public void setDatasources(Hashtable<String,Datasource> pDatasources) {
		 mDatasources = pDatasources;
	 }

	 /**
 * This method adds a new Datasource to a ServerInstanceType's list of Datasources.
 * 
 * @param pDatasource
 *            A new Datasource
 */
public void addDatasource(Datasource pDatasource) {
		 // A datasource whose id is already present replaces the earlier one. Hashtable rejects
		 // null keys and values, so a null id throws NullPointerException, as does a null
		 // datasource.
		 mDatasources.put(pDatasource.getId(), pDatasource);
	 }
 }
