/*
 * Declares the asset-level side of the editor: building an asset's state and descriptor, and
 * creating, adding, linking, validating and updating assets from collections of property updates.
 * It also keeps a per-call store of errors, warnings, success and information messages. Property
 * services reach it through the editor info's getAssetService() to report problems and changed
 * properties, so its messages gather everything one operation produced.
 */
package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.common.service.MessageInfo;
import atg.remote.assetmanager.editor.model.AssetDescriptorState;
import atg.remote.assetmanager.editor.model.AssetState;

import java.util.Collection;
import java.util.List;

/**
 * Edits assets of one kind for the asset editor: creates, adds, links,
 * validates and updates them, describes them, and collects the messages
 * (errors, warnings, successes, information) of the current operation.
 */
public interface AssetService {

  public AssetState createAssetState(AssetEditorInfo pEditorInfo);

  public AssetDescriptorState createAssetDescriptorState(AssetEditorInfo pEditorInfo);

  public boolean isDataEditable(AssetEditorInfo pEditorInfo);

  public String getTypeDisplayName(AssetEditorInfo pEditorInfo);

  public void createAsset(AssetEditorInfo pEditorInfo, String pContainerPath, String pTypeName,
                          String pParentAssetURI, String pLinkPropertyName, boolean pReverseLink);

  /**
   * pUpdates is a raw Collection; the property service shown works on PropertyUpdate objects.
   */
  public void addAsset(AssetEditorInfo pEditorInfo, Collection pUpdates);

  public void linkAsset(AssetEditorInfo pEditorInfo);

  public void updateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates);

  public boolean isModifiedAsset(AssetEditorInfo pEditorInfo, Collection pUpdates);

  public void validateUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates);

  public void validateNewAsset(AssetEditorInfo pEditorInfo, Collection pUpdates);

  public void validateGetAsset(AssetEditorInfo pEditorInfo);

  public void addError(MessageInfo pErrorInfo);

  /**
   * The property service shown calls this form with the property name as key, and the
   * three-argument form to add the property's display name.
   */
  public void addError(String pErrorKey, String pErrorMessage);

  public void addError(String pErrorKey, String pErrorKeyDisplayName, String pErrorMessage);

  /**
   * Used by the property service shown when an error belongs to no single property, such as
   * failing to fetch the asset for update.
   */
  public void addError(String pErrorMessage);

  public boolean hasErrors();

  public List<MessageInfo> getErrors();

  public void addWarning(String pWarningKey, String pWarningMessage);

  public void addWarning(String pWarningMessage);

  public boolean hasWarnings();

  public List<MessageInfo> getWarnings();

  public void addSuccessMessage(String pSuccessMessage);

  public List<MessageInfo> getSuccessMessages();

  public void addInformationMessage(String pInformationMessage);

  public List<MessageInfo> getInformationMessages();

  /**
   * Messages persist until this is called, so callers clear them between operations to avoid
   * reporting stale ones.
   */
  public void clearMessages();

  /**
   * Called with the asset URI and property name after each value the base property service
   * successfully sets.
   */
  public void addPropertyChanged(String pAssetURI, String pPropertyName);

  /** The refresh the client has to do after the current call. */
  public atg.remote.assetmanager.common.model.RefreshInfo getRefreshInfo();

  /** True when the asset is locked (for example by another user's project). */
  public boolean isLockedAsset(AssetEditorInfo pEditorInfo);
}
