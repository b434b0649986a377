/*
 * Checks that a JspContextGroupChoiceExpression offers a NodeConstruct holding the choose-a-group
 * token followed by the properties that carry a GroupName value, listed by property name. The
 * property named by setGroupPropertyToFilter is left out. ItemInfo supplies four properties, of
 * which two are grouped. The test then checks that the first choice fails validation, that
 * choosing index 1 passes, and that changing the context's item type rebuilds the choices while
 * keeping the chosen one.
 */
package atg.web.expreditor.targeting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.ExpressionValidationException;
import atg.ui.expreditor.NodeConstruct;
import atg.ui.expreditor.TokenConstruct;
import atg.ui.expreditor.targeting.GroupChoiceExpression;
import org.junit.jupiter.api.Test;

/** The group choice of the JSP targeting editor offers the content item's groups. */
public class JspContextGroupChoiceExpressionTest {

  /**
   * Attaches a GroupName feature value only when one is given; a property with a null group is not
   * offered, as age and autoLogin show.
   */
  static DynamicPropertyDescriptor prop(String pName, Class pType, String pGroupName) {
    DynamicPropertyDescriptor d = new DynamicPropertyDescriptor(pName, pType);
    if (pGroupName != null)
      d.setValue("GroupName", pGroupName);
    return d;
  }

  /**
   * vip and newbie are grouped and age and autoLogin are not; with newbie filtered out, vip is the
   * only property offered.
   */
  static final DynamicPropertyDescriptor[] PROPS = {
    prop("vip", Boolean.class, "VIP"),
    prop("newbie", Boolean.class, "Newbie"),
    prop("age", Integer.class, null),
    prop("autoLogin", Boolean.class, null)
  };

  /**
   * Serves PROPS by name, giving null for any other name; hasProperty is derived from that lookup.
   */
  static class ItemInfo implements DynamicBeanInfo {
    public DynamicBeanDescriptor getBeanDescriptor() { return null; }
    public DynamicPropertyDescriptor[] getPropertyDescriptors() { return PROPS; }
    public boolean hasProperty(String pName) { return getPropertyDescriptor(pName) != null; }
    public String[] getPropertyNames() { return new String[] { "vip", "newbie", "age", "autoLogin" }; }
    public DynamicPropertyDescriptor getPropertyDescriptor(String pName) {
      for (DynamicPropertyDescriptor d : PROPS) if (d.getName().equals(pName)) return d;
      return null;
    }
    public boolean isInstance(Object pObj) { return false; }
    public boolean areInstances(DynamicBeanInfo pInfo) { return false; }
  }

  @Test
  public void offersTheGroupsNotFilteredOut() throws Exception {
    JspTargetingExpressionContext ctx = new JspTargetingExpressionContext() {
      public DynamicBeanInfo getContentItemBeanInfo() { return new ItemInfo(); }
    };
    // Filtering newbie leaves two elements: the choose-a-group token at index 0 and vip at index
    // 1.
    ctx.setGroupPropertyToFilter("newbie");

    JspContextGroupChoiceExpression expr = (JspContextGroupChoiceExpression)
      new ChoiceRule(JspContextGroupChoiceExpression.class).createExpression(ctx);

    NodeConstruct rule = (NodeConstruct)expr.getConstruct();
    assertEquals(2, rule.getNumElements());
    // assertSame: the first element is the shared token constant itself, not an equal copy.
    assertSame(GroupChoiceExpression.CHOOSE_GROUP_TOKEN, rule.getElement(0));
    assertEquals("vip", ((TokenConstruct)rule.getElement(1)).getValue());

    // the "choose a group" choice is not a valid rule
    assertThrows(ExpressionValidationException.class, expr::validate);
    // Index 1 selects vip, after which validate returns without throwing.
    expr.setChoiceIndex(1);
    expr.validate();

    // a change in the context rebuilds the choices and keeps the chosen group
    ctx.setItemType("user");
    // The selection is checked by the token's value rather than by index, so the check holds
    // however the rebuilt list is laid out.
    assertEquals("vip", ((TokenConstruct)expr.getCurrentChoice().getConstruct()).getValue());
  }
}
