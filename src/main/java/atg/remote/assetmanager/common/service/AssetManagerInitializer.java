/*
 * Turns an incoming ApplicationState into an AssetManagerState for the remote Asset Manager.
 * initializeApplication first copies the identity fields with createStateObject, then
 * configureAssetManagerState reads the task configuration to build up to two pane states, each
 * holding an array of view states, and finally configurePreview sets the preview flag from a
 * Nucleus component. Display names come either from a literal in the configuration or from a
 * resource-bundle lookup through getDisplayName.
 */
package atg.remote.assetmanager.common.service;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.model.AssetManagerPaneState;
import atg.remote.assetmanager.common.model.AssetManagerState;
import atg.remote.assetmanager.common.model.AssetManagerViewState;
import atg.remote.assetmanager.configuration.AssetManagerConfiguration;
import atg.remote.assetmanager.configuration.AssetManagerConstants;
import atg.remote.assetmanager.configuration.ConfigurationManager;
import atg.remote.assetmanager.configuration.PaneConfiguration;
import atg.remote.assetmanager.configuration.TaskConfiguration;
import atg.remote.assetmanager.configuration.ViewComponentConfiguration;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.service.ApplicationInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * AssetManagerInitializer implementation used to initialized remote Asset Manager.
 *
 */
public class AssetManagerInitializer extends GenericService implements ApplicationInitializer, AssetManagerConstants {


  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/AssetManagerInitializer.java#3 $$Change: 788278 $";

  /**
  * Asset Manager Configuration instance
  */
  private AssetManagerConfiguration mAssetManagerConfiguration;


  public AssetManagerConfiguration getAssetManagerConfiguration() {
    return mAssetManagerConfiguration;
  }

  public void setAssetManagerConfiguration(AssetManagerConfiguration pAssetManagerConfiguration) {
    mAssetManagerConfiguration = pAssetManagerConfiguration;
  }

  /**
   * @see atg.remote.controlcenter.service.ApplicationInitializer#initializeApplication(
   * atg.remote.controlcenter.model.ApplicationState, java.util.Map)
   *
   */
  public Object initializeApplication(ApplicationState pState, Map pRequestParameters) {
    // A missing state only logs an error and returns null; nothing is built.
    if (pState == null) {
      if (isLoggingError()) {
        logError("ApplicationState object not set for AssetManager");
      }
      return null;
    }

    // This must run before configuration, because the pane and view states take their application
    // id from this object.
    AssetManagerState assetManagerState = createStateObject(pState);

    configureAssetManagerState(assetManagerState);

    return assetManagerState;
  }


  /**
   * Creates all necessary Pane and Views states and attaches them to the AsssetManagerState.
   * @param pAssetManagerState
   */
  protected void configureAssetManagerState(AssetManagerState pAssetManagerState) {

    // Each link in this chain is dereferenced directly, so the configuration component must be set
    // before initialization runs.
    ConfigurationManager configurationManager = mAssetManagerConfiguration.getTaskConfigurationManager();
    TaskConfiguration taskConfiguration = configurationManager.getTaskConfiguration();
    pAssetManagerState.setProperties(taskConfiguration.getProperties());

    // The map is attached to the state before it is filled, so the puts below are visible through
    // the state.
    Map<String, AssetManagerPaneState> assetManagerPanes = new HashMap<String, AssetManagerPaneState>();
    pAssetManagerState.setPanes(assetManagerPanes);

    // add left pane state if there is corresponding paneConfiguration available.
    PaneConfiguration leftPaneConfig = taskConfiguration.getPane("leftPane");
    // A pane with no configuration simply leaves its key out, so the map can end up with zero, one
    // or two entries.
    if (leftPaneConfig != null) {
      AssetManagerPaneState leftPaneState = createAssetManagerPaneState(pAssetManagerState.getApplicationId(),
                                                                        leftPaneConfig);
      // The parent of a pane is the application itself, whereas views below point to their pane.
      leftPaneState.setParentId(pAssetManagerState.getApplicationId());
      assetManagerPanes.put("leftPane", leftPaneState);
    } 

    // add right pane state if there is corresponding paneConfiguration available.
    PaneConfiguration rightPaneConfig = taskConfiguration.getPane("rightPane");
    if (rightPaneConfig != null) {
      AssetManagerPaneState rightPaneState = createAssetManagerPaneState(pAssetManagerState.getApplicationId(),
                                                                         rightPaneConfig);
      rightPaneState.setParentId(pAssetManagerState.getApplicationId());
      assetManagerPanes.put("rightPane", rightPaneState);
    }     
    
    configurePreview(pAssetManagerState);
    
  }

  /**
   * Configures the preview
   * @param pAssetManagerState The asset manager state.
   */
  protected void configurePreview(AssetManagerState pAssetManagerState) {
    // If the component cannot be resolved, pms is null and preview stays disabled.
    Object pms = resolveName("/atg/remote/assetmanager/editor/service/PreviewManagerService");
    boolean previewEnabled = false;
    if(pms != null) {
      try {
        previewEnabled = (Boolean) DynamicBeans.getPropertyValue(pms, "previewEnabled");
      } catch (PropertyNotFoundException e) {
        // no previewEnabled property, preview stays disabled.
      } 
    }
    
    pAssetManagerState.setPreviewEnabled(previewEnabled);
  }
  
  /**
   * Creates instance of AssetManagerPaneState based on the specified PaneConfiguration.
   * @param pApplicationId
   * @param pPaneConfiguration
   * 
   * @return AssetManagerPaneState based on the specified PaneConfiguration
   */
  protected AssetManagerPaneState createAssetManagerPaneState(String pApplicationId,
                                                              PaneConfiguration pPaneConfiguration) {

    AssetManagerPaneState amps = new AssetManagerPaneState();
    amps.setApplicationId(pApplicationId);
    amps.setId(pPaneConfiguration.getId());
    // we don't use className for pane
    amps.setClassName(null);
    String displayName = null;

    // A literal display name takes precedence; the resource key and bundle are consulted only when
    // it is null.
    if (pPaneConfiguration.getDisplayName() != null) {
      displayName = pPaneConfiguration.getDisplayName();
    } else {
      displayName = getDisplayName(pPaneConfiguration.getDisplayNameResource(),
                                   pPaneConfiguration.getResourceBundle());

    }
    amps.setDisplayName(displayName);
    amps.setProperties(pPaneConfiguration.getProperties());

    amps.setInitialView(pPaneConfiguration.getInitialPane());

    // create and attach AssetManagerViewStates.
    List<AssetManagerViewState> viewStates = new ArrayList<AssetManagerViewState>();
    List<String> paneViewIds = pPaneConfiguration.getPaneIds();
    // Views keep the order of getPaneIds; an id with no matching configuration is skipped with a
    // warning.
    for (String paneViewId : paneViewIds) {
      PaneConfiguration viewConfig = pPaneConfiguration.getPane(paneViewId);
      if (viewConfig != null) {
        AssetManagerViewState viewState = createAssetManagerViewState(viewConfig);
        viewState.setApplicationId(pApplicationId);
        // The parent of each view is the pane id, not the application id.
        viewState.setParentId(amps.getId());
        viewStates.add(viewState);
      } else {
        if (isLoggingWarning()) {
          logWarning("There is no PaneConfiguration with ID " + paneViewId);
        }
      }
    }

    // Example: ids [a, b, c] where b has no configuration give an array of two views, a and c.
    amps.setViews(viewStates.toArray(new AssetManagerViewState[viewStates.size()]));

    return amps;
  }


  /**
   * Creates instance of AssetManagerViewState based on the specified PaneConfiguration.
   * @param pViewConfiguration
   *
   * @return AssetManagerViewState based on the specified PaneConfiguration
   */
  protected AssetManagerViewState createAssetManagerViewState(PaneConfiguration pViewConfiguration) {
    AssetManagerViewState amvs = new AssetManagerViewState();

    amvs.setId(pViewConfiguration.getId());
    // use class name from ViewComponentConfiguration
    ViewComponentConfiguration viewConfig = pViewConfiguration.getViewComponent();
    // Without a view component, setClassName is never called for this view.
    if (viewConfig != null) {
      amvs.setClassName(viewConfig.getValue());
    }
    String displayName = null;

    if (pViewConfiguration.getDisplayName() != null) {
      displayName = pViewConfiguration.getDisplayName();
    } else {
      displayName = getDisplayName(pViewConfiguration.getDisplayNameResource(),
                                   pViewConfiguration.getResourceBundle());

    }
    amvs.setDisplayName(displayName);
    amvs.setProperties(pViewConfiguration.getProperties());

    return amvs;
  }

  /**
   * Get display name from resource bundle.
   * @param pDisplayNameResource resource key
   * @param pResourceBundle resource bundle
   * @return display name from resource bundle
   */
  protected String getDisplayName(String pDisplayNameResource, String pResourceBundle) {
    // Three cases: with no bundle, the resource key itself is returned; with a bundle but no key,
    // the result is null; with both, the key is looked up in the bundle. Example: key "title" with
    // a null bundle returns "title" unchanged.
    String displayName = null;
    try {
      if (pResourceBundle == null) {
        displayName = pDisplayNameResource;
      } else if (pDisplayNameResource == null) {
        displayName = null;
      } else {
        displayName =
            ResourceUtils.getMsgResource(pDisplayNameResource, pResourceBundle, ResourceUtils.getBundle(pResourceBundle));
      }
    } catch (Exception e) {

      if (isLoggingWarning()) {
        logWarning("Error retrieving resource key '" + pDisplayNameResource + "' from resource bundle '" +
                   pResourceBundle);
      }
      // On any lookup failure, the raw key is shown instead, so the UI still gets a label.
      displayName = pDisplayNameResource;
    }
    return displayName;
  }

  /**
   * Creates AssetManagerState instance based on the specified ApplicationState instance.
   * @param pState ApplicationState instance to be converted
   * @return AssetManagerState instance based on the specified ApplicationState instance
   */
  protected AssetManagerState createStateObject(ApplicationState pState) {
    // Only these five fields are copied; panes, properties and the preview flag are filled in
    // afterwards by configureAssetManagerState.
    AssetManagerState amcs = new AssetManagerState();
    amcs.setApplicationClassName(pState.getApplicationClassName());
    amcs.setApplicationId(pState.getApplicationId());
    amcs.setApplicationURL(pState.getApplicationURL());
    amcs.setDisplayName(pState.getDisplayName());
    amcs.setParentId(pState.getParentId());
    return amcs;
  }
}
