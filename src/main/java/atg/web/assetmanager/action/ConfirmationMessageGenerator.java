package atg.web.assetmanager.action;

import atg.nucleus.GenericService;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.versionmanager.exceptions.VersionException;
import atg.web.assetmanager.AssetManagerResources;
import atg.web.assetmanager.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class generates messages used by the Asset Manager
 * to confirm with clients that they want to complete an action
 * which involves operations on multiple files, such as the locking or
 * unlocking of a group of files.  This process is described in the class
 * documentation for the ConfirmationMessage class.
 * It involves taking a bunch of Properties keys from the AssetManagerResources
 * ResourceBundle, formatting them with formatString substitutions, and 
 * putting them into the correct slots in a ConfirmationMessage object.
 *
 * @see ConfirmationMessage
 */
public class ConfirmationMessageGenerator extends GenericService {
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/action/ConfirmationMessageGenerator.java#2 $$Change: 768817 $";

    /**
     * Formatted with the total number of URIs as a string, so six URIs give "6". Duplicate URIs
     * are counted in that total.
     */
    String mGeneralMessageResource;
    /**
     * Sets the AssetManagerResources key which will be used
     * to produce the top-level contents of the ConfirmationMessage's Message field.
     * @param pGeneralMessageResource a string containing the name of the resource bundle key,
     * used as a param to a call to format, from the assetmanager resources bundle.
     */
    public void setGeneralMessageResource(String pGeneralMessageResource) { mGeneralMessageResource = pGeneralMessageResource; }
    public String getGeneralMessageResource() { return mGeneralMessageResource; }

    /**
     * Formatted with two parameters: the item count as a string and the type display name.
     */
    String mGeneralTypeMessageResource;
    /**
     * Sets the ResourceBundle key which will be used
     * to generate the messages for asset types
     * @param pGeneralTypeMessageResource a string containing the name of the resource bundle key
     */
    public void setGeneralTypeMessageResource(String pGeneralTypeMessageResource) {
        mGeneralTypeMessageResource = pGeneralTypeMessageResource;
    }

    public String getGeneralTypeMessageResource() {
        return mGeneralTypeMessageResource;
    }

    /**
     * Keys are asset type names and values are resource keys (Strings). Each key is formatted with
     * the display name of the matching concrete type.
     */
    HashMap mTypeSpecificMessageResources;
    /**
     * Sets a map from asset type to key in the resource bundle
     * @param pTypeSpecificMessageResources map of asset type names to resource bundle keys
     */
    public void setTypeSpecificMessageResources(HashMap pTypeSpecificMessageResources) {
        mTypeSpecificMessageResources = pTypeSpecificMessageResources;
    }

    public HashMap getTypeSpecificMessageResources() {
        return mTypeSpecificMessageResources;
    }
    

    /**
     * Generates a ConfirmationMessage for the given operation on the received set
     * 
     * @param pAssetURIs collection of assetURIs identifying assets which are the subject
     *                              of this operation.
     * @return the built ConfirmationMessage object
     * @throws VersionException if a repository assetResolver error occurs
     * @throws AssetResolverException if a repository assetResolver error occurs
     */
    public ConfirmationMessage generateMessage(Collection pAssetURIs)
        throws VersionException, AssetResolverException
    {
        ConfirmationMessage result = new ConfirmationMessage();

        //create a hashset out of the keys in the type-specific messages hash.  These are our keys
        //to those messages
        HashSet specialMessageTypes = new HashSet();
        // Works on a copy so the removals below never alter the configured map. A null map simply
        // yields no special messages.
        if (getTypeSpecificMessageResources() != null) {
            Set typekeys = getTypeSpecificMessageResources().keySet();
            Iterator typeiter = typekeys.iterator();
            while (typeiter.hasNext()) {
                specialMessageTypes.add(typeiter.next());
            }
        }

        ArrayList specialMessages = new ArrayList();
        HashMap itemsByType = new HashMap();
        DynamoHttpServletRequest req = Utils.getCurrentRequest();
        Iterator iter = pAssetURIs.iterator();
        while (iter.hasNext()) { //loop over asseturis
            // URIs must be Strings. A URI that appears twice is resolved twice and listed twice
            // under its type.
            String uri = (String)iter.next();
            AssetWrapper aw = Utils.getAsset(uri);
            String type = aw.getType();
            
            // Special messages are only considered for the first item of each concrete type, so
            // later items of that type never produce one.
            if (! itemsByType.containsKey(type)) {  //first item we've seen of this type?
                ArrayList items = new ArrayList();   
                items.add(aw);
                itemsByType.put(type, items);  //add this item to the items of this type 

                //item is first of its type-- need to separate out special message handling:
                String typeDisplayName = aw.getTypeDisplayName();
                // An exact type match takes precedence over the subtype search in the else branch.
                if (specialMessageTypes.contains(type)) {  //build a special message
                    String typekey = (String)getTypeSpecificMessageResources().get(type);
                    String msg = AssetManagerResources.format(typekey, typeDisplayName, req);
                    specialMessages.add(msg);

                    // Removing the type gives each configured special type at most one message,
                    // even if several concrete types match it.
                    specialMessageTypes.remove(type);  //no more messages for this type.

                } else {
                    //test whether this item is of any of the types requiring
                    // special messages-- if it is, then use that type's message :
                    Iterator specialtypeiter = specialMessageTypes.iterator();
                    // Only the first matching special type is used. Set order is unspecified, so
                    // when an asset matches several, which one wins is not fixed.
                    while (specialtypeiter.hasNext()) {
                        String specialtype = (String)specialtypeiter.next();
                        if (Utils.isAssetOfType(aw, specialtype)) {
                            String msgkey = (String)getTypeSpecificMessageResources().get(specialtype);
                            String msg = AssetManagerResources.format(msgkey, typeDisplayName, req);
                            specialMessages.add(msg);
                            
                            // The message carries the concrete type's display name, not a name for
                            // the special type.
                            specialMessageTypes.remove(specialtype);  //no more messages for this _special_ type.
                            // The break must follow the remove. Continuing with this iterator
                            // after removing from the set would raise
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
            } else {
                //type not first item of its type -- add it to existing type list
                ((ArrayList)itemsByType.get(type)).add(aw);
            }
        }
        
        //now loop over the types and size of each of these sets of items -- 
        //generating a message for each set
        ArrayList regularMessages = new ArrayList();
        // One regular message per concrete type, in unspecified HashMap order.
        Iterator regiter = itemsByType.keySet().iterator();
        while (regiter.hasNext()) {
            String type = (String)regiter.next();

            //Get type display name
            String typeDisplayName = type;

            Collection coll = (Collection)itemsByType.get(type);
            // The raw type name is the fallback. Every list here is created holding one
            // AssetWrapper, so the fallback is never taken.
            if (coll.size() > 0) {
                Object obj = coll.iterator().next(); //first object in collection
                if (obj instanceof AssetWrapper) {
                    AssetWrapper aw = (AssetWrapper)obj;
                    typeDisplayName = aw.getTypeDisplayName();
                }
            }

            // Three items of a type give parameters {"3", displayName}.
            Object[] params = { Integer.toString(coll.size()), typeDisplayName};
            regularMessages.add(AssetManagerResources.format (getGeneralTypeMessageResource(), params, req));
        }

        //fill in result
        //build the overall message
        result.setMessage (AssetManagerResources.format(getGeneralMessageResource(),
                                                        Integer.toString(pAssetURIs.size()),
                                                        req));
        result.setSpecialMessages(specialMessages);
        result.setRegularMessages(regularMessages);
        result.setItemsByType(itemsByType);

        return result;
    }
}
