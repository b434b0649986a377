package atg.remote.userprofiling.assetmanager.editor.service;

import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetServiceImpl;
import atg.repository.MutableRepositoryItem;
import atg.userprofiling.ProfileTools;

import java.util.Collection;
import java.util.Iterator;

public class PreviewUserAssetService extends RepositoryAssetServiceImpl {
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/assetmanager/editor/service/PreviewUserAssetService.java#2 $$Change: 791340 $";

    private ProfileTools mProfileTools;
  /**
   * The Profile Tools component
   * @return ProfileTools
   * @beaninfo description: The Profile Tools component
   */
  public ProfileTools getProfileTools() {
      return mProfileTools;
  }
  /**
   * The Profile Tools component
   * @param pProfileTools ProfileTools
   */    
  public void setProfileTools(ProfileTools pProfileTools) {
      mProfileTools = pProfileTools;
  }

    /**
     * Password written to a new user that has none; can be set per component.
     */
    private String mPreviewPasswordFiller = new String("PREVIEW_PASSWORD_PLACEHOLDER");

  /**
   * The password value used to set the password property of a new User
   * under preview.
   * @return String
   * @beaninfo description: The password value used to set the password property of a new User
   * under preview.
   */
  public String getPreviewPasswordFiller() {
      return mPreviewPasswordFiller;
  }
  /**
   * The password value used to set the password property of a new User
   * under preview.
   * @param pPreviewPasswordFiller String
   */
  public void setPreviewPasswordFiller(String pPreviewPasswordFiller) {
      mPreviewPasswordFiller = pPreviewPasswordFiller;
  }

  /**
   * Adds a password update to the first element of pUpdates when the user item has no password
   * yet. Only that first element is used, and it must be a PropertyEditorAssetViewUpdate. A null
   * or empty pUpdates adds nothing.
   */
  public void preValidateNewAsset(AssetEditorInfo pEditorInfo, 
                                  Collection pUpdates) {
      
      //Add a password update when the user item has no password yet
      if (pUpdates != null) {
          Iterator iter = pUpdates.iterator();
          if (iter.hasNext()) {
              PropertyEditorAssetViewUpdate viewUpdates = (PropertyEditorAssetViewUpdate)iter.next();
              // A null asset counts as having no password, so the filler is still queued.
              MutableRepositoryItem userItem =  (MutableRepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
              String passwordPropertyName = getProfileTools().getPropertyManager().getPasswordPropertyName();
              String password = (userItem == null)?null:(String)userItem.getPropertyValue(passwordPropertyName);
              if (password == null) {
                  //we have not been supplied one so fill one in
                  String newPassword = getPreviewPasswordFiller();
                  PropertyUpdate propUpdate = new PropertyUpdate();
                  propUpdate.setPropertyName(passwordPropertyName);
                  propUpdate.setPropertyValue(newPassword);
                  viewUpdates.getPropertyUpdates().add(propUpdate);
              }
          }
      }
        
  }

    /**
     * Sets the filler directly on the item before the inherited add. This covers adds where no
     * update supplied a password. A null item is left as is, and nothing runs once errors are
     * recorded.
     */
    @Override
    public void doAddAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
      if (hasErrors())
        return;
      MutableRepositoryItem userItem =  (MutableRepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
      String passwordPropertyName = getProfileTools().getPropertyManager().getPasswordPropertyName();
      String password = (userItem == null)?null:(String)userItem.getPropertyValue(passwordPropertyName);
      String newPassword = getPreviewPasswordFiller();
      if (password == null && userItem != null) {
        //we have not been supplied one so fill one in
        userItem.setPropertyValue(passwordPropertyName, newPassword);
      }
      super.doAddAsset(pEditorInfo, pUpdates);
    }

}
