package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectNotFoundException;

/**
 * A TopicLabel exception thrown when an a db operation fails to find the required topic label, using the name.
 *
 *
 */
public class TopicLabelNotFoundException extends ObjectNotFoundException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/TopicLabelNotFoundException.java#2 $$Change: 768669 $";

  /**
   * The name of the topic label not found
   */
  private String mTopicLabelName;

  /**
   * Construct a new TopicLabelNotFoundException exception for a particular topic label name
   *
   * @param pTopicLabelName
   *          The problematic name
   */
  public TopicLabelNotFoundException(String pTopicLabelName) {
    // The name is quoted in the message. For example, "Sale" gives "No topic label named 'Sale'
    // exists".
    super("No topic label named '" + pTopicLabelName + "' exists");
    // The name is also kept as a field, so handlers can read it without parsing the message.
    this.setTopicLabelName(pTopicLabelName);
  }

  /**
   * Construct a new TopicLabelNotFoundException exception for a particular topic label name and with the specified cause.
   *
   * @param pTopicLabelName
   *          The problematic name
   * @param cause
   *          The cause of this exception.
   */
  public TopicLabelNotFoundException(String pTopicLabelName, Throwable cause) {
    super("No topic label named '" + pTopicLabelName + "' exists", cause);
    this.setTopicLabelName(pTopicLabelName);
  }

  /**
   * Construct a new TopicLabelNotFoundException exception with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public TopicLabelNotFoundException(Throwable cause) {
    // This constructor leaves the label name null.
    super(cause);
  }

  /**
   * @return the problematic topic label name
   */
  public String getTopicLabelName() {
    return this.mTopicLabelName;
  }

  /**
   * @param pTopicLabelName
   *          the problematic topic label name to set
   */
  public void setTopicLabelName(String pTopicLabelName) {
    this.mTopicLabelName = pTopicLabelName;
  }

}
