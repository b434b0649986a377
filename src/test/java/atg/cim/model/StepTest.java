/*
 * Builds a Step holding one Task with a single property and checks that toXML writes the
 * property's value under task, property, value.
 */
package atg.cim.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import atg.xml.ParsedTag;

/**
 * A step written as XML keeps what it was defined with.
 */
class StepTest {

  @Test
  void writesTheValuesOfAnAbstractTask() {
    Step step = new Step();
    Task task = new Task("PersistedFileWriter");
    task.addProperty(new Property("filePath", "a.properties"));
    step.addTaskHolder(task);
    ParsedTag taskTag = step.toXML().getChildTag("task");
    assertEquals("a.properties", taskTag.getChildTag("property").getChildTag("value").getText());
  }
}
