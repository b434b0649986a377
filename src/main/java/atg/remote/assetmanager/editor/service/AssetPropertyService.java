/*
 * Declares what the asset editor needs from a service that handles one property. The service
 * builds a PropertyState from a property descriptor and its mapped view. For each PropertyUpdate
 * it decides whether the update changes anything, validates it and applies it, always against the
 * session's AssetEditorInfo.
 */
package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.web.viewmapping.MappedPropertyView;

/**
 * Edits one property of an asset for the asset editor: describes its value,
 * validates an update to it and applies the update.
 */
public interface AssetPropertyService {

  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo,
                                           DynamicPropertyDescriptor pPropertyDescriptor,
                                           MappedPropertyView pPropertyView);

  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate);

  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate);

  /**
   * The implementation shown also counts edits to the kept collection rows and a pending file
   * upload as changes.
   */
  public boolean isModifiedPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate);
}
