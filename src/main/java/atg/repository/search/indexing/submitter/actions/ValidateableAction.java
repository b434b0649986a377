package atg.repository.search.indexing.submitter.actions;

import java.util.List;

/**
 * An action recorded by an in-memory submitter session, which tests can check.
 */
public interface ValidateableAction {

  /**
   * @param pValidationData what the action is checked against
   * @param pErrors the list the problems found are added to
   * @return true if the action passes
   */
  public boolean validate(Object pValidationData, List pErrors);
}
