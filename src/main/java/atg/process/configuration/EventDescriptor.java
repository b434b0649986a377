package atg.process.configuration;

import atg.beans.DynamicBeanInfo;
import atg.core.util.ResourceUtils;
import atg.process.dms.MessageConstants;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * EventDescriptor provides information about an event.
 *
 */
public class EventDescriptor
  extends ProcessFeatureDescriptor
  implements MessageConstants
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/configuration/EventDescriptor.java#2 $"
    + "$Change: 768666 $";

  //-------------------------------------
  /**
   * Resource bundle name for this class.
   **/
  static final String MY_RESOURCE_NAME = "atg.process.ProcessResources";

  /**
   * Used to format localized messages.
   **/
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle (MY_RESOURCE_NAME,
                              LangLicense.getLicensedDefault ());

  /**
   * The JMS message type for this event.
   **/
  String mJMSType;
  
  /**
   * The name of the class of the event's bean or text process message.
   **/
  String mMessageBeanClassName;
  
  /**
   * The DynamicBeanInfo for this event.
   **/
  DynamicBeanInfo mMessageBeanInfo;
  
  /**
   * The descriptor of the nucleus component that types messages of this event.
   **/
  MessageTyperDescriptor mMessageTyper;
  
  /**
   * The string form of the context of messages for this event.
   **/
  String mMessageContextString = null;
  
  /**
   * The context of messages for this event.
   **/
  int mMessageContext = 0;
  
  /**
   * The string form of the scope of messages for this event.
   **/
  String mMessageScopeString = "individual";
  
  /**
   * The scope of messages for this event.
   **/
  int mMessageScope = 0;

  /**
   * Flag noting whether this is an expert function
   **/
  boolean mBccExpert = false;
  
  /**
   * Parameters for this event.
   **/
  ProcessFeatureDescriptor[] mEventParameters;

  //-------------------------------------
  //-------------------------------------
  // JavaBean access methods

  //---------------------------------------
  /**
   * Return the JMS type for this event.
   *
   * @return A String containing the JMS type for this event.
   **/
  public String getJMSType () {
    return mJMSType;
  }
    
  //---------------------------------------
  /**
   * Set the JMS type for this event.
   *
   * @param pJMSType A String containing the JMS type for this event.
   **/
  public void setJMSType (String pJMSType) {
    mJMSType = pJMSType;
  }
    
  //---------------------------------------
  /**
   * Return the class name for this event.
   *
   * @return A String containing the class name for this event.
   **/
  public String getMessageBeanClassName () {
    return mMessageBeanClassName;
  }
    
  //---------------------------------------
  /**
   * Set the class name for this event.
   *
   * @param pMessageBeanClassName A String containing the class name for
   * requests for this event.
   **/
  public void setMessageBeanClassName (String pMessageBeanClassName) {
    mMessageBeanClassName = pMessageBeanClassName;
  }
    
  //---------------------------------------
  /**
   * Return the DynamicBeanInfo for the bean for this event.
   *
   * @return The bean properties of the objects of this event.
   **/
  public DynamicBeanInfo getMessageBeanInfo () {
    return mMessageBeanInfo;
  }
    
  //---------------------------------------
  /**
   * Set the bean properties of the objects of this event.
   *
   * @param pMessageBeanInfo The bean properties of the objects of this event.
   **/
  public void setMessageBeanInfo (DynamicBeanInfo pMessageBeanInfo) {
    mMessageBeanInfo = pMessageBeanInfo;
  }
    
  //---------------------------------------
  /**
   * Return the descriptor of the bean that can set the type for
   * messages of this event.
   *
   * @return The descriptor of the bean that can set the type for
   * messages of this event.
   **/
  public MessageTyperDescriptor getMessageTyper () {
    return mMessageTyper;
  }
    
  //---------------------------------------
  /**
   * Set the descriptor of the bean that can set the type for messages
   * of this event.
   *
   * @param pMessageTyper The descriptor of the MessageTyper.
   **/
  public void setMessageTyper (MessageTyperDescriptor pMessageTyper) {
    mMessageTyper = pMessageTyper;
  }

  //---------------------------------------
  /**
   * Get the MessageContextString of this event (i.e., whether requests
   * for this event are session-based or request-based).
   * @return The string form of the MessageContext of
   * this event (i.e., whether messages for this event are session-based or request-based).
   **/
  public String getMessageContextString () { return mMessageContextString; }
  //---------------------------------------
  /**
   * Set the MessageContextString of this event (i.e., whether requests
   * for this event are session-based or request-based).
   * @param pMessageContextString The string form of the MessageContext of
   * this event (i.e., whether messages for this event are session-based or request-based).
   **/
  public void setMessageContextString (String pMessageContextString) {
    mMessageContextString    = pMessageContextString;
    // Both forms of the context are kept in step. An unknown string throws
    // IllegalArgumentException from the conversion, while null becomes context 0.
    mMessageContext = messageContextStringToInt (pMessageContextString);
  }
  //---------------------------------------
  /**
   * Get the MessageContext of this event (i.e., whether requests
   * for this event are session-based or request-based).
   * @return The MessageContext of this event (i.e., whether
   * messages of this event are session-based or request-based)
   **/
  public int getMessageContext () { return mMessageContext; }
  //---------------------------------------
  /**
   * Set the MessageContext of this event (i.e., whether requests
   * for this event are session-based or request-based).
   * @param pMessageContext The MessageContext of this event (i.e., whether
   * messages for this event are session-based or request-based).
   **/
  public void setMessageContext (int pMessageContext) {
    mMessageContext       = pMessageContext;
    // Only codes 0, 1 and 2 are accepted. Any other code throws from the conversion after
    // mMessageContext has already been assigned.
    mMessageContextString = messageContextIntToString (pMessageContext);
  }

  //---------------------------------------
  /**
   * Get the scope of this event (i.e., whether messages of this
   * event are individual or global).
   * @return The string form of the scope of this event.
   **/
  public String getMessageScopeString () { return mMessageScopeString; }
  //---------------------------------------
  /**
   * Set the scope of this event (i.e., whether requests
   * of this event are independent of each other or shared among
   * all global processes).
   * @param pMessageScopeString The string form of the scope of
   * this event (i.e., whether requests of this event are
   * independent of each others or shared by all global processes).
   **/
  public void setMessageScopeString (String pMessageScopeString) {
    mMessageScopeString    = pMessageScopeString;
    // Only "individual" and "global" are accepted. Any other value throws
    // IllegalArgumentException, and null throws NullPointerException.
    mMessageScope = messageScopeStringToInt (pMessageScopeString);
  }
  //---------------------------------------
  /**
   * Get the scope of this event (i.e., whether requests
   * of this event are independent of each other or shared among
   * all global processes).
   * @return The scope of this event (i.e., whether requests of this
   * event are independent of each others or shared by all global
   * processes).
   **/
  public int getMessageScope () { return mMessageScope; }
  
  //---------------------------------------
  /**
   * Set the scope of this event (i.e., whether actions of this
   * event are independent of each other or shared among
   * all global processes).
   * @param pMessageScope The scope of this event (i.e., whether
   * actions of this event are
   * are independent of each other or shared among
   * all global processes).
   **/
  public void setMessageScope (int pMessageScope) {
    mMessageScope       = pMessageScope;
    // Only 0 and 1 are accepted. Any other code throws after mMessageScope has already been
    // assigned.
    mMessageScopeString = messageScopeIntToString (pMessageScope);
  }

  //---------------------------------------
  /** Property is true if this is an expert-level element */
  public boolean isBccExpert() {
    // This class declares its own mBccExpert, which hides the field of the same name in
    // ProcessFeatureDescriptor. These overriding accessors read and write only this class's copy.
    return mBccExpert;
  }
  
  //---------------------------------------
  /** 
   * Set to true if this is an expert-level element 
   **/
  public void setBccExpert(boolean pExpert) {
    mBccExpert = pExpert;
  }
    
  //---------------------------------------
  /**
   * Get the parameters for this event.
   *
   * @return the parameters for this event.
   **/
  public ProcessFeatureDescriptor[] getEventParameters () {
    return mEventParameters;
  }
    
  //---------------------------------------
  /**
   * Set the parameters for this event.
   *
   * @param pEventParameters The parameters for this event.
   **/
  public void setEventParameters (ProcessFeatureDescriptor[] pEventParameters) {
    // The caller's array is stored as given, not copied, so later changes to that array are
    // visible through getEventParameters.
    mEventParameters = pEventParameters;
    // set the parent descriptor for our parameters
    if (mEventParameters != null) {
      // Each parameter gets this event as its parent, so a parameter with no resource bundle name
      // inherits this event's name. A null array is skipped, but a null element would throw
      // NullPointerException.
      for (int i = 0; i < mEventParameters.length; i++)
	mEventParameters[i].setParentDescriptor (this);
    }
  }

  //-------------------------------------
  // Conversion methods

  //---------------------------------------
  /**
   * Convert an integer-style context to string form.
   **/
  static String messageContextIntToString (int pMessageContext) {
    // Context codes map 0 to null, 1 to "request" and 2 to "session". This matches
    // messageContextStringToInt, so any accepted value survives a round trip through both
    // converters. Example: 2 gives "session", which gives 2.
    switch (pMessageContext) {
    case 0:
      return null;
    case 1:
      return "request";
    case 2:
      return "session";
    default:
      // Any other code, such as 3, is rejected. The localized message receives the code, boxed as
      // an Integer, as its only argument.
      Object[] args = { new Integer (pMessageContext) };
      throw new IllegalArgumentException 
        (ResourceUtils.getMsgResource ("eventDescriptorInvalidMessageContextCode",
				       MY_RESOURCE_NAME,
				       sResourceBundle,
				       args));
    }
  }

  //---------------------------------------
  /**
   * Convert a string-style context to integer form.
   **/
  static int messageContextStringToInt (String pMessageContextString) {
    // A null string maps to 0, mirroring the null that case 0 returns above. The field defaults
    // (null string, 0) are therefore already consistent.
    if (pMessageContextString == null)
      return 0;
    if (pMessageContextString.equals ("request"))
      return 1;
    else if (pMessageContextString.equals ("session"))
      return 2;
    else {
      // This direction reports errors under a different message key from the integer converter, so
      // both keys must exist in the bundle.
      Object[] args = { pMessageContextString };
      throw new IllegalArgumentException 
        (ResourceUtils.getMsgResource ("actionDescriptorInvalidMessageContextString",
				       MY_RESOURCE_NAME,
				       sResourceBundle,
				       args));
    }
  }

  //---------------------------------------
  /**
   * Convert an integer-style scope to string form.
   **/
  static String messageScopeIntToString (int pMessageScope) {
    // Scope codes map 0 to "individual" and 1 to "global". The field defaults ("individual", 0)
    // agree with this mapping.
    switch (pMessageScope) {
    case 0:
      return "individual";
    case 1:
      return "global";
    default:
      Object[] args = { new Integer (pMessageScope) };
      throw new IllegalArgumentException 
        (ResourceUtils.getMsgResource ("eventDescriptorInvalidMessageScopeCode",
				       MY_RESOURCE_NAME,
				       sResourceBundle,
				       args));
    }
  }

  //---------------------------------------
  /**
   * Convert a string-style scope to integer form.
   **/
  static int messageScopeStringToInt (String pMessageScopeString) {
    // There is no null check here, so a null scope string throws NullPointerException from equals
    // rather than IllegalArgumentException.
    if (pMessageScopeString.equals ("individual"))
      return 0;
    else if (pMessageScopeString.equals ("global"))
      return 1;
    else {
      Object[] args = { pMessageScopeString };
      throw new IllegalArgumentException 
        (ResourceUtils.getMsgResource ("actionDescriptorInvalidMessageScopeString",
				       MY_RESOURCE_NAME,
				       sResourceBundle,
				       args));
    }
  }
}
