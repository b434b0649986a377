/*
 * Signals an unlink or move from a parent the item is not under, or of an item that has no parent;
 * RepositoryTreeDefinition throws it in both cases.
 */
package atg.web.tree;

/**
 * Thrown when a tree node is removed from a parent it does not have.
 */
public class NoParentToRemoveFromException extends TreeException {

  public NoParentToRemoveFromException() {
    super();
  }

  public NoParentToRemoveFromException(String pMessage) {
    super(pMessage);
  }

  public NoParentToRemoveFromException(Throwable pCause) {
    super(pCause);
  }

  public NoParentToRemoveFromException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
