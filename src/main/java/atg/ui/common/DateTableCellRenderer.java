/*
 * Renders Date cells in a JTable as text, using the long date style or a pattern given by the
 * caller, and shows an empty cell for one chosen instant.
 */
package atg.ui.common;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DateTableCellRenderer extends DefaultTableCellRenderer {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DateTableCellRenderer.java#2 $$Change: 768621 $";

  private DateFormat mFormatter = DateFormat.getDateInstance(DateFormat.LONG);
  private Date mUndefinedDate;

  public DateTableCellRenderer(String pFormat, long pUndefinedDate) {
    if (pFormat != null) {
      // The pattern is applied only when the default formatter is a SimpleDateFormat; otherwise
      // pFormat has no effect.
      if (mFormatter instanceof SimpleDateFormat) {
        ((SimpleDateFormat)mFormatter).applyPattern(pFormat);
      }
    }
    // The marker instant is compared by exact milliseconds. For example, 0 blanks only cells that
    // hold the epoch.
    mUndefinedDate = new Date(pUndefinedDate);
  }

  @Override
  public Component getTableCellRendererComponent(JTable pTable,
                                                 Object pValue,
                                                 boolean pIsSelected,
                                                 boolean pHasFocus,
                                                 int pRow,
                                                 int pColumn) {
    // Sets the colors and border for selection and focus. The text it sets is then replaced below.
    super.getTableCellRendererComponent(pTable, pValue, pIsSelected, pHasFocus, pRow, pColumn);
    Date date = (Date)pValue;
    if (mUndefinedDate != null && date.equals(mUndefinedDate)) {
      setText("");
    } else {
      setText(mFormatter.format(date));
    }
    return this;
  }

}
