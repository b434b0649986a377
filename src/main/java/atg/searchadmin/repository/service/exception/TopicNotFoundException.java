package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectNotFoundException;

/**
 * A Topic exception thrown when an a db operation fails to find the required topic, using the name.
 *
 *
 */
public class TopicNotFoundException extends ObjectNotFoundException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/TopicNotFoundException.java#2 $$Change: 768669 $";

  /**
   * The name of the topic not found
   */
  private String mTopicName;

  /**
   * Construct a new TopicNotFoundException exception for a particular topic name
   *
   * @param pTopicName
   *          The problematic name
   */
  public TopicNotFoundException(String pTopicName) {
    // The name is quoted in the message. For example, "Returns" gives "No topic named 'Returns'
    // exists".
    super("No topic named '" + pTopicName + "' exists");
    // The name is also kept as a field, so handlers can read it without parsing the message.
    this.setTopicName(pTopicName);
  }

  /**
   * Construct a new TopicNotFoundException exception for a particular topic name and with the specified cause.
   *
   * @param pTopicName
   *          The problematic name
   * @param cause
   *          The cause of this exception.
   */
  public TopicNotFoundException(String pTopicName, Throwable cause) {
    super("No topic named '" + pTopicName + "' exists", cause);
    this.setTopicName(pTopicName);
  }

  /**
   * Construct a new TopicNotFoundException exception with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public TopicNotFoundException(Throwable cause) {
    // This constructor leaves the topic name null.
    super(cause);
  }

  /**
   * @return the topic name
   */
  public String getTopicName() {
    return this.mTopicName;
  }

  /**
   * @param pTopicName
   *          the problematic topic name to set
   */
  public void setTopicName(String pTopicName) {
    this.mTopicName = pTopicName;
  }

}
