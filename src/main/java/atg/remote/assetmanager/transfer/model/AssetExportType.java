/*
 * Describes one exported asset type as a node in a type tree: a name and display name, the URIs of
 * its assets, its properties, a link up to its super type and a list of subtypes. Asset URIs and
 * properties are exposed read-only and change only through the set and add methods, while the
 * subtype list is returned as the live internal list. The parent link and the child list are set
 * separately, so linking a subtype needs both addSubtype on the parent and setSuperType on the
 * child.
 */
package atg.remote.assetmanager.transfer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetExportType
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/AssetExportType.java#2 $$Change: 768697 $";

  private String mName;
  public String getName( )
  {
    return mName;
  }

  public void setName( String pName )
  {
    mName = pName;
  }

  private String mDisplayName;

  public String getDisplayName( )
  {
    return mDisplayName;
  }

  public void setDisplayName( String pDisplayName )
  {
    mDisplayName = pDisplayName;
  }

  private List<String> mAssetURIs = new ArrayList<String>();

  public List<String> getAssetURIs()
  {
    return Collections.unmodifiableList( mAssetURIs );
  }

  public void setAssetURIs( List<String> pAssetURIs )
  {
    mAssetURIs.clear();

    if ( pAssetURIs != null )
    {
      mAssetURIs.addAll( pAssetURIs );
    }
  }

  private AssetExportType mSuperType = null;

  public AssetExportType getSuperType( )
  {
    return mSuperType;
  }

  public void setSuperType( AssetExportType pSuperType )
  {
    mSuperType = pSuperType;
  }

  private List<AssetExportType> mSubtypes = new ArrayList<AssetExportType>();

  /**
   * Returns the internal list itself, so changes a caller makes to it alter this type's subtypes.
   */
  public List<AssetExportType> getSubtypes()
  {
    return mSubtypes;
  }

  public void setSubtypes( List<AssetExportType> pSubtypes )
  {
    mSubtypes.clear();

    if ( pSubtypes != null )
    {
      mSubtypes.addAll( pSubtypes );
    }
  }

  private List<AssetExportProperty> mProperties = new ArrayList<AssetExportProperty>();

  public List<AssetExportProperty> getProperties()
  {
    return Collections.unmodifiableList( mProperties );
  }

  public void setProperties( List<AssetExportProperty> pProperties )
  {
    mProperties.clear();

    if ( pProperties != null )
    {
      mProperties.addAll( pProperties );
    }
  }

  public AssetExportType( )
  {
  }

  public AssetExportType( String pName, String pDisplayName )
  {
    mName = pName;
    mDisplayName = pDisplayName;
  }

  /**
   * Null URIs are skipped here, but addAssetURIs appends a list as given, keeping any null or
   * repeated entries.
   */
  public void addAssetURI( String pAssetURI )
  {
    if ( pAssetURI != null )
    {
      mAssetURIs.add( pAssetURI );
    }
  }

  public void addAssetURIs( List<String> pAssetURIs )
  {
    if ( pAssetURIs != null )
    {

      mAssetURIs.addAll( pAssetURIs );
    }
  }

  public void addSubtype( AssetExportType pSubtype )
  {
    if (null != pSubtype)
    {
        mSubtypes.add( pSubtype );
    }
  }

  public void addProperty( AssetExportProperty pProperty )
  {
    if (null != pProperty)
    {
      mProperties.add( pProperty );
    }
  }

}
