package atg.cc.dms;

import java.io.Serializable;

/**
 * Category contains information about a message's category.
 * 
 */
public class Category implements Serializable
{
  //-----------------------------------
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/CC/version/10.2/common/classes/atg/cc/dms/Category.java#2 $$Change: 768676 $";
  
  //-----------------------------------
  /** ID of group to which the category was originally assigned. */
  short mAssignedGroupID;
  
  /** ID of group actually chosen to categorize. */
  short mClassifiedGroupID;
  
  /** name of group actually chosen to categorize. */
  String mClassifiedGroupName;
  
  /** ID of category. */
  short mCategoryID;
  
  /** Name of the matching category. */
  String mCategoryName;
  
  /** Confidence level in the accuracy of the matching. */
  short mCategoryConfidence;
  
  // --------------------------------------------------------------------------
  
  /**
   * Set the ID of the group to which the category was originally assigned.
   */
  public void setAssignedGroupID (short pID)
  {
    // Nothing ties this ID to the classified group ID; the two may differ, and neither is checked
    // against any list of groups.
    mAssignedGroupID = pID;
  }
  
  /**
   * Get the ID of the group to which the category was originally assigned.
   */
  public short getAssignedGroupID()
  {
    return mAssignedGroupID;
  }
  
  /**
   * Set the ID of the group actually chosen to categorize.
   */
  public void setClassifiedGroupID (short pID)
  {
    mClassifiedGroupID = pID;
  }
  
  /**
   * Get the ID of the group actually chosen to categorize.
   */
  public short getClassifiedGroupID()
  {
    return mClassifiedGroupID;
  }
  
  /**
   * Set the name of the group actually chosen to categorize.
   */
  public void setClassifiedGroupName (String pName)
  {
    // A null name is accepted and passes unchanged into
    // CustomerContactMessage.getClassifiedGroupNames.
    mClassifiedGroupName = pName;
  }
  
  /**
   * Get the name of the group actually chosen to categorize.
   */
  public String getClassifiedGroupName()
  {
    return mClassifiedGroupName;
  }
  
  /**
   * Set the ID of the category.
   */
  public void setCategoryID (short pCategoryID)
  {
    mCategoryID = pCategoryID;
  }
  
  /**
   * Gets the ID of the category.
   */
  public short getCategoryID ()
  {
    return mCategoryID;
  }
  
  /**
   * Set the Name of the matching category.
   */
  public void setCategoryName (String pCategoryName)
  {
    // A null name is accepted and passes unchanged into the arrays built by
    // CustomerContactMessage.getCategoryNames.
    mCategoryName = pCategoryName;
  }
  
  /**
   * Gets the Name of the matching category.
   */
  public String getCategoryName ()
  {
    return mCategoryName;
  }
  
  /**
   * Set the Confidence level in the accuracy of the matching.
   */
  public void setCategoryConfidence (short pConfidenceLevel)
  {
    // The value is kept as given with no range check, and it is separate from the message-level
    // confidence on CustomerContactMessage.
    mCategoryConfidence = pConfidenceLevel;
  }
  
  /**
   * Gets the Confidence level in the accuracy of the matching.
   */
  public short getCategoryConfidence ()
  {
    return mCategoryConfidence;
  }
  
} // end of Category class
