/*
 * Keeps a duplicate-free list of DocumentClientImpl registrations. For each incoming event it
 * walks a copy of that list, so a client may add or remove registrations while it is being
 * notified without disturbing the loop.
 */
package atg.ui.document.model;

import atg.ui.common.model.ClientEventHandler;
import atg.ui.document.event.DocumentTreeEvent;
import java.util.Vector;

/**
 * The one handler of the document tree events the server sends to a project
 * model. Every document client of the model joins it; an event goes to the
 * clients of the document manager that sent it, as a deletion or an update.
 */
public class DocumentTreeEventHandler implements ClientEventHandler {
  public static String CLASS_VERSION = "$Id$";

  private Vector mClients = new Vector();

  //-----------------------------------
  public void addEventHandler(DocumentClientImpl pClient)
  {
    if (!mClients.contains(pClient))
      mClients.addElement(pClient);
  }

  //-----------------------------------
  public void removeEventHandler(DocumentClientImpl pClient)
  {
    mClients.removeElement(pClient);
  }

  //-----------------------------------
  public void handleEvent(Object event)
  {
    DocumentTreeEvent te = (DocumentTreeEvent)event;
    Object[] clients = mClients.toArray();
    for (int i = 0; i < clients.length; i++) {
      DocumentClientImpl client = (DocumentClientImpl)clients[i];
      // Filtering needs both ids. An event or a client without a manager id matches everything, so
      // delivery is skipped only when two non-null ids differ.
      if (te.getManagerId() != null && client.getManagerId() != null &&
          !te.getManagerId().equals(client.getManagerId()))
        continue;
      // Every event id other than DELETED is delivered as an update.
      if (te.getId() == DocumentTreeEvent.DELETED)
        client.fireDocumentDeleted(te);
      else
        client.fireDocumentUpdated(te);
    }
  }
}
