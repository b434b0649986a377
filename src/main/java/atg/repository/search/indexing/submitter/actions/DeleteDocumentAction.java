/*
 * Immutable record of a request to delete one document, named by its url and carrying an indexing
 * hash string. It only holds values and does nothing itself.
 */
package atg.repository.search.indexing.submitter.actions;

import java.util.List;

/**
 * Records the deletion of a document by url.
 */
public class DeleteDocumentAction implements ValidateableAction {

  private String mDocumentURL;
  private String mIndexingHashString;

  /**
   * Both values are stored as given, null included.
   */
  public DeleteDocumentAction(String pDocumentURL, String pIndexingHashString) {
    mDocumentURL = pDocumentURL;
    mIndexingHashString = pIndexingHashString;
  }

  public String getDocumentURL() {
    return mDocumentURL;
  }

  public String getIndexingHashString() {
    return mIndexingHashString;
  }

  public String toString() {
    return "DeleteDocumentAction: [ documentURL: " + mDocumentURL + ", indexingHashString: " + mIndexingHashString + " ]";
  }

  /** The action itself is always well formed. */
  public boolean validate(Object pValidationData, List pErrors) {
    // Adds nothing to pErrors, even when the url is null.
    return true;
  }
}
