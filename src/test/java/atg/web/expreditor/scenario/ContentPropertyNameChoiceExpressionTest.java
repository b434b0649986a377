/*
 * Checks a ContentPropertyNameChoiceExpression made by a ChoiceRule in a targeting context whose
 * content item has a String title and a java.awt.Point location. The path location.nothing is
 * rejected, while location.x is accepted because x is a property of Point. The chosen path is
 * written into a DOM element as dotted text, and a fresh expression parsing that element recovers
 * the same path. ItemInfo is a minimal DynamicBeanInfo that serves the two fixed descriptors to
 * the context.
 */
package atg.web.expreditor.scenario;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.expreditor.ChoiceRule;
import atg.web.expreditor.targeting.JspTargetingExpressionContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A scenario content property name is written to and read from its XML form as a path. */
public class ContentPropertyNameChoiceExpressionTest {

  /**
   * location is typed as java.awt.Point so that a path can go one step further, into its x
   * property.
   */
  static final DynamicPropertyDescriptor[] PROPS = {
    new DynamicPropertyDescriptor("title", String.class),
    new DynamicPropertyDescriptor("location", java.awt.Point.class)
  };

  /**
   * Serves PROPS by name, giving null for any other name; the remaining methods return fixed
   * values.
   */
  static class ItemInfo implements DynamicBeanInfo {
    public DynamicBeanDescriptor getBeanDescriptor() { return null; }
    public DynamicPropertyDescriptor[] getPropertyDescriptors() { return PROPS; }
    /**
     * Derived from getPropertyDescriptor so that the two lookups always agree.
     */
    public boolean hasProperty(String pName) { return getPropertyDescriptor(pName) != null; }
    public String[] getPropertyNames() { return new String[] { "title", "location" }; }
    public DynamicPropertyDescriptor getPropertyDescriptor(String pName) {
      for (DynamicPropertyDescriptor d : PROPS) if (d.getName().equals(pName)) return d;
      return null;
    }
    public boolean isInstance(Object pObj) { return false; }
    public boolean areInstances(DynamicBeanInfo pInfo) { return false; }
  }

  @Test
  public void pathRoundTrip() throws Exception {
    // Anonymous subclass that overrides only the content item bean info, so the expression sees
    // ItemInfo; each call returns a new ItemInfo.
    JspTargetingExpressionContext ctx = new JspTargetingExpressionContext() {
      public DynamicBeanInfo getContentItemBeanInfo() { return new ItemInfo(); }
    };
    ContentPropertyNameChoiceExpression expr = (ContentPropertyNameChoiceExpression)
      new ChoiceRule(ContentPropertyNameChoiceExpression.class).createExpression(ctx);

    // A new expression starts with an empty path, not a null one.
    assertEquals(0, expr.getPropertyPath().length);
    // setPropertyPath reports through its result whether the path resolves; the valid call comes
    // last so the later checks see location.x.
    assertFalse(expr.setPropertyPath(new String[] { "location", "nothing" }));
    assertTrue(expr.setPropertyPath(new String[] { "location", "x" }));

    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element root = doc.createElement("property");
    doc.appendChild(root);
    // buildNode writes under root, and the returned node's text is expected to be the path steps
    // joined by dots.
    Node built = expr.buildNode(root, null);
    assertEquals("location.x", built.getTextContent());

    ContentPropertyNameChoiceExpression read = (ContentPropertyNameChoiceExpression)
      new ChoiceRule(ContentPropertyNameChoiceExpression.class).createExpression(ctx);
    // Parsing the same root with a second, separate expression is expected to give back the node
    // buildNode returned and to fill the path in again.
    assertEquals(built, read.parseNode(root, null));
    assertArrayEquals(new String[] { "location", "x" }, read.getPropertyPath());
  }
}
