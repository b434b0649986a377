package atg.remote.multisite.service.validation;

import atg.remote.assetmanager.editor.service.AssetEditorInfo;

import java.util.Collection;

/**
 * 
 * This interface defined the contract that a validator has to follow to validate an asset of 
 * interest
 *
 */
public interface SiteAssetServiceValidator {
  /**
   * Interface fields are implicitly public static final. Validators report problems by adding them
   * to the given collection, not by returning a value.
   */
  String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/service/validation/SiteAssetServiceValidator.java#2 $$Change: 768819 $";
  
  /**
   * Does the actual business of validating the AssetEditorInfo object passed. 
   * 
   * @param pAssetEditorInfo the asset to validate
   * @param pErrors any validation error found must be populated in this collection
   */
  public void validate(AssetEditorInfo pAssetEditorInfo, Collection pErrors);

}
