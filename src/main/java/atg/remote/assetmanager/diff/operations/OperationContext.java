package atg.remote.assetmanager.diff.operations;

import atg.repository.RepositoryItem;
import atg.service.asset.AssetWrapper;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.WorkingVersion;

import java.util.Map;

/**
 * OperationContext represents context in which an operation on an asset
 * (specified by an URI) of specified type is performed.
 * 
 */
public interface OperationContext {
  /**
   * The item and version getters return values only after init; clear resets them. BaseOperation
   * calls init just before execute and clear right after it, so an operation must read them within
   * execute.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/OperationContext.java#2 $$Change: 768697 $";
  
  /**
   * Returns the URI of the asset the context is related to.
   * @return the URI of the asset the context is related to
   */
  String getAssetURI();

  /**
   * Returns the item representing HEAD version of the asset.
   * 
   * @return the item representing HEAD version of the asset
   */
  RepositoryItem getHeadItem();

  /**
   * Returns an item representing currently active asset version.
   * 
   * @return an item representing currently active asset version
   */
  RepositoryItem getLocalItem();

  /**
   * Returns an item representing the parent version of the currently active asset version.
   * This item is used to revert the currently active asset version to its parent version.
   * 
   * @return an item representing the parent version of the currently active asset version
   */
  RepositoryItem getOriginalItem();

  /**
   * Returns a new item used to suggest property values to be used in a merge operation.
   * This item contains suggested property values which will resolve conflicts in
   * the corresponding field.
   * 
   * @return a new item used to suggest property values to be used in a merge operation
   */
  RepositoryItem getSuggestItem();

  /**
   * Returns an instance of workspace in which the specified asset was modified.
   * 
   * @return an instance of workspace
   */
  WorkingVersion getWorkingVersion();

  /**
   * Returns the type of the asset the context is related to.
   * 
   * @return the type of the asset the context is related to
   */
  String getAssetType();

  /**
   * Returns the asset wrapper of the asset this context is related to.
   */
  AssetWrapper getAssetWrapper();
  
  /**
   * Returns the asset local version of the asset this context is related to.
   */
  AssetVersion getAssetLocalVersion();

  /**
   * Returns the type of the operation the context is related to.
   * 
   * @return the type of the operation the context is related to
   */
  String getOperationType();

  /**
   * Returns the map of the operation data the context is related to.
   * The map contains the names of the item's properties as keys.
   * 
   * @return the map of operation data the context is related to
   */
  Map<String, String> getOperationData();

  /**
   * Initializes the context: obtains items representing the asset state
   * and resolves the asset version.
   */
  void init();

  /**
   * Clears the context.
   */
  void clear();
}
