/*
 * Shows a month calendar picker above an optional row of hour, minute and AM/PM fields, and keeps
 * one GregorianCalendar, mCalendar, as the edited value that getDate reads. Picking a day in the
 * picker replaces mCalendar through actionPerformed. Editing the time fields or changing the
 * meridian combo runs timeChanged, which writes the 12-hour text plus the meridian back as a
 * 24-hour time. setCalendarDate goes the other way, loading a date into the fields and the picker.
 */
package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

public class DateEditorPanel extends JPanel implements ActionListener, 
                                                             ItemListener {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DateEditorPanel.java#2 $$Change: 768621 $";

  /**
   * Looked up once, when the class loads, and used as the caption above the time row.
   */
  static String TIME_LABEL = 
    DevApp.getResourceString( "pccPreviewTimeLabel");
  
  Locale mLocale = null;

  boolean mShowTime;
  
  /**
   * Sets no calendar, picker or fields, and leaves mShowTime false. setCalendar and setDate must
   * be called before setCalendarDate can run.
   */
  public DateEditorPanel() {
    mLocale = Locale.getDefault();
  }

  public DateEditorPanel(Date pDate) {
    this(pDate, Locale.getDefault());
  }

  public DateEditorPanel(Date pDate, Locale pLocale) {
    this(pDate, true, pLocale);
  }

  /**
   * The order matters here. mCalendar must exist before layoutComponents, because setMeridian
   * reads getDate. mLocale must be set before setMeridian builds the AM/PM names. mShowTime must
   * be set before setCalendarDate decides whether to fill the fields.
   */
  public DateEditorPanel(Date pDate, boolean pShowTime, Locale pLocale) {

    // A null date becomes the current time.
    setDate(pDate != null ? pDate : new Date());
    mLocale = pLocale;
    mCalendarPicker = new DevCalendar();
    setCalendar(mCalendarPicker);
    mShowTime = pShowTime;
    layoutComponents(pShowTime);
    // Reloads mCalendar from pDate after layout, so any time written while the fields were being
    // wired is replaced.
    setCalendarDate(pDate);
  }

  void layoutComponents(boolean pShowTime) {
    
    // The extra 10 pixels of height leave room for the time row.
    setMinimumSize(new Dimension(350,pShowTime? 210 : 200));
    setPreferredSize(new Dimension(350,pShowTime? 210 : 200));
    setLayout(new BorderLayout());

    add(mCalendarPicker, BorderLayout.CENTER);

    if (pShowTime){
      JPanel vertical = new JPanel(new VerticalBarLayout());
      JPanel horizontal = new JPanel(new HorizontalBarLayout());
      JPanel width = new WidthPanel(40);
      width.add(new DevLabel( TIME_LABEL));
      horizontal.add(width);      
      vertical.add(horizontal);
      horizontal = new JPanel(new HorizontalBarLayout());
      NumericField hoursField = new NumericField(4);
      horizontal.add(hoursField);
      horizontal.add(new DevLabel(":"));
      NumericField minutesField = new NumericField(4);
      horizontal.add(minutesField);
      mMeridianComboBox = new DevComboBox();
      horizontal.add(mMeridianComboBox);
      vertical.add(horizontal);
      add(vertical, BorderLayout.SOUTH);
      // The fields are wired only after they are placed, and only when pShowTime is true. Without
      // the time row, the three field references stay null.
      setHoursField(hoursField);
      setMinutesField(minutesField);
      setMeridian(mMeridianComboBox);
    }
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
    else 
      return null;
  }

  /**
   * sets the date field of this tab
   *
   * @beaninfo description: The Date
   */
  public void setDate(Date pDate) {
    // Each call builds a new calendar in the default time zone, rather than changing the old one
    // in place.
    mCalendar = new GregorianCalendar();
    mCalendar.setTime(pDate);
  }

  DevCalendar mCalendarPicker;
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
      setDate(new Date());
    else
      setDate(pDate);

    int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
    int minute = mCalendar.get(Calendar.MINUTE);
    // Without the time row, only the picker is updated.
    if (mShowTime) {
      mHoursField.setValue(getConvertedHours(hour));
      mMinutesField.setValue(minute);
      mMeridianComboBox.setSelectedIndex(isAM(hour)? 0 : 1);
    }
    mCalendarPicker.setDate(getDate());
  }

  NumericField mHoursField = null;
  int mHours = 0;
  int mHourOffset = 0;
  /**
   * @beaninfo description: The hours field
   */
  public void setHoursField(NumericField pField) {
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
    // For example, 15 becomes 3 and 12 stays 12.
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

    DateFormatSymbols dfs = new DateFormatSymbols(mLocale);
    String items[] = dfs.getAmPmStrings();
    //add to combo
    for (int index = 0; index < items.length; index ++)     
      mMeridianComboBox.addItem(items[index]);

    mMeridianComboBox.addItemListener(this);
    // The items are added before the listener, so the addItem calls do not trigger timeChanged.
    // This selection call does trigger it if the index changes.
    mMeridianComboBox.setSelectedIndex(isAM(getDate().getHours())? 0 : 1);
  }

  /**
   * 0 through 11 count as AM and 12 through 23 as PM. For example, 12 is PM and 24 is AM.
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

  /**
   * Index 0 is the first name from getAmPmStrings, the AM string. The result is also cached in
   * mAM.
   */
  public boolean isAM() {
    mAM = mMeridianComboBox.getSelectedIndex() == 0;
    return mAM;
  }

  /**
   * returns the hours in 24 hour format.
   */
  public int getHours() {

    String hours = mHoursField.getText().trim();
    if (hours.equals(""))
      hours = "0";      

    // Text that is not a number makes the Integer constructor throw NumberFormatException.
    int intHours = new Integer(hours).intValue();
    // A value above 24 is ignored, and the last accepted hour is returned. For example, typing
    // "30" keeps the previous mHours.
    if (intHours > 24) 
      return mHours;
    mHours = intHours;

    // This converts to 24-hour time. For example, "3" with PM gives 15, "12" with AM gives 0, and
    // "12" with PM stays 12.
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
    if (minutes == null || minutes.equals(""))
      minutes = "0";

    // No range check is made here. Because GregorianCalendar is lenient by default, 75 carries
    // into the next hour when set.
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
          setDate( JPVCalendar.unpack(iMod) );
          // The picked day arrives with its own time, so the time fields are applied again on top
          // of it.
          timeChanged();     
        }
      }
  }

  public void itemStateChanged(ItemEvent pEvent) {
    Object source = pEvent.getSource();
    if (source == mMeridianComboBox) 
      timeChanged();
  }

  public void timeChanged() {
    // Without the time row, the time from setDate or the picker is kept as it is.
    if (mShowTime) {
      mCalendar.set(Calendar.HOUR_OF_DAY, getHours());
      mCalendar.set(Calendar.MINUTE, getMinutes()); 
    }
  }
}
