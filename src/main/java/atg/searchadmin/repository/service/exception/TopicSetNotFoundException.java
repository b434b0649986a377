package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectNotFoundException;

/**
 * A TopicSet exception thrown for a problematic topic set name.
 *
 */
public class TopicSetNotFoundException extends ObjectNotFoundException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/TopicSetNotFoundException.java#2 $$Change: 768669 $";

  /**
   * Construct a new TopicSetNotFoundException exception for a particular topic set name
   *
   * @param pTopicSetName
   *          The problematic name
   */
  public TopicSetNotFoundException(String pTopicSetName) {
    // The name is not stored in a field and there is no getter for it. It survives only inside the
    // message text.
    super("A topic set named '" + pTopicSetName + "' already exists");
  }

  /**
   * Construct a new TopicSetNotFoundException exception for a particular topic set name and with the specified cause.
   *
   * @param pTopicSetName
   *          The problematic name
   * @param cause
   *          The cause of this exception.
   */
  public TopicSetNotFoundException(String pTopicSetName, Throwable cause) {
    super("A topic set named '" + pTopicSetName + "' already exists", cause);
  }

  /**
   * Construct a new TopicSetNotFoundException exception with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public TopicSetNotFoundException(Throwable cause) {
    // With only a cause, no topic set name is recorded anywhere on this exception.
    super(cause);
  }

}
