package atg.repository.search.indexing.submitter;

import atg.nucleus.GenericService;
import atg.repository.search.indexing.DocumentSubmitter;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;

import java.util.LinkedList;
import java.util.List;

/**
 * This is a {@link DocumentSubmitter} that records the actions performed on
 * it.  It is intended to be used for unit testing of repository indexing.
 * 
 */
public class RAMDocumentSubmitter extends GenericService implements DocumentSubmitter {

  /**
   * <p>Used to generate a version string for this class.</p>
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/submitter/RAMDocumentSubmitter.java#2 $$Change: 768669 $";

  /**
   * Neither list is ever cleared, and each getter returns the list itself, so tests can read or
   * reset it. Sessions that are begun but never ended or cancelled appear in neither list.
   */
  private LinkedList mEndedSessions = new LinkedList();
  private LinkedList mCanceledSessions = new LinkedList();
  
  /**
   * Returns a list of sessions that were ended.
   */
  public List getEndedSessions() {
    return mEndedSessions;
  }
  
  /**
   * Returns a list of sessions that were canceled.
   */
  public List getCanceledSessions() {
    return mCanceledSessions;
  }
  
  /**
   * Starts a session to submit documents to the search engine.
   *
   * @param pIndexingMode the string referring to the full and incremental
   *  indexing modes
   */
  public DocumentSubmitterSession beginSession(String pIndexingMode)
      throws IndexingException   {
    // The mode is stored as given, so a test can check it with getMode.
    return new RAMDocumentSubmitterSession(pIndexingMode);
  }

  /**
   * Closes the session passing to the search engine.
   *
   * @param pSubmitterSession the current session to close
   */
  public void endSession(DocumentSubmitterSession pSubmitterSession)
      throws IndexingException  {
    // There is no duplicate check, so ending the same session twice records it twice.
    getEndedSessions().add(pSubmitterSession);
  }

  /**
   * Cancels a session to submit documents to the search engine.
   *
   * @param pSubmitterSession the current session to close
   */
  public void cancelSession(DocumentSubmitterSession pSubmitterSession)
      throws IndexingException  {
    getCanceledSessions().add(pSubmitterSession);
  }

}
