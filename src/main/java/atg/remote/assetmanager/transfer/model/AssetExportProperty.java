/*
 * Plain value holder for one exported property: its type, name, display name, a multi-valued flag
 * and a value kept as a string.
 */
package atg.remote.assetmanager.transfer.model;

public class AssetExportProperty
{
  /**
   * CLASS_VERSION identifies the version of this class.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/AssetExportProperty.java#2 $$Change: 768697 $";

  private String mType;
  private String mName;
  private String mDisplayName;
  /**
   * Starts false and no constructor sets it, so only setMultiValued marks a property as
   * multi-valued.
   */
  private boolean mMultiValued;
  private String mValue;

  public AssetExportProperty( )
  {
  }

  /**
   * Leaves the value and display name null; neither constructor sets the display name, which only
   * setDisplayName fills in.
   */
  public AssetExportProperty( String pType, String pName )
  {
    mType = pType;
    mName = pName;
  }

  public AssetExportProperty( String pType, String pName, String pValue )
  {
    mType = pType;
    mName = pName;
    mValue = pValue;
  }

  public String getType( )
  {
    return mType;
  }

  public void setType( String pType )
  {
    mType = pType;
  }

  public String getName( )
  {
    return mName;
  }

  public void setName( String pName )
  {
    mName = pName;
  }

  public String getDisplayName( )
  {
    return mDisplayName;
  }

  public void setDisplayName( String pDisplayName )
  {
    mDisplayName = pDisplayName;
  }

  public boolean isMultiValued( )
  {
    return mMultiValued;
  }

  public void setMultiValued( boolean pMultiValued )
  {
    mMultiValued = pMultiValued;
  }

  public String getValue( )
  {
    return mValue;
  }

  public void setValue( String pValue )
  {
    mValue = pValue;
  }

}
