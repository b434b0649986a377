package atg.searchadmin.repository.service.exception;

/**
 * An exception thrown when a duplicate Topic is detected while attepmting a save operation.
 *
 */
public class DuplicateTopicException extends DuplicateRecordException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/DuplicateTopicException.java#2 $$Change: 768669 $";

  /**
   * The duplicate topicpath property value
   */
  private String mTopicPath;

  /**
   * Construct a new DuplicateTopicException with the specified detail message and
   * cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateTopicException(String msg, Throwable cause) {
    // Only the message and cause reach DuplicateRecordException. This class offers no constructor
    // taking an id or item descriptor.
    super(msg, cause);
  }

  /**
   * Construct a new DuplicateTopicException with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateTopicException(Throwable cause) {
    super(cause);
  }

  /**
   * Construct a new DuplicateTopicException with the specified message.
   *
   * @param msg
   *          The detail message of this exception.
   */
  public DuplicateTopicException(String msg) {
    super(msg);
  }

  /**
   * Set the topicpath property which was duplicated
   *
   * @param pTopicPath
   *          the duplicated topic path
   */
  public void setTopicPath(String pTopicPath) {
    // No constructor sets the path, so it stays null until this is called after construction.
    this.mTopicPath = pTopicPath;
  }

  /**
   * Get the topicpath property which was duplicated
   *
   * @return the duplicated topic path
   */
  public String getTopicPath() {
    // The path is not added to getMessage, as it is in DuplicateTopicSetException, so this getter
    // is the only way to read it.
    return this.mTopicPath;
  }

}
