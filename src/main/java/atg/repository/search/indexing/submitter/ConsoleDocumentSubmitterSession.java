package atg.repository.search.indexing.submitter;

import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitterSession;

import java.util.Map;

/**
 * This {@link atg.repository.search.indexing.DocumentSubmitterSession} prints 
 * the actions performed on it to stdout.  It is used in conjunction with
 * {@link ConsoleDocumentSubmitter} as the session created and returned by it.
 * 
 */
public class ConsoleDocumentSubmitterSession implements DocumentSubmitterSession {
  /**
   * <p>Used to generate a version string for this class.</p>
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/submitter/ConsoleDocumentSubmitterSession.java#2 $$Change: 768669 $";
  
  /**
   * Prints the URL and the content of the submitted document.
   */
  public void submitDocument(Context pContext, String pContent) {
    System.out.println("-----------------------------------");
    // pContext must not be null, since getCurrentURL is called on it. Null content prints as
    // "null".
    System.out.println("Submitting URL=" + pContext.getCurrentURL());
    System.out.println("--");
    System.out.println(pContent);        
    System.out.println("-----------------------------------");
  }
  
  /**
   * Deletes a document from the search engine.
   *
   * @param pDocumentURL the document URL to delete
   * @param pIndexingHashString current hash computed given the document URL
   */
  public void deleteDocument(String pDocumentURL, 
                             String pIndexingHashString) {
    // Nothing is removed here; the request only appears on stdout, with the hash string printed as
    // given.
    System.out.println("Deleting document URL=" + pDocumentURL +
                       ", indexingHashString=" + pIndexingHashString);
  }
  
  /**
   * Deletes documents by property name and value.
   *
   * @param pPropertyName property name to delete documents by
   * @param pValue property value of pPropertyName to delete
   */
  public void deleteDocumentByProperty(String pPropertyName,
                                       String pValue) {
    System.out.println("Deleting documents with property " + 
      pPropertyName + "=" + pValue);
  }

  /**
   * Deletes documents by properties names and values.
   */
  public void deleteDocumentByProperties(Map pProperties) {
    // The map is printed through its toString, so entries appear in the map's own iteration order.
    System.out.println("Deleting documents with properties " + 
      pProperties);
  }
  
  /**
   * The XML is printed whole and unchanged; nothing is kept.
   */
  public void submitRefinementConfig(String pRefinementXML) {
    System.out.println("Submitting refinement XML " + pRefinementXML);
  }
  
  /**
   * Deletes a given refinement config from the search engine.
   *
   * @param pName the name of the refinement property
   */
  public void deleteRefinementConfig(String pName) {
    // Only the name is printed; nothing is deleted.
    System.out.println("Deleting refinement XML " + pName);
  }  
}
