/*
 * Inherits all of its editing from RepositoryAssetPropertyServiceImpl and changes only the final
 * write, which it skips when the item's type has no property of that name.
 */
package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;

/**
 * Edits a synthesized property: one that the editor shows and edits but the
 * item does not store under that name (subclasses compute its value in
 * retrievePropertyValue and store it elsewhere in applyItemPropertyUpdate).
 * A value set under a name the item's type does not have is not written.
 */
public class RepositoryAssetSynthPropertyServiceImpl extends RepositoryAssetPropertyServiceImpl {

  protected void performActualItemPropertyUpdate(MutableRepositoryItem pItem, String pPropertyName, Object pNewValue) {
    DynamicPropertyDescriptor pd;
    try {
      // An exception from the descriptor lookup counts the same as a missing property.
      pd = pItem.getItemDescriptor().getPropertyDescriptor(pPropertyName);
    }
    catch (RepositoryException e) {
      pd = null;
    }
    // When the type has no such property, the write is skipped and, at debug level, logged.
    if (pd != null)
      super.performActualItemPropertyUpdate(pItem, pPropertyName, pNewValue);
    else if (isLoggingDebug())
      logDebug("Synthesized property " + pPropertyName + " is not stored on the item");
  }
}
