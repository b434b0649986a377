package atg.endeca.index.submitter;

import atg.endeca.index.record.Record;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.submitter.actions.ValidateableAction;

import java.util.List;

/**
 * Action that submits a <code>Record</code> together with its
 * <code>Context</code>.
 */
public class SubmitRecordAction implements ValidateableAction {
  //---------------------------------------------------------------------------
  // class version string
  public static String CLASS_VERSION
    = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/submitter/SubmitRecordAction.java#2 $$Change: 768669 $";
  
  // -------------------------------------
  /** The Context bean the Action is associated with. */
  private Context mContext;
  /** The record content for the Action. */
  private Record mRecord;
  /** A hashvalue that is associated with the context for this action */
  private String mIndexingHashValue;
  //---------------------------------------------------------------------------
  /**
   * Creates a new SubmitRecordAction that submits a record.
   *
   * @param pContext the target item
   * @param pRecord the record to store
   *
   */
  public SubmitRecordAction(Context pContext, Record pRecord) {
    mContext = pContext;
    mRecord = pRecord;
    // The hash is read once, at construction. It stays null when there is no context and does not
    // follow later changes to the context.
    if (getContext() != null) {
      this.mIndexingHashValue = getContext().getIndexingHashValue();
    }
  }
  //---------------------------------------------------------------------------
  /**
   * Returns the target item.
   *
   * @return the context
   *
   */
  public Context getContext() {
    return mContext;
  }
  //---------------------------------------------------------------------------
  /**
   * Returns the record.
   *
   * @return the record
   *
   */
  public Record getRecord() {
    return mRecord;
  }
  //---------------------------------------------------------------------------    
  /**
   * Returns the indexing hash value that is associated with the context for this action,
   * or null if there is no context.
   *
   * @return indexing hash value
   */
  public String getIndexingHashValue() {
    return mIndexingHashValue;
  }
  
  //---------------------------------------------------------------------------
  /**
   * Returns a <code>String</code> representing the <code>Action</code> object.
   *
   * @return a <code>String</code> representing the
   * <code>SubmitDocumentAction</code> object.
   *
   */
  @Override
  public String toString() {
    // Null context or record values appear as "null" in the text.
    return "SubmitDocumentAction: [ context: " + getContext() + ", record: " + getRecord() + "]";
  }
      
  //---------------------------------------------------------------------------
  /**
   * Always returns true.
   *
   * @param pValidationData not used.
   *
   * @param pErrors is not used.
   *
   * @return true since these Action objects are always valid
   *
   */
  public boolean validate(Object pValidationData, List pErrors) {
    // No checks are made, so even an action with a null record or context passes validation.
    return true;
  }
}
