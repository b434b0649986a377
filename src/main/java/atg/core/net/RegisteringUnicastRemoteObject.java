/*
 * A UnicastRemoteObject base class that records each instance in a shared static weak map as its
 * constructor exports it. unexport removes one instance from the map and from RMI.
 * getExportedObjects snapshots the map, and unexportAll walks that snapshot to release every
 * instance. The map holds its keys weakly, so an instance no other code refers to can leave it
 * without ever being unexported.
 */
package atg.core.net;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A UnicastRemoteObject that registers itself when it is exported, so that
 * all the remote objects of a program can be listed and unexported
 * together (for instance at shutdown).
 */
public class RegisteringUnicastRemoteObject extends UnicastRemoteObject
{
  //-------------------------------------
  static final Map<RegisteringUnicastRemoteObject, Boolean> sExported =
    Collections.synchronizedMap(new WeakHashMap<RegisteringUnicastRemoteObject, Boolean>());

  //-------------------------------------
  /** Exports the object on an anonymous port and registers it */
  protected RegisteringUnicastRemoteObject() throws RemoteException
  {
    // The superclass constructor exports the object. If it throws, the next line never runs and
    // nothing is registered.
    super();
    // Only the key matters; the Boolean value just fills the map's value slot.
    sExported.put(this, Boolean.TRUE);
  }

  //-------------------------------------
  /** Exports the object on the port and registers it */
  protected RegisteringUnicastRemoteObject(int pPort) throws RemoteException
  {
    // Same order as the no-arg constructor: export first, then register.
    super(pPort);
    sExported.put(this, Boolean.TRUE);
  }

  //-------------------------------------
  /**
   * Unexports the object and drops it from the registry.
   * @return true if it was unexported
   */
  public boolean unexport(boolean pForce)
  {
    // Removed before unexporting, so the object leaves the registry even when unexporting fails or
    // it was never exported.
    sExported.remove(this);
    try {
      // With pForce false, RMI unexports only if no calls are pending or in progress, and
      // otherwise returns false.
      return unexportObject(this, pForce);
    }
    catch (NoSuchObjectException exc) {
      return false;
    }
  }

  //-------------------------------------
  /** The objects exported and not yet unexported */
  public static List<RegisteringUnicastRemoteObject> getExportedObjects()
  {
    // Iterating a synchronizedMap's key set needs the map's own lock. The copy lets callers
    // unexport entries without changing the set being walked.
    synchronized (sExported) {
      return new ArrayList<RegisteringUnicastRemoteObject>(sExported.keySet());
    }
  }

  //-------------------------------------
  /** Unexports every registered object */
  public static void unexportAll(boolean pForce)
  {
    // Each unexport removes its object from sExported; that is safe because the loop walks a copy.
    for (RegisteringUnicastRemoteObject o : getExportedObjects())
      o.unexport(pForce);
  }
}
