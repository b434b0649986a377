/*
 * Creates role folders beneath a parent folder in the repository user directory. preAddItem calls
 * addToParent only while no form error is pending, and then always runs the inherited add step.
 * addToParent wraps the parent item in a RoleFolderImpl and creates a child folder named by the
 * submitted folder-name value. It then installs the new folder's item as the transient item that
 * the inherited step handles. getParentRepositoryItem falls back to the directory's root role
 * folder when no parent has been set.
 */
package atg.web.assetmanager.editor.profile;

import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.RoleFolder;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.RoleFolderImpl;

import java.io.IOException;
import java.util.Dictionary;

import javax.servlet.ServletException;

/**
 * @beaninfo
 *   description: The handler to operate 'role folder' AssetManagerEntity
 *                in UserDirectory ( also called Repository User Directory.)
 *
 */
public class RoleFolderFormHandler extends BaseProfileFormHandler {
  //========================================
  //==  Statics
  //========================================

  public static String CLASS_VERSION =
      "$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/profile/RoleFolderFormHandler.java#2 $$Change: 768822 $";
  
  

  //========================================
  //==  Methods
  //========================================

    /**
     * Override add to create the new folder under the parent folder
    */
    protected void preAddItem(DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
    {
        if (isLoggingDebug())
            logDebug("UserRepositoryFormHandler.preAddItem");

        if( !getFormError() )
            addToParent( pRequest, pResponse );

        super.preAddItem( pRequest, pResponse );
    }


    /**
     * Returns without touching the transient item when there is no parent or no folder name, so
     * the inherited add then proceeds as it would without this step. The name is read under the
     * upper-cased property name, and the text "null" counts as missing.
     */
    protected void addToParent( DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
    {
        RepositoryItem parentitem = getParentRepositoryItem();
        if (parentitem == null)
            return;
            
        try {
            // The cast requires the configured directory to be the repository-backed
            // implementation; a DirectoryModificationException from folder creation becomes a form
            // error carrying the directory's message.
            RepositoryUserDirectoryImpl userdir = (RepositoryUserDirectoryImpl) getUserDirectory();

            RoleFolderImpl folder = 
                new atg.userdirectory.repository.RoleFolderImpl( userdir, parentitem );

            Dictionary valuesDict = getValue();
            
            String folderNamePropertyName = getUserDirectoryProperties().getFolderNamePropertyName();
            Object folderNameObj = valuesDict.get( StringUtils.toUpperCase(folderNamePropertyName) );
            if (folderNameObj == null || folderNameObj.equals("null") )
                return;

            String relativePath = (String) folderNameObj;

            RoleFolder roleFolder = folder.createRoleFolder( relativePath );
            RepositoryItem folderItem = ((RoleFolderImpl)roleFolder).getRepositoryItem();

            // clearValueOnSet is disabled only for the setTransientItem call and put back
            // afterwards.
            boolean holdClearValueOnSet = isClearValueOnSet();
            setClearValueOnSet( false );
            setTransientItem( (MutableRepositoryItem) folderItem );
            setClearValueOnSet( holdClearValueOnSet );
            
        }
        catch (DirectoryModificationException e) {
            addFormException( new DropletException(e.getMessage() ));
            return;
        }
    }

    /**
     * The fallback needs a root folder of the repository type, since its item id is stored. The
     * root's id and the role-folder descriptor name are saved as the parent settings, so later
     * calls on this handler find the root directly, and the superclass lookup is then repeated.
     */
    public RepositoryItem getParentRepositoryItem() {
        UserDirectory userdir = getUserDirectoryTools().getUserDirectory();
        RoleFolder rootfolder = userdir.getRootRoleFolder();
        RepositoryItem parent = super.getParentRepositoryItem();

        if (parent == null &&
            rootfolder!=null ) 
        {
            if (rootfolder instanceof RoleFolderImpl) {
                setParentRepositoryId( ((RoleFolderImpl)rootfolder).getRepositoryItem().getRepositoryId() );
                setParentItemDescriptorName( getRoleFolderItemDescriptorName() );
                parent = super.getParentRepositoryItem();
            }
        }

        return parent;
    }

}
