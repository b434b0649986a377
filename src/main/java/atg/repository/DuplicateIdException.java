/*
 * Signals an id collision within an item descriptor.
 */
package atg.repository;

/**
 * Thrown when an item is added with an id that an item of its type already has.
 */
public class DuplicateIdException extends RepositoryException
{
  public DuplicateIdException() {
    super();
  }

  public DuplicateIdException(String pMessage) {
    super(pMessage);
  }

  public DuplicateIdException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Records the id and descriptor name on the exception as well as in the message: id 42 and
   * descriptor user give Duplicate id 42 for item descriptor user.
   */
  public DuplicateIdException(String pId, String pItemDescriptorName) {
    super("Duplicate id " + pId + " for item descriptor " + pItemDescriptorName);
    setId(pId);
    setItemDescriptorName(pItemDescriptorName);
  }

  public DuplicateIdException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
