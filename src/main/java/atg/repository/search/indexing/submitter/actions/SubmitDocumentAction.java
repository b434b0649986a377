/*
 * Records a document to submit: the context it was built in, its content, and the indexing hash
 * value copied from that context when the action is made.
 */
package atg.repository.search.indexing.submitter.actions;

import java.util.List;

/**
 * Records the submission of a document.
 */
public class SubmitDocumentAction implements ValidateableAction {

  private atg.repository.search.indexing.Context mContext;
  private String mContent;
  private String mIndexingHashValue;

  public SubmitDocumentAction(atg.repository.search.indexing.Context pContext, String pContent) {
    mContext = pContext;
    mContent = pContent;
    // The hash is read once here, so later changes to the context do not reach it; a null context
    // leaves it null.
    if (pContext != null)
      mIndexingHashValue = pContext.getIndexingHashValue();
  }

  public atg.repository.search.indexing.Context getContext() {
    return mContext;
  }

  public String getContent() {
    return mContent;
  }

  public String getIndexingHashValue() {
    return mIndexingHashValue;
  }

  public String toString() {
    // The full content goes into the string, however long.
    return "SubmitDocumentAction: [ context: " + mContext + ", content: " + mContent + " ]";
  }

  /** The action itself is always well formed. */
  public boolean validate(Object pValidationData, List pErrors) {
    return true;
  }
}
