package atg.repository.search.indexing;

import java.util.Map;

/**
 * The documents and deletions of one indexing run.
 */
public interface DocumentSubmitterSession {

  /** Submits the document made for the context's current item. */
  public void submitDocument(Context pContext, String pContent) throws IndexingException;

  /** Deletes the document with the url; the hash string chooses its partition. */
  public void deleteDocument(String pDocumentURL, String pIndexingHashString) throws IndexingException;

  /** Deletes the documents whose property has the value. */
  public void deleteDocumentByProperty(String pPropertyName, String pValue) throws IndexingException;

  /** Deletes the documents whose properties have all the values of the map. */
  public void deleteDocumentByProperties(Map pProperties) throws IndexingException;

  /** Submits a refinement configuration. */
  public void submitRefinementConfig(String pRefinementXML) throws IndexingException;

  /** Deletes the refinement configuration with the name. */
  public void deleteRefinementConfig(String pName) throws IndexingException;
}
