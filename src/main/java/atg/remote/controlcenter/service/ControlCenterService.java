/*
 * Builds the state a rich-client shell starts with and tracks which application is current.
 * initializeControlCenter fills a ControlCenterState with layout values from the request
 * parameters, falling back to ApplicationConstants defaults. It then asks the ApplicationManager
 * for the applications to show, picks the selected one and passes its id to onApplicationChange,
 * which stores it in the current ApplicationContext. initializeApplication follows the same
 * recording step for a single application. The application manager must be set before any call,
 * and the resource formatter before initializeControlCenter, because its error path formats with
 * it.
 */
package atg.remote.controlcenter.service;

import atg.core.i18n.MultiBundleFormatter;
import atg.flex.service.RemoteOperationException;
import atg.nucleus.GenericService;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.model.ControlCenterState;
import atg.servlet.ServletUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rich client's shell service: tells the shell which applications the
 * user may open and how to lay out its work areas, opens (initializes) an
 * application, and records which application is current in the session's
 * ApplicationContext.
 */
public class ControlCenterService extends GenericService {

  /**
   * Supplies the initial application id, the application lists and the application initializers;
   * every public call goes through it.
   */
  protected ApplicationManager mApplicationManager;
  /**
   * Read only to build the message of the RemoteOperationException thrown when the shell cannot be
   * initialized.
   */
  protected MultiBundleFormatter mResourceFormatter;

  public ApplicationManager getApplicationManager() { return mApplicationManager; }
  public void setApplicationManager(ApplicationManager pApplicationManager) { mApplicationManager = pApplicationManager; }

  /** Formats the messages of the service. */
  public MultiBundleFormatter getResourceFormatter() { return mResourceFormatter; }
  public void setResourceFormatter(MultiBundleFormatter pFormatter) { mResourceFormatter = pFormatter; }

  //-------------------------------------
  /**
   * Returns the shell's state: its layout (from the request parameters, else
   * the defaults), the applications shown with the one the parameter
   * <code>application</code> names (or the initial one), and that application
   * as the selected one.
   */
  public ControlCenterState initializeControlCenter(Map pRequestParameters) throws RemoteOperationException {
    // A null map becomes empty, so every lookup below returns null and each layout value falls
    // back to its default.
    if (pRequestParameters == null)
      pRequestParameters = new HashMap();
    ControlCenterState state = new ControlCenterState();
    try {
      setNonApplicationProperties(pRequestParameters, state);
      // A non-String value here throws ClassCastException, which the catch below turns into a
      // RemoteOperationException.
      String applicationId = (String) pRequestParameters.get("application");
      if (applicationId == null)
        applicationId = getApplicationManager().getInitialApplication();
      List<ApplicationState> apps = getApplications(applicationId, pRequestParameters);
      state.setApplications(apps);
      // With no applications, the state is returned without a selected application and no current
      // application is recorded.
      if (apps != null && !apps.isEmpty()) {
        // The first application is the fallback: requesting "reports" when no returned application
        // has that id selects apps.get(0).
        ApplicationState selected = apps.get(0);
        for (ApplicationState app : apps) {
          // Applications with a null id are skipped, and the first match ends the search.
          if (app.getApplicationId() != null && app.getApplicationId().equals(applicationId)) {
            selected = app;
            break;
          }
        }
        state.setSelectedApplication(selected);
        // Records the selected application's id, which differs from the requested id when the
        // fallback was used.
        onApplicationChange(selected.getApplicationId());
      }
    }
    catch (Exception e) {
      // Any failure, including a runtime exception from the manager, is logged and replaced by a
      // localized message with the server time and current request; the original exception is not
      // chained.
      if (isLoggingError())
        logError(e);
      throw new RemoteOperationException(mResourceFormatter.format("bcc.error.initializeBCC",
        getCurrentDateTime(), ServletUtil.getCurrentRequest()));
    }
    return state;
  }

  /**
   * Returns the applications that the shell shows with an application.
   */
  public List<ApplicationState> getApplications(String pApplicationId, Map pRequestParameters)
    throws ApplicationConfigurationException
  {
    return getApplicationManager().getApplications(pApplicationId, pRequestParameters);
  }

  /**
   * Opens an application: records it as the current one and returns what
   * its initializer returns (null when it has none).
   */
  public Object initializeApplication(String pApplicationId, Map pRequestParameters) {
    // The context is updated before the initializer runs, so it already names the new application
    // if initialization throws.
    onApplicationChange(pApplicationId);
    return getApplicationManager().initializeApplication(pApplicationId, pRequestParameters);
  }

  /** Records an application as the current one of the session. */
  public void onApplicationChange(String pApplicationId) {
    ApplicationContext context = ApplicationContext.getCurrentContext();
    // When getCurrentContext returns null, nothing is stored and the id is only logged.
    if (context != null)
      context.setApplicationId(pApplicationId);
    if (isLoggingDebug())
      logDebug("Current application: " + pApplicationId);
  }

  /**
   * Sets the shell's layout from the request parameters maxWorkareas,
   * direction, minimumSize, snapThreshold and workareaApplicationId; a
   * missing or wrong value gives the default.
   */
  protected void setNonApplicationProperties(Map pRequestParameters, ControlCenterState pState) {
    // Each integer setting goes through intParameter, so "5", " 5 " and Integer 5 all give 5,
    // while "five" gives the default.
    pState.setMaxWorkareas(intParameter(pRequestParameters, ApplicationConstants.PROPERTY_MAX_WORKAREAS,
      ApplicationConstants.DEFAULT_MAX_WORKAREAS));
    Object direction = pRequestParameters.get(ApplicationConstants.PROPERTY_DIRECTION);
    // Only the two direction constants are accepted; the cast is reached only after String.equals
    // succeeded, which means the value is a String.
    pState.setDirection(ApplicationConstants.DIRECTION_HORIZONTAL.equals(direction)
      || ApplicationConstants.DIRECTION_VERTICAL.equals(direction) ? (String) direction
      : ApplicationConstants.DEFAULT_DIRECTION);
    pState.setMinimumSize(intParameter(pRequestParameters, ApplicationConstants.PROPERTY_MINIMUM_SIZE,
      ApplicationConstants.DEFAULT_MINIMUM_SIZE));
    pState.setSnapThreshold(intParameter(pRequestParameters, ApplicationConstants.PROPERTY_SNAP_THRESHOLD,
      ApplicationConstants.DEFAULT_SNAP_THRESHOLD));
    Object workarea = pRequestParameters.get(ApplicationConstants.PROPERTY_WORKAREA_APPLICATION_ID);
    // Any object is accepted through toString; unlike the other settings there is no default, so
    // an absent value leaves null.
    pState.setWorkareaApplicationId(workarea == null ? null : workarea.toString());
    pState.setServerDateTime(getCurrentDateTime());
  }

  /**
   * Numbers are truncated by intValue (3.9 gives 3); other values are trimmed and parsed. A
   * missing or unparsable value such as "" or "4.5" returns pDefault.
   */
  static int intParameter(Map pParameters, String pName, int pDefault) {
    Object value = pParameters.get(pName);
    if (value instanceof Number)
      return ((Number) value).intValue();
    if (value != null) {
      try {
        return Integer.parseInt(value.toString().trim());
      }
      catch (NumberFormatException e) {
        // the default applies
      }
    }
    return pDefault;
  }

  /** The server's date and time in the user's locale. */
  protected String getCurrentDateTime() {
    // Builds a new formatter on each call, so no DateFormat instance is shared between threads;
    // the locale comes from ServletUtil.getUserLocale.
    return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, ServletUtil.getUserLocale())
      .format(new Date());
  }
}
