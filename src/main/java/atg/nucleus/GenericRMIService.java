/*
 * Exports itself for RMI on an anonymous port (0) in its constructor. It unexports itself on stop,
 * after any doStopService has run.
 */
package atg.nucleus;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * A component that remote clients call through RMI: it is exported when
 * it is created and unexported when it stops.
 */
public class GenericRMIService extends GenericService implements Remote
{
  public GenericRMIService() throws RemoteException
  {
    UnicastRemoteObject.exportObject(this, 0);
  }

  public void stopService() throws ServiceException
  {
    super.stopService();
    try {
      // Passing true forces the unexport even while remote calls are still in progress.
      UnicastRemoteObject.unexportObject(this, true);
    }
    catch (java.rmi.NoSuchObjectException e) {
      // not exported any more
    }
  }
}
