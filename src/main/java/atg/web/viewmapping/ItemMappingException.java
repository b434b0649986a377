/*
 * Unchecked exception of the view mapping code; it also wraps RepositoryException and
 * FinderException, so callers need not declare them.
 */
package atg.web.viewmapping;

/**
 * Thrown when the view mapping of an item cannot be found or read.
 */
public class ItemMappingException extends RuntimeException {

  public ItemMappingException() {
    super();
  }

  public ItemMappingException(String pMessage) {
    super(pMessage);
  }

  public ItemMappingException(Throwable pCause) {
    super(pCause);
  }

  public ItemMappingException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
