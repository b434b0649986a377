package atg.ui.bizui.ruleeditor;

import atg.targeting.schedule.BetweenDatesTargetingSchedule;
import atg.targeting.schedule.TargetingScheduleDate;
import atg.targeting.schedule.TargetingScheduleDateAndTime;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * OnDatePickerPanel constructs a targeting schedule whose start and end
 * are the same selected date.
 **/
public class OnDatePickerPanel
      extends JPanel
      implements Constants, ActionListener
{
  //-------------------------------------
  //----- Class Variables
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/OnDatePickerPanel.java#2 $$Change: 768647 $";

  //-------------------------------------
  //----- Instance Variables
  //-------------------------------------
  boolean mSettingUpComponents;

  /**
   * Stays null until setSchedule is called or the date picker first fires.
   */
  BetweenDatesTargetingSchedule mSchedule;
  
  public BetweenDatesTargetingSchedule getSchedule()
  {
    return mSchedule;
  }
  
  public void setSchedule(BetweenDatesTargetingSchedule pSchedule)
  {
    mSchedule = pSchedule;
    // A null schedule makes setupFromSchedule throw NullPointerException.
    setupFromSchedule();
  }
  
  // The GUI element that chooses the date.

  DatePickerPanel mDatePicker;
        
  //-------------------------------------
  //----- ActionListeners
  //-------------------------------------
  Vector mActionListeners = new Vector();

  public synchronized void addActionListener(ActionListener pListener)
  {
    // A listener already registered is not added a second time.
    if (!mActionListeners.contains(pListener))
    {
      mActionListeners.addElement(pListener);
    }
  }
      
  public synchronized void removeActionListener(ActionListener pListener)
  {
    mActionListeners.removeElement(pListener);
  }
      
  /**
   * Returns a copy, so listeners added or removed during a broadcast do not change the loop in
   * progress.
   */
  public synchronized ActionListener[] getActionListeners()
  {
    ActionListener[] ret;
    ret = new ActionListener[mActionListeners.size()];
    mActionListeners.copyInto(ret);
    return ret;
  }

  public void broadcastActionPerformed()
  {
    ActionListener[] actionListeners = getActionListeners();
    if (actionListeners.length > 0)
    {
      // The event is built only when there are listeners, and its command string is null.
      ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
      for (int i = 0; i < actionListeners.length; i++)
      {
        ActionListener l = actionListeners[i];
        l.actionPerformed(ae);
      }
    }
  }

  /**
   * Creates and lays out the components.
   **/
  public OnDatePickerPanel() 
  {
    init();
  }
  
  void init()
  {
    // Components must exist before layoutComponents places mDatePicker.
    createComponents();
    layoutComponents();
    Utils.revalidate(this);
  }

  void createComponents()
  {
    mDatePicker = new DatePickerPanel();
    // This panel hears picker changes so it can rebuild the schedule.
    mDatePicker.addActionListener(this);
  }

  void layoutComponents()
  {
    //
    // Lay out the panel left to right.
    //
    
    Utils.layoutHorizontal(this, false, true, 
      
      new Component[] 
      {
        // Leading space
        Utils.horizontalSpace(),        
        
        // The label
        new RELabel(RuleStrings.ON_THIS_DATE),  
        Utils.horizontalSpace(),
        // The date picker that lets you select matching days.
        mDatePicker,
      }
      );    
  }
  
  //-------------------------------------
  //----- Methods
  //-------------------------------------
  
  /**
   * Rebuilds the schedule when the date picker changes, unless the
   * components are being set up from a schedule.
   **/
  public void actionPerformed(ActionEvent pEvent)
  {
    pEvent.getSource();
    // Events raised while setupFromSchedule sets the picker date are ignored, so loading a
    // schedule neither replaces it nor broadcasts.
    if (mSettingUpComponents)
    {
      return;
    }
    recomputeSchedule();
  }

  void recomputeSchedule()
  {
    // One date, no time.
    TargetingScheduleDateAndTime date = new TargetingScheduleDateAndTime(mDatePicker.getDate(),null); 

    // Build the schedule.
    mSchedule = new BetweenDatesTargetingSchedule(date,date);

    // Listeners are notified only after mSchedule is replaced, so getSchedule returns the new
    // schedule.
    broadcastActionPerformed();
  }
  
  /**
   * Set the date picker from the start date of the schedule.
   **/
  void setupFromSchedule()
  {
    mSettingUpComponents = true;
    try
    {
      TargetingScheduleDateAndTime tstart = mSchedule.getStartTime();
      TargetingScheduleDate d = tstart.getDate();
      // Only the start date is read. The end of the schedule is ignored.
      mDatePicker.setDate(d);
    }
    finally
    {
      // Cleared in finally so a failure while loading cannot leave picker events suppressed.
      mSettingUpComponents = false;
    }
  }
}
