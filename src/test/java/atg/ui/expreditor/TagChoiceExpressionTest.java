/*
 * Checks that coercing a TagChoiceExpression to a type whose locale property editor offers tags
 * fills in its choices and notifies listeners exactly once.
 */
package atg.ui.expreditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TagChoiceExpressionTest {

  @Test
  void coercingToATypeWithTagsSetsAllChoicesAndFiresOnce() {
    // The anonymous ClassType supplies a property editor with two tags, and its setAsText stores
    // the text as the value so a tag can be set.
    ClassType type = new ClassType(String.class) {
        protected PropertyEditor doGetLocalePropertyEditor() {
          return new PropertyEditorSupport() {
              public String[] getTags() { return new String[] { "red", "green" }; }
              public void setAsText(String pText) { setValue(pText); }
            };
        }
      };
    TagChoiceExpression choice = new TagChoiceExpression();
    List<Expression> seen = new ArrayList<>();
    // Records element 1 at the moment of each change, so the last assertion shows the element was
    // already set when the event fired.
    choice.addExpressionChangeListener(e -> seen.add(choice.getElement(1)));
    assertNotNull(choice.coerceType(type));
    assertEquals(1, seen.size());
    assertNotNull(seen.get(0));
  }
}
