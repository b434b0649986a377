/*
 * Guards add and update of search test folder items by checking the parent-folder property before
 * the superclass pre-hook runs. A tree refresh is requested when that property changed, and a
 * localized form exception is added when no parent folder item is chosen. The property name comes
 * from the injected property manager and the messages from the injected formatter. Both are used
 * on every add or update, so both must be configured before a form is submitted.
 */
package atg.search.web.assetmanager;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.repository.search.testing.admin.SearchTestingPropertyManager;
import atg.repository.servlet.RepositoryFormHashtable;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.web.assetmanager.Utils;
import atg.web.assetmanager.editor.TreeAssetRepositoryFormHandler;

import java.io.IOException;

import javax.servlet.ServletException;

public class SearchTestFolderFormHandler extends TreeAssetRepositoryFormHandler
{
    public static final String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/search/web/assetmanager/SearchTestFolderFormHandler.java#2 $$Change: 768817 $";

    /**
     * Supplies the name of the parent-folder property that checkParentFolder reads from the
     * submitted values.
     */
    protected SearchTestingPropertyManager mPropertyManager;
    /**
     * Formats the error messages for the current request.
     */
    private MultiBundleFormatter mMultiBundleFormatter;

    public SearchTestingPropertyManager getPropertyManager() {
        return this.mPropertyManager;
    }
    
    public void setPropertyManager(SearchTestingPropertyManager pPropertyManager) {
        this.mPropertyManager = pPropertyManager;
    } 
    
    public void setMultiBundleFormatter(MultiBundleFormatter pMultiBundleFormatter) {
        this.mMultiBundleFormatter = pMultiBundleFormatter;
    }

    public MultiBundleFormatter getMultiBundleFormatter() {
        return this.mMultiBundleFormatter;
    }
    
    protected void preAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
            throws ServletException, IOException
        {
             // Runs first so the refresh flag and any form exception are set before the superclass
             // hook proceeds.
             checkParentFolder();
            
            super.preAddItem(pRequest, pResponse);
        }
    
    protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
            throws ServletException, IOException
        {
             // Same check as for adds, since an update can also change or clear the parent folder.
             checkParentFolder();
            
            super.preUpdateItem(pRequest, pResponse);
        }
    
    private void checkParentFolder(){
        String propName = this.mPropertyManager.getSearchTestFolderParentFolderPropertyName();
        
        // The uppercased property name is compared against the submitted values, the current item
        // and the clean values from before the update. A change flags a refresh. The
        // missing-parent check below runs whether or not anything changed.
        if (Utils.isModifiedProperty(StringUtils.toUpperCase(propName),
                getValue(), getRepositoryItem(), "REPOSITORYID",
                getCleanValueDictionaryBeforeUpdate(), getTrimProperties()))
            setRefreshNeeded(true);
        
        RepositoryFormHashtable parentFolderRepositoryFormHashtable = (RepositoryFormHashtable)getValueProperty(propName);
        
        // A null item in the submitted hashtable means no parent folder was selected.
        if(parentFolderRepositoryFormHashtable.getRepositoryItem() == null) {
            try {
                // The display name lookup goes through the item descriptor and can fail. Any
                // exception falls to the catch, which logs it and adds a general error instead, so
                // the user still sees an error on either path.
                String propDisplayName = this.getItemDescriptor().getPropertyDescriptor(propName).getDisplayName(); 
                String errorMsg = mMultiBundleFormatter.format("searchTestFolderFormHandler.error.emptyParentFolder", propDisplayName, ServletUtil.getCurrentRequest());
                addFormException(new DropletException(errorMsg));
                
            }catch (Exception ex){
                if(isLoggingError()) {
                    logError(ex.getMessage(), ex);
                }
                String errorMsg = mMultiBundleFormatter.format("searchTestFolderFormHandler.error.generalError", ServletUtil.getCurrentRequest());
                addFormException(new DropletException(errorMsg));
            }
        }
    }
    
}
