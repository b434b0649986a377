/*
 * Callback through which a RemoteExceptionManager reports a failed remote call together with its
 * source.
 */
package atg.rmi;

import java.rmi.RemoteException;
import java.util.EventListener;

/**
 * Told when a remote call made through a RemoteExceptionManager failed.
 */
public interface RemoteExceptionListener extends EventListener
{
  public void remoteExceptionOccurred(Object pSource, RemoteException pException);
}
