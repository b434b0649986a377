/*
 * Role-folder asset service that, before the inherited attach step, makes a folder with no parent
 * asset URI a child of the user directory's root role folder. It reads the parent URI from the
 * editor's asset service data, wraps the repository item in a RoleFolderImpl bound to the
 * directory, sets the parent, and then calls the superclass method. Any exception from these steps
 * is logged, not rethrown.
 */
package atg.remote.userprofiling.assetmanager.editor.service;

import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetServiceInfo;
import atg.remote.userprofiling.editor.service.RoleFolderAssetService;
import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.RoleFolderImpl;

public class ExternalPreviewRoleFolderAssetService extends RoleFolderAssetService {
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/assetmanager/editor/service/ExternalPreviewRoleFolderAssetService.java#2 $$Change: 791340 $";

    
    @Override
    protected void attachRoleFolderToParent(AssetEditorInfo pEditorInfo) {

        // If errors are already recorded, nothing is attached, not even by the superclass.
        if (hasErrors())
          return;
        
        try {
            Object assetServiceData = pEditorInfo.getAssetServiceData();
            if (assetServiceData instanceof AssetServiceInfo) {
                AssetServiceInfo serviceInfo = (AssetServiceInfo)assetServiceData;
                // A supplied parent URI is left to the superclass, and the wrapper check keeps
                // getAsset from being called on null.
                if (null == serviceInfo.getParentAssetURI() && null != pEditorInfo.getAssetWrapper()) {
                    //No parent given: attach the folder to the root role folder
                    RepositoryItem roleFolderAsset =(RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
                    RepositoryUserDirectoryImpl userdir = 
                        (RepositoryUserDirectoryImpl)getUserDirectoryTools(pEditorInfo).getUserDirectory();
                    RoleFolderImpl folder = new RoleFolderImpl(userdir, roleFolderAsset);
                    RoleFolderImpl pfolder = (RoleFolderImpl)userdir.getRootRoleFolder();
                    try {
                        folder.setParentFolder(pfolder);
                    }
                    catch (DirectoryModificationException dme) {
                        // The outer catch logs this wrapped exception, so the superclass attach
                        // below is skipped.
                        throw new RuntimeException(dme);    
                    }
                }
            }
            
            // Runs after any root attach and also when the service data is not an
            // AssetServiceInfo.
            super.attachRoleFolderToParent(pEditorInfo);
        }
        catch (Exception e) {
          if (isLoggingError()) {
            logError(e);
          }
        }
    }
    

}
