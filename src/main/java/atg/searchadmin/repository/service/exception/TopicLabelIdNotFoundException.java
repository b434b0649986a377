package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectNotFoundException;

/**
 * A TopicLabel exception thrown when an a db operation fails to find the required topic label, using the id.
 *
 *
 */
public class TopicLabelIdNotFoundException extends ObjectNotFoundException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/TopicLabelIdNotFoundException.java#2 $$Change: 768669 $";

  /**
   * The id of the topic label not found
   */
  private String mTopicLabelId;

  /**
   * Construct a new TopicLabelIdNotFoundException exception for a particular topic label id
   *
   * @param pTopicLabelId
   *          The problematic id
   */
  public TopicLabelIdNotFoundException(String pTopicLabelId) {
    // The id is quoted in the message. For example, id "l7" gives "No topic label with id 'l7'
    // exists".
    super("No topic label with id '" + pTopicLabelId + "' exists");
    // The id is also kept as a field, so handlers can read it without parsing the message.
    this.setTopicLabelId(pTopicLabelId);
  }

  /**
   * Construct a new TopicLabelIdNotFoundException exception for a particular topic label id and with the specified cause.
   *
   * @param pTopicLabelId
   *          The problematic id
   * @param cause
   *          The cause of this exception.
   */
  public TopicLabelIdNotFoundException(String pTopicLabelId, Throwable cause) {
    super("No topic label with id '" + pTopicLabelId + "' exists", cause);
    this.setTopicLabelId(pTopicLabelId);
  }

  /**
   * Construct a new TopicLabelIdNotFoundException exception with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public TopicLabelIdNotFoundException(Throwable cause) {
    // This constructor leaves the label id null.
    super(cause);
  }

  /**
   * @return the problematic topic label id
   */
  public String getTopicLabelId() {
    return this.mTopicLabelId;
  }

  /**
   * @param pTopicLabelId
   *          the problematic topic label id to set
   */
  public void setTopicLabelId(String pTopicLabelId) {
    this.mTopicLabelId = pTopicLabelId;
  }

}
