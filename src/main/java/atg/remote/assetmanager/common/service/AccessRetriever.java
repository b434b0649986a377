package atg.remote.assetmanager.common.service;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetWrapper;

/**
 * Interface allowing Asset Manager to access asset access permissions.
 *
 */
public interface AccessRetriever {

  /**
   * Implementations are chosen per normalized asset type by AccessRetrieverRegistry, with its
   * default retriever used for types that have no entry. The registry's static lookups return null
   * when the asset, its type, the configuration, the registry path or the registry component is
   * missing, so code calling these checks must first handle getting no retriever at all. Property
   * checks come in two forms: one for an asset and one for an item descriptor alone.
   */
  public final static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/AccessRetriever.java#2 $$Change: 791340 $";
  
  /**
   * Returns true if we consider asset as readonly. Normally asset is readonly
   * if underlying repository item is readonly. For elements from secured
   * repository we should check security.
   * @param pAsset asset 
   * @return true if asset is readOnly
   */
  public boolean isReadonlyAsset(AssetWrapper pAsset);
  
  
  /**
   * Returns true if we consider repository item as readonly. Normally item is readonly
   * if it's item descriptor is readonly. For elements from secured
   * repository we should check security.
   * @param pItem repository item
   * @return true if item is readOnly
   */
  public boolean isReadonlyItem(RepositoryItem pItem);
  
  
  /**
   * Returns true if we consider asset as invisible. Normally asset is invisible
   * if underlying repository item is invisible (visibility is false, or it is 
   * a child of repository item with class type). For elements from secured
   * repository we should check security.
   * @param pAsset asset 
   * @return true if asset is invisible
   */
  public boolean isInvisibleAsset(AssetWrapper pAsset);
  
  
  /**
   * Returns true if we consider repository item as invisible. Normally item is invisible
   * if it's item descriptor is invisible. For elements from secured
   * repository we should check security.
   * @param pItem repository item
   * @return true if item is invisible
   */
  public boolean isInvisibleItem(RepositoryItem pItem);
  
  /**
   * Return true if user has permission to delete this asset
   * @return true if asset is deletable
   */
  public boolean isDeletableAsset(AssetWrapper asset);

  /**
   * Return true if user has permission to duplicate this asset
   * @return true if asset is duplicatable
   */
  public boolean isDuplicatableAsset(AssetWrapper asset);
  
  /**
   * Returns true if asset's property is invisible. For secured repositories
   * it should be based on repository security.
   * @param pAsset asset 
   * @param pPropName property name
   * @return true if property is invisible
   */
  public boolean isInvisibleProperty(AssetWrapper pAsset, String pPropName);
  
  
  /**
   * Returns true if asset's property is readonly. For secured repositories
   * it should be based on repository security.
   * @param pAsset asset 
   * @param pPropName property name
   * @return true if property is readonly
   */
  public boolean isReadonlyProperty(AssetWrapper pAsset, String pPropName);
  
  
  /**
   * Returns true if property is readonly. For secured repositories
   * it should be based on repository security.
   * @param pDesc item descriptor
   * @param pPropName property name
   * @return true if property is readonly
   */
  public boolean isReadonlyProperty(RepositoryItemDescriptor pDesc, String pPropName);
}
