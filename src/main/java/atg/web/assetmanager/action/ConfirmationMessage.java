package atg.web.assetmanager.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class encapsulates the information associated with a message to confirm
 * with the user an action which involves performing an operation on several
 * files in the repository.  Several pieces of data are present here:
 * 
 * <ul>
 * <li> the message - a general message for presentation to the user.  Usually worded
 *                    along the lines of "You are about to lock 6 files."
 * <li> regular messages - detailed typewise messages, for presentation along with the
 *                         message above.  Example:  "4 website references"
 * <li> special messages - messages with special nouns or modifiers.
 *                         Example:  "1 Tropical Fruits Landing Page"
 * <li> items by type - the files, separated by type, which are being operated on.
 * </ul>
 * 
 * @see ConfirmationMessageGenerator
 *
 */
public class ConfirmationMessage {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/action/ConfirmationMessage.java#2 $$Change: 768817 $";

    /**
     * All four fields stay null until set; nothing here gives them defaults.
     */
    String mMessage;
    public void setMessage(String pMessage) { mMessage = pMessage; }
    /**
     * Returns the general message regarding the operation,
     * to be presented before any other information regarding the files.
     * 
     * @return the general action message
     */
    public String getMessage() { return mMessage; }

    /**
     * Expected to hold Strings only, since toString casts each element to String.
     */
    ArrayList mSpecialMessages;
    public void setSpecialMessages(ArrayList pSpecialMessages) { mSpecialMessages = pSpecialMessages; }
    /**
     * The special messages are messages with special modifiers
     * or nouns corresponding to one of the file types
     * which is affected by this operation, such as 
     * "1 Tropical Fruits Landing Page"
     * @return an ArrayList of special messages.
     */
    public ArrayList getSpecialMessages() { return mSpecialMessages; }

    ArrayList mRegularMessages;
    public void setRegularMessages(ArrayList pRegularMessages) { mRegularMessages = pRegularMessages; }
    /**
     * The regular messages are messages naming each file type
     * which is affected by this operation and the number of files
     * of that type.  An example would be the string "3 site references"
     * @return an ArrayList of regular type messages.
     */
    public ArrayList getRegularMessages() { return mRegularMessages; }

    /**
     * Keys are type names and values are Collections of items; toString relies on both.
     */
    HashMap mItemsByType;
    public void setItemsByType(HashMap pItemsByType) { mItemsByType = pItemsByType; }
    /**
     * Returns a HashMap with string keys containing type names
     * and values which are collections of files corresponding to those types.
     * These files are the ones being operated on.
     * 
     * @return map of type names to files
     */
    public HashMap getItemsByType() { return mItemsByType; }

    
    /**
     * Produces the String representation of the ConfirmationMessage object
     * @return string containing information about the object
     */
    public String toString() {
        // Throws NullPointerException if the regular messages, special messages or item map was
        // never set. Items of one type are comma-separated with no newline between types, so all
        // types share one output line. Type order follows HashMap iteration.
        StringBuffer buf = new StringBuffer();
        buf.append("Message: ").append(getMessage()).append("\n");
        
        //regular messages:
        buf.append("Regular Messages: \n");
        Iterator iter = getRegularMessages().iterator();
        while (iter.hasNext())
            buf.append("\t").append((String)iter.next()).append("\n");
        
        //special messages:
        buf.append("Special Messages: \n");
        iter = getSpecialMessages().iterator();
        while (iter.hasNext())
            buf.append("\t").append((String)iter.next()).append("\n");

        
        //items:  Type --> list of these items.
        buf.append("Items: \n");
        iter = getItemsByType().keySet().iterator();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            buf.append("\t").append(key).append(":");
            Collection coll = (Collection)getItemsByType().get(key);
            Iterator iter2 = coll.iterator();
            while (iter2.hasNext())
                buf.append(iter2.next().toString()).append(",");
        }

        return buf.toString();
    }
}
