package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectNotFoundException;

/**
 * A TopicPattern exception thrown when an a db operation fails to find the required topic pattern, using the id.
 *
 *
 */
public class TopicPatternIdNotFoundException extends ObjectNotFoundException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/TopicPatternIdNotFoundException.java#2 $$Change: 768669 $";

  /**
   * The id of the topic pattern not found
   */
  private String mTopicPatternId;

  /**
   * Construct a new TopicPatternIdNotFoundException exception for a particular topic pattern id
   *
   * @param pTopicPatternId
   *          The problematic id
   */
  public TopicPatternIdNotFoundException(String pTopicPatternId) {
    // The id is quoted in the message. For example, id "p9" gives "No topic pattern with id 'p9'
    // exists".
    super("No topic pattern with id '" + pTopicPatternId + "' exists");
    // The id is also kept as a field, so handlers can read it without parsing the message.
    this.setTopicPatternId(pTopicPatternId);
  }

  /**
   * Construct a new TopicPatternIdNotFoundException exception for a particular topic pattern id and with the specified cause.
   *
   * @param pTopicPatternId
   *          The problematic id
   * @param cause
   *          The cause of this exception.
   */
  public TopicPatternIdNotFoundException(String pTopicPatternId, Throwable cause) {
    super("No topic pattern with id '" + pTopicPatternId + "' exists", cause);
    this.setTopicPatternId(pTopicPatternId);
  }

  /**
   * Construct a new TopicPatternIdNotFoundException exception with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public TopicPatternIdNotFoundException(Throwable cause) {
    // This constructor leaves the pattern id null.
    super(cause);
  }

  /**
   * @return the problematic topic pattern id
   */
  public String getTopicPatternId() {
    return this.mTopicPatternId;
  }

  /**
   * @param pTopicPatternId
   *          the problematic topic pattern id to set
   */
  public void setTopicPatternId(String pTopicPatternId) {
    this.mTopicPatternId = pTopicPatternId;
  }

}
