package atg.dbsetup.database.ddlgen;

/**
 * Holds named string parameters for each database vendor. A vendor or name with no entry counts as
 * absent.
 */
public interface DatabaseParamsMapper {
  final static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/ddlgen/DatabaseParamsMapper.java#2 $$Change: 768678 $";


  /**
   * Indicates whether there is a parameter for a given database
   * @param pDatabaseVendor - the database vendor name
   * @param pParamName - the parameter name
   * @return true if a parameter named <code>pParamName</code> exists for database vendor <code>pDatabaseVendor</code>
   */
  public boolean hasParameter(String pDatabaseVendor, String pParamName);
  
  
  /**
   * @param pDatabaseVendor - the database vendor name
   * @param pParamName - the parameter name
   * @return the String value of parameter <code>pParamName</code> for database 
   * vendor <code>pDatabaseVendor</code> 
   */
  public String getStringParameter(String pDatabaseVendor, String pParamName);
  
  
  /**
   * @param pDatabaseVendor - the database vendor name
   * @param pParamName - the parameter name
   * @return the String value of parameter <code>pParamName</code> for database 
   * vendor <code>pDatabaseVendor</code> as a boolean
   */
  public boolean getBooleanParameter(String pDatabaseVendor, String pParamName);

}
