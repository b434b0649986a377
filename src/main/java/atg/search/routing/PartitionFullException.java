/*
 * Signals that a physical partition is full, and optionally records whether this happened during
 * reindexing.
 */
package atg.search.routing;

/**
 * Signals that a physical partition is full.
 */
public class PartitionFullException extends RoutingIndexException {
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/PartitionFullException.java#2 $$Change: 768669 $";

    /**
     * Only the (String, boolean) constructor sets this flag; the other three constructors leave it
     * false.
     */
    private boolean mDuringReindexing = false;
	
    public PartitionFullException(String pMessage) {
        super(pMessage);
    }
	
    public PartitionFullException(String pMessage,boolean pDuringReindexing) {
        super(pMessage);
        mDuringReindexing = pDuringReindexing; 
    }
	
    public PartitionFullException(Throwable pCause) {
        super(pCause);
    }

    public PartitionFullException(String pMessage,Throwable pCause) {
        super(pMessage, pCause);
    }

}
