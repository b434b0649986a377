/*
 * Remote callback contract through which a server can push document deletion and update events to
 * a client, and each call can fail with RemoteException.
 */
package atg.ui.document.model;

import atg.ui.document.event.DocumentTreeEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DocumentCallbacks extends Remote {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentCallbacks.java#2 $$Change: 768621 $";

  public void documentDeleted(DocumentTreeEvent evt) throws RemoteException;
  public void documentUpdated(DocumentTreeEvent evt) throws RemoteException;
}
