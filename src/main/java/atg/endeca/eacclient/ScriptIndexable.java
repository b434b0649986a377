package atg.endeca.eacclient;

import atg.endeca.index.Indexable;
import atg.endeca.index.PerApplicationExporter;
import atg.endeca.index.admin.IndexingTask;
import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.repository.search.indexing.BulkLoaderResults;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.LoaderResults;

import com.endeca.eac.client.ScriptControlPort;
import com.endeca.eac.client.StateType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * A implementation of Indexable for use with applications that use the Endeca Application Controller.
 * <p>
 * This implementation will start a script (BaselineUpdate or PartialUpdate) in the EAC
 * for each of the Endeca applications in the indexing application configuration.
 */
public class ScriptIndexable extends ScriptRunner implements Indexable {

  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/eacclient/atg/endeca/eacclient/ScriptIndexable.java#3 $$Change: 788278 $";

  /**
   * Initializes the enabled flag, which can be set by the user to disable indexing.
   */
  private boolean mEnabled = true;

  /**
   * @param pEnabled Set to true to enable indexing and false to disable it.
   */
  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  /**
   * @return Returns whether or not this Indexable is enabled.
   */
  public boolean isEnabled() {
    return mEnabled;
  }


  /**
   * A reference to the Indexing Application Configuration, used to indicate which applications this Indexable will
   * participate in.
   */
  private IndexingApplicationConfiguration mIndexingApplicationConfiguration;

  /**
   * Sets the Indexing Application Configuration.
   * @param pIndexingApplicationConfiguration The Indexing Application Configuration to assign to this Indexable.
   */
  public void setIndexingApplicationConfiguration(
      IndexingApplicationConfiguration pIndexingApplicationConfiguration) {
    mIndexingApplicationConfiguration = pIndexingApplicationConfiguration;
  }

  /**
   * Gets the Indexing Application Configuration.
   * @return The Indexing Application Configuration assigned to this Indexable.
   */
  @NotNull
  public IndexingApplicationConfiguration getIndexingApplicationConfiguration() {
    return mIndexingApplicationConfiguration;
  }

  /**
   * The name of the EAC baseline script to be run. By default, this is BaselineUpdate.
   */
  private String mBaselineScriptName = "BaselineUpdate";

  /**
   * @param pBaselineScriptName The EAC baseline script name, such as BaselineUpdate.
   */
  public void setBaselineScriptName(String pBaselineScriptName) {
    mBaselineScriptName = pBaselineScriptName;
  }

  /**
   * @return The EAC baseline script name, such as BaselineUpdate.
   */
  public String getBaselineScriptName() {
    return mBaselineScriptName;
  }

  /**
   * The name of the EAC partial script to be run. By default, this is PartialUpdate.
   */
  private String mPartialScriptName = "PartialUpdate";

  /**
   * @param pPartialScriptName The EAC partial script name, such as PartialUpdate.
   */
  public void setPartialScriptName(String pPartialScriptName) {
    mPartialScriptName = pPartialScriptName;
  }

  /**
   * @return The EAC partial script name, such as PartialUpdate.
   */
  public String getPartialScriptName() {
    return mPartialScriptName;
  }

  /**
   * @return The EAC host (retrieved from the indexing application configuration)
   */
  @Override
  public String getEACHost() {
    // Overrides ScriptRunner so the EAC host comes from the indexing application configuration,
    // not from the EACHost property. doStartService checks this value, so the configuration must
    // be set before the service starts.
    return getIndexingApplicationConfiguration().getEACHostName();
  }

  /**
   * @return The EAC port (retrieved from the indexing application configuration)
   */
  @Override
  public int getEACPort() {
    // Likewise the port comes from the configuration; a configured port of 0 makes doStartService
    // fail.
    return getIndexingApplicationConfiguration().getEACPort();
  }

  /**
   * Perform a baseline update.
   * @param pTask the IndexingTask associated with the baseline update.
   * @throws IndexingException
   */
  @Override
  public BulkLoaderResults performBaselineUpdate(IndexingTask pTask)
      throws IndexingException {

    vlogDebug("performBaselineUpdate({0})", pTask);

    // A disabled Indexable reports success rather than failure, so indexing jobs still complete
    // without running any EAC script.
    if (! isEnabled()) {
      vlogWarning("Disabled but returning success for performBaselineUpdate");
      return new PerApplicationExporter.MinimalBulkLoaderResults(true);
    }

    boolean bSuccess = runUpdateScript(getBaselineScriptName());

    vlogDebug("performBaselineUpdate returning {0}", bSuccess);
    return new PerApplicationExporter.MinimalBulkLoaderResults(bSuccess);
  }

  /**
   * Perform a partial update.
   * @param pTask the IndexingTask associated with the partial update.
   * @throws IndexingException
   */
  @Override
  public LoaderResults performPartialUpdate(IndexingTask pTask)
      throws IndexingException {

    vlogDebug("performPartialUpdate({0})", pTask);

    if (! isEnabled()) {
      vlogWarning("Disabled but returning success for performPartialUpdate");
      return new PerApplicationExporter.MinimalIncrementalLoaderResults(true);
    }

    long totalSuccessCount = 0;

    // Sums success counts over every task of the job that reports counts and whose success is
    // Boolean.TRUE; tasks with a null or false success are ignored. Example: counts 3 and 0 give
    // 3, so the script runs.
    for (IndexingTask task : pTask.getIndexingJob().getAllTasks()) {
      if (task.isSupportsStatusCounts() && (task.getSuccess() == Boolean.TRUE)) {
        totalSuccessCount += task.getSuccessCount();
      }
    }

    // Zero means no task recorded a successful change, so the partial script is skipped and
    // success is still reported.
    if (totalSuccessCount == 0) {
      vlogWarning("There are no changes so skipping this step but returning success for performPartialUpdate");
      return new PerApplicationExporter.MinimalIncrementalLoaderResults(true);
    }

    boolean bSuccess = runUpdateScript(getPartialScriptName());

    vlogDebug("performPartialUpdate returning {0}", bSuccess);
    return new PerApplicationExporter.MinimalIncrementalLoaderResults(bSuccess);
  }

  /** Runs the script in the EAC. */
  protected boolean runUpdateScript(String pScriptName)
      throws IndexingException {
    boolean bSuccess = true;

    // Start the scripts.
    Map<String, ScriptControlPort> ports = new HashMap<String, ScriptControlPort>();

    // Every script is started before any is waited on, so the applications update concurrently. If
    // starting one throws, scripts already started for earlier applications keep running.
    String[] appNames = getIndexingApplicationConfiguration().getApplicationNames();
    for (String strAppName : appNames) {
      ScriptControlPort port = startScript(strAppName, pScriptName);
      ports.put(strAppName, port);
    }

    // Wait for the scripts to finish
    for (String strAppName : appNames) {
      ScriptControlPort port = ports.get(strAppName);

      // Passing true makes a Failed state throw an IndexingException, which ends this loop without
      // waiting for the remaining applications.
      StateType typeResult = waitForScript(port, strAppName, pScriptName, true);

      // Check to see if an error occurred and log it
      if (! checkResult(typeResult, strAppName, pScriptName)) {
        // Assumes that checkResult will print the error message
        bSuccess = false;
      }
    }

    return bSuccess;
  }

  /**
   * Check to see if the script completed successfully.
   *
   * @param pResult
   *            Result of the update.
   * @return True if everything is ok.
   */
  protected boolean checkResult(StateType pResult, String pAppName, String pScriptName) {
    // If not running, then it completed successfully
    if (pResult == StateType.NotRunning) {
      // NotRunning is the only state treated as success; a script still Running after the wait
      // timed out falls to the last branch.
      return true;
    }
    // If Failed, than an error occurred
    else if (pResult == StateType.Failed) {
      vlogError("Script \"{0}\" for EAC application \"{1}\" returned failure.", pScriptName, pAppName);
      return false;
    }
    // If any other status got returned, then something is wrong
    else {
      vlogError("Unknown result for script \"{0}\" of EAC application \"{1}\": {2}", pScriptName, pAppName, pResult);
      return false;
    }
  }

  /**
   * @return Returns whether the Indexable is currently available to participate in incremental indexing.
   */
  public boolean isNeededForIncremental() {
    // Always true, so this Indexable takes part in every incremental run.
    return true;
  }

  /**
   * Performs any cleanup actions needed after indexing has completed. This Indexable does nothing here.
   * @param pTask the indexing task associated with the run
   * @param pSuccess whether the run was successful
   * @param pResults the LoaderResults from the complete indexing job
   * @throws IndexingException to indicate an error
   */
  public void postIndexingCleanup(IndexingTask pTask, boolean pSuccess,
      LoaderResults pResults) throws IndexingException {

  }

  /**
   * This Indexable does not perform any cleanup actions.
   * @return false
   */
  public boolean mayNeedCleanup() {
    // Always false, matching the empty postIndexingCleanup.
    return false;
  }

  /**
   * This method is used to cancel a running partial or baseline update on the target application.
   *
   * @param pTask a task indicating which baseline or partial update is to be cancelled
   * @param pBaseline a boolean, which if true indicates a baseline cancellation
   *
   * @throws IndexingException if a script cannot be stopped.
   */
  public boolean cancel(IndexingTask pTask, boolean pBaseline)
      throws IndexingException {
    vlogDebug("cancel({0})", pBaseline);
    String strScript = pBaseline ? getBaselineScriptName() : getPartialScriptName();

    boolean bStoppedAtLeastOne = false;

    // Stop the scripts.
    String[] appNames = getIndexingApplicationConfiguration().getApplicationNames();
    // Each stop is followed by a wait with false, so a script that ends Failed is logged at debug
    // level instead of throwing. Each wait can take up to the EAC script timeout.
    for (String strAppName : appNames) {
      ScriptControlPort port = stopScript(strAppName, strScript);
      waitForScript(port, strAppName, strScript, false);
    }

    // Returns true whenever every stop request and wait completed without an exception.
    return true;
  }

  /**
   * This Indexable does not support getStatus calls.
   * @return false
   */
  public boolean isSupportsStatusCounts() {
    return false;
  }

  /**
   * @return an empty set
   */
  public Set<String> getIndexingOutputConfigPaths() {
    return Collections.emptySet();
  }

  /**
   * This component cannot be forced to baseline.
   * @return false
   */
  public boolean isForceToBaseline() {
    return false;
  }

}
