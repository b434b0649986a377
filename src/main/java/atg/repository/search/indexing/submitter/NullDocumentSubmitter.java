package atg.repository.search.indexing.submitter;

import atg.nucleus.GenericService;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitter;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;

import java.util.Map;

/**
 * This class is a DocumentSubmitter that takes the documents it gets, but just
 * throws them away.
 *
 */
public class NullDocumentSubmitter extends GenericService implements DocumentSubmitter {

  /**
   * <p>Used to generate a version string for this class.</p>
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/submitter/NullDocumentSubmitter.java#2 $$Change: 768669 $";

  public DocumentSubmitterSession beginSession(String pIndexingMode)
      throws IndexingException
  {
    if (isLoggingDebug()) {
      logDebug("beginSession(" + pIndexingMode + ")");
    }
    // The session is an inner class, so it logs through this submitter's debug flag and logger.
    return new NullDocumentSubmitterSession();
  }

  /**
   * The session is not inspected. Ending or cancelling discards nothing, because nothing was kept.
   */
  public void endSession(DocumentSubmitterSession pSubmitterSession) throws IndexingException {
     if (isLoggingDebug()) {
      logDebug("endSession(" + pSubmitterSession + ")");
    }
  }

  public void cancelSession(DocumentSubmitterSession pSubmitterSession) throws IndexingException {
     if (isLoggingDebug()) {
      logDebug("cancelSession(" + pSubmitterSession + ")");
    }
  }
  
  /**
   * Every method only logs when debug is on. Nothing is stored or sent, so each call has no other
   * effect.
   */
  class NullDocumentSubmitterSession implements DocumentSubmitterSession {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/submitter/NullDocumentSubmitter.java#2 $$Change: 768669 $";

   /**
    * Discards the submitted document, logging its beginning when debug
    * logging is enabled.
    */
    public void submitDocument(Context pContext, String pContent)
      throws IndexingException {
      if (isLoggingDebug()) {
        // Only the first 50 characters are logged, followed by "...". For example, content of 120
        // characters logs 50 plus "...". Null content throws NullPointerException, but only while
        // debug is on.
        String strBeginning = pContent;
        if (pContent.length() > 50) {
          strBeginning = pContent.substring(0,50) + "...";
        }
        // The context is logged through its toString.
        logDebug("submitDocument(" + pContext + ", " + strBeginning + ")");
      }
    }

   /**
    * Deletes a document from the search engine.
    *
    * @param pDocumentURL the document URL to delete
    * @param pIndexingHashString current hash computed given the document URL
    */
    public void deleteDocument(String pDocumentURL,
                               String pIndexingHashString)
         throws IndexingException {
      if (isLoggingDebug()) {
        logDebug("deleteDocument(" + pDocumentURL + ", " + pIndexingHashString + ")");
      }
    }

   /**
    * Deletes documents by property name and value.
    *
    * @param pPropertyName property name to delete documents by
    * @param pValue property value of pPropertyName to delete
    */
    public void deleteDocumentByProperty(String pPropertyName,
                                         String pValue)
         throws IndexingException {
      if (isLoggingDebug()) {
        logDebug("deleteDocumentByProperty(" + pPropertyName + ", " + pValue + ")");
      }
    }

   /**
    * Deletes documents by properties names and values.
    */
    public void deleteDocumentByProperties(Map pProperties)
         throws IndexingException {
       if (isLoggingDebug()) {
        logDebug("deleteDocumentByProperties(" + pProperties + ")");
      }
    }

   /**
    * Discards the submitted refinement config.
    *
    * @param pRefinementXML the refinement config XML
    */
   public void submitRefinementConfig(String pRefinementXML) {
      if (isLoggingDebug()) {
        // The full XML is logged here, unlike document content, which is cut at 50 characters.
        logDebug("submitRefinementConfig(" + pRefinementXML + ")");
      }
   }

   /**
    * Deletes a given refinement config from the search engine.
    *
    * @param pName the name of the refinement property
    */
   public void deleteRefinementConfig(String pName)
        throws IndexingException {
      if (isLoggingDebug()) {
        logDebug("deleteRefinementConfig(" + pName + ")");
      }
   }  

  }
}
