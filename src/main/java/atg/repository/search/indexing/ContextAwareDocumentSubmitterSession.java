package atg.repository.search.indexing;

/**
 * Interface to optionally implemented by "DocumentSubmitterSessions" when they
 * want the current "Context" that is being processed.
 * <p>
 * See also DocumentSubmitterSession
 */
public interface ContextAwareDocumentSubmitterSession
  extends DocumentSubmitterSession
{
   /**
    * The class version string. $Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextAwareDocumentSubmitterSession.java#3 $
    */
   
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextAwareDocumentSubmitterSession.java#3 $" +
    "$Change: 768669 $";

  //-----------------------------------
  // Live Interface
  //-----------------------------------

  /**
   * Set the current context that the ContextAwareDocumentSubmitterSession
   * is processing.
   */
  public void setContext(Context pContext);

} // interface ContextAwareDocumentSubmitterSession
