/*
 * Client-side view of document services: tree-change listener registration, lookup and listing,
 * search, character-stream reading and writing, file management, escrow marking and index status.
 * Unlike the remote agent, no method here declares RemoteException. Document contents are exposed
 * as Reader and Writer instead of byte arrays.
 */
package atg.ui.document.model;

import atg.ui.common.model.FindControl;
import atg.ui.component.model.ComponentTypeFilter;
import atg.ui.document.event.DocumentTreeListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public interface DocumentClient {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentClient.java#2 $$Change: 768621 $";

  public void addDocumentTreeListener(DocumentTreeListener l);
  public void removeDocumentTreeListener(DocumentTreeListener l);

  public abstract DocumentTreeObject getDocument(String pathname);

  public abstract DocumentTreeObject[] getDocumentsForComponent(String pathname); 
  
  public abstract DocumentTreeObject[] listDocuments(String pathname, 
                                            ComponentTypeFilter pFilter, 
                                            boolean getAssocComponents)
    throws FileNotFoundException;
  
  /**
   * Returns a local FindControl, not the RemoteFindControl that the agent produces.
   */
  public abstract FindControl findDocuments(FindDocumentFilter filter);
  
  public abstract void refreshDocument(String path);

  /**
   * Of the two rebuild methods, only this one reports a boolean result.
   */
  public abstract boolean rebuildDocumentIndex();
  
  public abstract void rebuildIndex();
  
  public abstract Reader getDocumentReader(String pathname)
    throws IOException;
  
  public abstract Writer getDocumentWriter(String pathname) 
    throws IOException;
  public abstract boolean createDocumentDirectory(String pathname);
  
  public abstract boolean deleteDocument(String pathname);
  
  public abstract boolean renameDocument(String srcPathname, String destPathname);
  
  public abstract boolean copyDocument(String srcPathname, String destPathname);
  
  /**
   * Marks or unmarks a path as escrowed and returns no status.
   */
  public void setEscrowed(String pathname, boolean escrowed);

  /**
   * returns the document root path
   */
  public abstract String getDocumentRootPath();
  
  public abstract boolean isDynamoDocRootClient();
  
  public abstract boolean hasIndex();
  
  public abstract boolean isRebuildingIndex();
  
  public abstract boolean isIndexAvailable();
  
}
