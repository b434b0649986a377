/*
 * Renders a Nucleus admin page for managing live-indexing search environments, their hosts and
 * machines, and applies at most one command per request before drawing the page. printAdmin reads
 * the request parameters and dispatches to one handle* method, which calls LiveIndexingService. It
 * then renders the deploy-share link, the environment-creation forms, the table of all live
 * environments and, when an environment id is known, that environment's edit form, index tree and
 * host table. Failures from any step go into the shared mErrors list, every handler skips its work
 * once that list is nonempty, and showErrors prints and clears it last. Every link and form posts
 * back to the same servlet path, carrying command, envId and currentEnvName so the next request
 * can resume the same view.
 */
package atg.search.routing;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.net.URLUtils;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.repository.search.indexing.LiveIndexingOutputConfig;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionIndexingState;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchMachine;
import atg.repository.search.routing.beans.Shard;
import atg.repository.search.routing.beans.ShardConfig;
import atg.search.client.SearchClientException;
import atg.service.dynamo.LangLicense;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet provides an administrative interface for the live indexing
 * search environments, their hosts and search engine servers.
 */
public class LiveIndexingServiceAdminServlet extends ServiceAdminServlet {
  //-------------------------------------
  // constants
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/search/routing/LiveIndexingServiceAdminServlet.java#5 $$Change: 791340 $";

  /**
   * Derived from the hash of CLASS_VERSION, so any change to that string produces a different
   * serial UID.
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  //-------------------------------------
  // static members
  //-------------------------------------

  static final String MY_RESOURCE_NAME = "atg.search.Resources";

  /**
   * Loaded once for the class using the licensed default locale; every HTML_* and ERROR_* key
   * below is resolved against this bundle through ResourceUtils.getMsgResource together with
   * MY_RESOURCE_NAME.
   */
  static ResourceBundle sResourceBundle =
        LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Resource keys for submit-button labels; the resolved text becomes the button's value
   * attribute, which is what the browser sends back as the "action" parameter.
   */
  static final String HTML_BUTTON_ADD = "html.button.add";
  static final String HTML_BUTTON_CREATE_THIS_ENV = "html.button.createThisEnv";
  static final String HTML_BUTTON_CREATE_NEW_ENV = "html.button.createNewEnv";
  static final String HTML_BUTTON_DELETE = "html.button.delete";
  static final String HTML_BUTTON_FINISH = "html.button.finish";
  static final String HTML_BUTTON_UPDATE = "html.button.update";
  /**
   * Resource keys for table column headers; several headers are built by stacking two or three of
   * these with <br>, for example running + enginesFor + thisEnv.
   */
  static final String HTML_COLUMN_ADD_HOST = "html.column.addHost";
  static final String HTML_COLUMN_ALL_ENV = "html.column.allEnv";
  static final String HTML_COLUMN_COUNT_STAR = "html.column.countStar";
  static final String HTML_COLUMN_CPU = "html.column.cpu";
  static final String HTML_COLUMN_DELETE = "html.column.delete";
  static final String HTML_COLUMN_END = "html.column.end";
  static final String HTML_COLUMN_ENGINES_FOR = "html.column.enginesFor";
  static final String HTML_COLUMN_HOSTNAME = "html.column.hostname";
  static final String HTML_COLUMN_MAX = "html.column.max";
  static final String HTML_COLUMN_MODIFY = "html.column.modify";
  static final String HTML_COLUMN_PORT_STAR = "html.column.portStar";
  static final String HTML_COLUMN_POTENTIAL = "html.column.potential";
  static final String HTML_COLUMN_RMI = "html.column.rmi";
  static final String HTML_COLUMN_RUNNING = "html.column.running";
  static final String HTML_COLUMN_START = "html.column.start";
  static final String HTML_COLUMN_THIS_ENV = "html.column.thisEnv";
  static final String HTML_COLUMN_NAME = "html.column.name";
  static final String HTML_COLUMN_STATUS = "html.column.status";
  static final String HTML_COLUMN_SEARCHING = "html.column.searching";
  static final String HTML_COLUMN_SUPPORTEDQ = "html.column.supportedQ";
  static final String HTML_COLUMN_INDEXING = "html.column.indexing";
  static final String HTML_COLUMN_INDEX = "html.column.index";
  static final String HTML_COLUMN_DEPLOYING = "html.column.deploying";
  static final String HTML_COLUMN_HOST = "html.column.host";
  static final String HTML_COLUMN_COUNT = "html.column.count";
  static final String HTML_COLUMN_ENGINE = "html.column.engine";
  static final String HTML_COLUMN_OPERATIONS = "html.column.operations";
  static final String HTML_COLUMN_BE_PATIENT = "html.column.bePatient";
  /**
   * Resource keys for section headings printed inside <h2> or <h3>.
   */
  static final String HTML_HEADER_CREATE_OWN_ENV = "html.header.createOwnEnv";
  static final String HTML_HEADER_CREATE_SUGGESTED_ENV = "html.header.createSuggestedEnv";
  static final String HTML_HEADER_ERRORS = "html.header.errors";
  static final String HTML_HEADER_LIVE_INDEXING_ENVIRONMENTS = "html.header.liveIndexingEnvironments";
  /**
   * Resource keys for body text; several of them are message patterns whose positional arguments
   * are filled from Object[] arrays at the call sites, such as host name, OS, CPU count and
   * running-engine count for HTML_TEXT_HOST_RUNNING_ENGINES.
   */
  static final String HTML_TEXT_EXISTING_MATCHINES = "html.text.existingMachines";
  static final String HTML_TEXT_HOST_RUNNING_ENGINES = "html.text.hostRunningEngines";
  static final String HTML_TEXT_HOSTNAME = "html.text.hostname";
  static final String HTML_TEXT_START_PORT = "html.text.startPort";
  static final String HTML_TEXT_END_PORT = "html.text.endPort";
  static final String HTML_TEXT_RMI_PORT = "html.text.rmiPort";
  static final String HTML_TEXT_IOC_PATH = "html.text.iocPath";
  static final String HTML_TEXT_SECONDS_PER_SHARD = "html.text.secondsPerShard";
  static final String HTML_TEXT_DAYS_PER_SHARD = "html.text.daysPerShard";
  static final String HTML_TEXT_NUMBER_SHARDS = "html.text.numberShards";
  static final String HTML_TEXT_EDIT_DEPLOY_SHARE = "html.text.editDeployShare";
  static final String HTML_TEXT_FINISH_ENV_CREATE1 = "html.text.finishEnvCreate1";
  static final String HTML_TEXT_FINISH_ENV_CREATE2 = "html.text.finishEnvCreate2";
  static final String HTML_TEXT_FINISH_ENV_CREATE3 = "html.text.finishEnvCreate3";
  static final String HTML_TEXT_FINISH_ENV_CREATE4 = "html.text.finishEnvCreate4";
  static final String HTML_TEXT_FINISH_ENV_CREATE5 = "html.text.finishEnvCreate5";
  static final String HTML_TEXT_OR_ADD_MACHINE = "html.text.orAddMachine";
  static final String HTML_TEXT_NEW_ENV_NAME = "html.text.newEnvName";
  static final String HTML_TEXT_MAX_COPIES_PART_PER_MACHINE = "html.text.maxCopiesPartPerMachine";
  static final String HTML_TEXT_PP_STATS = "html.text.physicalPartitionStats";
  static final String HTML_TEXT_BACKUP_CURRENT = "html.text.backupIsCurrent";
  static final String HTML_TEXT_NO_CURRENT_BACKUP = "html.text.noCurrentBackup";
  static final String HTML_TEXT_PREVIOUS_BACKUP = "html.text.previousBackup";
  static final String HTML_TEXT_NO_PREVIOUS_BACKUP = "html.text.noPreviousBackup";
  static final String HTML_TEXT_HOSTS_FOR_ENV = "html.text.hostsForEnv";
  static final String HTML_TEXT_ADD_HOST_BELOW = "html.text.addHostBelow";
  static final String HTML_TEXT_COLUMN_NOTE = "html.text.columnNote";
  static final String HTML_TEXT_ALL_SUGGESTED_ENV_EXIST = "html.text.allSuggestedEnvExist";
  static final String HTML_TEXT_NEW_LIVE_ENV = "html.text.newLiveEnv";
  static final String HTML_TEXT_CREATE = "html.text.create";
  static final String HTML_TEXT_UPDATE = "html.text.update";
  static final String HTML_TEXT_ENVIRONMENTS = "html.text.environments";
  static final String HTML_TEXT_RUNNING = "html.text.running";
  static final String HTML_TEXT_RUNNING_PARTIALLY = "html.text.runningParitially";
  static final String HTML_TEXT_STOPPED = "html.text.stopped";
  static final String HTML_TEXT_YES = "html.text.yes";
  static final String HTML_TEXT_NO = "html.text.no";
  static final String HTML_TEXT_BACKUP = "html.text.backup";
  static final String HTML_TEXT_CYCLE = "html.text.cycle";
  static final String HTML_TEXT_DELETE = "html.text.delete";
  static final String HTML_TEXT_DISABLE = "html.text.disable";
  static final String HTML_TEXT_ENABLE = "html.text.enable";
  static final String HTML_TEXT_RESUME = "html.text.resume";
  static final String HTML_TEXT_RESTORE = "html.text.restore";
  static final String HTML_TEXT_START = "html.text.start";
  static final String HTML_TEXT_STOP = "html.text.stop";
  static final String HTML_TEXT_SUSPEND = "html.text.suspend";
  static final String HTML_TEXT_NAME_ENV = "html.text.nameEnv";
  static final String HTML_TEXT_MULTIPLICITY = "html.text.multiplicity";
  static final String HTML_TEXT_SHARD_NOTE1_SECONDS = "html.text.shardNote1Seconds";
  static final String HTML_TEXT_SHARD_NOTE1_DAYS = "html.text.shardNote1Days";
  static final String HTML_TEXT_SHARD_NOTE2 = "html.text.shardNote2";
  static final String HTML_TEXT_INDEX = "html.text.index";
  static final String HTML_TEXT_LOGICAL_PARTITION = "html.text.logicalPartition";
  static final String HTML_TEXT_PHYSICAL_PARTITION = "html.text.physicalPartition";
  static final String HTML_TEXT_NUM_DAYS_PER_SHARD = "html.text.numDaysPerShard";
  static final String HTML_TEXT_DATE_RANGE = "html.text.dateRange";
  static final String HTML_TEXT_NO_INDEX = "html.text.noIndex";
  static final String HTML_TEXT_INDEX_DEPLOYING = "html.text.indexDeploying";

  /**
   * Resource keys for error messages that are wrapped into AdminError; some patterns take
   * arguments such as an environment id, a host id or the raw input string that failed to parse.
   */
  static final String ERROR_UNABLE_DELETE_ENV_HOST = "errorUnableDeleteEnvHost";
  static final String ERROR_UNABLE_RETRIEVE_EXISTING_MACHINES = "errorUnableRetrieveExistingMachines";
  static final String ERROR_PORTS_MUST_BE_NUMBERS = "Unable to add machine: Ports must be numbers";
  static final String ERROR_UNABLE_ADD_MACHINE = "Unable to add machine";

  /**
   * Error keys used by the update, create and view handlers; the same key is often reused for
   * several underlying exception types so the user sees one message with the cause chain listed
   * below it.
   */
  static final String ERROR_INVALID_MAX_ENGINE_COUNT = "errorInvalidMaxEngineCount";
  static final String ERROR_CANT_UPDATE_HOST = "errorCantUpdateHost";
  static final String ERROR_INVALID_PORT = "errorInvalidPort";
  static final String ERROR_CANT_UPDATE_MACHINE = "errorCantUpdateMachine";
  static final String ERROR_INVALID_MULTIPLICITY = "errorInvalidMultiplicity";
  static final String ERROR_INVALID_NUM_SHARDS = "errorInvalidNumShards";
  static final String ERROR_CANT_UPDATE_ENVIRONMENT = "errorCantUpdateEnvironment";
  static final String ERROR_CANT_ADD_HOST = "errorCantAddHost";
  static final String ERROR_INVALID_DAYS_PER_SHARD = "errorInvalidDaysPerShard";
  static final String ERROR_NO_ENV_NAME = "errorNoEnvName";
  static final String ERROR_INVALID_IOC_PATH = "errorInvalidIocPath";
  static final String ERROR_NO_NUM_DAYS_PER_SHARD = "errorNoNumDaysPerShard";
  static final String ERROR_NO_NUM_SHARDS = "errorNoNumShards";
  static final String ERROR_CANT_CREATE_ENV = "errorCantCreateEnv";
  static final String ERROR_NO_MACHINE = "errorNoMachine";
  static final String ERROR_CANT_FINISH_ENV = "errorCantFinishEnv";
  static final String ERROR_PARTIALLY_CREATED_ENV = "errorPartiallyCreatedEnv";
  static final String ERROR_CANT_RETRIEVE_ENVS = "errorCantRetrieveEnvs";
  static final String ERROR_CANT_RETRIEVE_ENV = "errorCantRetrieveEnv";
  static final String ERROR_CANT_SUSPEND_ENV = "errorCantSuspendEnv";
  static final String ERROR_CANT_RESUME_ENV = "errorCantResumeEnv";
  static final String ERROR_CANT_BACKUP_LIVE_INDEX = "errorCantBackupLiveIndex";
  static final String ERROR_CANT_RESTORE_INDEX = "errorCantRestoreIndex";
  static final String ERROR_CANT_DELETE_ENV = "errorCantDeleteEnv";
  static final String ERROR_CANT_START_ENV = "errorCantStartEnv";
  static final String ERROR_CANT_STOP_ENV = "errorCantStopEnv";
  static final String ERROR_CANT_CYCLE_ENV = "errorCantCycleEnv";
  static final String ERROR_CANT_DISPLAY_SHARD_CONFIG = "errorCantDisplayShardConfig";
  static final String ERROR_CANT_RETRIEVE_SHARD_CONFIG = "errorCantRetrieveShardConfig";
  static final String ERROR_CANT_RETRIEVE_HOST = "errorCantRetrieveHost";

  public static final String ROUTING_SEARCH_SERVICE_PATH = "/atg/search/routing/Routing";

  // Form parameters
  private static final String CURRENT_ENV_NAME = "currentEnvName";
  private static final String UPDATE_DEPLOY_SHARE = "updateDeployShare";
  /**
   * Identifies the environment the page focuses on; the per-environment handlers use it as their
   * target and handleViewEnvironment renders its detail view.
   */
  private static final String ENV_ID = "envId";
  /**
   * Holds the name of a Command constant; printAdmin turns it back into the enum with
   * Command.valueOf.
   */
  private static final String COMMAND = "command";
  private static final String NEW_ENV_NAME = "newEnvName";
  private static final String SUGGESTED_ENV_NAME = "suggestedEnvName";
  /**
   * Sent only by the finish-creation form; printAdmin prefers it over currentEnvName when building
   * the breadcrumb.
   */
  private static final String FINISH_CREATE_ENV_NAME = "finishCreateEnvName";
  /**
   * Ids of the environment host, chosen machines and machine to act on; their names must match the
   * hidden fields and checkboxes emitted by the render methods.
   */
  private static final String UPDATE_ENV_HOST_ID = "updateEnvHostId";
  private static final String USE_THIS_MACHINE_ID = "useThisMachineId";
  private static final String UPDATE_MACHINE_ID = "updateMachineId";
  private static final String DONT_USE_MACHINE_HOST_ID = "dontUseMachineHostId";
  /**
   * Carries either days or seconds per shard, depending on isNumSecondsPerShardEnabled; the same
   * parameter name is used in both modes.
   */
  private static final String NUM_DAYS_PER_SHARD = "numDaysPerShard";
  private static final String NUM_SHARDS = "numShards";
  private static final String IOC_PATH = "iocPath";
  private static final String MULTIPLICITY = "multiplicity";
  /**
   * Name shared by every submit button; handleUpdateEnvironmentHost treats the value "delete" as a
   * request to delete the host.
   */
  private static final String ACTION = "action";
  private static final String MAX_ENGINES = "maxEngines";

  /**
   * Fetched from the service on every call; supplies the defaults shown in the forms for ports,
   * maximum engines, days per shard and shard count.
   */
  public Configuration getConfiguration() {
    return getLiveIndexingService().getConfiguration();
  }



  /**
   * Wraps a localized message and an optional cause; showErrors prints the message and then walks
   * the cause chain, so the underlying exception text reaches the page as well.
   */
  static class AdminError extends Exception {
    public static final long serialVersionUID = CLASS_VERSION.hashCode();

    protected AdminError(String pMessage) {
      super(pMessage);
    }

    protected AdminError(Throwable pCause) {
      super(pCause);
    }

    protected AdminError(String pMessage, Throwable pCause) {
      super(pMessage, pCause);
    }

    /**
     * Leaves both message and cause null.
     */
    protected AdminError() {
    }
  }

  /**
   * Each constant name travels as the COMMAND parameter in links and hidden fields and is parsed
   * back with valueOf, so renaming one breaks any page already rendered. GO_TO_CREATE_ENVS has no
   * branch in printAdmin, so a request carrying it only renders the default page.
   */
  protected enum Command { ADD_ENV_HOST, BACKUP_ENV, CREATE_ENV, CYCLE_ENV, DELETE_ENV, EDIT_DEPLOY_SHARE,
    FINISH_CREATE_ENV, GO_TO_CREATE_ENVS, REMOVE_HOST, RESTORE_ENV, RESUME_ENV, START_ENV, STOP_ENV, SUSPEND_ENV,
    UPDATE_ENV, UPDATE_ENV_HOST, UPDATE_MACHINE }

  /**
   * Values for the size attribute of text inputs: SMALL_FIELD for counts, MEDIUM_FIELD for ports
   * and host names, LARGE_FIELD for the environment name.
   */
  private static int SMALL_FIELD = 3;
  private static int MEDIUM_FIELD = 6;
  private static int LARGE_FIELD = 15;
  /**
   * 86400 seconds; used to turn a days-per-shard value into seconds, for example 7 days becomes
   * 604800 seconds, and to turn stored seconds back into days for display.
   */
  private static int SECONDS_PER_DAY = 24 * 60 * 60;

  /**
   * Errors collected during one request. Every handle* method returns at once when the list is
   * nonempty, and showErrors empties it at the end of printAdmin. As an instance field it is
   * shared by every request this servlet instance serves.
   */
  private List<AdminError> mErrors = new ArrayList<AdminError>();



  /**
   * Constructor.
   */
  public LiveIndexingServiceAdminServlet(Object pService, Nucleus pNucleus) {
    // pService must be the LiveIndexingService that getLiveIndexingService later casts mService
    // to.
    super(pService, pNucleus);
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  public LiveIndexingService getLiveIndexingService() {
    // Casts the service given to the constructor; any other service type fails here with
    // ClassCastException.
    return (LiveIndexingService)mService;
  }

  /**
   * Routing system service used for reading machines, environments, engine counts and partition
   * summaries.
   */
  protected RoutingSystemService getRSS() {
    return getLiveIndexingService().getRoutingSystemService();
  }

  protected RoutingIndexService getRIS() {
    return getLiveIndexingService().getRoutingIndexService();
  }

  /**
   * Reached through the routing system service rather than directly from LiveIndexingService.
   */
  protected SearchEngineService getSES() {
    return getRSS().getSearchEngineService();
  }


  // Print the administration tool.
  protected void printAdmin(HttpServletRequest pRequest,
      HttpServletResponse pResponse,
      ServletOutputStream pOut)
      throws ServletException, IOException {

    // We perform one command and then render the full HTML.
    String updateDeployShare = pRequest.getParameter(UPDATE_DEPLOY_SHARE);
    // May be replaced below: by the new environment's id after a finished creation, or by null
    // after a delete.
    String envId = pRequest.getParameter(ENV_ID);
    String commandStr = pRequest.getParameter(COMMAND);
    // A missing command means the page is only rendered; a value that names no Command constant
    // makes valueOf throw IllegalArgumentException, which is not caught here.
    Command command = commandStr == null ? null : Command.valueOf(commandStr);
    String updateEnvHostId = pRequest.getParameter(UPDATE_ENV_HOST_ID);
    // Read as an array because several machine checkboxes share one name; null when none is
    // checked.
    String[] useThisMachineId = pRequest.getParameterValues(USE_THIS_MACHINE_ID);
    String updateMachineId = pRequest.getParameter(UPDATE_MACHINE_ID);
    String dontUseMachineHostId = pRequest.getParameter(DONT_USE_MACHINE_HOST_ID);
    String currentEnvName = pRequest.getParameter(CURRENT_ENV_NAME);
    String finishCreateEnvName = pRequest.getParameter(FINISH_CREATE_ENV_NAME);
    String iocPath = pRequest.getParameter(IOC_PATH);
    // The finish form sends both finishCreateEnvName and currentEnvName; the finish name wins so
    // the breadcrumb shows the environment being created.
    String envName = (finishCreateEnvName != null) ? finishCreateEnvName : currentEnvName;

    // Runs before the command, so the breadcrumb reflects the request parameters rather than the
    // command's result; after a delete it still names the deleted environment.
    handleMenuBar(pRequest, pOut, envId, envName);

    // Exactly one branch runs; calling equals on the constant keeps a null command from throwing.
    if (Command.EDIT_DEPLOY_SHARE.equals(command)) {
      handleUpdateDeployShare(updateDeployShare);
    } else if (Command.SUSPEND_ENV.equals(command)) {
      handleSuspendEnvironment(envId);
    } else if (Command.RESUME_ENV.equals(command)) {
      handleResumeEnvironment(envId);
    } else if (Command.CREATE_ENV.equals(command)) {
      handleCreateEnvironment(pRequest, pOut);
    } else if (Command.FINISH_CREATE_ENV.equals(command)) {
      // Returns the created environment, or null when it could not be created; on validation
      // errors it has already redrawn the finish form.
      SearchEnvironment env = handleFinishCreateEnvironment(pRequest, pOut,
          finishCreateEnvName, useThisMachineId, iocPath);
      // Switches the detail view to the new environment so it renders below the list.
      if (env != null) {
        envId = env.getId();
      }
    } else if (Command.ADD_ENV_HOST.equals(command)) {
      handleAddEnvironmentHost(pRequest, envId);
    } else if (Command.UPDATE_ENV.equals(command)) {
      handleUpdateEnvironment(pRequest, envId);
    } else if (Command.UPDATE_ENV_HOST.equals(command)) {
      handleUpdateEnvironmentHost(pRequest, updateEnvHostId);
    } else if (Command.DELETE_ENV.equals(command)) {
      handleDeleteEnvironment(envId);
      // Cleared so handleViewEnvironment does not try to load the environment just deleted.
      envId = null;
    } else if (Command.START_ENV.equals(command)) {
      handleStartEnvironment(envId);
    } else if (Command.STOP_ENV.equals(command)) {
      handleStopEnvironment(envId);
    } else if (Command.CYCLE_ENV.equals(command)) {
      handleCycleEnvironment(envId);
    } else if (Command.BACKUP_ENV.equals(command)) {
      handleBackupEnvironment(envId);
    } else if (Command.RESTORE_ENV.equals(command)) {
      handleRestoreEnvironment(envId);
    } else if (Command.UPDATE_MACHINE.equals(command)) {
      handleUpdateMachine(pRequest, updateMachineId);
    } else if (Command.REMOVE_HOST.equals(command)) {
      handleDontUseMachineHost(dontUseMachineHostId);
    }

    // Render phase; each of these returns immediately if the command phase left errors, so a
    // failed command shows only its error list.
    handleEditDeployShare(pRequest, pOut);
    handleCreateEnvironments(pRequest, pOut);
    // CREATE_ENV has already printed the finish form, so the environment list and detail view are
    // left out for that step.
    if (!Command.CREATE_ENV.equals(command)) {
      handleViewAllEnvironments(pRequest, pOut);
      handleViewEnvironment(pRequest, pResponse, pOut, envId);
    }

    // Last, so errors raised while rendering are shown too, and the list is cleared for the next
    // request.
    showErrors(pOut);
  }

  private void showErrors(ServletOutputStream pOut) throws IOException {
    // Nothing is printed, not even the header, when no errors were recorded.
    if (mErrors.isEmpty()) {
      return;
    }
    String msg = ResourceUtils.getMsgResource(HTML_HEADER_ERRORS, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<h2>" + msg + "</h2>");
    pOut.println("<table>");
    for (AdminError e : mErrors) {
      // toString gives the exception class name and message, escaped so message text cannot inject
      // markup.
      pOut.println("<tr><td><b>" + escapeHtml(e.toString()) + "</b></td></tr>");
      Throwable cause = e.getCause();
      // Each level of the cause chain gets its own indented row, for example the
      // LiveIndexException thrown for a bad max-engine count appears beneath the "can't update
      // host" message.
      while (cause != null) {
        pOut.println("<tr><td>" + "&nbsp;&nbsp;&nbsp;&nbsp;" + escapeHtml(cause.toString()) + "</td></tr>");
        cause = cause.getCause();
      }
      // Each error is also logged, so it survives after the page is gone.
      if (getLiveIndexingService().isLoggingError()) {
        getLiveIndexingService().logError(e);
      }
    }
    pOut.println("</table>");
    // Emptying the list here is what lets the next request's handlers run; any path that skips
    // showErrors leaves them blocked.
    mErrors.clear();
  }

  private void handleMenuBar(HttpServletRequest pRequest, ServletOutputStream pOut, String pCurrentEnvId,
      String pCurrentEnvName) throws IOException {
    // Breadcrumb: always the "Environments" link back to the base page, followed by a link to the
    // current environment when both its name and id are known.
    pOut.println("<h2>" + getEnvironmentsLink(pRequest));
    if (pCurrentEnvName != null && pCurrentEnvId != null) {
      pOut.println(" : " + getEnvironmentLink(pRequest, pCurrentEnvName, pCurrentEnvId));
    }
    pOut.println("</h2>");
  }



  private void handleUpdateDeployShare(String pUpdateDeployShare) {
    if (!mErrors.isEmpty()) { return; }
    // A null or empty value is ignored, so a request without the parameter changes nothing.
    if (pUpdateDeployShare != null && pUpdateDeployShare.length() > 0) {
      getLiveIndexingService().updateDeployShare(pUpdateDeployShare);
    }
  }


  private void handleEditDeployShare(HttpServletRequest pRequest, ServletOutputStream pOut) throws IOException {
    if (!mErrors.isEmpty()) { return; }
    // The update link is passed as argument {0} to the localized sentence, so the pattern decides
    // where the link appears.
    Object[] args = { getUpdateDeployShareLink(pRequest) };
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_EDIT_DEPLOY_SHARE, MY_RESOURCE_NAME, sResourceBundle, args);
    pOut.println("<br>" + msg + "<br>");
  }


  private void handleDontUseMachineHost(String pDontUseMachineHostId) {
    if (!mErrors.isEmpty()) { return; }
    // Removes the environment host with this id; a failure records the id as the message argument.
    if (pDontUseMachineHostId != null) {
      try {
        getLiveIndexingService().removeEnvironmentHost(pDontUseMachineHostId);
      } catch (LiveIndexException e) {
        Object[] args = { pDontUseMachineHostId };
        String msg = ResourceUtils.getMsgResource(ERROR_UNABLE_DELETE_ENV_HOST, MY_RESOURCE_NAME,
            sResourceBundle, args);
        addError(e, msg);
      }
    }
  }

  private void addError(Exception pError, String pMessage) {
    // pError may be null, in which case the AdminError has no cause and showErrors prints only the
    // message.
    mErrors.add(new AdminError(pMessage, (pError)));
  }


  private void handleUpdateEnvironmentHost(HttpServletRequest pRequest, String pUpdateEnvHostId) {
    if (!mErrors.isEmpty()) { return; }
    // Nothing happens unless a host id was posted; the host row form always sends one.
    if (pUpdateEnvHostId != null) {
      try {
        // The delete flag comes from the submit button's value; any other value, including the
        // update label, means update.
        boolean deleteHost = pRequest.getParameter(ACTION) != null &&
          pRequest.getParameter(ACTION).equals("delete");
        String maxEnginesStr = pRequest.getParameter(MAX_ENGINES);
        // Passed through unchecked and may be null.
        String baseDir = pRequest.getParameter("baseDir");
        Integer maxEnginesInt = null;
        // maxEngines is required even when the host is being deleted; a missing or empty value
        // stops the update with ERROR_INVALID_MAX_ENGINE_COUNT.
        if (maxEnginesStr == null || maxEnginesStr.length() <= 0) {
          String msg = ResourceUtils.getMsgResource(ERROR_INVALID_MAX_ENGINE_COUNT, MY_RESOURCE_NAME, sResourceBundle);
          // Thrown inside the outer try, so it is caught below and recorded under
          // ERROR_CANT_UPDATE_HOST with this message as its cause.
          throw new LiveIndexException(msg);
        }

        try {
          // For example "abc" fails to parse and takes the same path as a missing value.
          maxEnginesInt = Integer.parseInt(maxEnginesStr);
        } catch (NumberFormatException e) {
          String msg = ResourceUtils.getMsgResource(ERROR_INVALID_MAX_ENGINE_COUNT, MY_RESOURCE_NAME, sResourceBundle);
          throw new LiveIndexException(msg);
        }
        // All three service exception types are reported with the same message; their differences
        // appear only in the cause chain.
        getLiveIndexingService().updateEnvironmentHost(pUpdateEnvHostId, deleteHost, maxEnginesInt, baseDir);
      } catch (RoutingRepositoryException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_UPDATE_HOST, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      } catch (RoutingIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_UPDATE_HOST, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_UPDATE_HOST, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }

  private void handleUpdateMachine(HttpServletRequest pRequest, String pUpdateMachineId) {
    if (!mErrors.isEmpty()) { return; }
    // Each of the four numbers is optional: blank or missing values stay null and are passed as
    // null.
    if (pUpdateMachineId != null) {
      String cpuCountStr = pRequest.getParameter("cpuCount");
      String startPortStr = pRequest.getParameter("startPort");
      String endPortStr = pRequest.getParameter("endPort");
      String rmiPortStr = pRequest.getParameter("rmiPort");
      Integer cpuCount = null;
      Integer startPort = null;
      Integer endPort = null;
      Integer rmiPort = null;
      try {
        if (cpuCountStr != null && cpuCountStr.length() > 0) {
          cpuCount = Integer.parseInt(cpuCountStr);
        }
        if (startPortStr != null && startPortStr.length() > 0) {
          startPort = Integer.parseInt(startPortStr);
        }
        if (endPortStr != null && endPortStr.length() > 0) {
          endPort = Integer.parseInt(endPortStr);
        }
        if (rmiPortStr != null && rmiPortStr.length() > 0) {
          rmiPort = Integer.parseInt(rmiPortStr);
        }
      } catch (NumberFormatException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_INVALID_PORT, MY_RESOURCE_NAME, sResourceBundle);
        addError(msg);
        return;
      }
      try {
        // Only reached when every non-blank field parsed as an integer.
        getLiveIndexingService().updateMachine(pUpdateMachineId, cpuCount, startPort, endPort, rmiPort);
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_UPDATE_MACHINE, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }

  private void handleUpdateEnvironment(HttpServletRequest pRequest, String pUpdateEnvId) {
    if (!mErrors.isEmpty()) { return; }
    // Renames the environment and changes multiplicity first, then updates its shard settings if
    // sharding is on for its indexing output config.
    if (pUpdateEnvId != null) {
      String envName = pRequest.getParameter(NEW_ENV_NAME);
      String multStr = pRequest.getParameter(MULTIPLICITY);
      try {
        Integer newMulti = null;
        // A blank multiplicity stays null and is passed as null.
        if (multStr != null && multStr.length() > 0) {
          try {
            newMulti = Integer.parseInt(multStr);
          } catch (NumberFormatException e) {
            Object[] args = { multStr };
            String msg = ResourceUtils.getMsgResource(ERROR_INVALID_MULTIPLICITY, MY_RESOURCE_NAME, sResourceBundle,
                args);
            // Returns before the environment is touched, so a bad multiplicity changes nothing.
            addError(msg);
            return;
          }
        }
        // Applied before the shard fields are validated, so a bad shard value below still leaves
        // the new name and multiplicity in place.
        getLiveIndexingService().updateEnvironment(pUpdateEnvId, envName, newMulti);
        ShardService shardService = getLiveIndexingService().getShardService();
        // Looked up by environment id; without a config or an IOC path, sharding counts as off.
        ShardConfig shardConfig = shardService.getShardConfigByEnvironmentId(pUpdateEnvId);
        String iocPath = (shardConfig == null) ? null : shardConfig.getIocPath();
        boolean isShardingOn = (iocPath == null) ? false : shardService.isShardingOnForIOC(iocPath);
        int numSecondsPerShard = 0;
        int numShards = 0;

        // With sharding off the shard fields are ignored and the update ends here.
        if (!isShardingOn) {
          return;
        }

        String numDaysPerShardStr = pRequest.getParameter(NUM_DAYS_PER_SHARD);
        String numShardsStr = pRequest.getParameter(NUM_SHARDS);
        boolean isNumSecondsPerShardEnabled = getLiveIndexingService().isNumSecondsPerShardEnabled();
        Integer numDaysPerShard = null;

        // An unparseable value is treated like a missing one and falls into the check below.
        if (!StringUtils.isBlank(numDaysPerShardStr)) {
          try {
            numDaysPerShard = Integer.valueOf(numDaysPerShardStr);
          } catch (NumberFormatException e) {
            numDaysPerShard = null;
          }
        }

        // Zero, negative, blank and non-numeric values all fail; the LiveIndexException is caught
        // below and reported under ERROR_CANT_UPDATE_ENVIRONMENT, naming the unit in use.
        if (numDaysPerShard == null || numDaysPerShard <= 0) {
          String unit = isNumSecondsPerShardEnabled ? "Seconds" : "Days";
          throw new LiveIndexException("Expected numerical value greater than zero for Number of " +
            unit + " Per Shards but instead received: " + numDaysPerShardStr);
        }
        // In seconds mode the posted number is used as is; in days mode it is multiplied, for
        // example 2 becomes 172800.
        if (isNumSecondsPerShardEnabled) {
          numSecondsPerShard = numDaysPerShard;
        } else {
          numSecondsPerShard = numDaysPerShard * SECONDS_PER_DAY;
        }

        try {
          // A blank or non-numeric count becomes 0, which the check below rejects.
          if (!StringUtils.isBlank(numShardsStr)) {
            numShards = Integer.valueOf(numShardsStr);
          }
        } catch (NumberFormatException e) {
          numShards = 0;
        }

        // At least two shards are required: "4" updates the config, while "1", "0", blank or "x"
        // record ERROR_INVALID_NUM_SHARDS with the raw string.
        if (numShards > 1) {
          shardService.updateShardConfig(iocPath, numSecondsPerShard, numShards);
        } else {
          Object[] args = { numShardsStr };
          String msg = ResourceUtils.getMsgResource(ERROR_INVALID_NUM_SHARDS, MY_RESOURCE_NAME, sResourceBundle, args);
          addError(msg);
        }
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_UPDATE_ENVIRONMENT, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }


  private void handleCreateEnvironment(HttpServletRequest pRequest, ServletOutputStream pOut) throws IOException {
    if (!mErrors.isEmpty()) { return; }
    // A name from a suggested-environment form replaces any typed name.
    String newEnvName = pRequest.getParameter(NEW_ENV_NAME);
    String suggestedEnvName = pRequest.getParameter(SUGGESTED_ENV_NAME);
    if (suggestedEnvName != null) {
      newEnvName = suggestedEnvName;
    }

    // Five explanatory paragraphs are printed in order before the form that completes the
    // creation.
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_FINISH_ENV_CREATE1, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg);
    msg = ResourceUtils.getMsgResource(HTML_TEXT_FINISH_ENV_CREATE2, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg);
    msg = ResourceUtils.getMsgResource(HTML_TEXT_FINISH_ENV_CREATE3, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg);
    msg = ResourceUtils.getMsgResource(HTML_TEXT_FINISH_ENV_CREATE4, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg);
    msg = ResourceUtils.getMsgResource(HTML_TEXT_FINISH_ENV_CREATE5, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg);

    // The form carries the chosen name forward as a hidden field, so the name is only committed
    // when FINISH_CREATE_ENV is posted.
    printFinishEnvironmentForm(pRequest, pOut, newEnvName);
  }


  private void printFinishEnvironmentForm(HttpServletRequest pRequest, ServletOutputStream pOut, String pEnvName)
      throws IOException {
    // Posts back to this same servlet path with command FINISH_CREATE_ENV.
    String url = formatServiceName(pRequest.getPathInfo(), pRequest);
    pOut.println("<form action='" + url + "'>");
    // Read back by printAdmin as finishCreateEnvName; currentEnvName is added further down with
    // the same value.
    pOut.println(getHiddenField(FINISH_CREATE_ENV_NAME, pEnvName));

    String msg = ResourceUtils.getMsgResource(HTML_TEXT_EXISTING_MATCHINES, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<b>" + msg + "</b><br>");
    // Every known machine becomes a checkbox sharing the USE_THIS_MACHINE_ID name, so the request
    // carries all checked ids as an array.
    try {
      for (SearchMachine machine : getRSS().getSearchMachines()) {
        pOut.println("<input type='checkbox' value='" + machine.getId() + "' name='" + USE_THIS_MACHINE_ID + "'/>");
        // The host name is escaped; the remaining pattern arguments are the OS name, CPU count and
        // running-engine count for that machine.
        Object[] args =
        { escapeHtml(String.valueOf(machine.getHostname())), machine.getOsName(), machine.getCpuCount(),
            getRSS().getSearchEngineCountRunningForMachine(machine) };
        msg = ResourceUtils.getMsgResource(HTML_TEXT_HOST_RUNNING_ENGINES, MY_RESOURCE_NAME, sResourceBundle, args);
        pOut.println(msg);
        pOut.println("<br>");
      }
    } catch (RoutingRepositoryException e) {
      msg = ResourceUtils.getMsgResource(ERROR_UNABLE_RETRIEVE_EXISTING_MACHINES, MY_RESOURCE_NAME, sResourceBundle);
      addError(e, msg);
    }


    // Fields for adding new machines, read later by handleAddMachine; the port fields are
    // prefilled with configured defaults.
    msg = ResourceUtils.getMsgResource(HTML_TEXT_OR_ADD_MACHINE, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<br><b>" + msg + "</b><br>");
    msg = ResourceUtils.getMsgResource(HTML_TEXT_HOSTNAME, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg + " <input type='text' name='newHostname'/><br>");
    msg = ResourceUtils.getMsgResource(HTML_TEXT_START_PORT, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg + " <input type='text' name='startPort' value='" +
        getConfiguration().getDefaultSearchEngineStartPort() + "'><br>");
    msg = ResourceUtils.getMsgResource(HTML_TEXT_END_PORT, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg + " <input type='text' name='endPort' value='" +
                 getConfiguration().getDefaultSearchEngineEndPort() + "'/><br>");
    msg = ResourceUtils.getMsgResource(HTML_TEXT_RMI_PORT, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg + " <input type='text' name='rmiPort' value='" +
        getConfiguration().getDefaultLaunchServicePort() + "'/><br>");
    pOut.println("<hr/>");

    // Taken from the request, so it is prefilled when the form comes from a suggested-environment
    // button or is redrawn after an error.
    String iocPath = pRequest.getParameter(IOC_PATH);
    msg = ResourceUtils.getMsgResource(HTML_TEXT_IOC_PATH, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg + " <input type='text' size=120 name='" + IOC_PATH + "' value='" +
        (iocPath != null ? escapeHtml(iocPath) : "") + "'/><br>");

    // Shard fields appear only when the request already names an IOC path with sharding enabled;
    // typing a path into an empty form does not reveal them until the form is redisplayed.
    boolean isShardingEnabled = false;
    if (iocPath != null) {
      isShardingEnabled = getLiveIndexingService().getShardService().isShardingEnabledForIOC(iocPath);
    }
    if (isShardingEnabled) {
      // If flag isNumSecondsPerShardEnabled is set
      if (getLiveIndexingService().isNumSecondsPerShardEnabled()) {
        msg = ResourceUtils.getMsgResource(HTML_TEXT_SECONDS_PER_SHARD, MY_RESOURCE_NAME, sResourceBundle);
      } else {
        msg = ResourceUtils.getMsgResource(HTML_TEXT_DAYS_PER_SHARD, MY_RESOURCE_NAME, sResourceBundle);
      }
      // The default comes from getDefaultNumberOfDaysPerShard whichever unit the label shows.
      pOut.println(msg + " <input type='text' name='" + NUM_DAYS_PER_SHARD + "' value='" +
          getConfiguration().getDefaultNumberOfDaysPerShard() + "'/><br>");
      msg = ResourceUtils.getMsgResource(HTML_TEXT_NUMBER_SHARDS, MY_RESOURCE_NAME, sResourceBundle);
      pOut.println(msg + " <input type='text' name='" + NUM_SHARDS + "' value='" +
          getConfiguration().getDefaultNumberOfShards() + "'/><br>");
    }

    pOut.println(getHiddenField(CURRENT_ENV_NAME, pEnvName));
    // Makes the submit button finish the creation.
    pOut.println(getHiddenField(COMMAND, Command.FINISH_CREATE_ENV));

    msg = ResourceUtils.getMsgResource(HTML_BUTTON_FINISH, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<input type='submit' value='" + msg + "' name='" + ACTION + "'/>");
    pOut.println("</form>");
  }

  private List<String> handleAddMachine(HttpServletRequest pRequest) {
    // Returns null when earlier errors exist, an empty list on a port parse failure, otherwise the
    // ids of the machines added, which is empty when no host name was given.
    if (!mErrors.isEmpty()) { return null; }
    List<String> machineIds = new ArrayList<String>();
    String hostnameStr = pRequest.getParameter("newHostname");
    // Host names may be comma-separated; each is trimmed and added with the same port settings, so
    // "a, b" adds two machines.
    if (hostnameStr != null && hostnameStr.length() > 0) {
      Integer startPort = null;
      Integer endPort = null;
      Integer rmiPort = null;
      try {
        // All three ports are required once a host name is given; a missing one makes parseInt
        // throw NumberFormatException just like non-numeric text.
        startPort = Integer.parseInt(pRequest.getParameter("startPort"));
        endPort = Integer.parseInt(pRequest.getParameter("endPort"));
        rmiPort = Integer.parseInt(pRequest.getParameter("rmiPort"));
      } catch (NumberFormatException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_PORTS_MUST_BE_NUMBERS, MY_RESOURCE_NAME, sResourceBundle);
        addError(new LiveIndexException(e), msg);
        // Empty rather than null, so callers see "no machines" instead of "skipped".
        return Collections.emptyList();
      }

      try {
        String[] hostNames = hostnameStr.split(",");
        for (String hostName : hostNames) {
          hostName = hostName.trim();
          // A failure stops the loop; machines added before it remain added and their ids stay in
          // the list.
          String machineId = getLiveIndexingService().addMachine(hostName, startPort, endPort, rmiPort);
          machineIds.add(machineId);
        }
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_UNABLE_ADD_MACHINE, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
    return machineIds;
  }

  private void handleAddEnvironmentHost(HttpServletRequest pRequest, String pEnvId) {
    if (!mErrors.isEmpty()) { return; }
    // Machines are created before maxEngines is checked, so a bad maxEngines leaves any new
    // machines in place without attaching them.
    List<String> machineIds = handleAddMachine(pRequest);
    Integer maxEngines = null;
    try {
      // Also throws NumberFormatException when the parameter is missing, which is reported the
      // same way.
      maxEngines = Integer.parseInt(pRequest.getParameter(MAX_ENGINES));
    } catch (NumberFormatException e) {
      String msg = ResourceUtils.getMsgResource(ERROR_INVALID_MAX_ENGINE_COUNT, MY_RESOURCE_NAME, sResourceBundle);
      addError(msg);
      return;
    }
    // machineIds is null only when earlier errors made handleAddMachine skip; each new machine
    // then becomes a host of the environment with the same engine limit.
    if (machineIds != null && pEnvId != null) {
      try {
        for (String machineId : machineIds) {
          getLiveIndexingService().addEnvironmentHost(machineId, pEnvId, maxEngines);
        }
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_ADD_HOST, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }


  /**
   * Validates all inputs first, recording every problem instead of stopping at the first. Only
   * with no errors does it create the environment, attach new or chosen machines and finish it
   * with the shard settings, deleting the environment again if finishing fails. Any error redraws
   * the finish form, and the created environment is returned whenever the creation call itself
   * succeeded.
   */
  private SearchEnvironment handleFinishCreateEnvironment(HttpServletRequest pRequest, ServletOutputStream pResponse,
      String pFinishCreateEnvName, String [] pExistingMachineId, String pIOCPath) throws IOException {

    String numDaysPerShardStr = pRequest.getParameter(NUM_DAYS_PER_SHARD);
    // Blank stays 0; 0 only becomes an error below when sharding is enabled for the IOC path.
    Integer numDaysPerShard = 0;

    try {
      if (!StringUtils.isBlank(numDaysPerShardStr)) {
        numDaysPerShard = Integer.valueOf(numDaysPerShardStr);
      }
    } catch (NumberFormatException e) {
      Object[] args = {numDaysPerShardStr};
      String msg = ResourceUtils.getMsgResource(ERROR_INVALID_DAYS_PER_SHARD, MY_RESOURCE_NAME, sResourceBundle, args);
      addError(msg);
    }

    long numSecondsPerShard = 0;
    // Days mode multiplies by SECONDS_PER_DAY, for example 3 gives 259200; seconds mode passes the
    // number through.
    if (numDaysPerShard != null) {
      if (!getLiveIndexingService().isNumSecondsPerShardEnabled()) {
        numSecondsPerShard = numDaysPerShard * SECONDS_PER_DAY;
      } else {
        numSecondsPerShard = numDaysPerShard;
      }
    }

    String numShardsStr = pRequest.getParameter(NUM_SHARDS);
    // Blank stays 0 and is only rejected when sharding is enabled.
    Integer numShards = 0;

    try {
      if (!StringUtils.isBlank(numShardsStr)) {
        numShards = Integer.valueOf(numShardsStr);
      }
    } catch (NumberFormatException e) {
      Object[] args = {numShardsStr};
      String msg = ResourceUtils.getMsgResource(ERROR_INVALID_NUM_SHARDS, MY_RESOURCE_NAME, sResourceBundle, args);
      addError(msg);
    }

    String multStr = pRequest.getParameter(MULTIPLICITY);
    // Defaults to 1 when the parameter is absent; an empty string is present and fails to parse.
    Integer multiplicity = 1;
    if (multStr != null) {
      try {
        multiplicity = Integer.parseInt(multStr);
      } catch (NumberFormatException e) {
        Object[] args = {multStr};
        String msg = ResourceUtils.getMsgResource(ERROR_INVALID_MULTIPLICITY, MY_RESOURCE_NAME, sResourceBundle, args);
        addError(msg);
      }
    }

    if (pFinishCreateEnvName == null) {
      String msg = ResourceUtils.getMsgResource(ERROR_NO_ENV_NAME, MY_RESOURCE_NAME, sResourceBundle);
      addError(msg);
    }

    // A null path is reported with a null argument, and the lookup below still runs with it.
    if (pIOCPath == null) {
      Object[] args = {null};
      String msg = ResourceUtils.getMsgResource(ERROR_INVALID_IOC_PATH, MY_RESOURCE_NAME, sResourceBundle, args);
      addError(msg);
    }

    LiveIndexingOutputConfig ioc = getLiveIndexingService().getShardService().getIndexingOutputConfig(pIOCPath);
    if (ioc == null) {
      Object[] args = {pIOCPath};
      String msg = ResourceUtils.getMsgResource(ERROR_INVALID_IOC_PATH, MY_RESOURCE_NAME, sResourceBundle, args);
      addError(msg);
    }

    boolean isShardingEnabled = getLiveIndexingService().getShardService().isShardingEnabledForIOC(pIOCPath);
    // Shard sizes are required only for sharded IOC paths; otherwise zeros are passed on to
    // finishCreateEnvironment.
    if (isShardingEnabled) {
      if (numSecondsPerShard <= 0) {
        String msg = ResourceUtils.getMsgResource(ERROR_NO_NUM_DAYS_PER_SHARD, MY_RESOURCE_NAME, sResourceBundle);
        addError(msg);
      }
      if (numShards <= 0) {
        String msg = ResourceUtils.getMsgResource(ERROR_NO_NUM_SHARDS, MY_RESOURCE_NAME, sResourceBundle);
        addError(msg);
      }
    }

    SearchEnvironment env = null;
    // Nothing is created when any validation above failed.
    if (mErrors.isEmpty()) {
      try {
        env = getLiveIndexingService().createLiveSearchEnvironment(pFinishCreateEnvName, multiplicity);
      } catch (RoutingException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_CREATE_ENV, MY_RESOURCE_NAME, sResourceBundle);
        addError(msg);
        // The creation failure is recorded without its cause, and null tells printAdmin there is
        // no new environment to show.
        return null;
      }

      try {
        // handleAddMachine sees an empty error list here, so new host names from the form are
        // added at this point.
        List<String> newMachineIdList = handleAddMachine(pRequest);
        // Needs either a new machine or a checked existing one; with neither, ERROR_NO_MACHINE is
        // recorded and the environment stays created but unfinished.
        if ((newMachineIdList != null && newMachineIdList.size() != 0) || pExistingMachineId != null) {
          String[] newMachineIds = null;
          if ((newMachineIdList != null) && newMachineIdList.size() != 0) {
            newMachineIds = new String[newMachineIdList.size()];
            newMachineIdList.toArray(newMachineIds);
          }

          // Newly added machines take priority: when any host name was added, the checked existing
          // machines are ignored.
          String[] useThisMachineId = (newMachineIds != null) ? newMachineIds : pExistingMachineId;
          getLiveIndexingService().finishCreateEnvironment(env.getId(), useThisMachineId, numSecondsPerShard, numShards, pIOCPath);
        } else {
          String msg = ResourceUtils.getMsgResource(ERROR_NO_MACHINE, MY_RESOURCE_NAME, sResourceBundle);
          addError(msg);
        }
      } catch (Exception e) {
        Object[] args = { env.getEnvName(), env.getId() };
        String msg = ResourceUtils.getMsgResource(ERROR_NO_MACHINE, MY_RESOURCE_NAME, sResourceBundle, args);
        addError(e, msg);
        try {
          getLiveIndexingService().deleteSearchEnvironment(env.getId());
        } catch (LiveIndexException ex) {
          args = new Object[] { env.getEnvName(), env.getId() };
          msg = ResourceUtils.getMsgResource(ERROR_PARTIALLY_CREATED_ENV, MY_RESOURCE_NAME, sResourceBundle, args);
          addError(ex, msg);
        }
      }
    }
    // Redrawing the form lets the user correct the inputs; the IOC path is refilled from the
    // request.
    if (!mErrors.isEmpty()) {
      printFinishEnvironmentForm(pRequest, pResponse, pFinishCreateEnvName);
    }

    return env;
  }

  private void addError(String pMessage) {
    // Records an error with no cause, so only the message line is shown.
    addError(null, pMessage);
  }


  /**
   * Draws one form per suggested environment that does not yet exist by name, each carrying
   * CREATE_ENV, the suggested name and its IOC path, followed by a form for a custom environment
   * name and multiplicity.
   */
  private void handleCreateEnvironments(HttpServletRequest pRequest, ServletOutputStream pOut) throws IOException {
    if (!mErrors.isEmpty()) { return; }
    String url = formatServiceName(pRequest.getPathInfo(), pRequest);
    String msgCreateThisEnv = ResourceUtils.getMsgResource(HTML_BUTTON_CREATE_THIS_ENV,
        MY_RESOURCE_NAME, sResourceBundle);

    Map<String, String> suggestedIOCs = getLiveIndexingService().getSuggestedEnvironmentIOCs();
    String msg = ResourceUtils.getMsgResource(HTML_HEADER_CREATE_SUGGESTED_ENV, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<h2>" + msg + "</h2>");
    boolean suggestedAlreadyExist = true;
    // Map of suggested environment name to the resource key of its description; IOC paths come
    // from a second map keyed by the same names.
    for (Map.Entry<String, String> e : getLiveIndexingService().getSuggestedEnvironments().entrySet()) {
      if (getRSS().getSearchEnvironmentByName(e.getKey()) == null) {
        String iocPath = suggestedIOCs.get(e.getKey());
        // Cleared once any suggestion is missing, so the "all exist" note is shown only when every
        // suggestion already exists or none are configured.
        suggestedAlreadyExist = false;
        pOut.println("<form action='" + url + "'>");
        pOut.println(getHiddenField(COMMAND, Command.CREATE_ENV));
        pOut.println(getHiddenField(SUGGESTED_ENV_NAME, e.getKey()));
        pOut.println(getHiddenField(IOC_PATH, iocPath));
        // The map value is used as a resource key, not as display text.
        msg = ResourceUtils.getMsgResource(e.getValue(), MY_RESOURCE_NAME, sResourceBundle);
        pOut.println("<b>" + escapeHtml(e.getKey()) + "</b>: &nbsp; " + msg + "<br>");
        pOut.println("<input type='submit' value='" + msgCreateThisEnv + "' name='action'/>");
        pOut.println("</form>");
      }
    }

    msg = ResourceUtils.getMsgResource(HTML_TEXT_ALL_SUGGESTED_ENV_EXIST, MY_RESOURCE_NAME, sResourceBundle);
    if (suggestedAlreadyExist) {
      pOut.println("<i>" + msg + "</i><br>");
    }

    pOut.println("<form action='" + url + "'>");
    msg = ResourceUtils.getMsgResource(HTML_HEADER_CREATE_OWN_ENV, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<h2>" + msg + "</h2>");

    msg = ResourceUtils.getMsgResource(HTML_TEXT_NEW_ENV_NAME, MY_RESOURCE_NAME, sResourceBundle);
    printInputField(pOut, NEW_ENV_NAME, msg);
    pOut.println("<br/>");
    msg = ResourceUtils.getMsgResource(HTML_TEXT_MAX_COPIES_PART_PER_MACHINE, MY_RESOURCE_NAME, sResourceBundle);

    pOut.println(msg + "&nbsp; ");
    // Multiplicity defaults to 1 in the custom form.
    pOut.print(getInputField(MULTIPLICITY, 1, SMALL_FIELD));
    pOut.println("<br>");

    msg = ResourceUtils.getMsgResource(HTML_BUTTON_CREATE_NEW_ENV, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<input type='submit' value='" + msg + "' name='action'/>");
    // Both creation paths post CREATE_ENV, which leads to the finish form rather than creating
    // anything immediately.
    pOut.println(getHiddenField(COMMAND, Command.CREATE_ENV));
    pOut.println("</form>");
  }


  /**
   * Draws a link to the creation forms and a table of all live environments with status, support
   * flags, indexes, host and engine counts, and operation links.
   */
  private void handleViewAllEnvironments(HttpServletRequest pRequest, ServletOutputStream pOut) throws IOException {
    if (!mErrors.isEmpty()) { return; }

    String createLink = getCreateLink(pRequest);

    String msg = ResourceUtils.getMsgResource(HTML_TEXT_NEW_LIVE_ENV, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<br/>" + createLink + " &nbsp;" + msg + "<br/>");

    Collection<SearchEnvironment> environments = null;
    try {
      // A lookup failure records an error and ends the listing, leaving only the create link on
      // the page.
      environments = getRSS().getSearchEnvironments(SearchEnvironmentEnvType.getLive());
    } catch (RoutingRepositoryException e) {
      msg = ResourceUtils.getMsgResource(ERROR_CANT_RETRIEVE_ENVS, MY_RESOURCE_NAME, sResourceBundle);
      addError(e, msg);
      return;
    }

    // With no live environments neither heading nor table is printed.
    if (environments.size() > 0) {
      msg = ResourceUtils.getMsgResource(HTML_HEADER_LIVE_INDEXING_ENVIRONMENTS, MY_RESOURCE_NAME, sResourceBundle);
      pOut.println("<h3>" + msg + "</h3>");
      pOut.println("<table border>");

      String msgName = ResourceUtils.getMsgResource(HTML_COLUMN_NAME, MY_RESOURCE_NAME, sResourceBundle);
      String msgStatus = ResourceUtils.getMsgResource(HTML_COLUMN_STATUS, MY_RESOURCE_NAME, sResourceBundle);
      String msgSearching = ResourceUtils.getMsgResource(HTML_COLUMN_SEARCHING, MY_RESOURCE_NAME, sResourceBundle);
      String msgSupportedQ = ResourceUtils.getMsgResource(HTML_COLUMN_SUPPORTEDQ, MY_RESOURCE_NAME, sResourceBundle);
      String msgIndexing = ResourceUtils.getMsgResource(HTML_COLUMN_INDEXING, MY_RESOURCE_NAME, sResourceBundle);
      String msgIndex = ResourceUtils.getMsgResource(HTML_COLUMN_INDEX, MY_RESOURCE_NAME, sResourceBundle);
      String msgDeploying = ResourceUtils.getMsgResource(HTML_COLUMN_DEPLOYING, MY_RESOURCE_NAME, sResourceBundle);
      String msgHost = ResourceUtils.getMsgResource(HTML_COLUMN_HOST, MY_RESOURCE_NAME, sResourceBundle);
      String msgCount = ResourceUtils.getMsgResource(HTML_COLUMN_COUNT, MY_RESOURCE_NAME, sResourceBundle);
      String msgEngine = ResourceUtils.getMsgResource(HTML_COLUMN_ENGINE, MY_RESOURCE_NAME, sResourceBundle);
      String msgRunning = ResourceUtils.getMsgResource(HTML_COLUMN_RUNNING, MY_RESOURCE_NAME, sResourceBundle);
      String msgOperations = ResourceUtils.getMsgResource(HTML_COLUMN_OPERATIONS, MY_RESOURCE_NAME, sResourceBundle);
      String msgBePatient = ResourceUtils.getMsgResource(HTML_COLUMN_BE_PATIENT, MY_RESOURCE_NAME, sResourceBundle);

      pOut.println("  <tr>");
      pOut.println("    <th>" + msgName + "</th>");
      pOut.println("    <th>" + msgStatus + "</th>");
      pOut.println("    <th>" + msgSearching + "<br>" + msgSupportedQ + "</th>");
      pOut.println("    <th>" + msgIndexing + "<br>" + msgSupportedQ + "</th>");
      pOut.println("    <th>" + msgIndex + "</th>");
      pOut.println("    <th>" + msgDeploying + "<br>Index</th>");
      pOut.println("    <th>" + msgHost + "<br>" + msgCount + "</th>");
      pOut.println("    <th>" + msgEngine + "<br>" + msgCount + "</th>");
      pOut.println("    <th>" + msgRunning + "<br>" + msgEngine + "<br>" + msgCount + "</th>");
      pOut.println("    <th>" + msgOperations + "<br>" + msgBePatient + "</th>");
      pOut.println("  </tr>");

      int i = 0;
      for (SearchEnvironment env : environments) {
        // Rows alternate between "even" and "odd" classes for striping, starting with even.
        String tableRowClass = (i % 2 == 0) ? "even" : "odd";
        pOut.println("  <tr class=\"" + tableRowClass + "\">");
        pOut.println("    <td>" + getEnvironmentLink(pRequest, env) + "</td>");
        pOut.println("    <td>" + getEnvStatus(env) + "</td>");
        pOut.println("    <td>" + getEnvSearchable(env.getEnvName()) + "</td>");        //Searchable
        pOut.println("    <td>" + getEnvIndexable(env.getEnvName()) + "</td>");        //Indexable
        // getIndexId returns null when there is no such index, and string concatenation prints it
        // as "null".
        pOut.println("    <td>" + getIndexId(pRequest, env.getCurrentIndex()) + "</td>");
        pOut.println("    <td>" + getIndexId(pRequest, env.getDeployingIndex()) + "</td>");
        pOut.println("    <td>" + env.getHosts().size() + "</td>");
        pOut.println("    <td>" + getRSS().getSearchEnginesForEnvironment(env).size() + "</td>");
        int runningEngines = 0;
        // Running engines are summed over every host of the environment, for example 2 hosts
        // running 3 and 1 engines show 4.
        for (SearchEnvironmentHost h : env.getHosts()) {
          runningEngines += getRSS().getSearchEngineCountRunningForHost(h);
        }
        pOut.println("    <td>" + runningEngines + "</td>");
        // Start, stop, cycle and delete on the first line, then backup, restore and enable/disable
        // on the second.
        pOut.println("    <td>" + getStartLink(pRequest, env) + " " + getStopLink(pRequest, env) + " " +
                     getCycleLink(pRequest, env) + " " +
                     getDeleteLink(pRequest, env) + "<br>" + getBackupLink(pRequest, env) + " " +
                     getRestoreLink(pRequest, env) + " " + getEnableDisableLink(pRequest, env) +
                     "</td>");
        pOut.println("  </tr>");
        i++;
      }
      pOut.println("</table>");
    }
  }
  private String getEnvStatus(SearchEnvironment pEnv) {
    // Any status other than RUNNING or RUNNING_PARTIALLY, including null, is shown as stopped.
    SearchEnvironmentStatus s = getRSS().getSearchEnvironmentStatus(pEnv);

    if (s == SearchEnvironmentStatus.RUNNING) {
      return ResourceUtils.getMsgResource(HTML_TEXT_RUNNING, MY_RESOURCE_NAME, sResourceBundle);
    }

    if (s == SearchEnvironmentStatus.RUNNING_PARTIALLY) {      return ResourceUtils.getMsgResource(HTML_TEXT_RUNNING_PARTIALLY, MY_RESOURCE_NAME, sResourceBundle);
    }

    return ResourceUtils.getMsgResource(HTML_TEXT_STOPPED, MY_RESOURCE_NAME, sResourceBundle);
  }

  private String getEnvSearchable(String pEnvName) {
    // Asks the routing search service by environment name; a SearchClientException counts as not
    // searchable, and "no" is bolded to stand out.
    boolean isSearchable = true;
    try {
      if (!(getRSS().getRoutingSearchService().isLiveSearchingSupported(pEnvName))) {
        isSearchable = false;
      }
    } catch (SearchClientException e) {
      isSearchable = false;
    }
    if (isSearchable) {
      return ResourceUtils.getMsgResource(HTML_TEXT_YES, MY_RESOURCE_NAME, sResourceBundle);
    }

    return "<b>" + ResourceUtils.getMsgResource(HTML_TEXT_NO, MY_RESOURCE_NAME, sResourceBundle) + "</b>";
  }

 private String getEnvIndexable(String pEnvName) {
    // Same pattern as getEnvSearchable, but for live indexing support.
    boolean isIndexable = true;
    try {
      if (!(getRSS().getRoutingSearchService().isLiveIndexingSupported(pEnvName))) {
        isIndexable = false;
      }
    } catch (SearchClientException e) {
      isIndexable = false;
    }

    if (isIndexable) {
      return ResourceUtils.getMsgResource(HTML_TEXT_YES, MY_RESOURCE_NAME, sResourceBundle);
    }

    return "<b>" + ResourceUtils.getMsgResource(HTML_TEXT_NO, MY_RESOURCE_NAME, sResourceBundle) + "</b>";
  }

  private void handleViewEnvironment(HttpServletRequest pRequest, HttpServletResponse pResponse,
      ServletOutputStream pOut, String pEnvId) throws IOException {
    if (!mErrors.isEmpty()) { return; }


    // Without an environment id no detail view is drawn.
    if (pEnvId != null) {
      try {
        // A lookup failure records the id in the error instead of rendering the detail.
        SearchEnvironment env = getRSS().getSearchEnvironment(pEnvId);
        printEnv(pRequest, pResponse, pOut, env);
      } catch (RoutingRepositoryException e) {
        Object[] args = { pEnvId };
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_RETRIEVE_ENV, MY_RESOURCE_NAME, sResourceBundle, args);
        addError(e, msg);
      }
    }
  }

  private void handleSuspendEnvironment(String pCancelEnvId) {
    if (!mErrors.isEmpty()) { return; }
    // Disables live indexing and searching for the environment; it is the command behind the
    // "disable" and "suspend" links.
    if (pCancelEnvId != null) {
      try {
        getLiveIndexingService().disableLiveIndexingSearching(pCancelEnvId);
      } catch (LiveIndexException e) {
        Object[] args = { pCancelEnvId };
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_SUSPEND_ENV, MY_RESOURCE_NAME, sResourceBundle, args);
        addError(e, msg);
      }
    }
  }

  private void handleResumeEnvironment(String pUncancelEnvId) {
    if (!mErrors.isEmpty()) { return; }
    // Re-enables live indexing and searching; it is the command behind the "enable" and "resume"
    // links.
    if (pUncancelEnvId != null) {
      try {
        getLiveIndexingService().enableLiveIndexingSearching(pUncancelEnvId);
      } catch (LiveIndexException e) {
        Object[] args = { pUncancelEnvId };
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_RESUME_ENV, MY_RESOURCE_NAME, sResourceBundle, args);
        addError(e, msg);
      }
    }
  }

  private void handleBackupEnvironment(String pBackupEnvId) {
    if (!mErrors.isEmpty()) { return; }
    // Failures are reported without the environment id; the cause chain carries the detail.
    if (pBackupEnvId != null) {
      try {
        getLiveIndexingService().backupEnvironment(pBackupEnvId);
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_BACKUP_LIVE_INDEX, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }

  private void handleRestoreEnvironment(String pRestoreEnvId) {
    if (!mErrors.isEmpty()) { return; }
    if (pRestoreEnvId != null) {
      try {
        getLiveIndexingService().restoreLiveIndex(pRestoreEnvId);
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_RESTORE_INDEX, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }

  /**
   * printAdmin clears envId after this call whether or not the delete succeeded.
   */
  private void handleDeleteEnvironment(String pDelEnvId) {
    if (!mErrors.isEmpty()) { return; }
    if (pDelEnvId != null) {
      try {
        getLiveIndexingService().deleteSearchEnvironment(pDelEnvId);
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_DELETE_ENV, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }
  private void handleStartEnvironment(String pStartEnvId) {
    if (!mErrors.isEmpty()) { return; }
    if (pStartEnvId != null) {
      try {
        getLiveIndexingService().startSearchEnvironment(pStartEnvId);
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_START_ENV, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }
  private void handleStopEnvironment(String pStopEnvId) {
    if (!mErrors.isEmpty()) { return; }
    if (pStopEnvId != null) {
      try {
        getLiveIndexingService().stopSearchEnvironment(pStopEnvId);
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_STOP_ENV, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }
  /**
   * Each of the start, stop and cycle handlers delegates to the service and records a failure
   * under its own error key.
   */
  private void handleCycleEnvironment(String pCycleEnvId) {
    if (!mErrors.isEmpty()) { return; }
    if (pCycleEnvId != null) {
      try {
        getLiveIndexingService().cycleSearchEnvironment(pCycleEnvId);
      } catch (LiveIndexException e) {
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_CYCLE_ENV, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
      }
    }
  }

  /**
   * The description is written unescaped, and the field has no value attribute.
   */
  private void printInputField(ServletOutputStream pOut, String pInputName,
      String pDescription) throws IOException {
    pOut.println(pDescription + ": &nbsp; ");
    pOut.println("<input type='text' name='" + pInputName + "'/>");
  }


  // Returns a link to create a new environment.
  String getCreateLink(HttpServletRequest pRequest) {
    // Points at the base path with GO_TO_CREATE_ENVS; since printAdmin has no branch for that
    // command, following it simply renders the page where the creation forms appear.
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    appendParam(strbufURL, COMMAND, Command.GO_TO_CREATE_ENVS.toString());
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_CREATE, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }

  // Returns a link to update the deploy share.
  String getUpdateDeployShareLink(HttpServletRequest pRequest) {
    // Link carrying the EDIT_DEPLOY_SHARE command, inserted into the deploy-share sentence by
    // handleEditDeployShare.
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    appendParam(strbufURL, COMMAND, Command.EDIT_DEPLOY_SHARE.toString());
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_UPDATE, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }


  // Returns a link for the environments page.
  String getEnvironmentsLink(HttpServletRequest pRequest) {
    // The base path without parameters, which renders the page with no environment selected.
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_ENVIRONMENTS, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }

  String getEnvironmentsLink(HttpServletRequest pRequest, String pEnvName) {
    // Same target as the other overload, but labelled with the escaped environment name;
    // String.valueOf turns a null name into "null".
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    return "<a href='" + strbufURL + "'>" + escapeHtml(String.valueOf(pEnvName)) + "</a>";
  }

  // Returns the id of the provided index.
  String getIndexId(HttpServletRequest pRequest, SearchIndex pIndex) {
    // Returns null for a missing index; the caller prints whatever comes back.
    if (pIndex == null) {
      return null;
    }
    return pIndex.getId();
  }

  // Returns a link to the provided environment.
  String getEnvironmentLink(HttpServletRequest pRequest, SearchEnvironment pEnv) {
    // Sets both envId and currentEnvName so the next request shows the detail view and the
    // breadcrumb.
    if (pEnv == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    appendParam(strbufURL, ENV_ID, pEnv.getId());
    appendParam(strbufURL, CURRENT_ENV_NAME, pEnv.getEnvName());
    return "<a href='" + strbufURL + "'>" + escapeHtml(String.valueOf(pEnv.getEnvName())) + "</a>";
  }

  // Returns a link to the provided environment.
  String getEnvironmentLink(HttpServletRequest pRequest, String pEnvName, String pEnvId) {
    // Returns null unless both name and id are present, matching handleMenuBar's own check.
    if (pEnvName == null || pEnvId == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    appendParam(strbufURL, ENV_ID, pEnvId);
    appendParam(strbufURL, CURRENT_ENV_NAME, pEnvName);
    return "<a href='" + strbufURL + "'>" + escapeHtml(pEnvName) + "</a>";
  }

  // Returns a link to delete the provided environment.
  String getDeleteLink(HttpServletRequest pRequest, SearchEnvironment pEnv) {
    // currentEnvName is added only when the current request already had it, so the breadcrumb
    // persists from the detail view but the list view stays breadcrumb-free; the other operation
    // links follow the same rule.
    if (pEnv == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    if (pRequest.getParameter(CURRENT_ENV_NAME) != null) {
      appendParam(strbufURL, CURRENT_ENV_NAME, pEnv.getEnvName());
    }
    appendParam(strbufURL, ENV_ID, pEnv.getId());
    // Values are URL-escaped by appendParam, for example giving "?envId=...&command=DELETE_ENV".
    appendParam(strbufURL, COMMAND, Command.DELETE_ENV.toString());
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_DELETE, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }

  // Returns a link to backup the provided environment.
  String getBackupLink(HttpServletRequest pRequest, SearchEnvironment pEnv) {
    if (pEnv == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    if (pRequest.getParameter(CURRENT_ENV_NAME) != null) {
      appendParam(strbufURL, CURRENT_ENV_NAME, pEnv.getEnvName());
    }
    appendParam(strbufURL, ENV_ID, pEnv.getId());
    appendParam(strbufURL, COMMAND, Command.BACKUP_ENV.toString());
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_BACKUP, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }

  // Returns a link to restore the provided environment.
  String getRestoreLink(HttpServletRequest pRequest, SearchEnvironment pEnv) {
    if (pEnv == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    if (pRequest.getParameter(CURRENT_ENV_NAME) != null) {
      appendParam(strbufURL, CURRENT_ENV_NAME, pEnv.getEnvName());
    }
    appendParam(strbufURL, ENV_ID, pEnv.getId());
    appendParam(strbufURL, COMMAND, Command.RESTORE_ENV.toString());
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_RESTORE, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }

  // Returns a link to disable or enable the provided environment.
  String getEnableDisableLink(HttpServletRequest pRequest, SearchEnvironment pEnv) {
    if (pEnv == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    if (pRequest.getParameter(CURRENT_ENV_NAME) != null) {
      appendParam(strbufURL, CURRENT_ENV_NAME, pEnv.getEnvName());
    }
    appendParam(strbufURL, ENV_ID, pEnv.getId());

    // An environment that is both indexable and searchable gets a disable link, anything else an
    // enable link; both map to the suspend and resume handlers.
    if ((pEnv.isIndexable()) && (pEnv.isSearchable())) {
      appendParam(strbufURL, COMMAND, Command.SUSPEND_ENV.toString());
      String msg = ResourceUtils.getMsgResource(HTML_TEXT_DISABLE, MY_RESOURCE_NAME, sResourceBundle);
      return "<a href='" + strbufURL + "'>" + msg + "</a>";
    }

    appendParam(strbufURL, COMMAND, Command.RESUME_ENV.toString());
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_ENABLE, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }

  // Returns a link to stop the provided environment.
  String getStopLink(HttpServletRequest pRequest, SearchEnvironment pEnv) {
    if (pEnv == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    if (pRequest.getParameter(CURRENT_ENV_NAME) != null) {
      appendParam(strbufURL, CURRENT_ENV_NAME, pEnv.getEnvName());
    }
    appendParam(strbufURL, ENV_ID, pEnv.getId());
    appendParam(strbufURL, COMMAND, Command.STOP_ENV.toString());
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_STOP, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }

  // Returns a link to start the provided environment.
  String getStartLink(HttpServletRequest pRequest, SearchEnvironment pEnv) {
    if (pEnv == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    if (pRequest.getParameter(CURRENT_ENV_NAME) != null) {
      appendParam(strbufURL, CURRENT_ENV_NAME, pEnv.getEnvName());
    }
    appendParam(strbufURL, ENV_ID, pEnv.getId());
    appendParam(strbufURL, COMMAND, Command.START_ENV.toString());
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_START, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }

  String getCycleLink(HttpServletRequest pRequest, SearchEnvironment pEnv) {
    if (pEnv == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    if (pRequest.getParameter(CURRENT_ENV_NAME) != null) {
      appendParam(strbufURL, CURRENT_ENV_NAME, pEnv.getEnvName());
    }
    appendParam(strbufURL, ENV_ID, pEnv.getId());
    appendParam(strbufURL, COMMAND, Command.CYCLE_ENV.toString());
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_CYCLE, MY_RESOURCE_NAME, sResourceBundle);
    return "<a href='" + strbufURL + "'>" + msg + "</a>";
  }


  /**
   * Scans the logical partitions of the current index: any canceled partition allows resume, and
   * any partition neither canceled nor finished allows suspend, with suspend winning. For example
   * [finished, canceled] gives a resume link, while adding one running partition gives a suspend
   * link. With no current index, or every partition finished, it returns "".
   */
  String getCancelIndexingLink(HttpServletRequest pRequest, SearchEnvironment pEnv) {
    if (pEnv == null) {
      return null;
    }
    StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest.getPathInfo(), pRequest));
    boolean canBeCanceled = false;
    boolean canBeUncanceled = false;

    if (pEnv.getCurrentIndex() != null) {
      for (LogicalPartition lp : pEnv.getCurrentIndex().getLogicalPartitions()) {
        if (lp.getIndexingState().equals(LogicalPartitionIndexingState.getCanceled())) {
          canBeUncanceled = true;
        }
        if (!lp.getIndexingState().equals(LogicalPartitionIndexingState.getCanceled()) &&
            !lp.getIndexingState().equals(LogicalPartitionIndexingState.getFinished())) {
          canBeCanceled = true;
        }
      }
    }
    if (canBeCanceled) {
      appendParam(strbufURL, ENV_ID, pEnv.getId());
      appendParam(strbufURL, COMMAND, Command.SUSPEND_ENV.toString());
      String msg = ResourceUtils.getMsgResource(HTML_TEXT_SUSPEND, MY_RESOURCE_NAME, sResourceBundle);
      return "<a href='" + strbufURL + "'>" + msg + "</a>";
    }
    if (canBeUncanceled) {
      appendParam(strbufURL, ENV_ID, pEnv.getId());
      appendParam(strbufURL, COMMAND, Command.RESUME_ENV.toString());
      String msg = ResourceUtils.getMsgResource(HTML_TEXT_RESUME, MY_RESOURCE_NAME, sResourceBundle);
      return "<a href='" + strbufURL + "'>" + msg + "</a>";
    }
    return "";
  }

  /**
   * Draws the environment's edit form (name, multiplicity and, when sharding is on, shard size and
   * count), then its index tree and host table; the form posts UPDATE_ENV back to
   * handleUpdateEnvironment.
   */
  protected void printEnv(
      HttpServletRequest pRequest,
      HttpServletResponse pResponse,
      ServletOutputStream pOut,
      SearchEnvironment pEnvironment) throws IOException {
    String url = formatServiceName(pRequest.getPathInfo(), pRequest);

    pOut.println("<h3>Environment " + escapeHtml(String.valueOf(pEnvironment.getEnvName())) + "</h3>");
    pOut.println("<form action='" + url + "'>");
    // Hidden fields keep the breadcrumb and target id when the form is submitted.
    pOut.println(getHiddenField(CURRENT_ENV_NAME, pEnvironment.getEnvName()));
    pOut.println(getHiddenField(COMMAND, Command.UPDATE_ENV));
    pOut.println(getHiddenField(ENV_ID, pEnvironment.getId()));
    pOut.println("<table border><tr>");

    String msg = ResourceUtils.getMsgResource(HTML_TEXT_NAME_ENV, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<td><table><tr><td>" + msg + " &nbsp;</td>");
    // Inputs are prefilled with the stored name and multiplicity, using the field names
    // handleUpdateEnvironment reads.
    pOut.print("<td>" +
        getInputField(NEW_ENV_NAME, pEnvironment.getEnvName(),
            LARGE_FIELD) +
            "</td>" +
            "</tr>");

    msg = ResourceUtils.getMsgResource(HTML_TEXT_MULTIPLICITY, MY_RESOURCE_NAME, sResourceBundle);

    pOut.println("<tr><td>" + msg + " &nbsp; </td>");
    pOut.print("<td>" +
        getInputField(MULTIPLICITY, pEnvironment.getMultiplicity(), SMALL_FIELD) +
        "</td>" +
        "</tr>");


    try {
      ShardService shardService = getLiveIndexingService().getShardService();
      // Found by environment name here, whereas handleUpdateEnvironment looks the config up by
      // environment id.
      ShardConfig shardConfig = shardService.getShardConfigByEnvironmentName(pEnvironment.getEnvName());
      if (shardConfig != null) {
        String iocPath = shardConfig.getIocPath();
        boolean isShardingOn = (shardConfig == null) ? false : shardService.isShardingOnForIOC(iocPath);
        if (isShardingOn) {
          // The values shown come from the bulk shard config of the same IOC path, not from the
          // environment's own config.
          ShardConfig bulkShardConfig = getLiveIndexingService().getShardService().getBulkShardConfigByIOCPath(iocPath);
          boolean isNumSecondsPerShardEnabled = getLiveIndexingService().isNumSecondsPerShardEnabled();
          Long numUnitsPerShard = bulkShardConfig.getNumberOfSecondsPerShard();

          // Converted to days by integer division, for example 604800 seconds shows 7 and 90000
          // shows 1.
          if (!isNumSecondsPerShardEnabled) {
            numUnitsPerShard = numUnitsPerShard / SECONDS_PER_DAY;
          }
          // The displayed shard count is the number of shards in the bulk config.
          Integer numShards = bulkShardConfig.getShards().size();
          if (isNumSecondsPerShardEnabled) {
            msg = ResourceUtils.getMsgResource(HTML_TEXT_SECONDS_PER_SHARD, MY_RESOURCE_NAME, sResourceBundle);
          } else {
            msg = ResourceUtils.getMsgResource(HTML_TEXT_DAYS_PER_SHARD, MY_RESOURCE_NAME, sResourceBundle);
          }
          // Posted under the NUM_DAYS_PER_SHARD name in either unit, matching what
          // handleUpdateEnvironment reads.
          pOut.println("<tr><td>" + msg + " &nbsp" +
                       getInputField(NUM_DAYS_PER_SHARD, numUnitsPerShard, SMALL_FIELD) +
                       "</td></tr>");

          msg = ResourceUtils.getMsgResource(HTML_TEXT_NUMBER_SHARDS, MY_RESOURCE_NAME, sResourceBundle);
          pOut.println("<tr><td>" + msg + " &nbsp" + getInputField(NUM_SHARDS,
              numShards, SMALL_FIELD) + "</td></tr>");


          if (isNumSecondsPerShardEnabled) {
            msg = ResourceUtils.getMsgResource(HTML_TEXT_SHARD_NOTE1_SECONDS, MY_RESOURCE_NAME, sResourceBundle);
          } else {
            msg = ResourceUtils.getMsgResource(HTML_TEXT_SHARD_NOTE1_DAYS, MY_RESOURCE_NAME, sResourceBundle);
          }
          pOut.println("<tr><td><i>" + msg + "<br>");

          msg = ResourceUtils.getMsgResource(HTML_TEXT_SHARD_NOTE2, MY_RESOURCE_NAME, sResourceBundle);
          pOut.println(msg + "</i></td></tr>");
        }
      }
    } catch (LiveIndexException e) {
      Object[] args = { pEnvironment.getId() };
      msg = ResourceUtils.getMsgResource(ERROR_CANT_DISPLAY_SHARD_CONFIG, MY_RESOURCE_NAME, sResourceBundle, args);
      addError(e, msg);
    }
    pOut.println("</table></td>");

    msg = ResourceUtils.getMsgResource(HTML_BUTTON_UPDATE, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<td><input type='submit' value='" + msg + "' name='action'/></td></tr></table>");
    pOut.println("<br>");
    pOut.println("</form>");

    // Printed after the form closes, so these sections are outside the update form.
    printIndexStructure(pOut, pEnvironment);

    printHostStructure(pRequest, pOut, pEnvironment);
  }

  private void printIndexStructure(ServletOutputStream pOut, SearchEnvironment pEnvironment) throws IOException {

    // Three cases: a current index gets the full partition tree, a deploying index a one-line
    // message, and otherwise a "no index" line.
    if (pEnvironment.getCurrentIndex() != null) {
      DateFormat dateFormat = DateFormat.getInstance();
      ShardConfig shardConfig = null;
      try {
        shardConfig = getLiveIndexingService().getShardService().getShardConfigByEnvironmentName(pEnvironment.getEnvName());
      } catch (LiveIndexException e) {
        Object[] args = { pEnvironment.getEnvName() };
        String msg = ResourceUtils.getMsgResource(ERROR_CANT_RETRIEVE_SHARD_CONFIG, MY_RESOURCE_NAME, sResourceBundle,
            args);
        addError(e, msg);
        // Returns before any heading is printed, leaving the index section empty apart from the
        // error.
        return;
      }
      if (shardConfig == null) {
        if (getLiveIndexingService().isLoggingDebug()) {
          getLiveIndexingService().logDebug("No shardConfig found for environment " + pEnvironment.getEnvName());
        }
      }
      // Timestamp sharding counts as on only when a config exists and stores a positive
      // seconds-per-shard value.
      boolean isTimestampShardingEnabled = (shardConfig != null) && shardConfig.getHasNumberOfSecondsPerShard() &&
          (shardConfig.getNumberOfSecondsPerShard() > 0);
      // Always shown in days, by integer division; for example 3600 seconds shows 0.
      long numDaysPerShard = isTimestampShardingEnabled ? shardConfig.getNumberOfSecondsPerShard() / SECONDS_PER_DAY : 0;
      Object[] args = { pEnvironment.getCurrentIndex().getId() };
      String msg = ResourceUtils.getMsgResource(HTML_TEXT_INDEX, MY_RESOURCE_NAME, sResourceBundle, args);
      StringBuilder b = new StringBuilder("<h4>" + msg);
      if (isTimestampShardingEnabled) {
        args = new Object[] { numDaysPerShard };
        msg = ResourceUtils.getMsgResource(HTML_TEXT_NUM_DAYS_PER_SHARD, MY_RESOURCE_NAME, sResourceBundle, args);
        b.append(" &nbsp;" + msg);
      }
      b.append("</h4>");
      pOut.println(b.toString());

      pOut.println("<ul>");
      String searchEnvName = pEnvironment.getEnvName();
      // Statistics are keyed by environment name; when none are recorded the two summary lines are
      // left out.
      LiveIndexingService.IndexingStatistics stats = getLiveIndexingService()
          .getSearchEnvironmentIndexingStatistics().get(searchEnvName);

      if (stats != null) {
        pOut.println("&nbsp;&nbsp;<b>Last bulk load indexed " + stats.getNumberOfDocsIndexedLatestBulkLoad() +
            " items at an average of " + stats.getAverageBulkDocumentsPerSecond() + " items per second</b><br>");
        pOut.println("&nbsp;&nbsp;<b>Incremental indexing has indexed a total of " + stats.getTotalIncrementalDocsIndex() +
            " items at an average of " + stats.getAverageIncrementalDocumentsPerSecond() +
            " items per second</b><br><br>");
      }

      // Shards are consulted only under timestamp sharding, to find each logical partition's date
      // range.
      List<Shard> shards = isTimestampShardingEnabled ?
          shardConfig.getShards() : Collections.<Shard>emptyList();
      for (LogicalPartition lp : pEnvironment.getCurrentIndex().getLogicalPartitions()) {
        args = new Object[] { lp.getName() };
        msg = ResourceUtils.getMsgResource(HTML_TEXT_LOGICAL_PARTITION, MY_RESOURCE_NAME, sResourceBundle, args);
        b = new StringBuilder("<li><b>" + msg + " &nbsp;");

        if (isTimestampShardingEnabled) {
          Timestamp start = null;
          Timestamp end = null;

          // The first shard whose logical partition name matches supplies the range; the range is
          // printed only when both its start and end are set.
          for (Shard shard : shards) {
            String lpName = shard.getLogicalPartitionName();
            if (lpName.equals(lp.getName())) {
              start = shard.getTimestampStart();
              end = shard.getTimestampEnd();
              break;
            }
          }

          if ((start != null) && (end != null)) {
            args = new Object[] { dateFormat.format(start), dateFormat.format(end) };
            msg = ResourceUtils.getMsgResource(HTML_TEXT_DATE_RANGE, MY_RESOURCE_NAME, sResourceBundle, args);
            b.append(msg);
          }
        }

        b.append("</b>");
        pOut.println(b.toString());

        pOut.println("<ul>");
        for (PhysicalPartition pp : lp.getPhysicalPartitions()) {
          PhysicalPartitionSummary summary = null;
          // The summary is requested with the environment only when it is not stopped; for a
          // stopped environment null is passed instead.
          if (getRSS().getSearchEnvironmentStatus(pEnvironment) != SearchEnvironmentStatus.STOPPED) {
            summary = getRSS().getPhysicalPartitionManager().getPhysicalPartitionSummary(pEnvironment,pp);
          } else {
            summary = getRSS().getPhysicalPartitionManager().getPhysicalPartitionSummary(null,pp);
          }
          args = new Object[] { pp.getId() };
          msg = ResourceUtils.getMsgResource(HTML_TEXT_PHYSICAL_PARTITION, MY_RESOURCE_NAME, sResourceBundle, args);
          pOut.println("<li><b> " + msg + "</b>: ");
          int runningEngineCnt = 0;
          Set<String> hostNames = new HashSet<String>(5);
          // Counts engines of this environment that are not removed, are initialized and sit on an
          // identical physical partition; host names go into a set so several engines on one host
          // list it once.
          for (SearchEngine searchEngine : getRSS().getSearchEnginesForEnvironment(pEnvironment)) {
            if (searchEngine != null) {
              if (!searchEngine.isRemoved() &&
                  (searchEngine.getServerState() == SearchEngineServerState.getInitialized()) &&
                  searchEngine.getPhysicalPartition().isIdentical(pp)) {
                runningEngineCnt++;
                hostNames.add(searchEngine.getHostname());
              }
            }
          }

          // The host-name set is passed as a pattern argument and printed via its toString.
          args = new Object [] {
              summary.getItemsIndexed(),
              summary.getUsedSpaceBytes(),
              summary.getFreeSpaceBytes(),
              runningEngineCnt,
              hostNames};
          msg = ResourceUtils.getMsgResource(HTML_TEXT_PP_STATS, MY_RESOURCE_NAME, sResourceBundle, args);
          pOut.println(msg);

          pOut.println("<ul>");
          // A backup counts as present when its identifier is neither null nor "none"; the current
          // and previous backups are checked separately.
          if (!"none".equals(pp.getBackupIdeamap()) && (pp.getBackupIdeamap() != null)) {
            args = new Object[] { pp.getBackupTime() };
            msg = ResourceUtils.getMsgResource(HTML_TEXT_BACKUP_CURRENT, MY_RESOURCE_NAME, sResourceBundle, args);
            pOut.println("<li><b>" + msg + "</b>");
          } else {
            msg = ResourceUtils.getMsgResource(HTML_TEXT_NO_CURRENT_BACKUP, MY_RESOURCE_NAME, sResourceBundle);
            pOut.println("<li><b>" + msg + "</b>");
          }
          if (!"none".equals(pp.getBackupIdeamapOld()) && (pp.getBackupIdeamapOld() != null)) {
            args = new Object[] { pp.getBackupTimeOld() };
            msg = ResourceUtils.getMsgResource(HTML_TEXT_PREVIOUS_BACKUP, MY_RESOURCE_NAME, sResourceBundle, args);
            pOut.println("<li><b>" + msg + "</b>");
          } else {
            msg = ResourceUtils.getMsgResource(HTML_TEXT_NO_PREVIOUS_BACKUP, MY_RESOURCE_NAME, sResourceBundle);
            pOut.println("<li><b>" + msg + "</b>");
          }
          pOut.println("</ul>");
        }
        pOut.println("</ul>");
      }
      pOut.println("</ul>");
    } else if (pEnvironment.getDeployingIndex() != null) {
      Object[] args = { pEnvironment.getDeployingIndex().getId() };
      String msg = ResourceUtils.getMsgResource(HTML_TEXT_INDEX_DEPLOYING, MY_RESOURCE_NAME, sResourceBundle, args);
      pOut.println("<h4>" +msg+ "</h4>");
    } else {
       String msg = ResourceUtils.getMsgResource(HTML_TEXT_NO_INDEX, MY_RESOURCE_NAME, sResourceBundle);
      pOut.println("<h4>" + msg + "</h4>");
    }
  }

  /**
   * A null value leaves out the value attribute; otherwise the value is converted with
   * String.valueOf and escaped, so numbers and strings both work.
   */
  private static String getInputField(String pName, Object pValue, int pSize) {
    return "<input size='" + pSize + "' type='text' name='" + pName +
      (pValue == null ? "'/>" : "' value='" + escapeHtml(String.valueOf(pValue)) + "'/>");

  }

  private static String getHiddenField(String pName, Object pValue) {
    // A null value is written as the text "null", because String.valueOf runs before escaping.
    return "<input type='hidden' name='" + pName + "' value='" + escapeHtml(String.valueOf(pValue)) + "'/>";
  }

  // Escapes text so it can be written into HTML content and quoted attribute values.
  private static String escapeHtml(String pText) {
    // Escapes the five characters that matter in element content and single- or double-quoted
    // attributes; for example a<b' becomes a&lt;b&#39;. A null argument throws
    // NullPointerException, so callers wrap nullable values with String.valueOf.
    StringBuilder sb = new StringBuilder(pText.length());
    for (char c : pText.toCharArray()) {
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Draws a table with one form per environment host, each posting UPDATE_ENV_HOST with the host
   * and machine ids, followed by a final form for adding a host with ADD_ENV_HOST.
   */
  private void printHostStructure(HttpServletRequest pRequest, ServletOutputStream pOut, SearchEnvironment pEnvironment)
      throws IOException {
    // The heading includes the host count as its argument.
    Object[] args = { pEnvironment.getHosts().size() };
    String msg = ResourceUtils.getMsgResource(HTML_TEXT_HOSTS_FOR_ENV, MY_RESOURCE_NAME, sResourceBundle, args);
    pOut.println("<h3>" + msg + "</h3>");
    msg = ResourceUtils.getMsgResource(HTML_TEXT_ADD_HOST_BELOW, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println(msg + "<br>");
    msg  = ResourceUtils.getMsgResource(HTML_TEXT_COLUMN_NOTE, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<br><b>" + msg + "</b><br>");
    pOut.println("<table border>");

    String msgAllEnv = ResourceUtils.getMsgResource(HTML_COLUMN_ALL_ENV, MY_RESOURCE_NAME, sResourceBundle);
    String msgCountStar = ResourceUtils.getMsgResource(HTML_COLUMN_COUNT_STAR, MY_RESOURCE_NAME, sResourceBundle);
    String msgCpu = ResourceUtils.getMsgResource(HTML_COLUMN_CPU, MY_RESOURCE_NAME, sResourceBundle);
    String msgDelete = ResourceUtils.getMsgResource(HTML_COLUMN_DELETE, MY_RESOURCE_NAME, sResourceBundle);
    String msgEnd = ResourceUtils.getMsgResource(HTML_COLUMN_END, MY_RESOURCE_NAME, sResourceBundle);
    String msgEnginesFor = ResourceUtils.getMsgResource(HTML_COLUMN_ENGINES_FOR, MY_RESOURCE_NAME, sResourceBundle);
    String msgHostname = ResourceUtils.getMsgResource(HTML_COLUMN_HOSTNAME, MY_RESOURCE_NAME, sResourceBundle);
    String msgMax = ResourceUtils.getMsgResource(HTML_COLUMN_MAX, MY_RESOURCE_NAME, sResourceBundle);
    String msgModify = ResourceUtils.getMsgResource(HTML_COLUMN_MODIFY, MY_RESOURCE_NAME, sResourceBundle);
    String msgPotential = ResourceUtils.getMsgResource(HTML_COLUMN_POTENTIAL, MY_RESOURCE_NAME, sResourceBundle);
    String msgPortStar = ResourceUtils.getMsgResource(HTML_COLUMN_PORT_STAR, MY_RESOURCE_NAME, sResourceBundle);
    String msgRmi = ResourceUtils.getMsgResource(HTML_COLUMN_RMI, MY_RESOURCE_NAME, sResourceBundle);
    String msgRunning = ResourceUtils.getMsgResource(HTML_COLUMN_RUNNING, MY_RESOURCE_NAME, sResourceBundle);
    String msgStart = ResourceUtils.getMsgResource(HTML_COLUMN_START, MY_RESOURCE_NAME, sResourceBundle);
    String msgThisEnv = ResourceUtils.getMsgResource(HTML_COLUMN_THIS_ENV, MY_RESOURCE_NAME, sResourceBundle);

    String msgButtonAdd = ResourceUtils.getMsgResource(HTML_BUTTON_ADD, MY_RESOURCE_NAME, sResourceBundle);
    String msgButtonDelete = ResourceUtils.getMsgResource(HTML_BUTTON_DELETE, MY_RESOURCE_NAME, sResourceBundle);
    String msgButtonUpdate = ResourceUtils.getMsgResource(HTML_BUTTON_UPDATE, MY_RESOURCE_NAME, sResourceBundle);
    String msgAddHost = ResourceUtils.getMsgResource(HTML_COLUMN_ADD_HOST, MY_RESOURCE_NAME, sResourceBundle);

    // Column order here must match the cell order in each host row and in the add-host row below.
    pOut.println("<tr><th>" + msgHostname + "</th>" +
                 "<th>" + msgCpu + "<br>" + msgCountStar + "</th>" +
                 "<th>" + msgStart + "<br>" + msgPortStar + "</th>" +
                 "<th>" + msgEnd + "<br>" + msgPortStar + "</th>" +
                 "<th>" + msgRmi + "<br>" + msgPortStar + "</th>" +
                 "<th>" + msgRunning + "<br>" + msgEnginesFor + "<br>" + msgThisEnv + "</th>" +
                 "<th>" + msgMax + "<br>" + msgEnginesFor + "<br>" + msgThisEnv + "</th>" +
                 "<th>" + msgRunning + "<br>" + msgEnginesFor + "<br>" + msgAllEnv + "</th>" +
                 "<th>" + msgPotential + "<br>" + msgEnginesFor + "<br>" + msgAllEnv + "</th>" +
                 "<th>" + msgModify + "</th>" +
                 "<th>" + msgDelete + "</th></tr>");


    // Each host row is its own form; the update and delete buttons submit the same fields and
    // differ only in the "action" value.
    for (SearchEnvironmentHost h : pEnvironment.getHosts()) {
      try {
        String url = formatServiceName(pRequest.getPathInfo(), pRequest);
        pOut.println("<form action='" + url + "'>");
        pOut.println(getHiddenField(CURRENT_ENV_NAME, pEnvironment.getEnvName()));
        pOut.println(getHiddenField(COMMAND, Command.UPDATE_ENV_HOST));
        pOut.println(getHiddenField(ENV_ID, pEnvironment.getId()));
        pOut.println(getHiddenField(UPDATE_MACHINE_ID, h.getSearchMachine().getId()));
        pOut.println(getHiddenField(UPDATE_ENV_HOST_ID, h.getId()));

        // Shows the escaped host name, editable machine CPU count and ports, engines running for
        // this host, its engine limit, and the running and potential engine counts across all
        // environments on that machine.
        pOut.println("<tr><td>" + escapeHtml(String.valueOf(h.getSearchMachine().getHostname())) + "</td>" +
                     "<td>" + getInputField("cpuCount", h.getSearchMachine().getCpuCount(), SMALL_FIELD) + "</td>" +
                     "<td>" + getInputField("startPort", h.getSearchMachine().getStartPort(), MEDIUM_FIELD) + "</td>" +
                     "<td>" + getInputField("endPort", h.getSearchMachine().getEndPort(), MEDIUM_FIELD) + "</td>" +
                     "<td>" + getInputField("rmiPort", h.getSearchMachine().getLaunchServicePort(),
                         MEDIUM_FIELD) + "</td>" +
                     "<td>" + getRSS().getSearchEngineCountRunningForHost(h) + "</td>" +
                     "<td>" + getInputField("maxEngines", h.getNumEngines(), SMALL_FIELD) + "</td>" +
                     "<td>" + getRSS().getSearchEngineCountRunningForMachine(h.getSearchMachine()) + "</td>" +
                     "<td>" + getRSS().getSearchEngineCountForMachine(h.getSearchMachine()) + "</td>" +
                     "<td><input type='submit' value='" + msgButtonUpdate + "' name='action'/></td>" +
                     "<td><input type='submit' value='" + msgButtonDelete + "' name='action'/></td>" +
                     "</tr>");
        pOut.println("</form>");
      } catch (RoutingRepositoryException e) {
        msg = ResourceUtils.getMsgResource(ERROR_CANT_RETRIEVE_HOST, MY_RESOURCE_NAME, sResourceBundle);
        addError(e, msg);
        return;
      }
    }
    pOut.println("<tr><th>" + msgAddHost + "</th></tr>");

    {
      // The add-host row is prefilled from configuration defaults; columns with no meaning for a
      // host not yet added show n/a.
      String url = formatServiceName(pRequest.getPathInfo(), pRequest);
      pOut.println("<form action='" + url + "'>");
      pOut.println(getHiddenField(CURRENT_ENV_NAME, pEnvironment.getEnvName()));
      pOut.println(getHiddenField(ENV_ID, pEnvironment.getId()));
      // Its fields are read by handleAddEnvironmentHost, which passes newHostname and the ports to
      // handleAddMachine.
      pOut.println(getHiddenField(COMMAND, Command.ADD_ENV_HOST));

      pOut.println("<tr><td>" + getInputField("newHostname", null, MEDIUM_FIELD) + "</td>" +
                   "<td>n/a</td>" +
                   "<td>" + getInputField("startPort", getConfiguration().getDefaultSearchEngineStartPort(),
                       MEDIUM_FIELD) + "</td>" +
                   "<td>" + getInputField("endPort", getConfiguration().getDefaultSearchEngineEndPort(),
                       MEDIUM_FIELD) + "</td>" +
                   "<td>" + getInputField("rmiPort", getConfiguration().getDefaultLaunchServicePort(),
                       MEDIUM_FIELD) + "</td>" +
                   "<td>n/a</td>" +
                   "<td>" + getInputField("maxEngines", getConfiguration().getDefaultMaximumSearchEngines(),
                       SMALL_FIELD) + "</td>" +
                   "<td>n/a</td>" +
                   "<td>n/a</td>" +
                   "<td><input type='submit' value='" + msgButtonAdd + "' name='action'/></td>" +
                   "</tr>");
      pOut.println("</form>");
    }
    pOut.println("</table>");
  }

  StringBuilder appendParam(StringBuilder pBuffer, String pName, String pValue) {
    // Null values add nothing, not even a delimiter. The value is URL-escaped but the name is not,
    // so names must stay URL-safe.
    if (pValue != null) {
      appendDelim(pBuffer).append(pName).append("=").append(URLUtils.escapeUrlString(pValue));
    }

    return pBuffer;
  }

  StringBuilder appendDelim(StringBuilder pBuffer) {
    // The first parameter gets "?", later ones "&"; for example "/x" then envId=1 then
    // command=START_ENV gives "/x?envId=1&command=START_ENV".
    if (pBuffer.indexOf("?") == -1) {
      pBuffer.append("?");
    } else {
      pBuffer.append("&");
    }

    return pBuffer;
  }
}
