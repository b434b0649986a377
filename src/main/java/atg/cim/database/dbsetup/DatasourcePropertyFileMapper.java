package atg.cim.database.dbsetup;

import java.util.Properties;

/**
 * Contains a properties object that maps datasources to properties files.
 * 
 */
public class DatasourcePropertyFileMapper {

	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/dbsetup/DatasourcePropertyFileMapper.java#2 $$Change: 768683 $";
	
	/**
	 * Starts as an empty Properties, not null. The getter returns this same object, so callers
	 * that change the returned map change the mapper's contents.
	 */
	Properties mDatasourcePropertyMap = new Properties();
	
	/**
	 * @return the datasourcePropertyMap
	 */
	public Properties getDatasourcePropertyMap() {
		return mDatasourcePropertyMap;
	}

	/**
	 * @param pDatasourcePropertyMap the datasourcePropertyMap to set
	 */
	public void setDatasourcePropertyMap(Properties pDatasourcePropertyMap) {
		mDatasourcePropertyMap = pDatasourcePropertyMap;
	}
}
