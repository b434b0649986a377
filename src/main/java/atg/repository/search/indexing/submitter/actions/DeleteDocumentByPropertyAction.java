/*
 * Immutable record of a delete of every document whose named property has the given value. Both
 * strings are kept exactly as given.
 */
package atg.repository.search.indexing.submitter.actions;

import java.util.List;

/**
 * Records the deletion of the documents whose property has a value.
 */
public class DeleteDocumentByPropertyAction implements ValidateableAction {

  private String mPropertyName;
  private String mValue;

  public DeleteDocumentByPropertyAction(String pPropertyName, String pValue) {
    mPropertyName = pPropertyName;
    mValue = pValue;
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  public String getValue() {
    return mValue;
  }

  public String toString() {
    return "DeleteDocumentByPropertyAction: [ propertyName: " + mPropertyName + ", value: " + mValue + " ]";
  }

  /** The action itself is always well formed. */
  public boolean validate(Object pValidationData, List pErrors) {
    // Returns true without reading its arguments; a null name or value is not reported.
    return true;
  }
}
