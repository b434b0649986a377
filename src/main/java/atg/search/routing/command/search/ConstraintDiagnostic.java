/*
 * Pairs a diagnostic entry with the document set constraint it reports on, as a serializable bean.
 */
package atg.search.routing.command.search;

import java.io.Serializable;

/**
 * Diagnostic entry for one document set constraint of a request.
 */
public class ConstraintDiagnostic implements Serializable {

  private DocumentSetConstraint mConstraint;

  /**
   * A no-argument constructor for bean-style creation; it leaves the constraint null until
   * setConstraint is called.
   */
  public ConstraintDiagnostic() {
  }

  public ConstraintDiagnostic(final DocumentSetConstraint pConstraint) {
    mConstraint = pConstraint;
  }

  public DocumentSetConstraint getConstraint() {
    return mConstraint;
  }

  public void setConstraint(final DocumentSetConstraint pConstraint) {
    mConstraint = pConstraint;
  }
}
