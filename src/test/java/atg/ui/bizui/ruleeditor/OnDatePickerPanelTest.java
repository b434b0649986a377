/*
 * Builds the single-day schedule panel on its own, without a server, and loads a between-dates
 * schedule that spans several days. The panel is laid out and painted into an offscreen image, and
 * then a day is set in its picker the way a user would pick one. A listener records the source of
 * each event, which tells loading apart from editing. Until the picker changes, the panel keeps
 * the very schedule it was given. After the change, getSchedule gives a new schedule whose start
 * and end are the same picked day.
 */
package atg.ui.bizui.ruleeditor;

import static org.junit.jupiter.api.Assertions.*;

import atg.targeting.schedule.BetweenDatesTargetingSchedule;
import atg.targeting.schedule.TargetingScheduleDate;
import atg.targeting.schedule.TargetingScheduleDateAndTime;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The single-day schedule panel shows the day of the schedule it is given and, when the user
 * picks another day, hands back a new schedule that starts and ends on that day.
 */
public class OnDatePickerPanelTest
{
  @Test
  public void pickingADayGivesASingleDaySchedule()
  {
    OnDatePickerPanel panel = new OnDatePickerPanel();
    // Holds the source of each action event, so the test can count events and check who sent them.
    List<Object> heard = new ArrayList<>();
    panel.addActionListener(e -> heard.add(e.getSource()));

    TargetingScheduleDateAndTime start =
      new TargetingScheduleDateAndTime(new TargetingScheduleDate(2026, 3, 5), null);
    TargetingScheduleDateAndTime end =
      new TargetingScheduleDateAndTime(new TargetingScheduleDate(2026, 3, 9), null);
    BetweenDatesTargetingSchedule given = new BetweenDatesTargetingSchedule(start, end);
    // Loading shows the start day; the end day is not shown.
    panel.setSchedule(given);

    // loading a schedule shows its start day and neither replaces it nor tells the listeners
    assertEquals(new TargetingScheduleDate(2026, 3, 5), panel.mDatePicker.getDate());
    assertSame(given, panel.getSchedule());
    assertTrue(heard.isEmpty());

    // the panel renders with its label and picker
    panel.setSize(panel.getPreferredSize());
    panel.doLayout();
    // Math.max(1, ...) because BufferedImage rejects a zero width or height, which an empty
    // preferred size would give.
    BufferedImage image = new BufferedImage(Math.max(1, panel.getWidth()), Math.max(1, panel.getHeight()),
                                            BufferedImage.TYPE_INT_RGB);
    panel.paint(image.getGraphics());
    assertTrue(panel.getWidth() > 0 && panel.getHeight() > 0);
    // Child index 1 is the label, so this depends on the order in which the panel adds its parts.
    assertEquals(RuleStrings.ON_THIS_DATE, ((RELabel) panel.getComponent(1)).getText());

    // the user picks 20 March
    panel.mDatePicker.setDate(new TargetingScheduleDate(2026, 3, 20));
    // Exactly one event is sent, and its source is the panel itself.
    assertEquals(List.of(panel), heard);
    BetweenDatesTargetingSchedule edited = panel.getSchedule();
    assertNotSame(given, edited);
    assertEquals(new TargetingScheduleDate(2026, 3, 20), edited.getStartTime().getDate());
    assertEquals(edited.getStartTime(), edited.getEndTime());
    assertTrue(edited.isInSchedule(new TargetingScheduleDate(2026, 3, 20).getTime()));
    // The old end day now falls outside the one-day range.
    assertFalse(edited.isInSchedule(new TargetingScheduleDate(2026, 3, 9).getTime()));
  }
}
