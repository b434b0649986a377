/*
 * Checked exception that carries, beside the message and cause, the id and item descriptor name of
 * the item concerned. No constructor sets those two; they are filled only through the setters and
 * stay null otherwise.
 */
package atg.repository;

/**
 * Thrown when a repository cannot do what it was asked: a missing item
 * descriptor, a failed store or a query that does not parse.
 */
public class RepositoryException extends Exception
{
  //-------------------------------------
  /** the repository id of the item concerned, if known */
  String mId;

  /** the item descriptor of the item concerned, if known */
  String mItemDescriptorName;

  //-------------------------------------
  public RepositoryException() {
    super();
  }

  public RepositoryException(String pMessage) {
    super(pMessage);
  }

  public RepositoryException(Throwable pSourceException) {
    super(pSourceException);
  }

  public RepositoryException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  //-------------------------------------
  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  public void setItemDescriptorName(String pItemDescriptorName) {
    mItemDescriptorName = pItemDescriptorName;
  }

  /**
   * Returns the exception that caused this one, or null.
   */
  public Throwable getSourceException() {
    // The source exception is simply the standard cause, so the Throwable given to a constructor
    // is what this returns. RepositorySecurityException reads the cause the same way.
    return getCause();
  }
}
