package atg.commerce.search.web.assetmanager;

import atg.commerce.web.assetmanager.CategoryCatalogAssetFormHandler;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;
import atg.repository.servlet.RepositoryFormHashtable;
import atg.repository.servlet.RepositoryFormList;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.web.assetmanager.AssetManagerResources;
import atg.web.tree.MutableTreeDefinition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

/**
 * CatalogFacetAssetFormHandler is a custom form handler that extends the
 * functionality allow us to provide the logic to process the deleted 
 * refinementElements before an update.
 */
public class CatalogFacetAssetFormHandler extends CategoryCatalogAssetFormHandler {
  
  //--------------------
  // Constants
  //--------------------

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/commerce/search/web/assetmanager/CatalogFacetAssetFormHandler.java#2 $$Change: 768825 $";

  //------------------------------------------------
  // node types related to category/catalog facets
  //------------------------------------------------
  public static final String CATALOG = "catalog";
  /**
   * Item descriptor names checked with RepositoryUtils.isTypeOfItemDesc; only items matching one
   * of them get refineConfig handling.
   */
  public static final String CATEGORY = "category";
  
  /**
   * The _DICT names are keys into the form's nested value Dictionary, while the _ITEM names are
   * repository property names. The two sets must not be swapped.
   */
  public static final String REFINE_CONFIG_DICT      = "REFINECONFIG";
  public static final String REFINE_ELEMENTS_DICT    = "REFINEELEMENTS";
  public static final String REFINE_CONFIG_ITEM      = "refineConfig";
  public static final String REFINE_ELEMENTS_ITEM    = "refineElements";

  //------------------------------------------------
  // Repositories
  //------------------------------------------------
  public static final String REFINEMENT_REPOSITORY = "/atg/search/repository/RefinementRepository";
  public static final String CUSTOM_CATALOGS          = "/atg/modules/CustomCatalogs";

  //------------------------------------------------
  // Extra Properties - Commerce specific
  //------------------------------------------------
  public static final String COMMERCE_REFINE_CONFIG_ITEM = "commerceRefineConfig";

  /**
   * These 4 properties control facet inheritance for both
   * Categories and Catalogs.
   */
  public static final String PROP_CAN_INHERIT_FROM_GLOBAL = "canInheritFromGlobal";
  /**
   * These four names must match the refineConfig property names, since setRepositoryId,
   * isRefineConfigModified and createRefineConfig all read or write the flags by these keys.
   */
  public static final String PROP_CAN_INHERIT_FROM_CATALOG = "canInheritFromCatalog";
  public static final String PROP_CAN_INHERIT_FROM_CATEGORY = "canInheritFromCategory";
  public static final String PROP_CAN_CHILDREN_INHERIT = "canChildrenInherit";


  // List to keep track of items that should be deleted in the
  // repository during the updateItem process.
  private List mToBeDeleted;

  /**
   * Called before a new item is added.  Creates the refineConfig
   * if it necessary and assigns it to the category before it
   * is added.
   */
  @Override
  protected void preAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException 
  {
    // Runs before super.preAddItem so the refineConfig is attached before the base add logic. A
    // repository failure becomes a form error instead of aborting, and super is still called.
    try {
      RepositoryItem item = getRepositoryItem();
      if(item != null) {
        createRefineConfig(item);
      }
    }
    catch (RepositoryException re) {
      // Only a generic localised message is reported; the exception detail is dropped.
      addFormException(new DropletException(AssetManagerResources.format("safh.generic.error", ServletUtil.getCurrentRequest())));    
    }
    
    super.preAddItem(pRequest, pResponse);
  }

  /**
   * Called prior to updating the item.  Checks to see if refineConfig
   * exists and creates it if it does not.  Also checks to see if any
   * refineElements were deleted in the tree editor and moves them to
   * a list to be deleted after the update actually gets called.
   */
  @Override
  protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException 
  {
    // createRefineConfig runs before the scan for removed elements. It writes the form flags only
    // when they differ from the stored values.
    try {
      RepositoryItem item = getRepositoryItem();
      if(item != null) 
      {
        // Create or update the refineConfig from the form settings.
        createRefineConfig(item);

        // Check to see if refine elements that were previously associated with
        // this category/catalog were removed.  
        if(RepositoryUtils.isTypeOfItemDesc(item, CATEGORY) || RepositoryUtils.isTypeOfItemDesc(item, CATALOG)) {
          
          // Get current list of refineElements.
          Dictionary valuesDict = getValue();
          // The form value nests REFINECONFIG, then REFINEELEMENTS. If any level is missing or of
          // another type, the deletion scan is skipped without error.
          Object modifiedRefineConfig = valuesDict.get(REFINE_CONFIG_DICT);

          if(modifiedRefineConfig != null && modifiedRefineConfig instanceof Dictionary) {
            Object modifiedRefineElements = ((Dictionary) modifiedRefineConfig).get(REFINE_ELEMENTS_DICT);

            if(modifiedRefineElements != null && modifiedRefineElements instanceof RepositoryFormList)
            {
              // Get original list of refine elements
              Object origRefineConfig = item.getPropertyValue(REFINE_CONFIG_ITEM);
              // With no stored refineConfig there are no original elements, so nothing can have
              // been removed.
              if(origRefineConfig != null)
              {
                Object origRefineElements = ((RepositoryItem)origRefineConfig).getPropertyValue(REFINE_ELEMENTS_ITEM);
                if(origRefineElements != null) {

                  // Ok now we get here and we have to go through the original refineElements
                  // and determine if any have been deleted from the modified list.
                  
                  // First get the modified refineElements in a list of RepositoryItems.
	          List modRefineElementsList = new ArrayList();
                  // Rows that are not RepositoryFormHashtable are ignored. The list holds the
                  // underlying repository items so that they compare against the original elements
                  // with equals.
                  Iterator i = ((RepositoryFormList)modifiedRefineElements).iterator();                  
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
                    
                    // Original minus modified: original [A, B, C] and modified [A, C] queues B. An
                    // element listed twice in the original is queued twice.
                    if (!modRefineElementsList.contains(origRefineElement)) {
                      // Created lazily; null means nothing is pending, which postUpdateItem tests.
                      if (mToBeDeleted == null)
                        mToBeDeleted = new ArrayList();
                        
                      if(isLoggingDebug())
                        logDebug("CatalogFacetAssetFormHandler.preUpdateItem  Item to remove: " + origRefineElement + " (" + ((RepositoryItem)origRefineElement).getItemDisplayName() + ")");
                        
                      // Nothing is removed here. Deletion waits for postUpdateItem, so the update
                      // that drops the references is applied first.
                      mToBeDeleted.add( origRefineElement );
                    }
                  } // end list of removed items
                }
              } // end original refine elements exist
            } // end modified refineElements exist
          } // end modified refineConfig exists
        }// end type is category or catalog
      } // end item exists
    }// end try
    catch (RepositoryException re) {
      addFormException(new DropletException(AssetManagerResources.format("safh.generic.error", ServletUtil.getCurrentRequest())));    
    }
    
    // super runs even after a repository error was turned into a form exception.
    super.preUpdateItem(pRequest, pResponse);
  }
  
  /**
   * Called after the item (category/catalog) has been updated.  
   *
   * The refineElements removed from the cat/cat TreeDefinition should
   * be deleted to ensure data integrity.  The items in the mToBeDeleted
   * list should be removed safely from the repository.
   */
  @Override
  protected void postUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException 
  {
    // Only preUpdateItem fills this list, so after an add it is null and this step is skipped.
    if(mToBeDeleted != null)
    {
      try {
        // Now delete the removed refine elements, through the tree if one
        // holds them, otherwise from the refinement repository.
        MutableRepository refinementRepository = (MutableRepository)Nucleus.getGlobalNucleus().resolveName(REFINEMENT_REPOSITORY);
        
        // An exception on any element ends the loop. The remaining elements are not removed, and
        // because the list is cleared below they are not retried.
        Iterator i = mToBeDeleted.iterator();
        while(i.hasNext())
        {
          RepositoryItem toDelete = (RepositoryItem) i.next();
          
          if(isLoggingDebug())
            logDebug("CatalogFacetAssetFormHandler.postUpdateItem  Removing item: " + toDelete + " (" + toDelete.getItemDisplayName() + ")");

          // If a tree definition owns the asset, it is deleted through the tree. Otherwise it is
          // removed from the refinement repository by id and descriptor name.
          String uri = AssetUtils.createAssetURI(null, toDelete, null, null, null, null, null);
          MutableTreeDefinition treedef = (MutableTreeDefinition) Utils.getTreeDefinition(uri);

          if (treedef != null) {
          	AssetWrapper item = AssetUtils.getAssetResolver().resolveAsset(uri);
          	treedef.deleteAsset(item);        	
          }
          else {
          	refinementRepository.removeItem(toDelete.getRepositoryId(), toDelete.getItemDescriptor().getItemDescriptorName());
          }
        }
      }
      catch(Exception e)
      {
        addFormException(new DropletException(AssetManagerResources.format("safh.generic.error", ServletUtil.getCurrentRequest())));
      }
    }
    
    // Clear list
    mToBeDeleted = null;
    
    super.postUpdateItem(pRequest, pResponse);
  }
  
  
  /**
   * Extends base class by loading the existing refineConfig
   * settings into the form handler so that the form reflects
   * the current state.
   */
  @Override
  public void setRepositoryId(String pId) {
    // super goes first so getRepositoryItem resolves the new id. The true defaults then stand for
    // items that have no refineConfig.
    super.setRepositoryId(pId);

    // Set defaults first
    // - These properties control facet inheritance for both
    //   Categories and Catalogs.
    setCanInheritFromGlobal(true);
    setCanInheritFromCatalog(true);
    setCanInheritFromCategory(true);
    setCanChildrenInherit(true);
    

    try {
      RepositoryItem item = getRepositoryItem();      

      if(item != null && (RepositoryUtils.isTypeOfItemDesc(item, CATEGORY) || RepositoryUtils.isTypeOfItemDesc(item, CATALOG))) 
      {
        RepositoryItem refineConfig = (RepositoryItem) item.getPropertyValue(REFINE_CONFIG_ITEM);

        if(refineConfig != null) {
          // Set the form handlers current settings based on the refineConfig.
          setCanInheritFromGlobal( (Boolean) refineConfig.getPropertyValue(PROP_CAN_INHERIT_FROM_GLOBAL) );
          setCanInheritFromCatalog( (Boolean) refineConfig.getPropertyValue(PROP_CAN_INHERIT_FROM_CATALOG) );
          setCanInheritFromCategory( (Boolean) refineConfig.getPropertyValue(PROP_CAN_INHERIT_FROM_CATEGORY) );
          setCanChildrenInherit( (Boolean) refineConfig.getPropertyValue(PROP_CAN_CHILDREN_INHERIT) );
        }
      }
    }
    catch (RepositoryException e) {
      // The failure is only logged. The form keeps the values set before it, which are the true
      // defaults.
      if (isLoggingError())
        logError(e);
    }
  } // END SET REPOSITORY ID


  //-------------------------------------
  // Property: CanInheritFromGlobal ()
  //-------------------------------------
  boolean mCanInheritFromGlobal = false;

  /** Set value for the CanInheritFromGlobal property */
  public void setCanInheritFromGlobal(boolean pCanInheritFromGlobal) {
    // The field starts false, but setRepositoryId resets it to true before loading stored values.
    mCanInheritFromGlobal = pCanInheritFromGlobal;
  }

  /** Returns value for the CanInheritFromGlobal property */
  public boolean getCanInheritFromGlobal() {
    return mCanInheritFromGlobal;
  }

  //-------------------------------------
  // Property: CanInheritFromCatalog ()
  //-------------------------------------
  boolean mCanInheritFromCatalog = false;

  /** Set value for the CanInheritFromCatalog property */
  public void setCanInheritFromCatalog(boolean pCanInheritFromCatalog) {
    mCanInheritFromCatalog = pCanInheritFromCatalog;
  }

  /** Returns value for the CanInheritFromCatalog property */
  public boolean getCanInheritFromCatalog() {
    return mCanInheritFromCatalog;
  }

  //-------------------------------------
  // Property: CanInheritFromCategory ()
  //-------------------------------------
  boolean mCanInheritFromCategory = false;

  /** Set value for the CanInheritFromCategory property */
  public void setCanInheritFromCategory(boolean pCanInheritFromCategory) {
    mCanInheritFromCategory = pCanInheritFromCategory;
  }

  /** Returns value for the CanInheritFromCategory property */
  public boolean getCanInheritFromCategory() {
    return mCanInheritFromCategory;
  }

  //-------------------------------------
  // Property: CanChildrenInherit ()
  //-------------------------------------
  boolean mCanChildrenInherit = false;

  /** Set value for the CanChildrenInherit property */
  public void setCanChildrenInherit(boolean pCanChildrenInherit) {
    mCanChildrenInherit = pCanChildrenInherit;
  }

  /** Returns value for the CanChildrenInherit property */
  public boolean getCanChildrenInherit() {
    return mCanChildrenInherit;
  }


  /**
   * Determines if any item has been modified.
   */
  @Override
  public boolean isModified() {
    // RefineConfig settings
    if (isRefineConfigModified()) {
      // A refineConfig change alone marks the form dirty, even when the base class sees no change.
      return true;
    }
    return super.isModified();
  }

  /**
   * Determines there is any difference in the refineConfig settings.
   * @return true if at least one dirty field is detected in this form
   */
  public boolean isRefineConfigModified() {
    // Returns false for items that are not a category or catalog, and on repository errors.
    if (isLoggingDebug()) {
      logDebug("CatalogFacetAssetFormHandler:isModified ");
    }

    try {
      RepositoryItem item = getRepositoryItem();

      if(item != null && (RepositoryUtils.isTypeOfItemDesc(item, CATEGORY) || RepositoryUtils.isTypeOfItemDesc(item, CATALOG)) ) 
      {
        // These defaults match those in setRepositoryId, so an item without a refineConfig and an
        // untouched form compare equal.
        boolean originalCanInheritFromGlobal = true;
        boolean originalCanInheritFromCatalog = true;
        boolean originalCanInheritFromCategory = true;
        boolean originalCanChildrenInherit = true;

        RepositoryItem refineConfig = (RepositoryItem) item.getPropertyValue(REFINE_CONFIG_ITEM);

        if(refineConfig != null) {
          // Read the stored settings from the refineConfig.
          originalCanInheritFromGlobal = ( (Boolean) refineConfig.getPropertyValue(PROP_CAN_INHERIT_FROM_GLOBAL) ).booleanValue();
          originalCanInheritFromCatalog = ( (Boolean) refineConfig.getPropertyValue(PROP_CAN_INHERIT_FROM_CATALOG) ).booleanValue();
          originalCanInheritFromCategory = ( (Boolean) refineConfig.getPropertyValue(PROP_CAN_INHERIT_FROM_CATEGORY) ).booleanValue();
          originalCanChildrenInherit = ( (Boolean) refineConfig.getPropertyValue(PROP_CAN_CHILDREN_INHERIT) ).booleanValue();
        }

        // Now compare these to the values on the form.  If there is a difference we know the form is dirty and
        // a change has been made.
        if( ! originalCanInheritFromGlobal == getCanInheritFromGlobal() ) {
          // The condition above parses as (!original) == form value, which holds exactly when the
          // two differ.
          return true;
        }
        if( ! originalCanInheritFromCatalog == getCanInheritFromCatalog() ) {
          return true;
        }
        if( ! originalCanInheritFromCategory == getCanInheritFromCategory() ) {
          return true;
        }
        if( ! originalCanChildrenInherit != getCanChildrenInherit() ) {
          return false;
        }
        return true;
      } // END type is category or catalog
      else {
        return false;
      }
    } catch (RepositoryException e) {
      if (isLoggingError()) {
        logError(e);
      }
      return false;
    }
  }

  
  /**
   * Creates a blank refineConfig for this category or
   * catalog if it does not exist.  If it does exist
   * the settings are updated according to form.
   */
  public void createRefineConfig(RepositoryItem pItem)
    throws RepositoryException
  {
    // Does nothing unless the item is a category or catalog and isRefineConfigModified reports a
    // change, so an unchanged form never creates a config.
    if ( (RepositoryUtils.isTypeOfItemDesc(pItem, CATEGORY) || RepositoryUtils.isTypeOfItemDesc(pItem, CATALOG))
         && isRefineConfigModified()) 
    {
      // Does a refineConfig already exist for this category/catalog
      //  if not an empty one is created.
      RepositoryItem refineConfig = (RepositoryItem) pItem.getPropertyValue(REFINE_CONFIG_ITEM);
      // The property is read again below rather than reusing this local, because the local is
      // still null when a config was just created.
      if(refineConfig == null) {
        Utils.createChildRefineConfig(pItem.getRepository(), pItem);
      }

      // Update refineConfig properties with current form page settings
      // regardless of whether it previously existed or not.
      MutableRepositoryItem mutRefineConfig = (MutableRepositoryItem) pItem.getPropertyValue(REFINE_CONFIG_ITEM);

      // All four flags are written each time, taken from the form getters and boxed.
      mutRefineConfig.setPropertyValue(PROP_CAN_INHERIT_FROM_GLOBAL, (Boolean)getCanInheritFromGlobal());

      mutRefineConfig.setPropertyValue(PROP_CAN_INHERIT_FROM_CATALOG, (Boolean)getCanInheritFromCatalog());

      mutRefineConfig.setPropertyValue(PROP_CAN_INHERIT_FROM_CATEGORY, (Boolean)getCanInheritFromCategory());

      mutRefineConfig.setPropertyValue(PROP_CAN_CHILDREN_INHERIT, (Boolean)getCanChildrenInherit());

    }    
  }
  
}  // END CLASS
