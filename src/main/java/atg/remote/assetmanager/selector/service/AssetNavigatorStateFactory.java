/*
 * Contract with two operations on a selector state: checking whether an asset navigator applies to
 * it, and building the navigator state from that selector state and a toolbar configuration.
 */
package atg.remote.assetmanager.selector.service;

import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.selector.model.AssetNavigatorState;
import atg.remote.assetmanager.selector.model.AssetSelectorState;

public interface AssetNavigatorStateFactory {
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/service/AssetNavigatorStateFactory.java#2 $$Change: 768697 $";

  boolean isAssetNavigatorPossible(AssetSelectorState pAssetSelectorState);

  public AssetNavigatorState getAssetNavigatorState(AssetSelectorState pAssetSelectorState, ToolbarConfiguration pToolbarConfiguration);
}
