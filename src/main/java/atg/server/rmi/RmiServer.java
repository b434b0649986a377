/*
 * Creates an RMI registry on the configured port (8860 unless set) when the service starts, and
 * binds each configured remote service into it under its Nucleus absolute name. A registry failure
 * becomes a ServiceException. bind can also be called later, but only after doStartService has
 * created mRegistry.
 */
package atg.server.rmi;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * The RMI registry of the server (component /atg/dynamo/server/RmiServer): it
 * listens on a port and binds the configured remote components under their
 * absolute component names, so clients reach them as rmi://host:port/path.
 */
public class RmiServer extends GenericService
{
  int mPort = 8860;
  String mHostName;
  Remote [] mRemoteServices;
  Registry mRegistry;

  public int getPort() {
    return mPort;
  }

  public void setPort(int pPort) {
    mPort = pPort;
  }

  /** @return the host name clients reach the registry on; by default this machine's name */
  public String getHostName() {
    // Computed on first request and cached; if the local host cannot be resolved, "localhost" is
    // used.
    if (mHostName == null) {
      try {
        mHostName = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e) {
        mHostName = "localhost";
      }
    }
    return mHostName;
  }

  public void setHostName(String pHostName) {
    mHostName = pHostName;
  }

  /** @return the remote components bound when the server starts */
  public Remote [] getRemoteServices() {
    return mRemoteServices;
  }

  public void setRemoteServices(Remote [] pRemoteServices) {
    mRemoteServices = pRemoteServices;
  }

  public void doStartService() throws ServiceException {
    try {
      // The port comes from the field, so setPort must happen before the service starts.
      mRegistry = LocateRegistry.createRegistry(mPort);
      if (mRemoteServices != null) {
        for (Remote r : mRemoteServices)
          bind(r);
      }
    }
    catch (RemoteException e) {
      throw new ServiceException("Unable to start the RMI registry on port " + mPort, e);
    }
  }

  /**
   * Binds the remote component under its absolute name.
   */
  public void bind(Remote pService) throws RemoteException {
    // Services that are not Nucleus components are bound under their toString text.
    String name = (pService instanceof GenericService) ? ((GenericService) pService).getAbsoluteName() : pService.toString();
    // java.rmi.Naming drops the leading '/' of rmi://host:port/path, so bind the path without it
    if (name.startsWith("/"))
      name = name.substring(1);
    // rebind replaces any binding of the same name, so binding a component again does not fail.
    // For example, "/a/b" ends up bound as "a/b".
    mRegistry.rebind(name, pService);
    if (isLoggingDebug())
      logDebug("Bound " + name + " on port " + mPort);
  }
}
