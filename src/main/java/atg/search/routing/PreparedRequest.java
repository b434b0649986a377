package atg.search.routing;

/**
 * Encapsulates an XML request that is ready to send.
 **/
public class PreparedRequest {
    /**
     * Plain holder passed along the send path. Every field has a setter, so a request can be
     * rewritten, for example its XML or identifier, after it is built.
     */
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/PreparedRequest.java#2 $$Change: 768669 $";
    String mEnvId;
    String mRequest;
    String mRequestIdentifier;    
    long mRequestTime;
    boolean mLoggingThisRequest;
    boolean mGeneratingXml;
    private boolean mDecodeOnly;

    /**
     * Arguments map one to one onto the fields. pRequestTime is in milliseconds, as setRequestTime
     * states.
     */
    public PreparedRequest(String pEnvId, String pRequest, String pRequestIdentifier, long pRequestTime, boolean pLoggingThisRequest, boolean pGeneratingXml, boolean pDecodeOnly) {
        super();

        mEnvId = pEnvId;
        mRequest = pRequest;
        mRequestIdentifier = pRequestIdentifier;
        // Stored exactly as given; nothing here reads a clock, so the caller decides what moment
        // this time marks.
        mRequestTime = pRequestTime;
        mLoggingThisRequest = pLoggingThisRequest;
        mGeneratingXml = pGeneratingXml;
        mDecodeOnly = pDecodeOnly;
    }

    /**
     * Debug, get whether this request should be logged
     **/
    public boolean isLoggingThisRequest() {
        return mLoggingThisRequest;
    }

    /**
     * Debug, set whether this request should be logged
     **/
    public void setLoggingThisRequest(boolean pLoggingThisRequest) {
        mLoggingThisRequest = pLoggingThisRequest;
    }

    /**
     * Debug, get whether this request was "generating XML"
     **/
    public boolean isGeneratingXml() {
        return mGeneratingXml;
    }

    /**
     * Debug, set whether this request was "generating XML"
     **/
    public void setGeneratingXml(boolean pGeneratingXml) {
        mGeneratingXml = pGeneratingXml;
    }

    /**
     * Returns the request XML
     * @return the request XML
     */
    public String getRequest() {
        return mRequest;
    }

    public void setRequest(String pRequest) {
        mRequest = pRequest;
    }

    public String getRequestIdentifier() {
        return mRequestIdentifier;
    }

    public void setRequestIdentifier(String pRequestIdentifier) {
        mRequestIdentifier = pRequestIdentifier;
    }

    /**
     * Sets the request time in milliseconds.
     **/
    public void setRequestTime(long pRequestTime) {
        mRequestTime = pRequestTime;
    }
    
    public long getRequestTime() {
        return mRequestTime;
    }

    public String getEnvId() {
        return mEnvId;
    }

    public void setEnvId(String pEnvId) {
        mEnvId = pEnvId;
    }    

    /**
     * Stored only; this class never reads the flag, so its effect depends entirely on the code
     * that checks isDecodeOnly.
     */
    public void setDecodeOnly(boolean pDecodeOnly) {
        mDecodeOnly = pDecodeOnly;
    }

    public boolean isDecodeOnly() {
        return mDecodeOnly;
    }
}
