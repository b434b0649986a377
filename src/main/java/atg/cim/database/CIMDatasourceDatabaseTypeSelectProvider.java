/*
 * Setting a key also looks up the datasource stored under that key through a
 * DatasourcePropertiesTask and presets the inherited database type from it.
 */
package atg.cim.database;

import atg.cim.worker.datasource.DatasourceValue;

public class CIMDatasourceDatabaseTypeSelectProvider extends
		DatabaseTypeSelectProvider {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/CIMDatasourceDatabaseTypeSelectProvider.java#2 $$Change: 768683 $";
	private String mKey;

	public void setKey(String pKey) {
		mKey = pKey;

		// A null key, or a key with no datasource value, leaves the current database type
		// unchanged.
		if (pKey != null) {
			DatasourcePropertiesTask dsPropTask = new DatasourcePropertiesTask();
			dsPropTask.setKey(pKey);
			DatasourceValue value = dsPropTask.getDatasourceValue();
			if (value != null) {
				setDatabaseType(value.getDatabaseType());
			}
		}
	}

	public String getKey() {
		return mKey;
	}
}
