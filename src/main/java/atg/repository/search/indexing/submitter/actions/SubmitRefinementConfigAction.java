/*
 * Immutable record carrying the XML of one refinement configuration to submit.
 */
package atg.repository.search.indexing.submitter.actions;

import java.util.List;

/**
 * Records the submission of a refinement configuration.
 */
public class SubmitRefinementConfigAction implements ValidateableAction {

  private String mRefinementXML;

  public SubmitRefinementConfigAction(String pRefinementXML) {
    mRefinementXML = pRefinementXML;
  }

  public String getRefinementXML() {
    return mRefinementXML;
  }

  public String toString() {
    // The whole XML text goes into the string, however long.
    return "SubmitRefinementConfigAction: [ refinementXML: " + mRefinementXML + " ]";
  }

  /** The action itself is always well formed. */
  public boolean validate(Object pValidationData, List pErrors) {
    // Always true; the XML is neither parsed nor checked.
    return true;
  }
}
