package atg.dbsetup.database.ddlgen;

import atg.dbsetup.database.ColumnInfo;
import atg.service.dynamo.LangLicense;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This is a two-level lookup: vendor first, then column type. The vendor named by
 * GenericDatabaseString is the fallback when a vendor, or a type within it, has no entry.
 */
public class ColumnValidatorImpl implements ColumnValidator {
  public static String CLASS_VERSION = "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/ddlgen/ColumnValidatorImpl.java#2 $$Change: 768678 $";


  /**
   * The bundle is loaded once, when the class is initialised, in the licensed default locale. A
   * missing bundle makes the class fail to load.
   */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.dbsetup.DBSetupResources", LangLicense.getLicensedDefault());
  static String getResource(String pResourceName) { return sResourceBundle.getString(pResourceName); }


  /**
   * GenericDatabaseString - the value to use when looking up validators for generic column definitions.
   */
  private String mGenericDatabaseString = "generic";
  public String getGenericDatabaseString() { return mGenericDatabaseString; }
  public void setGenericDatabaseString(String pGenericDatabaseString) { mGenericDatabaseString = pGenericDatabaseString; }


  /**
   * getDataMap() - key is a database vendor, value is a Map of, key is a ColumnInfo-type, 
   * and value is a ColumnInfoValidator, used to validate the column info for the given vendor/column-type
   */
  private Map mDataMap = new Hashtable();
  public Map getDataMap() { return mDataMap; }


  /**
   * The vendor's inner map is created on first use. A second validator for the same vendor and
   * type replaces the first. Hashtable rejects null keys and values.
   */
  public void addColumnInfoValidator( String pDatabaseVendor, String pType, ColumnInfoValidator pValidator )
  {
    Map typeToValidator = (Map) getDataMap().get( pDatabaseVendor );
    if ( typeToValidator == null ) {
      typeToValidator = new Hashtable();
      getDataMap().put( pDatabaseVendor, typeToValidator );
    }
    typeToValidator.put( pType, pValidator );
  }


  /**
   * @return a string representation of this object.
   */
  public String toString()
  {
    return "ColumnValidatorImpl:" + getDataMap().toString();
  }


  /**
   * validateColumnInfo() - validate column definition.
   * @param pDatabaseVendor the database vendor string
   * @param pColumnInfo ColumnInfo object to validate
   * @throws ValidationException error validating ColumnInfo
   */
  public void validateColumnInfo( String pDatabaseVendor, ColumnInfo pColumnInfo )
    throws ValidationException
  {
    ColumnInfoValidator validator = null;
    // A null vendor or a null column type throws NullPointerException, because Hashtable rejects
    // null keys.
    Map typeToValidator = (Map) getDataMap().get( pDatabaseVendor );
    if ( typeToValidator != null ) {
      validator = (ColumnInfoValidator) typeToValidator.get( pColumnInfo.getType() );
    }

    // If we didn't find a vendor-specific validator, see if there is a
    // generic validator and use that instead.
    if ( validator == null ) {
      Map genericTypeToValidator = (Map) getDataMap().get( getGenericDatabaseString() );
      if ( genericTypeToValidator != null ) {
        validator = (ColumnInfoValidator) genericTypeToValidator.get( pColumnInfo.getType() );
      }
    }
    // Having no validator in either the vendor's set or the generic set is an error, not a pass.
    if ( validator == null ) {
      Object[] args = { pDatabaseVendor, pColumnInfo.toString() };
      String message = MessageFormat.format( getResource( "dbsetupDatbaseDDLValidationNoValidator" ), args );
      throw new ValidationException(message);
    }
    validator.validateColumnInfo(pColumnInfo);
  }


  /**
   * validateColumnInfos() - validate an array of column definitions.
   * @param pDatabaseVendor the database vendor string
   * @param pColumnInfos ColumnInfo objects to validate
   * @throws ValidationException error validating a ColumnInfo object in the given array
   */
  public void validateColumnInfos( String pDatabaseVendor, ColumnInfo[] pColumnInfos )
    throws ValidationException
  {
    // Stops at the first failing column, so later columns are left unchecked. A null array throws.
    for ( int i = 0; i < pColumnInfos.length; i++ ) {
      validateColumnInfo( pDatabaseVendor, pColumnInfos[i] );
    }
  }

}
