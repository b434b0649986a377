/*
 * Records a delete of every document matching a map of property values. The map is held by
 * reference, so later changes to it show in the action.
 */
package atg.repository.search.indexing.submitter.actions;

import java.util.List;

/**
 * Records the deletion of the documents whose properties have the values of a map.
 */
public class DeleteDocumentByPropertiesAction implements ValidateableAction {

  private java.util.Map mProperties;

  public DeleteDocumentByPropertiesAction(java.util.Map pProperties) {
    mProperties = pProperties;
  }

  public java.util.Map getProperties() {
    return mProperties;
  }

  public String toString() {
    return "DeleteDocumentByPropertiesAction: [ properties: " + mProperties + " ]";
  }

  /** The action itself is always well formed. */
  public boolean validate(Object pValidationData, List pErrors) {
    // Accepts any map, null or empty included, and reports no errors.
    return true;
  }
}
