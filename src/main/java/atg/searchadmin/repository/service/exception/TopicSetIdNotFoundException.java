package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectNotFoundException;

/**
 * A TopicSet exception thrown when an a db operation fails to find the required topic set, using the id.
 *
 *
 */
public class TopicSetIdNotFoundException extends ObjectNotFoundException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/TopicSetIdNotFoundException.java#2 $$Change: 768669 $";

  /**
   * The id of the topic set not found
   */
  private String mTopicSetId;

  /**
   * Construct a new TopicSetIdNotFoundException exception for a particular topic set id
   *
   * @param pTopicSetId
   *          The problematic id
   */
  public TopicSetIdNotFoundException(String pTopicSetId) {
    // The id is quoted in the message text, and a null id shows as 'null'.
    super("No topic with id '" + pTopicSetId + "' exists");
    // The id is also kept as a field, so handlers can read it without parsing the message.
    this.setTopicSetId(pTopicSetId);
  }

  /**
   * Construct a new TopicSetIdNotFoundException exception for a particular topic set id and with the specified cause.
   *
   * @param pTopicSetId
   *          The problematic id
   * @param cause
   *          The cause of this exception.
   */
  public TopicSetIdNotFoundException(String pTopicSetId, Throwable cause) {
    super("No topic with id '" + pTopicSetId + "' exists", cause);
    this.setTopicSetId(pTopicSetId);
  }

  /**
   * Construct a new TopicSetIdNotFoundException exception with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public TopicSetIdNotFoundException(Throwable cause) {
    // This constructor leaves the topic set id null.
    super(cause);
  }

  /**
   * @return the problematic topic set id
   */
  public String getTopicSetId() {
    return this.mTopicSetId;
  }

  /**
   * @param pTopicSetId
   *          the problematic topic set id to set
   */
  public void setTopicSetId(String pTopicSetId) {
    this.mTopicSetId = pTopicSetId;
  }

}
