package atg.cc.dms;

/**
 * CustomerContactMessage contains information about a single customer contact message.
 * 
 */
public class CustomerContactMessage extends CCMessage
{
  //-----------------------------------
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/CC/version/10.2/common/classes/atg/cc/dms/CustomerContactMessage.java#2 $$Change: 768676 $";

  //-----------------------------------
  /**
   * The profileId to which this transcript is related.
   */
  String mProfileId;
  
  /** flag indicates if the category was human-selected */
  boolean mHumanSelected;
  
  /** Confidence level in accuracy of the categorization of this transcript. */
  short mConfidenceLevel;
 
  /** message ID of the transcript received */
  long mMessageID;
  
  /**
   * The caseNumber to which this transcript applies, if known.
   */
  long mCaseNumber;
  
  /**
   * The sequence of this transcript within its case.  
   */
  short mSequenceNumber;

  /**
   * The communication channel id for this transcript.
   */
  short mChannelID;
  
  /**
   * The name of the communication channel for this transcript.
   */
  String mChannelName;
  
  /** Array of Category categories indicating transcript category. */
  Category[] mCategories;

  
  // --------------------------------------------------------------------------
  
  /**
   * Set the profile Id to which this transcript is related. 
   */
  public void setProfileId (String pProfileId)
  {
    mProfileId = pProfileId;
  }
  
  /**
   * Get the profile Id to which this transcript is related. 
   */
  public String getProfileId ()
  {
    return mProfileId;
  }
  
  /**
   * Set whether or not the category was human-selected.
   */
  public void setHumanSelected (boolean pHumanSelected)
  {
    mHumanSelected = pHumanSelected;
  }
  
  /**
   * Get whether or not the category was human-selected.
   */
  public boolean isHumanSelected()
  {
    return mHumanSelected;
  }

  /**
   * Set the Confidence level in the accuracy of the categories for this transcript.
   */
  public void setConfidenceLevel (short pConfidenceLevel)
  {
    // This message-level value is stored apart from each Category's own confidence, and nothing
    // keeps the two consistent.
    mConfidenceLevel = pConfidenceLevel;
  }
  
  /**
   * Gets the Confidence level in the accuracy of the categories for this transcript.
   */
  public short getConfidenceLevel ()
  {
    return mConfidenceLevel;
  }
  
  /**
   * Set the message ID of the transcript received.
   */
  public void setMessageID (long pMessageID)
  {
    mMessageID = pMessageID;
  }
  
  /**
   * Gets the message ID of the transcript received.
   */
  public long getMessageID ()
  {
    return mMessageID;
  }
  
  /**
   * Set the caseNumber to which this transcript applies.
   */
  public void setCaseNumber (long pCaseNumber)
  {
    mCaseNumber = pCaseNumber;
  }
  
  /**
   * Gets the caseNumber to which this transcript applies.
   */
  public long getCaseNumber()
  {
    return mCaseNumber;
  }

  /**
   * Set the sequence of this transcript within the case.
   */
  public void setSequenceNumber (short pSequenceNumber)
  {
    mSequenceNumber = pSequenceNumber;
  }
  
  /**
   * Gets the sequence of this transcript within the case.
   */
  public short getSequenceNumber()
  {
    return mSequenceNumber;
  }

  /**
   * Set the id of the communication channel for this transcript.
   */
  public void setChannelID (short pID)
  {
    mChannelID = pID;
  }
  
  /**
   * Gets the id of the communication channel for this transcript.
   */
  public short getChannelID ()
  {
    return mChannelID;
  }
 
  /**
   * Set the name of the communication channel for this transcript.
   */
  public void setChannelName (String pName)
  {
    mChannelName = pName;
  }
  
  /**
   * Gets the name of the communication channel for this transcript.
   */
  public String getChannelName ()
  {
    return mChannelName;
  }
 
  /**
   * Sets the Array of Category categories assigned to the transcript.
   */
  public void setCategories (Category[] pCategories)
  {
    // The array is kept by reference, so later changes to the caller's array show through this
    // message and through both name lists.
    mCategories = pCategories;
  }
  
  /**
   * Gets the Array of Category categories assigned to the transcript.
   */
  public Category[] getCategories()
  {
    // This returns the stored array itself, not a copy, and may be null.
    return mCategories;
  }
  
  /**
   * Get a list of the category names. If no categories are set, null will be returned
   * @return String[] - an array of the String category names
   */
  public String[] getCategoryNames() {
    // This stays null when no categories are set, so callers must tell null apart from an empty
    // result.
    String[] names = null;
    Category[] categories = getCategories();
    if (categories != null) {
      // The result lines up by index with the categories array, so three categories give three
      // names, and an empty array gives an empty array rather than null.
      names = new String[categories.length];
      for (int i = 0; i < categories.length; i++) {
        // A null element in the categories array throws NullPointerException here, while a null
        // category name is simply copied into the result.
        names[i] = categories[i].getCategoryName();
      }
    }
    return names;
  }
  
  /**
   * Get a list of all the classified group names. If no categories are set, null will be returned
   * @return String[] - an array of the String names of the classified groups
   */
  public String[] getClassifiedGroupNames()
  {
    String[] names = null;
    Category[] categories = getCategories();
    if (categories != null) {
      names = new String[categories.length];
      for (int i = 0; i < categories.length; i++) {
        // Index alignment and null-element behavior are the same as in getCategoryNames.
        names[i] = categories[i].getClassifiedGroupName();
      }
    }
    return names;
  }
  
  /*
   * Method to interface the getSubjectId between message and the service
   * @see CCMessage#getSubjectId()
   * @returns the profileId string
   */
  public String getSubjectId() {
    // The subject of this message is the profile, so this returns null if no profile ID has been
    // set.
    return getProfileId();
  }
  
} // end of CustomerContactMessage class
