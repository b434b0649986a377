/*
 * Result that an asset editor call returns: the editor state, the view state, and four separate
 * message slots for errors, warnings, successes and information. Every field starts as null, and
 * any slot that is never set stays null.
 */
package atg.remote.assetmanager.editor.model;

import atg.remote.assetmanager.common.model.MessageState;

public class AssetEditorReturnState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/AssetEditorReturnState.java#2 $$Change: 768697 $";
  private AssetEditorState mAssetEditorState;
  private AssetViewState mAssetViewState;
  /**
   * The four message slots are independent, so one result can carry an error and a warning at the
   * same time.
   */
  private MessageState mErrorState;
  private MessageState mWarningState;
  private MessageState mSuccessState;
  private MessageState mInformationState;

  public AssetEditorReturnState()
  {
  }

  /**
   * Keeps the given state only when it has a non-null asset. Otherwise getAssetEditorState returns
   * null, just as it does after the no-argument constructor.
   */
  public AssetEditorReturnState(AssetEditorState pState) {
    if ((pState != null) && (pState.getAsset() != null)) {
      this.mAssetEditorState = pState;
    }
  }

  public void setAssetEditorState(AssetEditorState pAssetEditorState) {
    this.mAssetEditorState = pAssetEditorState; }

  public AssetEditorState getAssetEditorState() {
    return this.mAssetEditorState;
  }

  public void setAssetViewState(AssetViewState pAssetViewState) {
    this.mAssetViewState = pAssetViewState; }

  public AssetViewState getAssetViewState() {
    return this.mAssetViewState;
  }

  public void setErrorState(MessageState pErrorState) {
    this.mErrorState = pErrorState; }

  public MessageState getErrorState() {
    return this.mErrorState;
  }

  public void setWarningState(MessageState pWarningState) {
    this.mWarningState = pWarningState; }

  public MessageState getWarningState() {
    return this.mWarningState;
  }

  public void setSuccessState(MessageState pSuccessState) {
    this.mSuccessState = pSuccessState; }

  public MessageState getSuccessState() {
    return this.mSuccessState;
  }

  public void setInformationState(MessageState pInformationState) {
    this.mInformationState = pInformationState; }

  public MessageState getInformationState() {
    return this.mInformationState;
  }
}
