package atg.remote.assetmanager.common.model;

import java.util.List;
import java.util.Map;

/**
 * This class represents the form message state.
 */
public class MessageState {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/MessageState.java#2 $$Change: 768697 $";

  /** The list of messages that are not mapped to a particular field. */
  private List mGeneralMessages;

  /** This method sets the general messages.
   * @param pGeneralMessages The general messages.
   */
  public void setGeneralMessages(List pGeneralMessages) {
    // This is a raw List, so element types are not enforced. The list is kept as passed, without
    // copying.
    this.mGeneralMessages = pGeneralMessages;
  }

  /** This method returns the general messages.
   * @return The general messages.
   */
  public List getGeneralMessages() {
    // Null until set; check for null before iterating.
    return this.mGeneralMessages;
  }

  /** The map of specific messages where the key is the form parameter and the value is a list of messages for that field. */
  private Map mSpecificMessages;

  /** This method sets the specific messages map.
   * @param pSpecificMessages The specific messages.
   */
  public void setSpecificMessages(Map pSpecificMessages) {
    // This is a raw Map, so neither key nor value types are enforced. Nothing ties its keys to the
    // display names map.
    this.mSpecificMessages = pSpecificMessages;
  }

  /** This method returns the specific messages map.
   * @return The specific messages.
   */
  public Map getSpecificMessages() {
    return this.mSpecificMessages;
  }

  /** The map of display names for the specific messages. */
  private Map mSpecificMessageDisplayNames;

  /** This method sets the specific message display names map.
   * @param pSpecificMessageDisplayNames The specific message display names.
   */
  public void setSpecificMessageDisplayNames(Map pSpecificMessageDisplayNames) {
    // Stored separately from the specific messages map. Nothing checks that the two maps have
    // matching keys.
    this.mSpecificMessageDisplayNames = pSpecificMessageDisplayNames;
  }

  /** This method returns the specific message display names map.
   * @return The specific message display names.
   */
  public Map getSpecificMessageDisplayNames() {
    return this.mSpecificMessageDisplayNames;
  }

}
