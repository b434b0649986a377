/*
 * Gives a PropertyFormField a detail editor manager whose editor closes at once, reports success
 * and returns "second" as its result. The test sets the field to "first", presses the dot button
 * and records what a property change listener reads from the field. The listener must see
 * "second", so the field must hold the committed value by the time it notifies listeners.
 */
package atg.ui.common.propeditor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.Collections;

import atg.beans.DynamicPropertyDescriptor;

import org.junit.jupiter.api.Test;

/**
 * A value committed in the detail editor of a form field is the value its listeners read.
 */
class PropertyFormFieldTest {

  @Test
  void listenersReadTheCommittedValue() {
    PropertyFormField field = new PropertyFormField();
    // The editor shows nothing. editDetails calls its close handler straight away with true, so
    // the result is taken at once.
    field.setDetailEditorManagers(Collections.singletonList(new PropertyDetailEditorManager() {
        public PropertyDetailEditor createEditor(DynamicPropertyDescriptor pProperty, java.beans.PropertyEditor pEditor) {
          return new PropertyDetailEditor() {
              public void editDetails(Component pParent, Object pObject, PropertyTableConfiguration pConfig, Handler pOnClose) {
                pOnClose.editDone(true);
              }
              public Object getEditResult() { return "second"; }
            };
        }
      }));
    field.setDynamicPropertyDescriptor(new DynamicPropertyDescriptor("label", String.class));
    field.setValue("first");
    Object[] read = new Object[1];
    // The listener reads field.getValue() rather than the event's value. This checks the field's
    // own state when the event fires.
    field.addPropertyChangeListener(e -> read[0] = field.getValue());
    // Opens the detail editor as a click on the dot button would.
    field.dotButtonPressed();
    assertEquals("second", read[0]);
  }
}
