package atg.ui.common;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pv.jfcx.JPVCalendar;

/**
 * Date editor that keeps one Calendar in step with a DevCalendar picker and separate hour, minute
 * and AM/PM controls. The picker and all three controls are supplied through setters and must be
 * set before setCalendarDate or any edit reaches them.
 */
public class DateEditorDialogPanel extends JPanel implements ActionListener, 
                                                             ItemListener {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DateEditorDialogPanel.java#2 $$Change: 768621 $";

  boolean mShowTime = true;
  Locale mLocale = null;
  
  public DateEditorDialogPanel() {
    this(true, Locale.getDefault());    
  }

  public DateEditorDialogPanel(boolean pShowTime, Locale pLocale) {
    mShowTime = pShowTime;
    mLocale = pLocale;
  }

  Calendar mCalendar = null;
  /**
   * returns the date field of this tab
   *
   * @beaninfo description: The Date
   */
  public Date getDate() {
    if (mCalendar != null)
      return mCalendar.getTime();
    return null;
  }

  /**
   * sets the date field of this tab
   *
   * @beaninfo description: The Date
   */
  public void setDate(Date pDate) {
    // Each call replaces the calendar with a new one in the default time zone. Only
    // setCalendarDate maps a null date to the current time, so callers of setDate pass a non-null
    // date.
    mCalendar = new GregorianCalendar();
    mCalendar.setTime(pDate);
  }

  DevCalendar mCalendarPicker = null;
  /**
   * set the calendar to the DevCalendar to use.
   */
  public void setCalendar(DevCalendar pCalendar) {
    mCalendarPicker = pCalendar;
    mCalendarPicker.addActionListener(this);
  }

  /**
   * set the calendar date to pDate, or to the current date if pDate is null.
   */
  public void setCalendarDate(Date pDate) {
    if (pDate == null)
      setDate(new Date() );
    else
      setDate(pDate);

    // Each setValue below fires the field's document listener, so timeChanged rewrites mCalendar
    // from the fields as they fill in. The meridian is selected last, so the final rewrite sees
    // all three values.
    int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
    int minute = mCalendar.get(Calendar.MINUTE);

    mHoursField.setValue(getConvertedHours(hour));
    mMinutesField.setValue(minute);
    mMeridianComboBox.setSelectedIndex(isAM(hour)? 0 : 1);

    // The picker is updated only after the field listeners have rewritten mCalendar.
    mCalendarPicker.setDate(getDate());
  }

  JPanel mTimePanel;
  Container mTimePanelParent; 

  /**
   * set the time panel to pPanel.
   *
   * @beaninfo description: The panel that holds the time fields
   */
  public void setTimePanel(JPanel pPanel) {
    mTimePanel = pPanel;

    //NOTE: If this is not supposed to have a timefield, and hence 
    //a timepanel why was the timepanel created in the first place?
    //Shouldn't this be done at construction time itself?
    if (mShowTime == false) {
      // The parent is kept only here and in showTime, so that showTime(true) can add the panel
      // back. The panel must already sit in a container when it is passed in.
      mTimePanelParent = pPanel.getParent();
      mTimePanelParent.remove(mTimePanel);
    }
  }

  /**
   * @beaninfo description: If true the time panel must be visible
   */
  public void showTime(boolean pShowTime) {
    if (mShowTime == pShowTime)
      return;
    mShowTime = pShowTime;
    // mTimePanelParent is set only when the panel is removed, so showing the panel again requires
    // that it was hidden earlier.
    if (mShowTime == true)
      mTimePanelParent.add(mTimePanel);     
    else {
      mTimePanelParent = mTimePanel.getParent();
      mTimePanelParent.remove(mTimePanel);
    }
  }
  
  NumericField mHoursField = null;
  int mHours = 0;
  int mHourOffset = 0;
  
  /**
   * @beaninfo description: The hours field
   */
  public void setHoursField(NumericField pField) {
    // Every change to the hours text, including setValue from setCalendarDate, goes through
    // timeChanged. That needs mCalendar and the meridian combo already set.
    mHoursField = pField;
    mHoursField.setColumns(2);
    mHoursField.setHorizontalAlignment(SwingConstants.RIGHT);
    //watch for changes in the hours
    DocumentListener docListener = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
          updateParam(e);
        }
        public void removeUpdate(DocumentEvent e) {
          updateParam(e);
        }
        public void changedUpdate(DocumentEvent e) {
          updateParam(e);
        }
        public void updateParam(DocumentEvent e) {
          timeChanged();
        }
      };
    mHoursField.getDocument().addDocumentListener(docListener);
  }

  /**
   * returns an 12-hour representation of the hours field.
   */
  public int getConvertedHours(int pHours) {
    // 13 becomes 1 and 23 becomes 11. 0 stays 0 and 12 stays 12, so midnight shows as 0 with AM.
    return pHours > 12? pHours-12 : pHours;
  }

  NumericField mMinutesField = null;
  int mMinutes = 0;

  JComboBox mMeridianComboBox;

  /**
   * @beaninfo description: The minutes field
   */
  public void setMinutesField(NumericField pField) {
    mMinutesField = pField;
    mMinutesField.setColumns(2);
    //watch for changes in the minutes
    DocumentListener docListener = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
          updateParam(e);
        }
        public void removeUpdate(DocumentEvent e) {
          updateParam(e);
        }
        public void changedUpdate(DocumentEvent e) {
          updateParam(e);
        }
        public void updateParam(DocumentEvent e) {
          timeChanged();
        }
      };
    mMinutesField.getDocument().addDocumentListener(docListener);
  }

  boolean mAM = true;;

  public void setMeridian(JComboBox pCombo) {
    mMeridianComboBox = pCombo;

    // The items are added in DateFormatSymbols order, AM then PM. isAM() and setCalendarDate rely
    // on index 0 being AM.
    DateFormatSymbols dfs = new DateFormatSymbols(mLocale);
    String items[] = dfs.getAmPmStrings();
    //add to combo
    for (int index = 0; index < items.length; index ++)     
      mMeridianComboBox.addItem(items[index]);

    mMeridianComboBox.addItemListener(this);
  }

  /**
   * Hours 12 to 23 count as PM and 0 to 11 as AM. 24 is treated as AM.
   */
  public boolean isAM(int pHours) {
    boolean localAM = true;
    if (pHours >= 12) {
      localAM = false;
      if (pHours == 24) 
        //this is a special case as the calendar object has 0 hour for this
        localAM = true;
    }

    return localAM;
  }

  public boolean isAM() {
    mAM = mMeridianComboBox.getSelectedIndex() == 0;
    return mAM;
  }

  /**
   * returns the hours in 24 hour format.
   */
  public int getHours() {

    // Empty text counts as 0. Non-numeric text makes new Integer throw NumberFormatException. With
    // PM, 3 becomes 15 and 12 stays 12. With AM, 12 becomes 0. Values above 12 pass through
    // unchanged.
    String hours = mHoursField.getText().trim();
    if (hours.equals(""))
      hours = "0";      

    mHours = new Integer(hours).intValue();
    if (isAM() == false) {
      if (mHours < 12)
        mHours += 12;
    }
    else {
      if (mHours == 12) 
        mHours = 0;
    }
    return mHours;
  }

  public int getMinutes() {

    String minutes = mMinutesField.getText().trim();
    if (minutes.equals(""))
      minutes = "0";

    mMinutes = new Integer(minutes).intValue();

    return mMinutes;
  }

  /**
   * The calendar's buttons are being actuated.
   */
  public void actionPerformed(ActionEvent pEvent) {
    Object object = pEvent.getSource();

    if (object instanceof DevCalendar)
      {
        int iMod = pEvent.getModifiers();

        // Only handle modifiers that carry a packed date, excluding the
        // bare flag value
        if (((iMod & 0x01000000) != 0) && (iMod != 0x01000000)) {
          // The picker's date replaces the calendar, and timeChanged then applies the hour and
          // minute from the fields to it.
          setDate( JPVCalendar.unpack(iMod) );
          timeChanged();     
        }
      }
  }

  public void itemStateChanged(ItemEvent pEvent) {
    Object source = pEvent.getSource();
    if (source == mMeridianComboBox) 
      timeChanged();
  }

  /**
   * Copies the fields into mCalendar, which must already exist. getHours has already folded the
   * meridian into the 24-hour value, so AM_PM only repeats it; it is set first, so that the
   * calendar takes the hour from HOUR_OF_DAY, set after it.
   */
  public void timeChanged() {
    mCalendar.set(Calendar.AM_PM, isAM()? Calendar.AM : Calendar.PM);
    mCalendar.set(Calendar.HOUR_OF_DAY, getHours());
    mCalendar.set(Calendar.MINUTE, getMinutes()); 
  }
}
