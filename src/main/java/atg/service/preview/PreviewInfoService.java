/*
 * Gathers preview information into one JSON string. At service start, the configured map from key
 * to component name is resolved into provider objects, and names that resolve to nothing are
 * dropped. Resolution uses the current request when there is one and global resolution otherwise.
 * getPreviewInfoJsonString then asks each resolved provider for its JSON and stores it under the
 * same key, so it depends on doStartService having run.
 */
package atg.service.preview;

import atg.json.JSONException;
import atg.json.JSONObject;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This service collects preview related information from the configured
 * PreviewInfoProviders into a single JSON object.
 *
 */
public class PreviewInfoService extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/service/preview/PreviewInfoService.java#1 $$Change: 788278 $";

  /**
   * Set of PreviewInfoProviders to be used for response.
   */
  private Map<String, PreviewInfoProvider> mInfoProvidersResolved;

  /**
   * Set of names referencing PreviewInfoProviders to be used for response.
   */
  private Map<String, String> mInfoProviders;

  /**
   * @return the infoProviders
   */
  public Map<String, String> getInfoProviders() {
    return mInfoProviders;
  }

  /**
   * @param pInfoProviders the infoProviders to set
   */
  public void setInfoProviders(Map<String, String> pInfoProviders) {
    this.mInfoProviders = pInfoProviders;
  }

  @Override
  public void doStartService() throws ServiceException {

    // The resolved map is reused and cleared, so a restart resolves again from the current
    // infoProviders instead of keeping entries from before.
    if (mInfoProvidersResolved == null) {
      mInfoProvidersResolved = new HashMap<String, PreviewInfoProvider>();
    }
    mInfoProvidersResolved.clear();
    for (Map.Entry<String, String> entry : mInfoProviders.entrySet()) {
      PreviewInfoProvider provider = null;
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      if (request != null) {
        // Resolving through the request can reach components scoped to that request. The cast
        // means a component of another type stops startup with a ClassCastException.
        provider = (PreviewInfoProvider) request.resolveName(entry.getValue());
      } else {
        provider = (PreviewInfoProvider) resolveName(entry.getValue());
      }
      if (provider != null) {
        mInfoProvidersResolved.put(entry.getKey(), provider);
      }
    }
  }

  /**
   * Gets JSON string formatted json object containing all the information from all providers.
   * @return JSON string object containing all the information
   */
  public String getPreviewInfoJsonString() {
    JSONObject json = new JSONObject();
    for (Map.Entry<String, PreviewInfoProvider> entry : mInfoProvidersResolved.entrySet()) {
      try {
        // A provider whose value cannot be stored is logged and skipped, so the other keys still
        // appear; with no providers the result is {}.
        json.put(entry.getKey(), entry.getValue().getInfoJson());
      } catch (JSONException e) {
        vlogError("Error getting information with key " + entry.getKey(), e);
      }
    }
    return json.toString();
  }

}
