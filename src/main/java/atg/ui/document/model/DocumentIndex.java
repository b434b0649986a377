/*
 * Contract for an index of document entries keyed by document pathname, with a reverse lookup from
 * a component pathname to the documents that reference it.
 */
package atg.ui.document.model;

import java.util.List;

public interface DocumentIndex {
  //-------------------------------------
  // class members
  //-------------------------------------

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentIndex.java#2 $$Change: 768621 $";

  //-------------------------------------
  // methods
  //-------------------------------------
  public void addDocument(DocumentIndexEntry pEntry);

  public void removeDocument(DocumentIndexEntry pEntry);

  public DocumentIndexEntry getDocument(String pPathname);

  public List getDocumentsForComponent(String pPathname);

}
