/*
 * Overrides only the applying step of a property update. The typed text is passed through the
 * hasher when one is set, and then reaches the item through performActualItemPropertyUpdate.
 * Validation and change detection stay as inherited.
 */
package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.MutableRepositoryItem;
import atg.security.PasswordHasher;

/**
 * The property service of a password property: the value typed in the editor is stored as the
 * hash the configured password hasher makes of it (as typed when no hasher is set); an empty
 * value leaves the stored password alone.
 */
public class PasswordRepositoryPropertyService extends RepositoryAssetPropertyServiceImpl {

  //-------------------------------------
  // property: passwordHasher
  private PasswordHasher mPasswordHasher;

  public PasswordHasher getPasswordHasher() {
    return mPasswordHasher;
  }

  public void setPasswordHasher(PasswordHasher pPasswordHasher) {
    mPasswordHasher = pPasswordHasher;
  }

  protected void applyItemPropertyUpdate(AssetEditorInfo pEditorInfo, MutableRepositoryItem pItem,
                                         PropertyUpdate pUpdate) {
    Object value = pUpdate.getPropertyValue();
    // Returning here keeps the stored password, so a blank field never clears it; this override
    // also skips the type conversion and the addPropertyChanged call that the base method makes.
    if (value == null || "".equals(value))
      return;
    String password = value.toString();
    // With no hasher configured, the plain text is what gets stored.
    if (getPasswordHasher() != null)
      password = getPasswordHasher().encryptPassword(password);
    performActualItemPropertyUpdate(pItem, pUpdate.getPropertyName(), password);
  }
}
