/*
 * Records the outcome of an operation over many items: identifiers that succeeded go into a list,
 * while failed and no-op identifiers are grouped into maps keyed by reason. buildSuccessMessage
 * then turns the success count and each no-op reason's count into localized text.
 */
package atg.web.assetmanager.action;

import atg.servlet.DynamoHttpServletRequest;
import atg.web.assetmanager.AssetManagerResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Used to contain messages describing the result of operations on multiple items.
 */
public class ActionResults {
   public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/action/ActionResults.java#2 $$Change: 768817 $";

    ArrayList mSuccessItems;
    public ArrayList getSuccessItems() { return mSuccessItems; }
    public void setSuccessItems(ArrayList pSuccessItems) { mSuccessItems = pSuccessItems; }

    /**
     * Maps each reason to a List of item identifiers; the add methods create that list the first
     * time a reason appears.
     */
    HashMap mFailureItems;
    public HashMap getFailureItems() { return mFailureItems; }
    public void setFailureItems(HashMap pFailureItems) { mFailureItems = pFailureItems; }

    HashMap mNoOpItems;
    public HashMap getNoOpItems() { return mNoOpItems; }
    public void setNoOpItems(HashMap pNoOpItems) { mNoOpItems = pNoOpItems; }

    
    public ActionResults() {
        mSuccessItems = new ArrayList();
        mFailureItems = new HashMap();
        mNoOpItems = new HashMap();
    }

    public void addSuccessItem(Object pItemIdentifier) {
        getSuccessItems().add(pItemIdentifier);
    }
    
    public void addFailureItem(Object pItemIdentifier, Object pReason) {
        List items = (List) getFailureItems().get(pReason);
        if (items == null)
            items = new ArrayList();
        items.add(pItemIdentifier);
        // The put is required when the list was just created; for an existing reason it stores the
        // same list again.
        getFailureItems().put(pReason, items);
    }

    public void addNoOpItem(Object pItemIdentifier, Object pReason) {
        List items = (List) getNoOpItems().get(pReason);
        if (items == null)
            items = new ArrayList();
        items.add(pItemIdentifier);
        getNoOpItems().put(pReason, items);
    }

    
    public String buildSuccessMessage(String pOperation, DynamoHttpServletRequest pRequest) {
        String message = "";
        Collection successItems = getSuccessItems();
        if (successItems != null && successItems.size() > 0)
            message += AssetManagerResources.format("bafh." + pOperation + ".success", Integer.valueOf(getSuccessItems().size()), pRequest);

        // HashMap iteration order decides the order of no-op phrases in the message, not the order
        // the items were added.
        Iterator iter = getNoOpItems().keySet().iterator();
        while (iter.hasNext()) {

            // No-op reasons must be Strings here, since each reason becomes part of a resource
            // key.
            String reason = (String)iter.next();

            int count = 0;

            Object items = getNoOpItems().get(reason);
            if (items != null && (items instanceof Collection))
                count = ((Collection)items).size();
  
            if (count > 0) {
                if (message.length() > 0)
                    message += " ";

               String res = AssetManagerResources.format("bafh." + pOperation + "." + reason, Integer.valueOf(count), pRequest);
               
               message += res;
            }
        }

        // Empty when nothing succeeded and no no-op reason holds any items.
        return message;
    }

}
