/*
 * Drives several template validators through validate(id, errors, type, value, states, null),
 * which returns whether the value passes and, on a refusal, adds an entry under the element id in
 * the errors map. Each test builds the element states with state() and a fresh errors map, and
 * then counts the entries to show that each refusal adds one. The locale tests run inside
 * inUSLocale, so separators are read as US ones and the old default comes back even if an
 * assertion fails.
 */
package atg.remote.promotion.template.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.promotion.template.model.ElementState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Checks the amounts typed into a promotion template's discount field: plain
 * and exponent numbers pass, zero, negatives and malformed text are refused.
 * The locale number validators refuse a number followed by other text and take
 * a fraction below one as nonzero; the date validator refuses a start date it
 * cannot read.
 */
public class PositiveNumberValidatorTest
{
  @Test
  void acceptsOnlyPositiveNumbers() throws Exception {
    PositiveNumberValidator validator = new PositiveNumberValidator();
    // The validator gets the states of the form's elements; here only the discount field, enabled
    // and with no stored value.
    ArrayList<ElementState> states = new ArrayList<ElementState>(List.of(state("discount", null)));

    Map<String, List> errors = new HashMap<String, List>();
    assertTrue(validator.validate("discount", errors, "string", "12.5", states, null));
    assertTrue(validator.validate("discount", errors, "string", "2e3", states, null));
    // Values that pass add nothing to the map.
    assertTrue(errors.isEmpty());

    assertFalse(validator.validate("discount", errors, "string", "-3", states, null));
    assertFalse(validator.validate("discount", errors, "string", "0", states, null));
    assertFalse(validator.validate("discount", errors, "string", "1,5x", states, null));
    // The three refusals go into one list under discount, so each refusal adds an entry rather
    // than replacing the last one.
    assertEquals(3, errors.get("discount").size());
  }

  /** Runs pCheck with the default locale, which the validators read numbers in, set to US */
  static void inUSLocale(Executable pCheck) throws Throwable {
    // The old default is saved so the finally block can put it back; the default locale is shared
    // by the whole JVM and would otherwise carry over into other tests.
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.US);
    try {
      pCheck.execute();
    }
    finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  void localeNumberRefusesTextAfterTheNumber() throws Throwable {
    inUSLocale(() -> {
      LocaleNumberValidator validator = new LocaleNumberValidator();
      ArrayList<ElementState> states = new ArrayList<ElementState>(List.of(state("discount", null)));
      Map<String, List> errors = new HashMap<String, List>();
      // In the US locale the comma groups thousands, so 1,234.5 reads as one number.
      assertTrue(validator.validate("discount", errors, "string", "1,234.5", states, null));
      // 12abc begins with a number but has text after it, so it is refused and one entry is added.
      assertFalse(validator.validate("discount", errors, "string", "12abc", states, null));
      assertEquals(1, errors.get("discount").size());
    });
  }

  @Test
  void regexLocaleTakesAFractionBelowOneAsNonzero() throws Throwable {
    inUSLocale(() -> {
      RegexLocaleValidator validator = new RegexLocaleValidator();
      // The pattern allows only digits and dots, so both 0.5 and 0 match it, and the value check
      // decides between them.
      validator.setRegexPattern("[0-9.]+");
      ArrayList<ElementState> states = new ArrayList<ElementState>(List.of(state("discount", null)));
      Map<String, List> errors = new HashMap<String, List>();
      assertTrue(validator.validate("discount", errors, "string", "0.5", states, null));
      assertTrue(errors.isEmpty());
      // 0 matches the pattern but is not above zero, so it is refused.
      assertFalse(validator.validate("discount", errors, "string", "0", states, null));
    });
  }

  @Test
  void dateRefusesAStartDateItCannotRead() throws Exception {
    DateValidator validator = new DateValidator();
    validator.setStartDateId("start");
    validator.setEndDateId("end");
    Map<String, List> errors = new HashMap<String, List>();
    // The end date is empty, so the range is open, and the readable start date passes.
    ArrayList<ElementState> open = new ArrayList<ElementState>(List.of(state("start", "2020-01-01 00:00:00"), state("end", "")));
    assertTrue(validator.validate("start", errors, "string", "2020-01-01 00:00:00", open, null));
    ArrayList<ElementState> unreadable = new ArrayList<ElementState>(List.of(state("start", "1st of May"), state("end", "2099-01-01 00:00:00")));
    // The start text cannot be read in the date-time layout used above, so one error is added
    // under start even though the end date is set.
    assertFalse(validator.validate("start", errors, "string", "1st of May", unreadable, null));
    assertEquals(1, errors.get("start").size());
  }

  /**
   * Builds an enabled element state with the given id and value; the date validator finds its
   * start and end fields by the ids start and end.
   */
  static ElementState state(String pID, String pValue) {
    ElementState state = new ElementState();
    state.setElementID(pID);
    state.setEnabled(true);
    state.setValue(pValue);
    return state;
  }
}
