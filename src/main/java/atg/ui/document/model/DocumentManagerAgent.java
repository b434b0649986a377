package atg.ui.document.model;

import java.io.FileNotFoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the server agent that serves the documents of any document root folder
 * of the server, for example the folder of a web module.
 */
public interface DocumentManagerAgent extends Remote {

  /**
   * The document agent of the folder pDocumentRoot on the server.
   * @exception FileNotFoundException if pDocumentRoot is no folder of the server
   */
  public DocumentAgent getDocumentAgent(String pDocumentRoot)
    throws FileNotFoundException, RemoteException;
}
