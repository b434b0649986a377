package atg.repository.search.indexing.submitter;

import atg.nucleus.GenericService;
import atg.repository.search.indexing.DocumentSubmitter;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;

/**
 * This {@link atg.repository.search.indexing.DocumentSubmitter} prints the 
 * actions performed on it to stdout.  {@link ConsoleDocumentSubmitterSession}
 * is used to implement the session class.
 * 
 */
public class ConsoleDocumentSubmitter extends GenericService implements DocumentSubmitter {
  /**
   * <p>Used to generate a version string for this class.</p>
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/submitter/ConsoleDocumentSubmitter.java#2 $$Change: 768669 $";

  /**
   * Starts a session to submit documents to the search engine.
   *
   * @param pIndexingMode the string referring to the full and incremental
   *  indexing modes
   */
  public DocumentSubmitterSession beginSession(String pIndexingMode)
       throws IndexingException{
    System.out.println("Beginning session");
    // Each call returns a fresh session with no shared state, so nothing links a session to the
    // later end or cancel call.
    return new ConsoleDocumentSubmitterSession();
  }

  /**
   * Closes the session passing to the search engine.
   *
   * @param pSubmitterSession the current session to close
   */
  public void endSession(DocumentSubmitterSession pSubmitterSession)
       throws IndexingException {
    // The session argument is neither used nor checked. Any session, including null, only prints
    // this line.
    System.out.println("Ending session");
  }

  /**
   * Cancels a session to submit documents to the search engine.
   *
   * @param pSubmitterSession the current session to close
   */
  public void cancelSession(DocumentSubmitterSession pSubmitterSession)
    throws IndexingException {
      // Cancelling differs from ending only in the printed text; no submitted output is undone.
      System.out.println("Canceling session");
  }
}
