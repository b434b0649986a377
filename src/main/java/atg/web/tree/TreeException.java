/*
 * Base checked exception of the tree code; RepositoryTreeDefinition wraps each RepositoryException
 * in it as the cause.
 */
package atg.web.tree;

/**
 * Thrown when a tree cannot be read or changed.
 */
public class TreeException extends Exception {

  public TreeException() {
    super();
  }

  public TreeException(String pMessage) {
    super(pMessage);
  }

  public TreeException(Throwable pCause) {
    super(pCause);
  }

  public TreeException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
