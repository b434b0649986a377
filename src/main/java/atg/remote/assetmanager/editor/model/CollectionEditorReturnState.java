/*
 * Result of a collection editor call: the first page of items, the collection items, the start
 * index and length, and four independent message slots. Every field is null or 0 until it is set.
 */
package atg.remote.assetmanager.editor.model;

import atg.remote.assetmanager.common.model.MessageState;

import java.util.List;

public class CollectionEditorReturnState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/CollectionEditorReturnState.java#2 $$Change: 768697 $";
  private List mFirstPageItems;
  private List mCollectionItems;
  /**
   * Both default to 0 and are never checked against the sizes of the lists.
   */
  private int mStartIndex;
  private int mLength;
  /**
   * Each message slot stays null unless it is set. More than one can be filled for the same
   * result.
   */
  private MessageState mErrorState;
  private MessageState mWarningState;
  private MessageState mSuccessState;
  private MessageState mInformationState;

  /**
   * Despite its parameter name, this sets the first-page list, not collectionItems.
   */
  public void setFirstPageItems(List pCollectionItems)
  {
    this.mFirstPageItems = pCollectionItems; }

  public List getFirstPageItems() {
    return this.mFirstPageItems;
  }

  public void setCollectionItems(List pCollectionItems) {
    this.mCollectionItems = pCollectionItems; }

  public List getCollectionItems() {
    return this.mCollectionItems;
  }

  public void setStartIndex(int pIndex) {
    this.mStartIndex = pIndex; }

  public int getStartIndex() {
    return this.mStartIndex;
  }

  public void setLength(int pLength) {
    this.mLength = pLength; }

  public int getLength() {
    return this.mLength;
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
