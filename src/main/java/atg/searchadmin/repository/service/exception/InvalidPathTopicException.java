package atg.searchadmin.repository.service.exception;

import atg.core.exception.ContainerException;
import atg.searchadmin.repository.beans.Topic;

/**
 * An exception thrown when a topic being saved has an invalid Topic.topicPath property value
 *
 */
public class InvalidPathTopicException extends ContainerException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/InvalidPathTopicException.java#2 $$Change: 768669 $";

  /**
   * The topic is stored as given, not copied, so later changes to that Topic object show through
   * getTopic.
   */
  private Topic mTopic;

  /**
   * @return the topic having the ivalid path
   */
  public Topic getTopic() {
    return this.mTopic;
  }

  /**
   * @param pTopic
   *          the topic having the ivalid path to set
   */
  public void setTopic(Topic pTopic) {
    this.mTopic = pTopic;
  }

  /**
   * Construct a new InvalidPathTopicException with the specified detail message
   * and cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public InvalidPathTopicException(String msg, Throwable cause) {
    // This class extends ContainerException, not ObjectException, so it carries no id or item
    // descriptor. The Topic object identifies the failing item.
    super(msg, cause);
  }

  /**
   * Construct a new InvalidPathTopicException with the specified detail message,
   * topic and cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param pTopic
   *          The topic having the ivalid path.
   * @param cause
   *          The cause of this exception.
   */
  public InvalidPathTopicException(String msg, Topic pTopic, Throwable cause) {
    super(msg, cause);
    // Only this constructor records the topic. The others leave it null unless setTopic is called.
    this.setTopic(pTopic);
  }

  /**
   * Construct a new InvalidPathTopicException with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public InvalidPathTopicException(Throwable cause) {
    super(cause);
  }

  /**
   * Construct a new InvalidPathTopicException with the specified message.
   *
   * @param msg
   *          The detail message of this exception.
   */
  public InvalidPathTopicException(String msg) {
    super(msg);
  }

}
