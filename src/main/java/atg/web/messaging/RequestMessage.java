package atg.web.messaging;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class contains a message about a failure or problem in a request.
 *
 */
public class RequestMessage extends UserMessage {
    
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/web/messaging/RequestMessage.java#2 $$Change: 768666 $";

    /**
     * Construct a new instance of this class.
     */
    public RequestMessage(){
        super();
                 
        DynamoHttpServletRequest request = ServletUtil.
            getCurrentRequest();

        // When constructed outside a request, requestUrl stays null.
        if (request != null) {
            mRequestUrl = request.getRequestURIWithQueryString();
        }
    }

    //-------------------------------------
    // property messageDetails
    //-------------------------------------
    private ArrayList mMessageDetails = new ArrayList();
        
    /**
     * Adds a message detail to the list of messages.
     * @param pMessageDetail Message detail to add.
     */
    public void addMessageDetail (MessageDetail pMessageDetail) {
        // Details keep insertion order. getMessageDetails returns this same list, so additions
        // through either are visible to both.
        mMessageDetails.add (pMessageDetail);
    }
	
    /**
     * @return Value of the messageDetails
     */
    public Collection getMessageDetails() { 
        return mMessageDetails;
    }

    //-------------------------------------
    // property requestUrl
    //-------------------------------------
    private String mRequestUrl = null;
	
    /**
     * @return Value of the requestUrl
     */
    public String getRequestUrl() { 
        return mRequestUrl;
    }
}
