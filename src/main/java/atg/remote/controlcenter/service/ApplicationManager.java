package atg.remote.controlcenter.service;

import atg.remote.controlcenter.model.ApplicationState;

import java.util.List;
import java.util.Map;

/**
 * The ApplicationManager interface defines the API for the application manager
 */
public interface ApplicationManager {
  //-------------------------------------
  static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/service/ApplicationManager.java#2 $$Change: 768697 $";

  /** 
   * Retrieve all of the BCC applications that the current users access rights permits him/her to see.
   * @param pApplicationId The id of the application to request the list of applications for.
   * @param pRequestParameters The request parameters for the client application.
   * @return List of all authorized applications in this configuration
   * @throws ApplicationConfigurationException if the applications cannot be retrieved
   */
    List<ApplicationState> getApplications(String pApplicationId, Map pRequestParameters)
      throws ApplicationConfigurationException;

  /**
   * This method returns some arbitrary data structure based on control center configuration
   * data using the application initializer defined for the given BCC application.
   * @param pApplicationId The id of the application to initialize.
   * @param pRequestParameters The request parameters for the client application.
   * @return  An arbitrary data structure based on control center configuration
   * data.
   */
  Object initializeApplication(String pApplicationId, Map pRequestParameters);

  /**
   * Retrieves the ID of the initial application.  If the service parameter setInitialApplication hasn't been set, this 
   * method will retrieve the initial application from the ApplicationConfigurationManager.
   * 
   * @return The ID of the initial application.  This is the application that will come up by default
   * when the user first loads the URL of the tool.
   */
  String getInitialApplication();
}
