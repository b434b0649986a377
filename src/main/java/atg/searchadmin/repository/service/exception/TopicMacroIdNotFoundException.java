package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectNotFoundException;

/**
 * A {@link TopicMacroIdNotFoundException} exception is thrown when an a db operation fails to find the required the row, using the id.
 *
 *
 */
public class TopicMacroIdNotFoundException extends ObjectNotFoundException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/TopicMacroIdNotFoundException.java#2 $$Change: 768669 $";

  /**
   * The id of the Topic Macro not found
   */
  private String mTopicMacroId;

  /**
   * Construct a new {@link TopicMacroIdNotFoundException} exception for a particular id
   *
   * @param pTopicMacroId
   *          The problematic id
   */
  public TopicMacroIdNotFoundException(String pTopicMacroId) {
    // The id is quoted in the message. For example, id "m3" gives "No topic macro with id 'm3'
    // exists".
    super("No topic macro with id '" + pTopicMacroId + "' exists");
    // The id is also kept as a field, so handlers can read it without parsing the message.
    this.setTopicMacroId(pTopicMacroId);
  }

  /**
   * Construct a new {@link TopicMacroIdNotFoundException} exception for a particular id and with the specified cause.
   *
   * @param pTopicMacroId
   *          The problematic id
   * @param cause
   *          The cause of this exception.
   */
  public TopicMacroIdNotFoundException(String pTopicMacroId, Throwable cause) {
    super("No topic macro with id '" + pTopicMacroId + "' exists", cause);
    this.setTopicMacroId(pTopicMacroId);
  }

  /**
   * Construct a new {@link TopicMacroIdNotFoundException} exception with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public TopicMacroIdNotFoundException(Throwable cause) {
    // This constructor leaves the macro id null.
    super(cause);
  }

  /**
   * @return the problematic topic macro id
   */
  public String getTopicMacroId() {
    return this.mTopicMacroId;
  }

  /**
   * @param pTopicMacroId
   *          the problematic topic macro id to set
   */
  public void setTopicMacroId(String pTopicMacroId) {
    this.mTopicMacroId = pTopicMacroId;
  }

}
