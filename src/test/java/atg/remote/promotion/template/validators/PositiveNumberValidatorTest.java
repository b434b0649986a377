package atg.remote.promotion.template.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.promotion.template.model.ElementState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Checks the amounts typed into a promotion template's discount field: plain
 * and exponent numbers pass, zero, negatives and malformed text are refused.
 */
public class PositiveNumberValidatorTest
{
  @Test
  void acceptsOnlyPositiveNumbers() throws Exception {
    PositiveNumberValidator validator = new PositiveNumberValidator();
    ElementState discount = new ElementState();
    discount.setElementID("discount");
    discount.setEnabled(true);
    ArrayList<ElementState> states = new ArrayList<ElementState>(List.of(discount));

    Map<String, List> errors = new HashMap<String, List>();
    assertTrue(validator.validate("discount", errors, "string", "12.5", states, null));
    assertTrue(validator.validate("discount", errors, "string", "2e3", states, null));
    assertTrue(errors.isEmpty());

    assertFalse(validator.validate("discount", errors, "string", "-3", states, null));
    assertFalse(validator.validate("discount", errors, "string", "0", states, null));
    assertFalse(validator.validate("discount", errors, "string", "1,5x", states, null));
    assertEquals(3, errors.get("discount").size());
  }
}
