package atg.web.messaging;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Represents a "user" message that may be sent from a series of internal components 
 * to the body of, for example, a JSP, to display them somehow.  This is an analogous
 * idea to that of JSF messages, but not a replacement.  This makes no attempt to
 * use the resource bundle.
 *
 */
public class UserMessage {
    
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/web/messaging/UserMessage.java#2 $$Change: 768666 $";

    /**
     * Construct a new instance of this class.
     */
    public UserMessage()
    {
        // The timestamp is fixed at construction and has no setter.
        mTimestamp = new Timestamp(System.currentTimeMillis());
    }
        
    public UserMessage(String pIdentifier,
                       String pMessageGroup,
                       String pSummary, 
                       int pPriority, 
                       String pType, 
                       Object[] pParams) {
    	// this() must run first so the timestamp is set for messages built with this constructor.
    	this();
        setIdentifier(pIdentifier);
        setMessageGroup(pMessageGroup);
        setSummary(pSummary);
        // Priority is set before type, so initializePriority replaces it only if it is still -1.
        setPriority(pPriority);
        setType(pType);
        setParams(pParams);
    }
        
    //-------------------------------------
    // member identifier
    //-------------------------------------
    private String mIdentifier = null;
	
    /**
     * @return A string which represents a unique id of the exact message represented
     * by this UserMessage.
     */
    public String getIdentifier() { 
        return mIdentifier; 
    }
	
    /**
     * @param pIdentifier Identifier which uniquely identifies this message
     */
    public void setIdentifier(String pIdentifier) {
        mIdentifier = pIdentifier;
    }


    //-------------------------------------
    // property messageGroup
    //-------------------------------------
    private String mMessageGroup = null;
        
    /**
     * Gets the group of messages to which this message belongs.  This could
     * for example be like a given group of access violations, or a certain problem
     * with a payment.  Have this field mean something in your app if you need
     * to set up listeners that want only certain types of messages.
     *
     * @return The message group
     */
    public String getMessageGroup() { 
        return mMessageGroup; 
    }
	
    /**
     * Sets the group of messages to which this message belongs.
     */
    public void setMessageGroup(String pMessageGroup) {
        mMessageGroup = pMessageGroup;
    }
        
    //-------------------------------------
    // property summary
    //-------------------------------------
    private String mSummary = null;
        
    public String getSummary() { 
        return mSummary; 
    }
    
  public void setSummary(String pSummary) {
        mSummary = pSummary;
  }
        
  protected Object[] mParams = null;
        
  public Object[] getParams() {
    return mParams;
  }

  public void setParams(Object[] pParams) {
    mParams = pParams;
  }

  //-------------------------------------
  // property type
  //-------------------------------------
  private String mType = "error";
	
  public String getType() { 
    return mType;
  }

  public void setType(String pType) {
    mType = validateType(pType);
    initializePriority();
  }
	
  //-------------------------------------
  // property priority
  //-------------------------------------
  private int mPriority = -1;
  
  public int getPriority() { 
    return mPriority;
  }
	
  public void setPriority(int pPriority) {
    mPriority = pPriority;
  }
	
  //-------------------------------------
  // property timestamp
  //-------------------------------------
  private Timestamp mTimestamp = null;
        
  public Timestamp getTimestamp() { 
    return mTimestamp;
  }

  /**
   * A new Date is returned, so callers cannot change the stored timestamp through it.
   */
  public Date getDatetime() {
    //create a copy of the timestamp...
    return new Date(mTimestamp.getTime());
  }
        
  private void initializePriority() {
    // The defaults are: confirmation 0, error 0, warning -5, information -10.
    if ("confirmation".equals(mType)) {
      if (mPriority == -1)
        mPriority = 0;
    } 
    else if ("error".equals(mType)) {
      if (mPriority == -1)
        mPriority = 0;
    } 
    else if ("information".equals(mType)) {
      if (mPriority == -1)
        mPriority = -10;
    } 
    else if ("warning".equals(mType)) {
      if (mPriority == -1)
        mPriority = -5;
    }
  }

  private String validateType(String pType) {
    // Any other value becomes "error", including null and a differently cased name such as
    // "Warning".
    String type = "error";
    if ("confirmation".equals(pType)) {
      type = pType;
    }
    else if ("information".equals(pType)) {
      type = pType;
    }
    else if ("warning".equals(pType)) {
      type = pType;
    }
    return type;
  }
}
