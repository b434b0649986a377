package atg.remote.assetmanager.multiedit.model;

/**
 * One message about a single multi-edited asset. The message key is a property name, and its
 * display name is the label shown for that property. Each field stays null until set; null means
 * the item does not apply.
 */
public class MultiEditReportDetailedMessageState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/multiedit/model/MultiEditReportDetailedMessageState.java#2 $$Change: 768697 $";


  //-------------------------------------
  // property: MessageCode
  //-------------------------------------

  /**
  * Retrieves the unique message code of the single
  * message in the report for each multi-edited asset.
  * Null if not applicable.
  * @return A message code.
  */
  public String getMessageCode() {
    return mMessageCode;
  }

  /**
  * Sets the message code.
  * @param pMessageCode A message code.
  */
  public void setMessageCode(String pMessageCode) {
    // The code identifies the kind of message. The readable text is held separately in the message
    // field.
    mMessageCode = pMessageCode;
  }


  //-------------------------------------
  // property: MessageKey
  //-------------------------------------

  /**
  * Retrieves the property of the asset the message is designated for.
  * Null if not applicable.
  * @return The property of the asset the message is designated for.
  */
  public String getMessageKey() {
    return mMessageKey;
  }

  /**
  * Sets the property of the asset the message is designated for.
  * @param pMessageKey The property of the asset the message is designated for.
  */
  public void setMessageKey(String pMessageKey) {
    mMessageKey = pMessageKey;
  }


  //-------------------------------------
  // property: MessageKeyDisplayName
  //-------------------------------------

  /**
  * Retrieves the display name of a property the message is designated for.
  * Null if not applicable.
  * @return The display name of a property the message is designated for.
  */
  public String getMessageKeyDisplayName() {
    return mMessageKeyDisplayName;
  }

  /**
  * Sets the display name of a property the message is designated for.
  * @param pMessageKeyDisplayName The display name of a property the message is designated for.
  */
  public void setMessageKeyDisplayName(String pMessageKeyDisplayName) {
    mMessageKeyDisplayName = pMessageKeyDisplayName;
  }


  //-------------------------------------
  // property: Message
  //-------------------------------------

  /**
  * Gets the message itself.
  * @return The message itself.
  */
  public String getMessage() {
    return mMessage;
  }

  /**
  * Sets the message.
  * @param pMessage The message.
  */
  public void setMessage(String pMessage) {
    // The text shown to the user, held apart from the machine-readable code and key.
    mMessage = pMessage;
  }

  private String mMessageCode;
  private String mMessageKey;
  private String mMessageKeyDisplayName;
  private String mMessage;
}
