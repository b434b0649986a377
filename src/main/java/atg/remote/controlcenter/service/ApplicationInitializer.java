package atg.remote.controlcenter.service;

import atg.remote.controlcenter.model.ApplicationState;

import java.util.Map;

/**
 * This interface is used by components that are used to created
 * data structures based on control center configuration data that
 * can then be passed to a client application to use.
 */
public interface ApplicationInitializer {
  /**
   * Implementations are resolved by the Nucleus path in an application's initializer setting.
   * ApplicationManagerImpl passes the request map with the application id already stored under
   * "id". It returns the result unchanged, including null.
   */
  static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/service/ApplicationInitializer.java#2 $$Change: 768697 $";

  /**
   * Initialize some arbitrary data structure based on control center
   * configuration data.
   * @param pApplicationState The ApplicationState to initialize for the given application.
   * @param pRequestParameters Any parameters for the request.
   * @return Some arbitrary data structure based on control center
   * configuration data.
   */
  Object initializeApplication (ApplicationState pApplicationState,
                                     Map pRequestParameters);
}
