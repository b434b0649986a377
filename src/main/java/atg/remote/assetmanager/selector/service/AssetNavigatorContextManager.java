/*
 * Stores and looks up AssetNavigatorContext objects in the application info of the current
 * session. Each context id supplied by a caller is prefixed with this component's configured key,
 * so several instances sharing one application info keep their entries apart. Every operation
 * fetches the application info from the session again, so calls must run while a session is
 * current.
 */
package atg.remote.assetmanager.selector.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.common.service.ApplicationInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;

public class AssetNavigatorContextManager extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/service/AssetNavigatorContextManager.java#3 $$Change: 788278 $";

  public static String UNIQUE_KEY_SEPARATOR = ".";

  private String mAssetNavigatorKey = null;

  public String getAssetNavigatorKey() {
    return this.mAssetNavigatorKey;
  }

  public void setAssetNavigatorKey(String assetNavigatorKey) {
    this.mAssetNavigatorKey = assetNavigatorKey;
  }

  /**
   * Refuses to start with a blank key, because every stored key is built from it.
   */
  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();

    if (StringUtils.isBlank(getAssetNavigatorKey())) {
      throw new ServiceException("Invalid asset navigator key specified.");
    }
  }

  /**
   * Returns null when nothing is stored under the built key; the debug log shows both the raw id
   * and the built key.
   */
  public AssetNavigatorContext getContext(String pContextId) {
    AssetNavigatorContext context;

    ApplicationInfo appinfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();

    context = appinfo.getAssetNavigatorContext(generateUniqueKey(pContextId));

    if (isLoggingDebug() && (context == null)) {
      logDebug("AssetNavigatorContext for id "+pContextId+", key "+generateUniqueKey(pContextId)+" is NULL");
    }

    return context;
  }

  public void addContext(String pContextId, AssetNavigatorContext pContext) throws AssetNavigatorException {
    // A blank id is rejected, but a null context is silently ignored and nothing is stored.
    if (StringUtils.isBlank(pContextId)) {
      throw new AssetNavigatorException("addContext() was invoked with a null pContextId");
    }

    if (pContext != null) {
      ApplicationInfo appinfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();

      appinfo.addAssetNavigatorContext(generateUniqueKey(pContextId), pContext);
    }
  }

  public void removeContext(String pContextId) {
    ApplicationInfo appinfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();

    appinfo.removeAssetNavigatorContext(generateUniqueKey(pContextId));
  }

  /**
   * Joins key and id with the separator, so key nav and id main give nav.main; a null id becomes
   * the text null inside the key.
   */
  private String generateUniqueKey(String pContextId) {
    return (getAssetNavigatorKey() + UNIQUE_KEY_SEPARATOR + pContextId);
  }
}
