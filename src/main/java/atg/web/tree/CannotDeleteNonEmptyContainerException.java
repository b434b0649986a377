/*
 * Signals that a tree node was not deleted because it still has children; RepositoryTreeDefinition
 * throws it from checkDeleteConstraints, and any handler of TreeException catches it.
 */
package atg.web.tree;

/**
 * Thrown when a tree node that still has children is deleted.
 */
public class CannotDeleteNonEmptyContainerException extends TreeException {

  public CannotDeleteNonEmptyContainerException() {
    super();
  }

  public CannotDeleteNonEmptyContainerException(String pMessage) {
    super(pMessage);
  }

  public CannotDeleteNonEmptyContainerException(Throwable pCause) {
    super(pCause);
  }

  public CannotDeleteNonEmptyContainerException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
