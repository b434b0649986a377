/*
 * Remotely exported receiver for document events that hands each one to a DocumentClientImpl on
 * the Swing event thread.
 */
package atg.ui.document.model;

import atg.core.net.RegisteringUnicastRemoteObject;
import atg.ui.document.event.DocumentTreeEvent;

import java.rmi.RemoteException;

import javax.swing.SwingUtilities;

public class DocumentCallbacksImpl extends RegisteringUnicastRemoteObject implements DocumentCallbacks {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentCallbacksImpl.java#2 $$Change: 768621 $";

  static final long serialVersionUID = -66501964739089500L;

  DocumentClientImpl mClient;
  
  public DocumentCallbacksImpl() throws RemoteException {
  }
  
  public void setClient(DocumentClientImpl pClient) {
    mClient = pClient;
  }
  
  public void documentDeleted(final DocumentTreeEvent e) {
    // Events that arrive before setClient are dropped. invokeLater queues delivery on the event
    // dispatch thread, and mClient is read again when the queued task runs.
    if (mClient == null) return;
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mClient.fireDocumentDeleted(e);
        }
      });
  }

  public void documentUpdated(final DocumentTreeEvent e) {
    // Same pattern as documentDeleted: drop the event when no client is set, otherwise defer
    // delivery to the event dispatch thread.
    if (mClient == null) return;
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mClient.fireDocumentUpdated(e);
        }
      });
  }
  
}
