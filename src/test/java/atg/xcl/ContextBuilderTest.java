/*
 * Checks that an XclTemplate parsed from XML bytes creates an XclContext that builds named
 * elements on demand. Elements are Swing components given by tag or class, their property children
 * are applied as bean properties, nested elements are added to their container, and actions are
 * bound to objects the program puts into the context by name. Elements are cached per context, so
 * two lookups give one object, while another context builds a new one. A malformed template fails
 * when it is made, a duplicate name fails on lookup, and an unknown property fails when the
 * element is built, each with XclException.
 */
package atg.xcl;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Builds Swing parts from templates; runs headless (no windows are made). */
class ContextBuilderTest {

  /**
   * Names the template test and passes the XML as UTF-8 bytes; malformed XML already fails here.
   */
  static XclTemplate template(String pXml) {
    return new XclTemplate("test", pXml.getBytes(StandardCharsets.UTF_8));
  }

  /** Receives the action of a template */
  public static class Target {
    /**
     * Public, as is press, so the action, which names its method only as the string press, can
     * reach it.
     */
    public int mCalls;
    public void press() { mCalls++; }
  }

  @Test
  void buildsNamedElementsWithTheirChildrenAndProperties() {
    // The outer xcl element wraps the template; the panel uses border layout and the label asks
    // for the north anchor.
    XclContext context = template(
        "<xcl>"
        + "<xcl tag='panel' name='Root' layout='border-layout'>"
        + "  <xcl tag='label' name='Title' anchor='north'><property name='text' value='Hello'/></xcl>"
        + "  <object class='javax.swing.JTextField' name='Field'><property name='columns' value='12'/></object>"
        + "</xcl>"
        + "</xcl>").createContext();

    JPanel root = (JPanel) context.getElement("Root");
    JLabel title = (JLabel) context.getElement("Title");
    JTextField field = (JTextField) context.getElement("Field");

    assertEquals("Hello", title.getText());
    // The value 12 arrives as text and is expected back as an int, so property values must be
    // converted to the setter's type.
    assertEquals(12, field.getColumns());
    assertSame(root, title.getParent());
    assertSame(root, field.getParent());
    assertSame(root, context.getElement("Root"), "an element is built once per context");
    assertNotSame(root, template("<xcl><xcl tag='panel' name='Root'/></xcl>").createContext().getElement("Root"));
  }

  @Test
  void aNestedElementIsBuiltInsideItsContainer() {
    XclContext context = template(
        "<xcl><xcl tag='panel' name='Outer'><xcl tag='label' name='Inner'/></xcl></xcl>").createContext();
    Component inner = (Component) context.getElement("Inner");
    assertSame(context.getElement("Outer"), inner.getParent());
  }

  @Test
  void anActionCallsTheObjectThatTheProgramPutsInTheContext() {
    XclContext context = template(
        "<xcl><action name='Press' target='dialog' method='press'/></xcl>").createContext();
    Target target = new Target();
    // The target dialog is not in the template; it resolves only because this object is put in
    // under that name before the action runs.
    context.putElement("dialog", target);

    ((XclAction) context.getElement("Press")).doAction(null);

    assertEquals(1, target.mCalls);
  }

  @Test
  void faultsInATemplateAreReported() {
    assertThrows(XclException.class, () -> template("<xcl><unclosed></xcl>"));
    // A duplicate name is not caught when the template is made, only when that name is looked up.
    assertThrows(XclException.class,
        () -> template("<xcl><xcl tag='panel' name='A'/><xcl tag='label' name='A'/></xcl>").createContext().getElement("A"));
    XclContext context = template(
        "<xcl><xcl tag='label' name='L'><property name='noSuchProperty' value='x'/></xcl></xcl>").createContext();
    // The unknown property fails only in buildElement; the template and the context are made
    // without error.
    assertThrows(XclException.class, () -> context.buildElement("L"));
    // An unknown name gives null rather than an exception.
    assertNull(context.getElement("Missing"));
  }
}
