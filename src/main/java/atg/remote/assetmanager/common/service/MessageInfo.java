package atg.remote.assetmanager.common.service;

/**
 * This class is used to contain information about any messages related to AssetManagerService.
 * <p>
 */
public class MessageInfo {
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/MessageInfo.java#2 $$Change: 768697 $";

  //-------------------------------------
  private String mMessage; // Message
    private String mMessageKey; // Key of message	
  /**
   * The display name and code are set only through setters. No constructor sets them and toString
   * does not use them.
   */
  private String mMessageKeyDisplayName;
  private String mMessageCode;
  //-------------------------------------
  // Setters and getters
  //-------------------------------------
  public void setMessage(String pMessage) { mMessage = pMessage; }
  public String getMessage() {return mMessage;}
  public void setMessageKey(String pKey) { mMessageKey = pKey; }
  public String getMessageKey() {return mMessageKey;}
  public void setMessageKeyDisplayName(String pKey) { mMessageKeyDisplayName = pKey; }
  public String getMessageKeyDisplayName() {return mMessageKeyDisplayName;}
  public void setMessageCode(String pCode) { mMessageCode = pCode; }
  public String getMessageCode() {return mMessageCode;}
  //-------------------------------------

  //-------------------------------------
  /**
   * Constructor
   */
  //-------------------------------------
  public MessageInfo () {
  }

  //-------------------------------------
  /**
   * Constructor: sets message string
   */
  //-------------------------------------
  public MessageInfo (String pMessage) {
    mMessage = pMessage;
  }

  //-------------------------------------
  /**
   * Constructor: sets message key and message
   */
  //-------------------------------------
  public MessageInfo (String pMessageKey, String pMessage) {
    // The key comes first here, so the one-argument constructor cannot be used to set only a key.
    mMessageKey = pMessageKey;
    mMessage = pMessage;
  }


  //-------------------------------------
  /**
   * @return String representation: "key : message" if a message key
   * is set, otherwise the message.
   */
  //-------------------------------------
  @Override
  public String toString() {
    if (mMessageKey != null) { 
      // With a key, the text is "key : message". For example, key "E1" and message "Failed" give
      // "E1 : Failed". A null message appears as "null".
      return new String(mMessageKey + " : " + mMessage); 
    }
    
    // Without a key, only the message is returned, and it may be null.
    return mMessage;
  }

  //-------------------------------------
}

//==============================================
//  END CLASS --- MESSAGEINFO
//==============================================
