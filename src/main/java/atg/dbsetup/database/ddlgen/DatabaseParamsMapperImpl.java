package atg.dbsetup.database.ddlgen;

import java.util.Hashtable;
import java.util.Map;

/**
 * Parameters are held in one Hashtable per vendor. There is no generic fallback, so a value set
 * for one vendor is never seen by another.
 */
public class DatabaseParamsMapperImpl implements DatabaseParamsMapper {
  public static String CLASS_VERSION = "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/ddlgen/DatabaseParamsMapperImpl.java#2 $$Change: 768678 $";


  /**
   * getDataMap() - key is database-vendor, value is a Map of parameter names to the value of those parameters
   */
  private Map mDataMap = new Hashtable();
  public Map getDataMap() { return mDataMap; }


  /**
   * Sets the value of parameter <code>pParamName</code> for database
   * vendor <code>pDatabaseVendor</code> to <code>pValue</code>.
   * @param pDatabaseVendor - the database vendor name
   * @param pParamName - the parameter name
   * @param pValue - the parameter value
   */
  public void setParameter(String pDatabaseVendor, String pParamName,
    String pValue)
  {
    // Setting the same name again overwrites the value. Hashtable rejects null, so a parameter
    // cannot be cleared by setting it to null.
    Map nameToValue = (Map) getDataMap().get( pDatabaseVendor );
    if ( nameToValue == null ) {
      nameToValue = new Hashtable();
      getDataMap().put( pDatabaseVendor, nameToValue );
    }
    nameToValue.put( pParamName, pValue );
  }


	/* (non-Javadoc)
	 * @see atg.dbsetup.database.ddlgen.DatabaseParamsMapper#hasParameter(java.lang.String, java.lang.String)
	 */
	public boolean hasParameter(String pDatabaseVendor, String pParamName)
	{
		// A parameter counts as present whenever any non-null value is stored, even an empty
		// string.
		String stringVal = getStringParameter(pDatabaseVendor, pParamName);
		return stringVal != null;
	}
  
  
  /**
   * @return the String value of parameter <code>pParamName</code> for database 
   * vendor <code>pDatabaseVendor</code> 
   * @param pDatabaseVendor - the database vendor name
   * @param pParamName - the parameter name
   */
  public String getStringParameter(String pDatabaseVendor, String pParamName)
  {
    Map nameToValue = (Map) getDataMap().get( pDatabaseVendor );
    if ( nameToValue == null ) return null;
    return (String) nameToValue.get( pParamName );
  }
  
  
  /**
   * @return the String value of parameter <code>pParamName</code> for database 
   * vendor <code>pDatabaseVendor</code> as a boolean
   * @param pDatabaseVendor - the database vendor name
   * @param pParamName - the parameter name
   */
  public boolean getBooleanParameter(String pDatabaseVendor, String pParamName)
  {
  	String stringVal = getStringParameter(pDatabaseVendor, pParamName);
  	// Only a missing parameter or "n" (either case) gives false. Any other text gives true,
  	// including "no", "false" and the empty string.
  	if ( stringVal == null) return false;
  	if ( stringVal.equalsIgnoreCase("n") ) return false;
  	return true;
  }


  /**
   * @return a string representation of this object.
   */
  public String toString()
  {
    return "DatabaseParamsMapperImpl:" + getDataMap().toString();
  }
  
  
}
