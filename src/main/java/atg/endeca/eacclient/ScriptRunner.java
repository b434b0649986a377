package atg.endeca.eacclient;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.search.indexing.IndexingException;

import com.endeca.eac.client.FullyQualifiedScriptIDType;
import com.endeca.eac.client.ScriptControlPort;
import com.endeca.eac.client.ScriptControlServiceLocator;
import com.endeca.eac.client.StateType;

/**
 * This class starts and stops scripts in the EAC.
 * 
 */
public class ScriptRunner extends GenericService {

  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/eacclient/atg/endeca/eacclient/ScriptRunner.java#2 $$Change: 768669 $";

  /**
   * Default pause between status calls, in milliseconds.
   */
  public static final int DEFAULT_SLEEP_TIME = 1000;

  /**
   * Appended to protocol, host and port to form the service endpoint.
   */
  public static final String SERVICE_SUFFIX = "/eac/ScriptControlService";

  /**
   * The host machine where EAC is running.
   */
  private String mEACHost;

  /**
   * Set the name of the host machine where EAC is running.
   * 
   * @param pEACHost
   *          The name of the machine, DNS or IP.
   */
  public void setEACHost(String pEACHost) {
    mEACHost = pEACHost;
  }

  /**
   * Get the name of the machine where the EAC is running.
   * 
   * @return The machine name, DNS or IP.
   */
  public String getEACHost() {
    return mEACHost;
  }

  /**
   * The port running on the local host to access the Endeca Controller.
   */
  private int mEACPort;

  /**
   * Set the port that will be used by the local host to access the Endeca
   * Controller.
   * 
   * @param pEACPort
   *          An int of the port number.
   */
  public void setEACPort(int pEACPort) {
    mEACPort = pEACPort;
  }

  /**
   * @return An int of the port number to access the controller.
   */
  public int getEACPort() {
    return mEACPort;
  }

  /**
   * A property that allows the indexing script call to time out.
   */
  private long mEACScriptTimeout = 15 * 60 * 1000; // 15 minutes

  /**
   * @param pEACScriptTimeout
   *          A timeout, in milliseconds.
   */
  public void setEACScriptTimeout(long pEACScriptTimeout) {
    // Timeout in milliseconds for waitForScript; the default is 15 * 60 * 1000 = 900000.
    mEACScriptTimeout = pEACScriptTimeout;
  }

  /**
   * @return A timeout, in milliseconds.
   */
  public long getEACScriptTimeout() {
    return mEACScriptTimeout;
  }

  /**
   * The amount of time (in milliseconds) between service calls to check
   * scripting status calls.
   */
  private int mSleepTime = DEFAULT_SLEEP_TIME;

  /**
   * @param pSleepTime
   *          An int of the time, in milliseconds.
   */
  public void setSleepTime(int pSleepTime) {
    mSleepTime = pSleepTime;
  }

  /**
   * @return An int of the time, in milliseconds.
   */
  public int getSleepTime() {
    return mSleepTime;
  }

  /**
   * A setting for the protocol used to establish a connection.
   */
  private String mServiceProtocol = "http";

  /**
   * @param pServiceProtocol
   *          A String of the protocol to be used in establishing the
   *          connection.
   */
  public void setServiceProtocol(String pServiceProtocol) {
    mServiceProtocol = pServiceProtocol;
  }

  /**
   * @return A String of the protocol used in establishing the connection
   *         between the local host and the host machine of the EAC. Default is
   *         http.
   */
  public String getServiceProtocol() {
    return mServiceProtocol;
  }

  /**
   * Validate that all of the required effort has occurred to be able to talk to
   * the EAC. This method checks that an EAC host name and EAC port have been
   * set to proceed.
   * 
   * @throws ServiceException
   *           if the EAC host or EAC port is not set.
   */
  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();
    // Goes through the getter, so a subclass that overrides getEACHost is checked against its own
    // source.
    if (getEACHost() == null) {
      throw new ServiceException("Property EACHost is required.");
    }
    // The port is an int whose default is 0, so 0 is treated as not set.
    if (getEACPort() == 0) {
      throw new ServiceException("Property EACPort is required.");
    }

    super.doStartService();
  }

  /**
   * Executes a script in the EAC, waits for the script to finish, then checks
   * the status of that finished script.
   * <p>
   * 
   * pAppId and pScriptId are checked for null.
   * <p>
   * 
   * @param pAppId
   *          The EAC Application ID containing the script
   * @param pScriptId
   *          The name of the script to execute, such as BaselineUpdate or
   *          PartialUpdate.
   * @exception IndexingException
   *              If the script results indicate failure.
   */
  public void externalExec(String pAppId, String pScriptId)
      throws IndexingException {
    StateType typeResult = exec(pAppId, pScriptId);
    // Only NotRunning counts as success; Failed and any other state, such as Running left by a
    // timed-out wait, become an IndexingException.
    if (typeResult == StateType.Failed) {
      throw new IndexingException("Application " + pAppId + ", script "
          + pScriptId + " failed.");
    } else if (typeResult != StateType.NotRunning) {
      // SHould NEVER happen.
      throw new IndexingException("Unexpected return state from exec:"
          + typeResult);
    }
  }

  /**
   * Executes a script in the EAC, waits for the script to finish, then checks
   * the status of that finished script.
   * <p>
   * 
   * This method checks pAppId and pScriptId for null.
   * <p>
   * 
   * @param pAppId
   *          The EAC Application ID containing the script
   * @param pScriptId
   *          The name of the script to execute, such as BaselineUpdate or
   *          PartialUpdate.
   * @return A StateType object indicating the result of the script after it has
   *         finished running.
   * @exception IndexingException
   *              If the script results indicate failure.
   */
  public StateType exec(String pAppId, String pScriptId)
      throws IndexingException {
    if (pAppId == null) {
      throw new IndexingException("Property AppId is not set.");
    }
    if (pScriptId == null) {
      throw new IndexingException("Property ScriptId is not set.");
    }

    ScriptControlPort port = startScript(pAppId, pScriptId);
    // Passing true makes a Failed script throw from waitForScript with the EAC failure message.
    return waitForScript(port, pAppId, pScriptId, true);
  }

  /*
   * Build the application address based on a hostname and port. Subclasses may
   * choose a different location for the service.
   */
  protected String calculateEndpointAddress() {
    return getServiceProtocol() + "://" + getEACHost() + ":" + getEACPort()
        + SERVICE_SUFFIX;
  }

  /**
   * Initiates the launching of a script in the EAC. On return, the script has
   * started. As this script runs, use the port to other methods to obtain data
   * about the script's state. This method also has the side effect of making
   * the port available for use.
   * <p>
   * 
   * @param pAppId
   *          The EAC Application ID containing the script
   * @param pScriptId
   *          The name of the script to execute, such as BaselineUpdate or
   *          PartialUpdate.
   * @return A ScriptControlPort object, which can be used to query the
   *         status of the launched thread.
   *         <p>
   *         If the script cannot be started or the service call fails for any
   *         reason, an IndexingException is thrown.
   */
  public ScriptControlPort startScript(String pAppId, String pScriptId)
      throws IndexingException {
    if (pAppId == null) {
      throw new IndexingException("Property AppId is not set.");
    }
    if (pScriptId == null) {
      throw new IndexingException("Property ScriptId is not set.");
    }

    try {
      // Lookup the script control service using the locator
      ScriptControlServiceLocator scriptControlLocator = getControlLocator();

      // Get the script control port from the service locator
      ScriptControlPort scriptControlPort = scriptControlLocator
          .getScriptControlService();

      // Tell the port to run the script with the id from the property
      vlogInfo("Starting script {0} in application {1}", pScriptId, pAppId);
      FullyQualifiedScriptIDType qualifiedScriptId = new FullyQualifiedScriptIDType(
          pAppId, pScriptId);
      scriptControlPort.startScript(qualifiedScriptId);
      // The same port is returned so the caller polls status through the port that started the
      // script.
      return scriptControlPort;
    } catch (Exception e) {
      // Any failure, including a runtime exception from the service call, is wrapped with the
      // script and application names and the original cause.
      throw new IndexingException(String.format(
          "Starting script %s of application %s failed", pScriptId, pAppId), e);
    }
  }

  /**
   * Stop the running of a script in the EAC. There is no guarantee when the
   * script is successfully stopped. The only return is to know that the request
   * to stop the script was serviced without error.
   * <p>
   * This method has a side effect of making the port available for later use.
   * <p>
   * 
   * @param pAppId
   *          The EAC Application ID containing the script
   * @param pScriptId
   *          The name of the script to stop, such as BaselineUpdate or
   *          PartialUpdate.
   * @return The ScriptControlPort used to stop the script.
   *         <p>
   *         No error indicated successful stop of script. An undefined amount
   *         of time has past before actual script termination.
   *         <p>
   *         If the script cannot be stopped or the service call fails for any
   *         reason, an IndexingException is thrown.
   */
  public ScriptControlPort stopScript(String pAppId, String pScriptId)
      throws IndexingException {

    if (pAppId == null) {
      throw new IndexingException("Property AppId is not set.");
    }
    if (pScriptId == null) {
      throw new IndexingException("Property ScriptId is not set.");
    }

    try {
      // Lookup the script control service using the locator
      ScriptControlServiceLocator scriptControlLocator = getControlLocator();

      // Get the script control port from the service locator
      ScriptControlPort scriptControlPort = scriptControlLocator
          .getScriptControlService();

      // Tell the port to stop the script with the passed ids
      vlogInfo("Stopping script {0} for application {1}", pScriptId, pAppId);
      FullyQualifiedScriptIDType qualifiedScriptId = new FullyQualifiedScriptIDType(
          pAppId, pScriptId);
      // This returns once the stop request is accepted; the script may still be running, so wait
      // on the returned port to see it end.
      scriptControlPort.stopScript(qualifiedScriptId);

      return scriptControlPort;
    } catch (Exception e) {
      // Unlike startScript, the wrapped exception carries only the cause.
      throw new IndexingException(e);
    }
  }

  /*
   * Subclasses can override this to return a control locator of a different
   * type.
   */
  protected ScriptControlServiceLocator getControlLocator()
      throws javax.xml.rpc.ServiceException {
    // A new locator is built on every call, so changes to the protocol, host or port apply to the
    // next start, stop or port lookup.
    ScriptControlServiceLocator scriptControlLocator = new ScriptControlServiceLocator();
    scriptControlLocator
        .setEndpointAddress(scriptControlLocator.getServiceName(),
            calculateEndpointAddress());
    return scriptControlLocator;
  }

  /*
   * Subclasses can override this to return a control port of a different type.
   */
  protected ScriptControlPort getControlPort()
      throws javax.xml.rpc.ServiceException {
    // Builds a fresh locator and returns its port.
    return getControlLocator().getScriptControlService();
  }

  /**
   * Provides a loop that waits until a script has finished running or the
   * EACScriptTimeout has elapsed, then returns the last StateType seen. The
   * returned StateType could indicate success or failure of the script, or
   * that it was still running when the wait timed out.
   * 
   * The status is polled every SleepTime milliseconds.
   * <p>
   * 
   * @param pScriptControlPort
   *          The port to do the thread checking
   * @param pAppId
   *          The EAC Application ID containing the script
   * @param pScriptId
   *          The name of the script to wait for, such as BaselineUpdate or
   *          PartialUpdate.
   * @param pThrowExceptionIfFailed
   *          A boolean that, if true, will have the operation throw an
   *          IndexingException if the StateType result is failed.
   * @return A StateType object representing the result of the script after it
   *         finishes running.
   * @exception IndexingException
   *              If an argument is missing, the status call fails, or the
   *              script failed and pThrowExceptionIfFailed is true.
   */
  public StateType waitForScript(ScriptControlPort pScriptControlPort,
      String pAppId, String pScriptId, boolean pThrowExceptionIfFailed)
      throws IndexingException {

    if (pScriptControlPort == null) {
      throw new IndexingException("ScriptControlPort is not given");
    }

    if (pAppId == null) {
      throw new IndexingException("Property AppId is not set.");
    }
    if (pScriptId == null) {
      throw new IndexingException("Property ScriptId is not set.");
    }

    StateType state = null;
    try {

      long startTime = System.currentTimeMillis();
      // Set here too so the elapsed time logged below is defined even when the first status is not
      // Running.
      long currentTime = System.currentTimeMillis();
      // Check status every SleepTime milliseconds until it is done or timed out
      FullyQualifiedScriptIDType qualifiedScriptId = new FullyQualifiedScriptIDType(
          pAppId, pScriptId);
      // Status is fetched first on every pass, and the clock is read only while the state is
      // Running. The loop therefore ends as soon as the script leaves Running, or once the elapsed
      // time reaches the timeout. With the default 900000 ms timeout and 1000 ms sleep that is
      // about 900 polls, and the total wait can overshoot by one sleep. A timeout of zero or less
      // returns after a single status check.
      while ((state = pScriptControlPort.getScriptStatus(qualifiedScriptId)
          .getState()) == StateType.Running
          && (currentTime = System.currentTimeMillis()) - startTime < getEACScriptTimeout()) {
        Thread.sleep(getSleepTime());
      }

      // The timeout note appears only when the last Running check found the elapsed time at or
      // past the timeout; in that case the returned state is still Running.
      vlogInfo("Script {0} for application {1} finished with status {2} {3}",
          pScriptId, pAppId, state, ((currentTime - startTime < getEACScriptTimeout()) ? ""
              : "(timed out after " + (currentTime - startTime) + "ms)"));

      if (state == StateType.Failed) {
        if (pThrowExceptionIfFailed) {
          // The failure message comes from a second status call, not from the status that ended
          // the loop.
          throw new IndexingException(pScriptControlPort.getScriptStatus(
              qualifiedScriptId).getFailureMessage());
        }
        else {
          vlogDebug("Script {0} for application {1} is failed with message: {2}",
              pScriptId,
              pAppId,
              pScriptControlPort.getScriptStatus(qualifiedScriptId).getFailureMessage());
        }
      }

      return state;
    } catch (IndexingException e) {
      throw e;
    } catch (Exception e) {
      throw new IndexingException(String.format(
          "Script %s for application %s failed", pScriptId, pAppId), e);
    }

  }

  /**
   * Runs BaselineUpdate for application "ATG" to completion; errors are printed, not thrown.
   */
  public void testExec() {
    String appId = "ATG";
    String scriptId = "BaselineUpdate";
    try {
      exec(appId, scriptId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts the same script and polls it after a fixed pause; errors are printed, not thrown.
   */
  public void testStartWait() {
    String appId = "ATG";
    String scriptId = "BaselineUpdate";
    try {
      ScriptControlPort scp = this.startScript(appId, scriptId);
      Thread.sleep(11111);
      this.waitForScript(scp, appId, scriptId, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
