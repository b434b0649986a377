package atg.remote.assetmanager.diff.model;

import atg.remote.assetmanager.editor.model.AssetState;

import java.util.ArrayList;
import java.util.List;

/**
 * Diff view state of one asset: changed properties, conflicting properties, a collection conflict
 * count and validation messages.
 */
public class DiffAssetState extends AssetState {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/model/DiffAssetState.java#3 $$Change: 788278 $";


  /**
   * A single shared instance returned by operations that produce no state. Its three setters
   * throw. Its getters still return the shared backing lists, so anything added to them is seen by
   * every holder.
   */
  public static DiffAssetState EMPTY_STATE = new UnmodifiableDiffAssetState();

  /**
   * Class represents DiffAssetState that is unmodifiable.
   */
  private static class UnmodifiableDiffAssetState extends DiffAssetState {
    
    /**
     * Always throws because object is unmodifiable.
     * @param pChanges - list of the Modified/Added/Removed DiffProperty
     */
    @Override
    public void setChanges(List<DiffProperty> pChanges) {
      // Throwing keeps the shared EMPTY_STATE from being changed through its setters.
      throw new UnsupportedOperationException();
    }
    
    /**
     * Always throws because object is unmodifiable.
     * @param pConflicts - list of the conflicts properties to set
     */
    @Override
    public void setConflicts(List<DiffProperty> pConflicts) {
      throw new UnsupportedOperationException();
    }
    
    /**
     * Always throws because object is unmodifiable.
     * @param pCount - the count of collection conflicts 
     */
    @Override
    public void setCollectionConflictCount(int pCount) {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Never null. The setter copies into this same list, so a list obtained earlier from getChanges
   * reflects later setChanges calls.
   */
  private List<DiffProperty> mChanges = new ArrayList<DiffProperty>();

  /**
   * Returns the list of the Modified/Added/Removed DiffProperties
   * @return the list of the Modified/Added/Removed DiffProperties
   */
  public List<DiffProperty> getChanges() {
    return mChanges;
  }
  
  /**
   * Set the list of the Modified/Added/Removed DiffProperties
   * @param pChanges - list of the Modified/Added/Removed DiffProperty
   */
  public void setChanges(List<DiffProperty> pChanges) {
    // Copies the entries rather than keeping the caller's list. A null argument throws
    // NullPointerException from addAll.
    mChanges.clear();
    mChanges.addAll(pChanges);
  }

  private List<DiffProperty> mConflicts = new ArrayList<DiffProperty>();
  private int mCollectionConflictCount;
  /**
   * Unlike the two lists, this starts as null, and the setter stores the caller's list itself.
   */
  private List<String> mValidationMessages;

  /**
   * Returns the list of the conflicts properties
   * @return the list of the conflicts properties
   */
  public List<DiffProperty> getConflicts() {
    return mConflicts;
  }

  /**
   * Set the list of the conflicts properties
   * @param pConflicts - the list of the conflicts properties to set
   */
  public void setConflicts(List<DiffProperty> pConflicts) {
    mConflicts.clear();
    mConflicts.addAll(pConflicts);
  }

  /**
   * Returns the count of collection conflicts
   * @return the count of collection conflicts
   */
  public int getCollectionConflictCount() {
    return mCollectionConflictCount;
  }

  /**
   * Sets the count of collection conflicts
   * @param pCount - the count of collection conflicts to set
   */
  public void setCollectionConflictCount(int pCount) {
    // No range check; any int, including a negative one, is stored.
    mCollectionConflictCount = pCount;
  }

  /**
   * Returns the list of asset validation messages
   * @return the validation messages list
   */
  public List<String> getValidationMessages() {
    return mValidationMessages;
  }

  /**
   * Set the list of asset validation messages
   * @param pValidationMessages - the validation messages list to set
   */
  public void setValidationMessages(List<String> pValidationMessages) {
    mValidationMessages = pValidationMessages;
  }
}
