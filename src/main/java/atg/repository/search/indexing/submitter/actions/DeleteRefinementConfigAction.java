/*
 * Immutable record of a delete of one refinement configuration, named by a single string.
 */
package atg.repository.search.indexing.submitter.actions;

import java.util.List;

/**
 * Records the deletion of a refinement configuration.
 */
public class DeleteRefinementConfigAction implements ValidateableAction {

  private String mName;

  public DeleteRefinementConfigAction(String pName) {
    mName = pName;
  }

  public String getName() {
    return mName;
  }

  public String toString() {
    return "DeleteRefinementConfigAction: [ name: " + mName + " ]";
  }

  /** The action itself is always well formed. */
  public boolean validate(Object pValidationData, List pErrors) {
    // Always passes, and pErrors is left untouched.
    return true;
  }
}
