/*
 * Remote interface for document storage on a server: lookup, directory listing, search, raw byte
 * reading and writing, file management, encoding queries and control of a document index. Every
 * method declares RemoteException, so callers must handle a network failure on each call.
 */
package atg.ui.document.model;

import atg.ui.common.model.RemoteAgent;
import atg.ui.common.model.RemoteFindControl;
import atg.ui.component.model.ComponentTypeFilter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

public interface DocumentAgent extends RemoteAgent {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentAgent.java#2 $$Change: 768621 $";

  DocumentTreeObject getDocument(String pathname) throws RemoteException;

  public DocumentTreeObject[] getDocumentsForComponent(String pathname) 
    throws RemoteException;

    /** 
     * List the documents contained in a directory.
     * @param pathname The path of the directory to list.
     * @exception FileNotFoundException If pathname does not represent
     * an existing directory.
     */
    public DocumentTreeObject[] listDocuments(String pathname, 
                                              ComponentTypeFilter filter,
                                              boolean getAssocComponents) 
      throws FileNotFoundException, RemoteException;

  
  /**
   * Returns a remote control object for the search instead of an array of matching documents.
   */
  public RemoteFindControl findDocuments(FindDocumentFilter filter) 
    throws FileNotFoundException, RemoteException;
  

  /**
   * Contents travel as raw bytes with no charset applied; getEncoding reports the encoding for a
   * path separately.
   */
  public byte[] readDocument(String pathname) 
    throws IOException, RemoteException;
  public void writeDocument(String pathname, byte[] contents) 
    throws IOException, RemoteException;
  /**
   * This and the following file operations return a boolean status and declare no IOException.
   */
  public boolean createDocumentDirectory(String pathname) 
     throws RemoteException;

  public boolean deleteDocument(String pathname) throws RemoteException;
  
  public boolean renameDocument(String srcPathname, String destPathname) 
    throws RemoteException;
  public boolean copyDocument(String srcPathname, String destPathname) 
    throws RemoteException;

  public String getEncoding(String pathname) 
    throws RemoteException;

  public String getDocumentRootPath() throws RemoteException;

  public String getManagerId() throws RemoteException;
  
  /**
   * Index queries: hasIndex tells whether an index exists at all, and the other methods report
   * rebuild progress and availability.
   */
  public void rebuildIndex() throws RemoteException;
  public boolean hasIndex() throws RemoteException;
  public boolean isRebuildingIndex() throws RemoteException;
  public boolean isIndexAvailable() throws RemoteException;


}
