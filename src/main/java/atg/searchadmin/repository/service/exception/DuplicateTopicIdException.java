package atg.searchadmin.repository.service.exception;

/**
 * An exception thrown when a duplicate Topic id is detected while attepmting a save operation.
 *
 */
public class DuplicateTopicIdException extends DuplicateRecordException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/DuplicateTopicIdException.java#2 $$Change: 768669 $";

  /**
   * The duplicate topic id value
   */
  private String mTopicId;

  /**
   * Construct a new DuplicateTopicIdException with the specified detail message and
   * cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateTopicIdException(String msg, Throwable cause) {
    // Only the message and cause reach DuplicateRecordException. No id or item descriptor is
    // passed on.
    super(msg, cause);
  }

  /**
   * Construct a new DuplicateTopicIdException with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateTopicIdException(Throwable cause) {
    super(cause);
  }

  /**
   * Construct a new DuplicateTopicIdException with the specified message.
   *
   * @param msg
   *          The detail message of this exception.
   */
  public DuplicateTopicIdException(String msg) {
    super(msg);
  }

  /**
   * Set the topic id which was duplicated
   *
   * @param pTopicId
   *          the duplicated topic id
   */
  public void setTopicId(String pTopicId) {
    // No constructor sets the topic id, so it stays null until this is called after construction.
    this.mTopicId = pTopicId;
  }

  /**
   * Get the topic id which was duplicated
   *
   * @return the duplicated topic id
   */
  public String getTopicId() {
    // The id is not added to getMessage, so a handler that needs the duplicated id must read it
    // here.
    return this.mTopicId;
  }

}
