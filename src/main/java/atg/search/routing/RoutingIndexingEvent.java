package atg.search.routing;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.indexing.IndexingRequest;

/**
 * This class is the event object used to collect the results of index operations to send to listeners of 
 * the RoutingIndexingEventListener events.
 * 
 */
public class RoutingIndexingEvent {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingIndexingEvent.java#2 $$Change: 768669 $";
    
    SearchEnvironment mEnvironment;
    LogicalPartition mLogicalPartition;
    SearchEngineResponse mResponse;
    private IndexingRequest mRequest;
    private boolean mBadResponse;
    private RoutingIndexException mRequestException;
    private RoutingIndexException mSeriousError;

    /**
     * The subscription key of the request, or NULL if there is no request.
     * A listener without a subscription key is notified of every event.
     **/
    public String getSubscriptionKey() {
        // An event without a request has no key. Such events reach only listeners that have no
        // subscription key.
        return (mRequest != null ? mRequest.getSubscriptionKey() : null);
    }
    
    
    /**
     * The environment that this event is being generated from.
     **/
    public SearchEnvironment getEnvironment() {
        return mEnvironment;
    }

    public void setEnvironment(SearchEnvironment environment) {
        this.mEnvironment = environment;
    }


    /**
     * The logical partition the event is being generated from.
     */
    public LogicalPartition getLogicalPartition() {
        return mLogicalPartition;
    }


    public void setLogicalPartition(LogicalPartition logicalPartition) {
        this.mLogicalPartition = logicalPartition;
    }

    /**
     * The response from the indexing request. This can be NULL.
     **/
    public SearchEngineResponse getResponse() {
        return mResponse;
    }
    
    public void setResponse(SearchEngineResponse response) {
        mResponse = response;
    }
 
    
    /**
     * The indexing request; can be NULL.
     * 
     **/
    public void setRequest(IndexingRequest request) {
        mRequest = request;
    }    
    public IndexingRequest getRequest() {
        return mRequest;
    }

    /**
     * Whether this event carries a bad response.
     **/
    public void setBadResponse(boolean badResponse) {
        mBadResponse = badResponse;
    }


    public boolean isBadResponse() {
        return mBadResponse;
    }

    /**
     * If non-null, then this is an exception that occurred while trying to execute
     * the request.
     * @param exception
     */
    public void setRequestException(RoutingIndexException exception) {
        mRequestException = exception;
    }


    public RoutingIndexException getRequestException() {
        return mRequestException;
    }

    public void setSeriousError(RoutingIndexException seriousError) {
        mSeriousError = seriousError;
    }
    

    /**
     * If non-null, then this is a serious error that is not tied to a specific
     * request or response.
     * @return the serious error, or null
     */
    public RoutingIndexException getSeriousError() {
        return mSeriousError;
    }
 
    /**
     * Returns the object in string form.
     * 
     * @return the String representation of this object.
     */
    public String toString() {
		// Environment and logical partition must be set before calling this, because their ids are
		// read without null checks. The response, request and error fields may be null.
		StringBuilder strbuf = new StringBuilder(this.getClass().getName());

		strbuf.append("[");
		// Shows the engine error description when the response carries one, otherwise "none".
		strbuf.append("description=").append(mResponse != null && mResponse.getError() != null ? mResponse.getError().getDescription() : "none");
		strbuf.append(", env=").append(mEnvironment.getId());
		strbuf.append(", lp=").append(mLogicalPartition.getId());
		strbuf.append(", request=").append(mRequest);
		strbuf.append(", response=").append(mResponse);
		// Optional parts are appended only when set, to keep the usual line short.
		if (mBadResponse) {
            strbuf.append(", badResponse=").append(mBadResponse);		    
		}
		if (mRequestException != null) {
		    strbuf.append(", requestException=").append(mRequestException);
		}
		if (mSeriousError != null) {
		    strbuf.append(", seriousError=").append(mSeriousError);
		}
		strbuf.append("]");
		
		return strbuf.toString();
	}
}
