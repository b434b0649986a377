package atg.ui.repository.event;

import java.util.EventObject;

/**
 * This class represents an Event fired by a DisplayController representing
 * that it requests the type of manipulation provided.
 */
public class DisplayActionEvent
  extends
    EventObject
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/DisplayActionEvent.java#2 $$Change: 768647 $";

  /**
   * These are sequential codes 0 to 9, not bit flags, so compare them with ==. The constructor
   * does not check the range.
   */
  public static final int ADD  = 0;
  public static final int ADD_EXISTING = 1;
  public static final int ADD_NEW = 2;
  public static final int DELETE  = 3;
  public static final int DELETE_LINK  = 4;
  public static final int DELETE_AND_LINK  = 5;
  public static final int DUPLICATE = 6;
  public static final int ACCESS_RIGHTS = 7;
  public static final int OWNER = 8;
  public static final int ADD_TO_PROCESS = 9;
  
  
  int mType;
  /**
   * Stored as passed, so it may be null and later changes to the array show through the getter.
   */
  String[] mItemDescriptorNames;
  boolean mAskId;
  
  //-----------------------------------

  /**
   * Constructor.
   * @param pSource The component that fired the event
   * @param pType the event action type
   * @param pItemDescriptorNames the item descriptor names that the action is to be applied to
   * @param pAskId if true, the user will be prompted for an item id
   */
  public DisplayActionEvent (Object pSource,
                             int pType,
                             String[] pItemDescriptorNames,
                             boolean pAskId)
  {
    super(pSource);

    mType = pType;
    mItemDescriptorNames = pItemDescriptorNames;
    mAskId = pAskId;
  }

  
  /**
   * A value from this class found to be one of the previously defined
   * types.
   * @return The type of this display action event
   */
  public int getType () {
    return mType;
  }

  /** 
   * Returns the item descriptor names that this action event is related to.
   * This method may return null.
   */
  public String[] getItemDescriptorNames () {
    return mItemDescriptorNames;
  }

  /** 
   * @return true if the user should be prompted for an item id,
   * otherwise false.
   */
  public boolean getAskId () {
    return mAskId;
  }

  @Override
  public String toString () {
    // The names array prints in its default Object form, type and hash code, not its elements.
    return "DisplayActionEvent " + mType + " " + mItemDescriptorNames + " " + mAskId;
  }

}
