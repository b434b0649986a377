/*
 * Decides for each engine whether its machine is this one by resolving the host name. A local
 * engine is handled by a lazily built local launcher. For a remote engine, the machine's launcher
 * is looked up by RMI URL and sent the configuration before it is asked to act. Launch can clean
 * up first and refuses an engine without a machine; cleanup and checks follow the same
 * local-or-remote split. Remote and lookup failures are rethrown as launch, cleanup or capture
 * exceptions naming the engine or host. The cached local launcher is shared state that a
 * configuration change drops.
 */
package atg.search.routing;

import atg.core.util.LocalHostTest;
import atg.nucleus.GenericService;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.diagnostics.CaptureException;
import atg.search.routing.diagnostics.CaptureRequest;
import atg.search.routing.diagnostics.CaptureResponse;
import atg.search.routing.rmi.LaunchService;
import atg.search.routing.rmi.MachineInfo;
import atg.search.routing.rmi.RemoteSearchEngineLaunchingService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * Starts, checks and cleans up search engine processes. An engine on this machine
 * is started here, with the engine installation and parameters of the routing
 * Configuration; an engine on another machine is started by the remote launcher
 * (atg.search.routing.rmi.RemoteSearchEngineLaunchingService) that listens on that
 * machine's launch service port, after it has been sent the same configuration.
 */
public class SearchEngineLaunchingService extends GenericService {

  private Configuration mConfiguration;
  /**
   * Built on first use by getLocalLauncher and reset to null by setConfiguration.
   */
  private RemoteSearchEngineLaunchingService mLocalLauncher;
  /**
   * Milliseconds checkEngineLocal waits for a connection before it reports the engine as not
   * listening.
   */
  private int mConnectionTestTimeoutMs = 80;

  public Configuration getConfiguration() {
    return mConfiguration;
  }

  public void setConfiguration(Configuration pConfiguration) {
    mConfiguration = pConfiguration;
    // Drops the cached local launcher so that the next use rebuilds it from the new configuration;
    // otherwise the old engine settings would stay in use.
    mLocalLauncher = null;
  }

  /** @return the timeout of the connection that tests whether an engine listens */
  public int getConnectionTestTimeoutMs() {
    return mConnectionTestTimeoutMs;
  }

  public void setConnectionTestTimeoutMs(int pConnectionTestTimeoutMs) {
    mConnectionTestTimeoutMs = pConnectionTestTimeoutMs;
  }

  //-------------------------------------
  /**
   * @return the launcher of the engines of this machine, set up from the configuration
   */
  synchronized RemoteSearchEngineLaunchingService getLocalLauncher() throws SearchEngineLaunchException {
    // Synchronized so concurrent callers build and configure only one launcher. The field is set
    // only after configuration succeeds, so a failure leaves it null and the next call tries
    // again.
    if (mLocalLauncher == null) {
      try {
        RemoteSearchEngineLaunchingService launcher = new RemoteSearchEngineLaunchingService(new String[0]);
        configure(launcher);
        // Engine directory and version are set only on the local launcher; configure does not send
        // them, so remote launchers get neither from here.
        launcher.setEngineDir(getConfiguration().getEngineDir());
        launcher.setVersion(getConfiguration().getEngineVersion());
        mLocalLauncher = launcher;
      }
      catch (RemoteException e) {
        throw new SearchEngineLaunchException(e);
      }
    }
    return mLocalLauncher;
  }

  /**
   * Sends the engine parameters, file names and platform maps of the configuration
   * to a launcher.
   */
  void configure(LaunchService pLauncher) throws RemoteException {
    Configuration c = getConfiguration();
    pLauncher.setParams(c.getEngineParams());
    pLauncher.setAEConfigXmlFileName(c.getAEConfigXmlFileName());
    pLauncher.setAEConfigXmlTemplateFileName(c.getAEConfigXmlTemplateFileName());
    pLauncher.setDefaultIndexFilenameFragment(c.getDefaultIndexFilenameFragment());
    pLauncher.setDefaultStorageFilenameFragment(c.getDefaultStorageFilenameFragment());
    pLauncher.setOsVersionToSubDir(c.getOsVersionToSubDir());
    pLauncher.setOsNameToExecutableExtension(c.getOsNameToExecutableExtension());
    // info, the launcher's own default, unless the configuration names a level
    pLauncher.setEngineLogLevel((c.getEngineLogLevel() != null) ? c.getEngineLogLevel() : "I");
  }

  /**
   * @return the remote launcher of the machine
   */
  LaunchService getRemoteLauncher(SearchMachine pMachine) throws RemoteException {
    return getRemoteLauncher(pMachine.getLaunchServiceProtocol(), pMachine.getHostname(),
                             pMachine.getLaunchServicePort(), pMachine.getLaunchServiceName());
  }

  LaunchService getRemoteLauncher(String pProtocol, String pHostname, int pPort, String pServiceName) throws RemoteException {
    String name = (pServiceName == null) ? RemoteSearchEngineLaunchingService.DEFAULT_REMOTE_SERVICE_NAME : pServiceName;
    String url = ((pProtocol == null) ? "rmi" : pProtocol) + "://" + pHostname + ":" + pPort + (name.startsWith("/") ? "" : "/") + name;
    try {
      return (LaunchService) Naming.lookup(url);
    }
    catch (NotBoundException e) {
      throw new RemoteException("No launch service bound at " + url, e);
    }
    catch (IOException e) {
      throw new RemoteException("Unable to reach the launch service at " + url, e);
    }
  }

  boolean isLocal(String pHostname) {
    try {
      return new LocalHostTest().isLocalHost(pHostname);
    }
    catch (UnknownHostException e) {
      // A host name that cannot be resolved counts as remote, so the remote lookup is what then
      // reports the failure.
      return false;
    }
  }

  //-------------------------------------
  /**
   * Starts the engine's process on its machine.
   * @param pEngine the engine
   * @param pCleanupFirst whether the engine's index files are removed first
   */
  public void launch(SearchEngine pEngine, boolean pCleanupFirst) throws SearchEngineLaunchException {
    SearchMachine machine = pEngine.getSearchMachine();
    if (machine == null)
      throw new SearchEngineLaunchException("Engine " + pEngine.getId() + " has no search machine");
    // Cleanup runs before the launch so the new process does not start on the old index files; a
    // cleanup failure stops the launch.
    if (pCleanupFirst) {
      try {
        cleanup(pEngine);
      }
      catch (SearchEngineCleanupException e) {
        throw new SearchEngineLaunchException("Unable to clean up engine " + pEngine.getId() + " before launching it", e);
      }
    }
    if (isLoggingDebug())
      logDebug("Launching engine " + pEngine.getId() + " at " + machine.getHostname() + ":" + pEngine.getPort());
    // A local engine goes through launchLocal, whose launcher also has the engine directory and
    // version that the remote path does not send.
    if (isLocal(machine.getHostname())) {
      launchLocal(pEngine.getPort(), pEngine.getId());
      return;
    }
    try {
      LaunchService launcher = getRemoteLauncher(machine);
      // Sent on every launch, so the remote launcher uses the current configuration even after it
      // changed here.
      configure(launcher);
      launcher.launch(machine.getHostname(), pEngine.getPort(), pEngine.getId());
    }
    catch (RemoteException e) {
      throw new SearchEngineLaunchException("Unable to launch engine " + pEngine.getId() + " on " + machine.getHostname(), e);
    }
  }

  /**
   * Starts an engine process on this machine.
   */
  public void launchLocal(int pEnginePort, String pEngineId) throws SearchEngineLaunchException {
    getLocalLauncher().launchLocal(pEnginePort, pEngineId);
  }

  /**
   * Removes the index and storage files of the engine on its machine.
   */
  public void cleanup(SearchEngine pEngine) throws SearchEngineCleanupException {
    SearchMachine machine = pEngine.getSearchMachine();
    String path = pEngine.getLocalContentPath();
    // Nothing to remove without a machine or a content path, so the call returns quietly.
    if (machine == null || path == null)
      return;
    try {
      if (isLocal(machine.getHostname()))
        cleanupLocal(path);
      else
        getRemoteLauncher(machine).cleanup(path);
    }
    catch (SearchEngineLaunchException e) {
      throw new SearchEngineCleanupException("Unable to clean up " + path, e);
    }
    catch (RemoteException e) {
      throw new SearchEngineCleanupException("Unable to clean up " + path + " on " + machine.getHostname(), e);
    }
  }

  /**
   * Removes the index and storage files under the path on this machine.
   */
  public void cleanupLocal(String pPath) throws SearchEngineCleanupException, SearchEngineLaunchException {
    getLocalLauncher().cleanupLocal(pPath);
  }

  //-------------------------------------
  /**
   * @return true if the engine accepts connections, asked through its machine's
   *   launcher when the machine is another one
   */
  public boolean checkEngine(SearchMachine pMachine, SearchEngine pEngine) throws SearchEngineLaunchException {
    // A null machine is checked from here with the engine's own host name; a remote machine's
    // launcher probes the port there, against the machine's host name.
    if (pMachine == null || isLocal(pMachine.getHostname()))
      return checkEngineLocal(pEngine.getHostname(), pEngine.getPort());
    try {
      return getRemoteLauncher(pMachine).checkEngine(pMachine.getHostname(), pEngine.getPort());
    }
    catch (RemoteException e) {
      throw new SearchEngineLaunchException("Unable to check engine " + pEngine.getId() + " through the launcher of "
                                            + pMachine.getHostname() + ": " + e.getMessage(), e);
    }
  }

  /**
   * @return true if something accepts connections at the host and port
   */
  public boolean checkEngineLocal(String pHostname, int pPort) {
    // A null or empty host cannot be connected to, so it reports false at once.
    if (pHostname == null || pHostname.length() == 0)
      return false;
    // try-with-resources closes the socket whether or not the connect succeeds; the connection is
    // only a probe.
    try (Socket s = new Socket()) {
      s.connect(new InetSocketAddress(pHostname, pPort), getConnectionTestTimeoutMs());
      return true;
    }
    catch (IOException e) {
      // Refusal, timeout and an unresolved host all end here, so any of them reads as not
      // listening.
      return false;
    }
  }

  //-------------------------------------
  /**
   * @return the processors and system properties of this machine
   */
  public MachineInfo getMachineInfo() {
    MachineInfo info = new MachineInfo();
    info.setCpuCount(Runtime.getRuntime().availableProcessors());
    info.setSystemProperties(System.getProperties());
    return info;
  }

  /**
   * Captures the diagnostics of the machine whose launcher or routing instance
   * listens at the host and port.
   */
  public CaptureResponse captureDiagnostics(CaptureRequest pRequest, String pHostname, int pPort) throws CaptureException {
    try {
      // Always the rmi protocol and the default service name; only host and port vary.
      return getRemoteLauncher("rmi", pHostname, pPort, null).captureDiagnostics(pRequest);
    }
    catch (RemoteException e) {
      throw new CaptureException("Unable to capture diagnostics at " + pHostname + ":" + pPort, e);
    }
  }

  /**
   * Captures the diagnostics of the engines of this machine.
   * @param pRequest what to capture
   * @param pCallerIsLocal whether the caller runs in this process
   */
  public CaptureResponse captureDiagnosticsLocal(CaptureRequest pRequest, boolean pCallerIsLocal) {
    try {
      return getLocalLauncher().captureDiagnostics(pRequest);
    }
    catch (RemoteException | SearchEngineLaunchException e) {
      CaptureResponse rsp = new CaptureResponse();
      rsp.addMessage(new atg.search.routing.diagnostics.CaptureMessage(
        new CaptureException("Unable to capture diagnostics on this machine", e), atg.search.routing.diagnostics.CaptureMessage.Type.Error));
      return rsp;
    }
  }
}
