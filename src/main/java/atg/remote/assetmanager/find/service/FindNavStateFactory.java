package atg.remote.assetmanager.find.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.find.model.FindState;
import atg.remote.assetmanager.selector.model.AssetSelectorConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.assetmanager.selector.service.AssetNavigatorException;
import atg.remote.assetmanager.selector.service.AssetNavigatorStateFactory;
import atg.remote.assetmanager.toolbar.service.ToolbarException;

/**
 * This class uses a find service to make the appropriate asset navigator
 * state.
 **/
public class FindNavStateFactory extends GenericService
  implements AssetNavigatorStateFactory {

  //-------------------------------------
  /**
   * The ClassVersion string
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/service/FindNavStateFactory.java#3 $$Change: 788278 $";

  //---------------------------------------
  /**
   * Find service used to determine if a Find Navigator is possible and to
   * get the find state.
   **/
  protected FindService mFindService;

  //-----------------------------------------------------------

  /**
   * Returns the find service.
   */
  public FindService getFindService() {
    return mFindService;
  }

  //-----------------------------------------------------------

  /**
   * Sets the find service.
   **/
  public void setFindService(FindService pFindService) {
    mFindService = pFindService;
  }

  //-----------------------------------------------------------
  /**
   * The default find service provider path, used when the selector
   * configuration names no factory.
   */
  protected String mFindServiceProviderPath;

  //-----------------------------------------------------------

  /**
   * Returns the findServiceProviderPath.
   **/
  public String getFindServiceProviderPath() {
    return mFindServiceProviderPath;
  }

  //-----------------------------------------------------------

  /**
   * Sets the findServiceProviderPath, which will be used to determine the Nucleus path for the appropriate
   * find state factory.
   **/
  public void setFindServiceProviderPath(String pFindServiceProviderPath) {
    mFindServiceProviderPath = pFindServiceProviderPath;
  }

  //---------------------------------------
  /**
   * Determine if a Find navigator is possible given the current selector state.
   *
   * @param pSelectorState The current state of the Selector
   * @return boolean True if a find navigator is possible.
   **/
  public boolean isAssetNavigatorPossible(AssetSelectorState pSelectorState) {
        String factoryName = null;
        // The selector state and its config must be non-null, since both are dereferenced here
        // without a check.
        AssetSelectorConfiguration asc = pSelectorState.getConfig();
        // A selector config with no additional parameters map leaves the name null, which leads to
        // the default path.
        if (asc.getAdditionalParameters() != null) {
            // A value under this key must be a String, or the cast throws ClassCastException.
            factoryName = asc.getAdditionalParameters().get("FindNavStateFactoryName");
        }

        // A missing or blank per-selector name falls back to the configured default provider path.
        if (StringUtils.isBlank(factoryName)) {
            factoryName = getFindServiceProviderPath();
        }

    return getFindService().isFindStatePossible(factoryName, pSelectorState);
  }

  //---------------------------------------
  /**
   * Get the find state for the current selector state.
   *
   * @param pSelectorState The currently active selector state.
   * @param pToolbarConfiguration The toolbar configuration for the find component.
   * @return FindState Returns the initialized find state, or null on error.
   **/
  public FindState getAssetNavigatorState(AssetSelectorState pSelectorState,
                                          ToolbarConfiguration pToolbarConfiguration) {
    // Only the two checked exceptions become a logged error and a null result; runtime exceptions
    // still reach the caller. Callers must therefore handle null.
    try {
        // This resolution must match isAssetNavigatorPossible, so that the factory that reported a
        // find state as possible is the one asked to build it.
        String factoryName = null;
        AssetSelectorConfiguration asc = pSelectorState.getConfig();
        if (asc.getAdditionalParameters() != null) {
            factoryName = asc.getAdditionalParameters().get("FindNavStateFactoryName");
        }

        if (StringUtils.isBlank(factoryName)) {
            factoryName = getFindServiceProviderPath();
        }
    return getFindService().getFindState(factoryName, pSelectorState, pToolbarConfiguration);
    } catch (AssetNavigatorException e) {
      if (isLoggingError()) {
        logError("Problem occurred while initializing the FindService", e);
      }
      return null;
    } catch (ToolbarException e) {
      if (isLoggingError()) {
        logError("Problem occurred while initializing the FindService", e);
      }
      return null;
    }
  }

}
