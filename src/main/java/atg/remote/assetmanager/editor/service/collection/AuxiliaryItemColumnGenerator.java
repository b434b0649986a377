package atg.remote.assetmanager.editor.service.collection;

import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;

import java.util.Map;

/**
 * This class generates aux. properties based on Repository item stored in the data bean
 */
public
  abstract class AuxiliaryItemColumnGenerator
  extends AuxiliaryColumnGenerator<RepositoryItem>
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/collection/AuxiliaryItemColumnGenerator.java#2 $$Change: 791340 $" ;
  

  /**
   * Sets data for property name + '_uri' to display the URL
   * to the repository item as well as general property data
   * @param pState - element state to put the cell data into
   */
  @Override
  public void
    updateElementState(Map<String, Object> pState)
  {
    // The general cell is written first, and the link goes in a second entry, e.g. property "sku"
    // also gets "sku_uri".
    super.updateElementState(pState);
    try {
      String uri = AssetUtils.createAssetURI(getAuxiliaryData());
      pState.put(getPropertyName() + "_uri", uri);
    } catch (AssetResolverException e) {
      // A failed URI lookup is only printed, and the row keeps its cell without the link entry.
      e.printStackTrace();
    }
  }
  
}
