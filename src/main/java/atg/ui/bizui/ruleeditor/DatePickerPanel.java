/*
 * Wraps a JSpinner of dates that shows year-month-day and passes each spinner change on to its own
 * action listeners as an ACTION_PERFORMED event with this panel as source. getDate and setDate
 * convert between the spinner's Date and TargetingScheduleDate.
 */
package atg.ui.bizui.ruleeditor;

import atg.targeting.schedule.TargetingScheduleDate;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel that chooses one calendar day (year, month, day). Every change
 * of the chosen day is sent to the action listeners.
 **/
public class DatePickerPanel
      extends JPanel
      implements ChangeListener
{
  /** Shows the chosen day and steps it by days */
  JSpinner mSpinner;

  Vector mActionListeners = new Vector();

  public DatePickerPanel()
  {
    super(new BorderLayout());
    // The spinner starts at the current moment and has no lower or upper bound. Its arrows step
    // the day of month, and the value keeps the time of day it started with, which the format does
    // not show.
    mSpinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH));
    mSpinner.setEditor(new JSpinner.DateEditor(mSpinner, "yyyy-MM-dd"));
    mSpinner.addChangeListener(this);
    add(mSpinner, BorderLayout.CENTER);
  }

  /**
   * The chosen day
   **/
  public TargetingScheduleDate getDate()
  {
    return new TargetingScheduleDate((Date) mSpinner.getValue());
  }

  /**
   * Shows pDate as the chosen day; listeners hear of it when the day changes.
   **/
  public void setDate(TargetingScheduleDate pDate)
  {
    mSpinner.setValue(pDate.getTime());
  }

  public synchronized void addActionListener(ActionListener pListener)
  {
    if (!mActionListeners.contains(pListener))
      mActionListeners.addElement(pListener);
  }

  public synchronized void removeActionListener(ActionListener pListener)
  {
    mActionListeners.removeElement(pListener);
  }

  /**
   * Passes a change of the spinner on as an action event.
   **/
  public void stateChanged(ChangeEvent pEvent)
  {
    ActionListener[] listeners;
    // The listener list is copied under the lock, so listeners run outside it and may add or
    // remove listeners while being notified.
    synchronized (this) {
      listeners = new ActionListener[mActionListeners.size()];
      mActionListeners.copyInto(listeners);
    }
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].actionPerformed(ae);
  }
}
