package atg.endeca.assembler.navigation;

import atg.service.util.CurrentDate;

import com.endeca.infront.navigation.NavigationState;
import com.endeca.infront.navigation.UserState;

import java.util.Date;

/**
 * This class is a NavigationState processor that reads the <a href="CurrentDate.html">
 * CurrentDate</a> Nucleus component for a user selected date.
 * If CurrentDate is not <code>null</code> it will pass this date into the Endeca UserState.
 */
public class PreviewDateNavigationStateProcessor implements NavigationStateProcessor 
{
  //---------------------------------------
  /** Class version  */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/endeca/assembler/navigation/PreviewDateNavigationStateProcessor.java#2 $$Change: 768647 $";

  //---------------------------------------
  /** The CurrentDate component */
  private CurrentDate mCurrentDate;

  /**
   * @param pCurrentDate The CurrentDate component to set
   */
  public void setCurrentDate(CurrentDate pCurrentDate) {
    this.mCurrentDate = pCurrentDate;
  }

  /**
   * @return CurrentDate component
   */
  public CurrentDate getCurrentDate() {
    return this.mCurrentDate;
  }

  //---------------------------------------
  /** Endeca UserState */
  private UserState mUserState = null;

  /**
   * @param pUserState The Endeca UserState to set.
   * The UserState will be populated with a date.
   */
  public void setUserState(UserState pUserState) {
    this.mUserState = pUserState;
  }

  /**
   * @return the Endeca UserState
   */
  public UserState getUserState() {
    return this.mUserState;
  }

  //-------------------------------------
  /** This method sets the userState date with the current date from
   * the currentDate service.
   *
   * @param pNavigationState - the NavigationState being processed.
   */
  public void process(NavigationState pNavigationState) {
    // Both currentDate and userState must be set before this runs, or a NullPointerException
    // follows. A null date leaves the UserState's existing date as it was.
    Date previewDate = getCurrentDate().getDateAsDate();
    if (previewDate != null) {
      getUserState().setDate(previewDate);
    }
  }
}
