package atg.commerce.search.web.assetmanager;

import atg.core.i18n.MultiBundleFormatter;
import atg.droplet.DropletException;
import atg.repository.MutableRepository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;
import atg.repository.servlet.RepositoryFormHashtable;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.web.assetmanager.editor.TreeAssetRepositoryFormHandler;
import atg.web.tree.MutableTreeDefinition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

/**
 * Used for refinement config form handling in the pointman editor.
 * Deletes refinement elements that are deleted by the user in the tree.
 *
 */
public class CommerceRefineConfigFormHandler
  extends TreeAssetRepositoryFormHandler 
{

  //--------------------
  // Constants
  //--------------------

  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/commerce/search/web/assetmanager/CommerceRefineConfigFormHandler.java#2 $$Change: 768825 $";

  //-------------------------------------

  //--------------------
  // Properties
  //--------------------

  //List to keep track of items that should be deleted in the repository.
  private final List<RepositoryItem> mToBeDeleted = new ArrayList<RepositoryItem>();

  //-------------------------------------
  // Property: MultiBundleFormatter ()
  //-------------------------------------
  private MultiBundleFormatter mMultiBundleFormatter;

  /** Set MultiBundleFormatter Property */
  public void setMultiBundleFormatter(MultiBundleFormatter pMultiBundleFormatter) {
    mMultiBundleFormatter = pMultiBundleFormatter;
  }

  /** Returns MultiBundleFormatter Property */
  public MultiBundleFormatter getMultiBundleFormatter() {
    return mMultiBundleFormatter;
  }

  //-------------------------------------
  // Property: RefineElementsPropertyName (refineElements)
  //-------------------------------------
  private String mRefineElementsPropertyName = "refineElements";

  /** Set value for the RefineElementsPropertyName property. */
  public void setRefineElementsPropertyName(String pRefineElementsPropertyName) {
    // The same name is used to read the form value and the stored item property, so it must name a
    // list-valued property.
    mRefineElementsPropertyName = pRefineElementsPropertyName;
  }

  /** Returns value for the RefineElementsPropertyName property. */
  public String getRefineElementsPropertyName() {
    return mRefineElementsPropertyName;
  }

  //--------------------
  // Methods
  //--------------------

  /**
   * Called prior to updating the item.  Checks to see if any
   * refineElements were deleted in the tree editor and moves them to
   * a list to be deleted after the update actually gets called.
   */
  @Override
  protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException 
  {
    // The list is cleared after super, so entries left by an earlier failed postUpdateItem are
    // dropped. Each early return leaves it empty, and postUpdateItem then deletes nothing.
    super.preUpdateItem(pRequest, pResponse);
    mToBeDeleted.clear();

    RepositoryItem item = getRepositoryItem();
    if(item == null) return;

    // The form value must be a List, since it is cast to one below.
    Object modifiedRefineElements = getValueProperty(getRefineElementsPropertyName());
    if (modifiedRefineElements == null) return;
    
    Object origRefineElements = item.getPropertyValue(getRefineElementsPropertyName());
    if (origRefineElements == null) return;
    
    // Ok now we get here and we have to go through the original refineElements
    // and determine if any have been deleted from the modified list.
      
    // First get the modified refineElements in a list of RepositoryItems.
    List modRefineElementsList = new ArrayList();
    Iterator i = ((List)modifiedRefineElements).iterator();                  
    while (i.hasNext()) {
      Object r = i.next();
      if(r != null && r instanceof RepositoryFormHashtable) {
        modRefineElementsList.add( ((RepositoryFormHashtable)r).getRepositoryItem() );
      }
    }
      
    // Ok now we have the modified list, lets go through the original list whose
    // elements should be RepositoryItems.  Compare each of the elements to the
    // elements in the modified list and if it is 
    // not found then this item should be deleted, put it on the list to be deleted.
    Iterator i2 = ((List)origRefineElements).iterator();                  
    while (i2.hasNext()) {
      Object origRefineElement = i2.next();
                    
      // Original minus modified, compared by equals: original [A, B] and modified [B] queues A.
      if (!modRefineElementsList.contains(origRefineElement)) 
      {                        
        if(isLoggingDebug())
          logDebug("CommerceRefineConfigFormHandler.preUpdateItem  Item to remove: " + origRefineElement + " (" + ((RepositoryItem)origRefineElement).getItemDisplayName() + ")");
                        
        // An original element that is not a RepositoryItem throws ClassCastException here.
        mToBeDeleted.add( (RepositoryItem) origRefineElement );
      }
    } // end list of removed items
  }

  /**
   * Called after the item has been updated.  
   *
   * The refineElements removed from the TreeDefinition should
   * be deleted to ensure data integrity. The items in the mToBeDeleted
   * list should be removed safely from the repository.
   */
  @Override
  protected void postUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException 
  {

    if (!mToBeDeleted.isEmpty()) {
      try {
        // Now delete the removed refine elements.        
        Iterator i = mToBeDeleted.iterator();
        while(i.hasNext()) {

          RepositoryItem toDelete = (RepositoryItem) i.next();

          if(isLoggingDebug())
            logDebug("CommerceRefineConfigFormHandler.postUpdateItem  Removing item: " + toDelete + " (" + toDelete.getItemDisplayName() + ")");

          // Tree deletion is used when a tree definition owns the asset. Otherwise references to
          // the item are stripped before removeItem, so no item is left pointing at it.
          String uri = AssetUtils.createAssetURI(null, toDelete, null, null, null, null, null);
          MutableTreeDefinition treedef = (MutableTreeDefinition) Utils.getTreeDefinition(uri);

          if (treedef != null) {
            AssetWrapper item = AssetUtils.getAssetResolver().resolveAsset(uri);
            treedef.deleteAsset(item);        	
          }
          else {
            // Remove any references to this item
            RepositoryUtils.removeReferencesToItem( toDelete );

            // Now using repository api to remove item
            ((MutableRepository) toDelete.getRepository()).removeItem(toDelete.getRepositoryId(), toDelete.getItemDescriptor().getItemDescriptorName());
          }
        }

        // Cleared only after every element is removed. After an exception, the rest wait until the
        // next preUpdateItem clears them.
        mToBeDeleted.clear();
      }
      catch(Exception e) {
        // Requires multiBundleFormatter to be configured, or reporting the error itself fails.
        addFormException(new DropletException(getMultiBundleFormatter().format("safh.generic.error", pRequest)));
      }
      
    }
    
    // super runs whether deletion succeeded or not.
    super.postUpdateItem(pRequest, pResponse);
  }
    
} // END CLASS
