package atg.search.web.assetmanager;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.web.assetmanager.editor.TreeAssetRepositoryFormHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;

/**
 * The form handler for editing search config and search dimension values.
 **/
public class DimensionFolderFormHandler extends TreeAssetRepositoryFormHandler {

  //---------------------------------------
  //  Static
  //---------------------------------------
  
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/search/web/assetmanager/DimensionFolderFormHandler.java#2 $$Change: 768817 $";

  //---------------------------------------
  //  Properties
  //---------------------------------------

  //---------------------------------------
  /**
   * The property indicating all the dimension folders which were children 
   * of the dimension folder before the update.
   **/

  List mChildFolderIds;

  /**
   * sets the property indicating all the dimension folders which were children
   * of the dimension folder before the update.
   **/
  public void setChildFolderIds(List pChildFolderIds) { mChildFolderIds = pChildFolderIds; }
  /**
   * returns all the dimension folders which were children of the dimension folder
   * before the update.
   **/
  public List getChildFolderIds() { return mChildFolderIds; }

  //---------------------------------------
  /**
   * The property indicating all the search configs which were children 
   * of the dimension folder before the update.
   **/

  List mChildConfigIds;

  /**
   * sets the property indicating all the search configs which were children
   * of the dimension folder before the update.
   **/
  public void setChildConfigIds(List pChildConfigIds) { mChildConfigIds = pChildConfigIds; }
  /**
   * returns all the search configs which were children of the dimension folder
   * before the update.
   **/
  public List getChildConfigIds() { return mChildConfigIds; }
    
  //---------------------------------------
  /**
   * The property indicating the management of 
   * the search configuration property names.
   **/

  private SearchConfigurationPropertyManager mSearchConfigurationPropertyManager;

  /**
   * setSearchConfigurationPropertyManager
   * @param pSearchConfigurationPropertyManager
   **/
  public void setSearchConfigurationPropertyManager(SearchConfigurationPropertyManager pSearchConfigurationPropertyManager) { mSearchConfigurationPropertyManager = pSearchConfigurationPropertyManager; }

  /**
   * getSearchConfigurationPropertyManager
   * @return - the search configuration property manager
   **/
  public SearchConfigurationPropertyManager getSearchConfigurationPropertyManager() { return mSearchConfigurationPropertyManager; }

  
  //---------------------------------------
  /**
   * The property indicating the the bundle and
   * locale to use for formatting messages
   **/

  private MultiBundleFormatter mMultiBundleFormatter;

  /**
   * setMultiBundleFormatter
   * @param pMultiBundleFormatter
   **/
  public void setMultiBundleFormatter(MultiBundleFormatter pMultiBundleFormatter) { mMultiBundleFormatter = pMultiBundleFormatter; }

  /**
   * getMultiBundleFormatter
   * @return - the bundle and locale to use for formatting messages
   **/
  public MultiBundleFormatter getMultiBundleFormatter() { return mMultiBundleFormatter; }

  
  //---------------------------------------
  /**
   * The property indicating the the search dimension manager
   **/

  private SearchDimensionManagerService mSearchDimensionManager;

  /**
   * setSearchDimensionManager
   * @param pSearchDimensionManager
   **/
  public void setSearchDimensionManager(SearchDimensionManagerService pSearchDimensionManager) { mSearchDimensionManager = pSearchDimensionManager; }

  /**
   * getSearchDimensionManager
   * @return - the search dimension manager
   **/
  public SearchDimensionManagerService getSearchDimensionManager() { return mSearchDimensionManager; }

  //---------------------------------------
  //  Methods
  //---------------------------------------

  /**
   * Verifies the search dimension of the new item.
   */
  protected void preAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws ServletException, IOException{

    // The superclass check runs first. The dimension service and value are then verified, and
    // failures are added as form exceptions rather than thrown.
    super.preAddItem(pRequest, pResponse);
    verifyFormSearchDimensionValue();
  }
  
  
  /**
   * Sorts the children of the parent folder after the new item was added.
   */
  protected void postAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws ServletException, IOException{
    
    // Runs after the superclass has handled the add, so the new folder is among the parent's
    // children when they are re-sorted.
    super.postAddItem(pRequest, pResponse);
    sortParentFolderChildrenFolders();
  }

//---------------------------------------
  /**
   * When a SearchConfig or DimensionService is updated, the search dimension information
   * needs to be updated.
   */
  protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws ServletException, IOException {
    
    if(isLoggingDebug()) logDebug("DimensionFolderFormHandler.preUpdateItem");
    SearchConfigurationPropertyManager propMgr = getSearchConfigurationPropertyManager();
    String dimService = propMgr.getDimensionFolderDimensionServicePropertyName();
    String dimValue =  propMgr.getDimensionFolderDimensionValuePropertyName();
    
    // Form value keys are upper-cased property names. Verification only runs when the submitted
    // form touches the dimension service or the dimension value, so other edits skip it.
    if (doesKeyExist(getValue(),StringUtils.toUpperCase(dimService)) ||
        doesKeyExist(getValue(),StringUtils.toUpperCase(dimValue)))
    {
      verifyFormSearchDimensionValue();
    }
    
    // Any form exception, including one from the verification above, stops here. The child ids are
    // then not captured and the superclass pre-update does not run.
    if(getFormError())
    {
      return;
    }
    
    String childDimFoldersPropName = propMgr.getDimensionFolderChildDimensionFoldersPropertyName();
    String searchConfigsPropName = propMgr.getDimensionFolderSearchConfigsPropertyName();
    
    //before updating save all the children items, so later we can delete the orphaned items.
      
    List folderChildren = (List)getRepositoryItem().getPropertyValue(childDimFoldersPropName);
    // Snapshot of the child folder ids before the update is applied. postUpdateItem removes the
    // ids that are still children afterwards and deletes the rest. A null property yields an empty
    // list.
    mChildFolderIds = new ArrayList();
    for(int i=0; folderChildren !=null && i<folderChildren.size() ; i++ ){
      String id = ((RepositoryItem)folderChildren.get(i)).getRepositoryId();
      mChildFolderIds.add(id);
    }  
      
    // Same snapshot for the search configs, which are deleted the same way in postUpdateItem when
    // the update drops them.
    List configChildren = (List)getRepositoryItem().getPropertyValue(searchConfigsPropName);
    mChildConfigIds = new ArrayList();
    for(int i=0; configChildren !=null && i<configChildren.size() ; i++ ){
      String id = ((RepositoryItem)configChildren.get(i)).getRepositoryId();
      mChildConfigIds.add(id);
    }
      
    // do the normal form handler stuff
    super.preUpdateItem(pRequest, pResponse);
  }
  
//---------------------------------------
  /**
   * When a SearchConfig or DimensionService is updated, the search dimension information
   * needs to be updated.
   */
  protected void postUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws ServletException, IOException {
    
    if(isLoggingDebug()) logDebug("DimensionFolderFormHandler.preUpdateItem");
    SearchConfigurationPropertyManager propMgr = getSearchConfigurationPropertyManager();
    String childDimFoldersPropName = propMgr.getDimensionFolderChildDimensionFoldersPropertyName();
    String searchConfigsPropName = propMgr.getDimensionFolderSearchConfigsPropertyName();
    String dimFolderItemName = propMgr.getDimensionFolderItemName();
    String searchConfigItemName = propMgr.getSearchConfigItemName();
    
    // now delete the orphaned items
    List folderChildren = (List)getRepositoryItem().getPropertyValue(childDimFoldersPropName);
    // Ids still present after the update are dropped from the snapshot, leaving only the folders
    // this update removed. mChildFolderIds must have been filled by preUpdateItem in the same
    // request.
    for(int i=0; folderChildren !=null && i<folderChildren.size() ; i++ ){
      String id = ((RepositoryItem)folderChildren.get(i)).getRepositoryId();
      mChildFolderIds.remove(id);
    }
    deleteChildren(mChildFolderIds , dimFolderItemName);

    List configChildren = (List)getRepositoryItem().getPropertyValue(searchConfigsPropName);
    for(int i=0; configChildren !=null && i<configChildren.size() ; i++ ){
        String id = ((RepositoryItem)configChildren.get(i)).getRepositoryId();
        mChildConfigIds.remove(id);
    }
    // Search configs the update removed are deleted as search config items, just as the folders
    // are deleted as dimension folder items above.
    deleteChildren(mChildConfigIds,searchConfigItemName);
    
    //Sort the children
    try {
      // Sorts this folder's own children. A repository failure is only logged, and the rest of the
      // update still proceeds.
      SearchRepositoryUtils.sortFolderChildren(getRepositoryItem(), true, true); 
    } catch (RepositoryException re) { 
      if(isLoggingError()) logError(re);
    }
    
    // Then re-sorts the parent's children, so this folder's place among its siblings reflects the
    // update.
    sortParentFolderChildrenFolders();
    
    //go ahead and do the normal form handler stuff as well. 
    super.postUpdateItem(pRequest, pResponse);
  }
  
  /**
   * Re-sorts the folders under this item's parent. When no parent item is set on the form, the
   * parent is reached through this item's parent-dimension-folders property instead. Repository
   * errors are logged and never reported to the form.
   */
  void sortParentFolderChildrenFolders(){
    
    try {
      if (getParentRepositoryItem() != null)
      {
        SearchRepositoryUtils.sortFolderChildren(getParentRepositoryItem(), true, false);
      } 
      else
      {
        SearchConfigurationPropertyManager propMgr = getSearchConfigurationPropertyManager();
        String parentDimFoldersPropertyName = propMgr.getDimensionFolderParentDimensionFoldersPropertyName();
        SearchRepositoryUtils.sortFolderChildren(getRepositoryItem(), parentDimFoldersPropertyName, true, false);
      }
      
    } catch ( RepositoryException re) {
      if(isLoggingError()) logError(re);
    }
  }
  
//---------------------------------------
  /**
   * Deletes the items of the given type with the given ids.
   * @param pIds
   * @param pTypeOfChildren
   */
  void deleteChildren(List pIds, String pTypeOfChildren){
    // now delete the orphaned items
    RepositoryItem removeItem=null;
    // Each id is handled on its own: a repository or security failure on one is logged, and the
    // loop goes on to the next. pIds must not be null.
    for(int i=0; i<pIds.size() ; i++ ){
      try { 
        removeItem = getRepository().getItem((String)pIds.get(i),
                                                           pTypeOfChildren); 
        SearchRepositoryUtils.deleteDimensionNode(removeItem, true); 
      } catch(RepositoryException re) {
        if(isLoggingError()) logError(re);
      } catch (atg.security.SecurityException se) {
        if(isLoggingError()) logError(se);
      }
    }  
  }
  
//---------------------------------------
  /**
   * Clear form.
   */
  public void clearForm(){
    super.clearForm();
    // Drops the snapshots, so ids captured for one item do not carry into a later submission of
    // the form.
    setChildFolderIds(null);
    setChildConfigIds(null);
  }

//---------------------------------------
  /**
   * Verify the dimension service and dimension value selected for the new search 
   * dimension would produce a valid search dimension. i.e. A search dimension cannot
   * have the same dimension service specified as one of it's ancestors.  
   **/
  protected void verifyFormSearchDimensionValue(){
    
    // The checks run in order and stop at the first failure, each adding one form exception. They
    // catch an empty service, a service already used by an ancestor, a value invalid under the
    // parent, and a repository error.
    String dimServiceFormPropertyName = mSearchConfigurationPropertyManager.getDimensionFolderDimensionServicePropertyName();
    if(SearchRepositoryUtils.isFormValueEmpty(getValue(),dimServiceFormPropertyName))
    {
      String errorMsg = mMultiBundleFormatter.format("dimensionFolderFormHandler.error.emptyDimensionService", ServletUtil.getCurrentRequest());
      addFormException(new DropletException(errorMsg));
      return;
    }
    
    String dimServiceFormValue = (String) getValue().get(StringUtils.toUpperCase(dimServiceFormPropertyName));
    
    Set ancestorSearchDimensions = SearchRepositoryUtils.getAncestorSearchDimensions(getRepositoryItem(), getParentRepositoryItem());
    // A folder may not reuse a dimension service that one of its ancestors already uses. Ancestors
    // are gathered from both the current item and the parent item as given.
    if(ancestorSearchDimensions.contains(dimServiceFormValue))
    {
      String searchDimName = mSearchDimensionManager.getSearchDimensionByName(dimServiceFormValue).getDisplayName();
      String errorMsg = mMultiBundleFormatter.format("dimensionFolderFormHandler.error.invalidDimensionService", searchDimName, ServletUtil.getCurrentRequest());
      addFormException(new DropletException(errorMsg));
      return;
    }
    
    //Verify form DimensionValue
    try
    {
      String dimValuePropertyName = mSearchConfigurationPropertyManager.getDimensionFolderDimensionValuePropertyName();
      String dimValue = (String) getValue().get(StringUtils.toUpperCase(dimValuePropertyName));
      
      RepositoryItem parentItem = getParentRepositoryItem();
      // When the form carries no parent, the parent is read from the item itself. With no parent
      // at all, the value check is skipped.
      if (parentItem == null){
        parentItem = SearchRepositoryUtils.getParentItem(getRepositoryItem());
      }
      
      if(parentItem != null && !SearchRepositoryUtils.validateFormDimensionValue(dimValue, parentItem))
      {
        String searchDimName = mSearchDimensionManager.getSearchDimensionByName(dimServiceFormValue).getDisplayName();
        String errorMsg = mMultiBundleFormatter.format("dimensionFolderFormHandler.error.emptyDimensionValue", searchDimName, ServletUtil.getCurrentRequest());
        addFormException(new DropletException(errorMsg));
        return;
      }
    } catch (RepositoryException re ){
      // A repository error is logged and also shown as a general form error, which makes
      // preUpdateItem stop before saving.
      if(isLoggingError()) logError(re);
      String errorMsg = mMultiBundleFormatter.format("dimensionFolderFormHandler.error.generalError", ServletUtil.getCurrentRequest());
      addFormException(new DropletException(errorMsg));
      return;
    }
  }
  
  /**
   * Compares each key with equals, so the match is exact and case-sensitive, and callers must pass
   * the upper-cased name. An empty dictionary gives false.
   */
  private boolean doesKeyExist( Dictionary pValues , Object pKey)
  {
    Enumeration keys = pValues.keys();
    while (keys.hasMoreElements())
    {
      Object key = keys.nextElement();
      if(key.equals(pKey))
      {
          return true;
      }
    }
    return false;
  }
}
