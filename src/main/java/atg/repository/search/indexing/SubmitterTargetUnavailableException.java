package atg.repository.search.indexing;

/**
 * Signals that the submitter target could not be accessed.
 */
public class SubmitterTargetUnavailableException 
    extends IndexingException
{
    /**
    *  Class version string
    */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/SubmitterTargetUnavailableException.java#2 $$Change: 768669 $";

    /**
     * @param pCause The cause of this exception
     */
    public SubmitterTargetUnavailableException(Throwable pCause){
        // Every constructor delegates to IndexingException without adding state, so callers can
        // catch this as an IndexingException.
        super(pCause);
    }

    /**
     * @param pMessage A message describing the error 
     */
    public SubmitterTargetUnavailableException(String pMessage){
        super(pMessage);
    }

    /**
     * @param pMessage A message describing the error
     * @param pCause The cause of this exception
     */
    public SubmitterTargetUnavailableException(String pMessage,
                                           Throwable pCause){
        super(pMessage,pCause);
    }
}
