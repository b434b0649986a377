package atg.remote.assetmanager.common.model;

/**
 * This class represents detailed message objects.
 */
public class DetailMessageState {

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/DetailMessageState.java#3 $$Change: 788278 $";

  /** Success message constant. */
  public static int MESSAGE_TYPE_SUCCESS = 0;

  /** Info message constant. */
  public static int MESSAGE_TYPE_INFO = 1;

  /** Warning message constant. */
  public static int MESSAGE_TYPE_WARNING = 2;

  /** Error message constant. */
  public static int MESSAGE_TYPE_ERROR = 3;

  /** The message type for the dialog. */
  private int mMessageType;

  /** This method sets the message type for the dialog.
   * @param pMessageType The message type.
   */
  public void setMessageType(int pMessageType) {
    // No range check is made: any int is stored, including values outside the four message type
    // constants.
    this.mMessageType = pMessageType;
  }

  /** This method returns the message type for the dialog.
   * @return The message type.
   */
  public int getMessageType() {
    // If the type was never set, this returns 0, which is the value MESSAGE_TYPE_SUCCESS starts
    // with. ResultStateImpl counts only MESSAGE_TYPE_ERROR messages as failures.
    return this.mMessageType;
  }

  /** The message for the dialog. */
  private String mMessage;

  /** This method sets the message for the dialog.
   * @param pMessage The message.
   */
  public void setMessage(String pMessage) {
    this.mMessage = pMessage;
  }

  /** This method returns the message for the dialog.
   * @return The message.
   */
  public String getMessage() {
    return this.mMessage;
  }

  /** The details message for the dialog. */
  private String mDetails;

  /** This method sets the details for the dialog.
   * @param pDetails The details message.
   */
  public void setDetails(String pDetails) {
    this.mDetails = pDetails;
  }

  /** This method returns the details for the dialog.
   * @return The details.
   */
  public String getDetails() {
    return this.mDetails;
  }

  /** The message title for the dialog. */
  private String mTitle;

  /** This method sets the message title for the dialog.
   * @param pTitle The message title.
   */
  public void setTitle(String pTitle) {
    this.mTitle = pTitle;
  }

  /** This method returns the message title for the dialog.
   * @return The message title.
   */
  public String getTitle() {
    // This is null for messages added through the ResultStateImpl overloads that take no title.
    return this.mTitle;
  }
}
