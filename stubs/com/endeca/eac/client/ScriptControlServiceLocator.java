// Stand-in for the service locator of the outside search engine's application controller client.
// The controller runs in this JVM, one per endpoint address: a script "app/script" runs the
// executable file <eac.scriptsDir>/<app>/<script> (system property, default "eac-scripts") as a
// child process; a script with no such file has nothing to do and ends at once. A script that
// exits with a non-zero status is Failed.
package com.endeca.eac.client;

import java.io.File;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.rpc.ServiceException;

public class ScriptControlServiceLocator
{
  static final String SERVICE_NAME = "ScriptControlService";

  /** Controllers by endpoint address. */
  static final Map<String, Controller> sControllers = new ConcurrentHashMap<String, Controller>();

  private final Map<String, String> mEndpoints = new HashMap<String, String>();

  public String getServiceName()
  {
    return SERVICE_NAME;
  }

  public void setEndpointAddress(String pServiceName, String pAddress) throws ServiceException
  {
    if (!SERVICE_NAME.equals(pServiceName))
      throw new ServiceException("Unknown service: " + pServiceName);
    mEndpoints.put(pServiceName, pAddress);
  }

  public ScriptControlPort getScriptControlService() throws ServiceException
  {
    String address = mEndpoints.get(SERVICE_NAME);
    if (address == null)
      throw new ServiceException("No endpoint address set for " + SERVICE_NAME);
    // The real JAX-RPC locator returns a client stub that sends each call over the network to the
    // remote controller; this one returns a Controller object kept in this JVM and shared by every
    // locator given the same address.
    return sControllers.computeIfAbsent(address, a -> new Controller());
  }

  /** The scripts of one controller and their states. */
  static class Controller implements ScriptControlPort
  {
    final Map<String, ScriptStatusType> mStatus = new ConcurrentHashMap<String, ScriptStatusType>();
    final Map<String, Process> mProcesses = new ConcurrentHashMap<String, Process>();

    public synchronized void startScript(FullyQualifiedScriptIDType pScriptId) throws RemoteException
    {
      final String key = pScriptId.toString();
      ScriptStatusType status = mStatus.get(key);
      if (status != null && status.getState() == StateType.Running)
        throw new RemoteException("Script " + key + " is already running");
      File script = new File(new File(System.getProperty("eac.scriptsDir", "eac-scripts"),
                                      pScriptId.getApplicationID()), pScriptId.getScriptID());
      if (!script.isFile()) {
        mStatus.put(key, new ScriptStatusType(StateType.NotRunning, null));
        return;
      }
      final Process process;
      try {
        process = new ProcessBuilder(script.getAbsolutePath()).redirectErrorStream(true)
          .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      }
      catch (java.io.IOException e) {
        mStatus.put(key, new ScriptStatusType(StateType.Failed, e.toString()));
        return;
      }
      mProcesses.put(key, process);
      mStatus.put(key, new ScriptStatusType(StateType.Running, null));
      Thread waiter = new Thread(() -> {
        try {
          int exit = process.waitFor();
          mStatus.put(key, exit == 0 ? new ScriptStatusType(StateType.NotRunning, null)
                                     : new ScriptStatusType(StateType.Failed, "Script " + key + " exited with status " + exit));
        }
        catch (InterruptedException e) {
          mStatus.put(key, new ScriptStatusType(StateType.Failed, "Interrupted"));
        }
        finally {
          mProcesses.remove(key);
        }
      }, "script-" + key);
      waiter.setDaemon(true);
      waiter.start();
    }

    public void stopScript(FullyQualifiedScriptIDType pScriptId) throws RemoteException
    {
      Process process = mProcesses.get(pScriptId.toString());
      if (process != null)
        process.destroy();
    }

    public ScriptStatusType getScriptStatus(FullyQualifiedScriptIDType pScriptId) throws RemoteException
    {
      ScriptStatusType status = mStatus.get(pScriptId.toString());
      return (status != null) ? status : new ScriptStatusType(StateType.NotRunning, null);
    }
  }
}
