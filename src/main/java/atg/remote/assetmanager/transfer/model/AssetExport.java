/*
 * Holds one exported asset: its URI and an ordered list of property entries. Properties change
 * only through setProperties, addProperty and addAllProperties, since the getter hands out a
 * read-only view of the internal list.
 */
package atg.remote.assetmanager.transfer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetExport
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/AssetExport.java#2 $$Change: 768697 $";

  private String mURI;

  public String getURI( )
  {
    return mURI;
  }

  public void setURI( String pURI )
  {
    mURI = pURI;
  }

  private List<AssetExportProperty> mProperties = new ArrayList<AssetExportProperty>();

  public List<AssetExportProperty> getProperties( )
  {
    return Collections.unmodifiableList( mProperties );
  }

  /**
   * Replaces the contents of the internal list rather than the list itself; a null argument leaves
   * the asset with no properties.
   */
  public void setProperties( List<AssetExportProperty> pProperties )
  {
    mProperties.clear();

    if ( pProperties != null )
    {
      addAllProperties( pProperties );
    }
  }

  public AssetExport( )
  {
  }

  public AssetExport( String pURI )
  {
    mURI = pURI;
  }

  public void addProperty( AssetExportProperty pProperty )
  {
    if ( pProperty != null )
    {
      mProperties.add( pProperty );
    }
  }

  public void addAllProperties( List<AssetExportProperty> pProperties )
  {
    if ( pProperties != null )
    {
      mProperties.addAll( pProperties );
    }
  }

}
