package atg.ui.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/**
 * The hour that the user types into the date editor is the hour of the date it gives back.
 */
class DateEditorDialogPanelTest {

  @Test
  void aTypedHourKeepsTheMeridian() {
    DateEditorDialogPanel panel = new DateEditorDialogPanel(true, Locale.US);
    NumericField hours = new NumericField();
    panel.setCalendar(new DevCalendar());
    panel.setHoursField(hours);
    panel.setMinutesField(new NumericField());
    panel.setMeridian(new JComboBox());
    panel.setCalendarDate(new GregorianCalendar(2024, 0, 5, 21, 30).getTime());

    hours.setText("3");
    Calendar result = new GregorianCalendar();
    result.setTime(panel.getDate());
    assertEquals(15, result.get(Calendar.HOUR_OF_DAY));
    assertEquals(30, result.get(Calendar.MINUTE));
  }
}
