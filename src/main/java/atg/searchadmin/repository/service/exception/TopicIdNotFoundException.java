package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectNotFoundException;

/**
 * A Topic exception thrown when an a db operation fails to find the required topic, using the id.
 *
 *
 */
public class TopicIdNotFoundException extends ObjectNotFoundException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/TopicIdNotFoundException.java#2 $$Change: 768669 $";

  /**
   * The id of the topic not found
   */
  private String mTopicId;

  /**
   * Construct a new TopicIdNotFoundException exception for a particular topic id
   *
   * @param pTopicId
   *          The problematic id
   */
  public TopicIdNotFoundException(String pTopicId) {
    // The id is quoted in the message. For example, id "t1" gives "No topic with id 't1' exists".
    super("No topic with id '" + pTopicId + "' exists");
    // The id is also kept as a field, so handlers can read it without parsing the message.
    this.setTopicId(pTopicId);
  }

  /**
   * Construct a new TopicIdNotFoundException exception for a particular topic id and with the specified cause.
   *
   * @param pTopicId
   *          The problematic id
   * @param cause
   *          The cause of this exception.
   */
  public TopicIdNotFoundException(String pTopicId, Throwable cause) {
    super("No topic with id '" + pTopicId + "' exists", cause);
    this.setTopicId(pTopicId);
  }

  /**
   * Construct a new TopicIdNotFoundException exception with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public TopicIdNotFoundException(Throwable cause) {
    // This constructor leaves the topic id null.
    super(cause);
  }

  /**
   * @return the problematic topic id
   */
  public String getTopicId() {
    return this.mTopicId;
  }

  /**
   * @param pTopicId
   *          the problematic topic id to set
   */
  public void setTopicId(String pTopicId) {
    this.mTopicId = pTopicId;
  }

}
