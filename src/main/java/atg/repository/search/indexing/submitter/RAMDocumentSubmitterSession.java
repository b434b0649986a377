package atg.repository.search.indexing.submitter;

import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.submitter.actions.DeleteDocumentAction;
import atg.repository.search.indexing.submitter.actions.DeleteDocumentByPropertiesAction;
import atg.repository.search.indexing.submitter.actions.DeleteDocumentByPropertyAction;
import atg.repository.search.indexing.submitter.actions.DeleteRefinementConfigAction;
import atg.repository.search.indexing.submitter.actions.SubmitDocumentAction;
import atg.repository.search.indexing.submitter.actions.SubmitRefinementConfigAction;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This is a {@link DocumentSubmitterSession} that records the actions
 * performed on it.  It is intended to be used for unit testing of
 * repository indexing.
 *
 */
public class RAMDocumentSubmitterSession implements DocumentSubmitterSession {

  /**
   * <p>Used to generate a version string for this class.</p>
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/submitter/RAMDocumentSubmitterSession.java#2 $$Change: 768669 $";

  /**
   * Actions are kept in call order and stored by reference, including the context and maps passed
   * in.
   */
  private LinkedList mSessionActions = new LinkedList();
  private String mMode;

  public RAMDocumentSubmitterSession(String pMode) { 
    mMode = pMode;
  }
  
  /**
   * Returns the mode (full or incremental) of this session.
   */
  public String getMode() {
    return mMode;
  }
  
  /**
   * This returns the live list, so adding to or clearing it changes what later lookups see.
   */
  public List getActions() {
    return mSessionActions;
  }
  
  /**
   * Given a list of classes, return a list of all actions that were performed
   * which match one of the classes.
   */
  public List getActionsByType(Class[] pActionTypes) {
    // Matches keep their recorded order.
    List result = new LinkedList();
    List actions = getActions();
    for (Iterator aa = actions.iterator(); aa.hasNext(); ) {
      Object action = aa.next();
      
      boolean found = false;
      // found stops the inner loop, so listing a type twice never adds the same action twice.
      for (int ii = 0; (! found) && (ii < pActionTypes.length); ii++) {
        // This is an exact class match, so subclasses of a listed type are not returned. A null
        // entry never matches, and a null array throws NullPointerException.
        if (action.getClass() == pActionTypes[ii]) {
          result.add(action);
          found = true;
        }
      }
      
    }
    return result;
  }

  /**
   * Get all actions of the given type.
   */
  public List getActionsByType(Class pActionType) {
    // This wraps the single type in an array, so both overloads filter the same way.
    return getActionsByType(new Class[] {pActionType});
  }

  /**
   * Records the submission of a document.
   */
  public void submitDocument(Context pContext, String pContent) {
    getActions().add(new SubmitDocumentAction(pContext, pContent));
  }

  /**
   * Deletes a document from the search engine.
   *
   * @param pDocumentURL the document URL to delete
   * @param pIndexingHashString current hash computed given the document URL
   */
  public void deleteDocument(String pDocumentURL,
                             String pIndexingHashString) {
    getActions().add(new DeleteDocumentAction(pDocumentURL, pIndexingHashString));
  }

  /**
   * Deletes documents by property name and value.
   *
   * @param pPropertyName property name to delete documents by
   * @param pValue property value of pPropertyName to delete
   */
  public void deleteDocumentByProperty(String pPropertyName,
                                       String pValue) {
    getActions().add(new DeleteDocumentByPropertyAction(pPropertyName, pValue));
  }

  /**
   * Deletes documents by properties names and values.
   */
  public void deleteDocumentByProperties(Map pProperties) {
    getActions().add(new DeleteDocumentByPropertiesAction(pProperties));
  }

  public void submitRefinementConfig(String pRefinementXML) {
    getActions().add(new SubmitRefinementConfigAction(pRefinementXML));
  }
  
  /**
   * Deletes a given refinement config from the search engine.
   *
   * @param pName the name of the refinement property
   */
  public void deleteRefinementConfig(String pName) {
    getActions().add(new DeleteRefinementConfigAction(pName));
  }  
}
