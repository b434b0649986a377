/*
 * Loads the test grammar as an XCL template, takes a named Construct from a new context, and
 * creates expressions from it to exercise the editor's model. The tests set choices on the parts
 * of a sequence, render it to text, list its leading terminals, validate it and listen for
 * changes. Each test calls construct anew and creates its own expression, so no choice carries
 * from one test to another.
 */
package atg.ui.expreditor;

import static org.junit.jupiter.api.Assertions.*;

import atg.ui.expreditor.dynamo.ExpressionRenderer;
import atg.xcl.Xcl;
import atg.xcl.XclContext;

import org.junit.jupiter.api.Test;

/**
 * Builds an expression from a grammar loaded as an XCL template, edits its choices as the editor
 * does, and checks what it shows and how it validates.
 */
class ExpressionGrammarTest {

  static Construct construct(String pName) {
    XclContext ctx = Xcl.getTemplate("atg.ui.expreditor.test-grammar").createContext();
    // The named element must be a Construct, or the cast fails.
    return (Construct) ctx.getElement(pName);
  }

  @Test
  void aConditionIsEditedThroughItsChoices() {
    Expression condition = construct("condition").createExpression(null);
    assertTrue(condition instanceof SequenceExpression);
    assertEquals(3, condition.getNumElements());

    ChoiceExpression property = (ChoiceExpression) condition.getElement(0);
    ChoiceExpression operator = (ChoiceExpression) condition.getElement(1);
    ChoiceExpression value = (ChoiceExpression) condition.getElement(2);
    // the default alternative is the "choose a property" prompt
    assertEquals("Choose a property is low", ExpressionRenderer.toString(condition));
    assertTrue(condition.startsWith(property));
    assertFalse(condition.startsWith(operator));

    // A non-null return means the name matched an alternative and was chosen.
    assertNotNull(property.setChoice("income"));
    assertNotNull(operator.setChoice("isNot"));
    assertNotNull(value.setChoice("high"));
    assertEquals("income is not high", ExpressionRenderer.toString(condition));
    // "medium" is not an alternative, so setChoice returns null and the current choice stays
    // "high".
    assertNull(value.setChoice("medium"));
    assertEquals("high", value.getCurrentChoice().getText());

    // the leading terminals of the sequence are the alternatives of its first element that can
    // stand for a value: the prompt (of no type) is not offered
    assertEquals(2, condition.getLeadingTerminals().size());
  }

  @Test
  void anUnchosenPropertyFailsValidation() {
    Expression condition = construct("condition").createExpression(null);
    ExpressionValidationException[] errors = ExpressionValidator.validationExceptions(condition);
    assertNotNull(errors);
    assertEquals(1, errors.length);
    // The one error is the prompt left as the chosen property, and its message is the prompt's own
    // text.
    assertEquals("Choose a property", errors[0].getMessage());

    ((ChoiceExpression) condition.getElement(0)).setChoice("age");
    // Once a real property is chosen, validation returns null rather than an empty array.
    assertNull(ExpressionValidator.validationExceptions(condition));
  }

  @Test
  void aChangeOfChoiceReachesTheListenersOfTheSequence() {
    Expression condition = construct("condition").createExpression(null);
    int[] events = new int[1];
    // The one-element array lets the lambda count calls, since a local int could not be changed
    // from inside it.
    condition.addExpressionChangeListener(e -> events[0]++);
    ((ChoiceExpression) condition.getElement(1)).setChoice("isNot");
    // Changing one element's choice reaches the sequence's listeners as exactly one event.
    assertEquals(1, events[0]);
  }
}
