/*
 * Holds a text message with a timestamp string that is taken whenever the message is set; toString
 * joins date and message with a space.
 */
package atg.search.routing;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simply a POJO holding a message and the date it was set.
 */

public class RoutingSystemMessage {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingSystemMessage.java#2 $$Change: 768669 $";
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("d MMM yyyy HH:mm:ss");
    
    private String mMessage;
    private String mDate;
    
    public RoutingSystemMessage(String message) {
        setMessage(message);
    }
    
    /**
     * Leaves both fields null, so toString returns "null null" until a message or date is set.
     */
    RoutingSystemMessage() {
        
    }
    
    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
        // Every setMessage call restamps the date with the current time, formatted as day, short
        // month name, year and 24-hour time; a later setDate can overwrite it.
        setDate(DATEFORMAT.format(new Date(System.currentTimeMillis())));
    }
    
    public String getDate() {
        return mDate;
    }
    public void setDate(String pDate) {
        mDate = pDate;
    }
    
    public String toString() {
        return mDate + " " + mMessage;
    }
}
