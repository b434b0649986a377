package atg.searchadmin.repository.service.exception;

/**
 * An exception thrown when a duplicate TopicSet is detected while attepmting a save operation.
 *
 */
public class DuplicateTopicSetException extends DuplicateRecordException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/DuplicateTopicSetException.java#2 $$Change: 768669 $";

  /**
   * The duplicate name property of the Topic Set
   */
  private String mTopicSetName;

  /**
   * Construct a new DuplicateTopicSetException with the specified detail message and
   * cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateTopicSetException(String msg, Throwable cause, String pId, String pItemDescriptor, String pTopicSetName) {
    super(msg, cause, pId, pItemDescriptor);
    // The name is set after super returns, so the message passed up does not contain it.
    // getMessage adds it each time it is read.
    this.setTopicSetName(pTopicSetName);
  }

  /**
   * Construct a new DuplicateTopicSetException with the specified detail message and cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateTopicSetException(String msg, Throwable cause) {
    super(msg, cause);
  }

  /**
   * Construct a new DuplicateTopicSetException with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateTopicSetException(Throwable cause) {
    super(cause);
  }

  /**
   * Construct a new DuplicateTopicSetException with the specified message.
   *
   * @param msg
   *          The detail message of this exception.
   */
  public DuplicateTopicSetException(String msg) {
    super(msg);
  }

  @Override
  public String getMessage() {
    // The name is appended on every call. For example, message "save failed" with name "Brands"
    // gives "save failed, name=Brands". The constructors that take no name give ", name=null"
    // unless setTopicSetName is called first.
    return super.getMessage() + ", name=" + this.getTopicSetName();
  }

  /**
   * @return the topicSetName
   */
  public String getTopicSetName() {
    return this.mTopicSetName;
  }

  /**
   * @param pTopicSetName the topicSetName to set
   */
  public void setTopicSetName(String pTopicSetName) {
    this.mTopicSetName = pTopicSetName;
  }

}
