/*
 * Stand-in for pv.jfcx.JPVCalendar, a commercial Swing calendar widget that no public registry
 * serves. Only what the project's code uses: a month view whose day buttons fire an ActionEvent
 * carrying the picked date packed into its modifiers (see pack/unpack), setDate, and the year
 * entry field (the project's pv.jfcx.JPVCalendar$1) that opens in place of the year and closes
 * through closeList.
 */
package pv.jfcx;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class JPVCalendar extends JPanel
{
  /** Set in the modifiers of every event that carries a date */
  public static final int DATE_FLAG = 0x01000000;

  /** m_0 bits: the year entry is open */
  static final int LIST_OPEN = 0x40000000;
  /** m_0 bits: the year entry keeps focus changes to itself (set with LIST_OPEN to hold it open) */
  static final int LIST_HOLD = 0x04000000;
  /** m_0 bits: the year entry was asked to close */
  static final int CLOSE_REQUESTED = 0x10000000;

  /** State bits of the year entry, read and set by the entry field */
  int m_0;

  Calendar mCalendar = new GregorianCalendar();
  EventListenerList mListeners = new EventListenerList();
  JLabel mMonthLabel = new JLabel("", JLabel.CENTER);
  JLabel mYearLabel = new JLabel("", JLabel.CENTER);
  JPanel mYearPanel = new JPanel(new BorderLayout());
  JPVCalendar$1 mYearField;
  JPanel mDays = new JPanel(new GridLayout(0, 7));

  public JPVCalendar()
  {
    super(new BorderLayout());
    JPanel header = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 2));
    JButton prev = new JButton("<");
    prev.addActionListener(new MonthStep(-1));
    JButton next = new JButton(">");
    next.addActionListener(new MonthStep(1));
    mYearPanel.add(mYearLabel, BorderLayout.CENTER);
    mYearLabel.addMouseListener(new YearOpener());
    header.add(prev);
    header.add(mMonthLabel);
    header.add(mYearPanel);
    header.add(next);
    add(header, BorderLayout.NORTH);
    add(mDays, BorderLayout.CENTER);
    refresh();
  }

  /** Packs a date into event modifiers: DATE_FLAG | year << 9 | month(1-12) << 5 | day */
  public static int pack(Date pDate)
  {
    Calendar c = new GregorianCalendar();
    c.setTime(pDate);
    return DATE_FLAG | (c.get(Calendar.YEAR) << 9) | ((c.get(Calendar.MONTH) + 1) << 5)
      | c.get(Calendar.DAY_OF_MONTH);
  }

  /** The date (at midnight) that pack put in pModifiers */
  public static Date unpack(int pModifiers)
  {
    int year = (pModifiers >> 9) & 0x7fff;
    int month = (pModifiers >> 5) & 0xf;
    int day = pModifiers & 0x1f;
    return new GregorianCalendar(year, month - 1, day).getTime();
  }

  public void setDate(Date pDate)
  {
    mCalendar.setTime(pDate == null ? new Date() : pDate);
    refresh();
  }

  public Date getDate()
  {
    return mCalendar.getTime();
  }

  public void addActionListener(ActionListener pListener)
  {
    mListeners.add(ActionListener.class, pListener);
  }

  public void removeActionListener(ActionListener pListener)
  {
    mListeners.remove(ActionListener.class, pListener);
  }

  protected void fireDate()
  {
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "date", pack(getDate()));
    ActionListener [] listeners = mListeners.getListeners(ActionListener.class);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].actionPerformed(event);
  }

  /**
   * Closes the year entry. pCode -1000 means pValue is a typed year to go to; any other code
   * closes it without a change.
   */
  void closeList(int pValue, int pCode)
  {
    if ((m_0 & LIST_OPEN) == 0)
      return;
    m_0 = 0;
    if (pCode == -1000 && pValue > 0) {
      mCalendar.set(Calendar.YEAR, pValue);
      refresh();
      fireDate();
    }
    mYearPanel.remove(mYearField);
    mYearPanel.add(mYearLabel, BorderLayout.CENTER);
    mYearField = null;
    revalidate();
    repaint();
  }

  void openList()
  {
    if ((m_0 & LIST_OPEN) != 0)
      return;
    m_0 = LIST_OPEN;
    mYearField = new JPVCalendar$1(this, String.valueOf(mCalendar.get(Calendar.YEAR)));
    mYearField.setColumns(4);
    mYearPanel.remove(mYearLabel);
    mYearPanel.add(mYearField, BorderLayout.CENTER);
    revalidate();
    mYearField.requestFocus();
  }

  void refresh()
  {
    String [] months = new DateFormatSymbols().getMonths();
    mMonthLabel.setText(months[mCalendar.get(Calendar.MONTH)]);
    mYearLabel.setText(String.valueOf(mCalendar.get(Calendar.YEAR)));
    mDays.removeAll();
    String [] weekdays = new DateFormatSymbols().getShortWeekdays();
    for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++)
      mDays.add(new JLabel(weekdays[i], JLabel.CENTER));
    Calendar first = (Calendar) mCalendar.clone();
    first.set(Calendar.DAY_OF_MONTH, 1);
    for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++)
      mDays.add(new JLabel(""));
    int today = mCalendar.get(Calendar.DAY_OF_MONTH);
    int last = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int day = 1; day <= last; day++) {
      JButton b = new JButton(String.valueOf(day));
      b.setMargin(new java.awt.Insets(1, 1, 1, 1));
      b.setSelected(day == today);
      if (day == today)
        b.setFont(b.getFont().deriveFont(java.awt.Font.BOLD));
      b.addActionListener(new DayPick(day));
      mDays.add(b);
    }
    revalidate();
    repaint();
  }

  /** Goes a month back or forward */
  class MonthStep implements ActionListener
  {
    int mStep;
    MonthStep(int pStep) { mStep = pStep; }
    public void actionPerformed(ActionEvent pEvent)
    {
      mCalendar.add(Calendar.MONTH, mStep);
      refresh();
    }
  }

  /** Picks a day of the month shown */
  class DayPick implements ActionListener
  {
    int mDay;
    DayPick(int pDay) { mDay = pDay; }
    public void actionPerformed(ActionEvent pEvent)
    {
      mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
      refresh();
      fireDate();
    }
  }

  /** Opens the year entry when the year is clicked */
  class YearOpener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent pEvent)
    {
      openList();
    }
  }
}
