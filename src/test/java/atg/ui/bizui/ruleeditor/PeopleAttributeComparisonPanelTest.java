/*
 * Drives a people comparison panel by setting its attribute, operation and value widgets directly,
 * then reads the rule the panel builds. The rule is tested with a resolver that gives an attribute
 * map only for the object name Profile. The other way round, a rule built by hand is loaded into
 * the panel, and the widgets show its parts without any event going to the listeners.
 */
package atg.ui.bizui.ruleeditor;

import static org.junit.jupiter.api.Assertions.*;

import atg.targeting.rules.ComparisonRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.PropertyRuleNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A people comparison: the user picks a profile attribute, a comparison and a value, and the
 * panel gives the rule that holds for the people who match; a rule handed in is shown again.
 */
public class PeopleAttributeComparisonPanelTest
{
  @Test
  public void theChosenComparisonMatchesThePeopleItNames() throws Exception
  {
    PeopleAttributeComparisonPanel panel = new PeopleAttributeComparisonPanel();
    panel.setObjectName("Profile");
    panel.setAttributeNames(new String[] { "age", "firstName" });
    // A one-element array, so the lambda can count events.
    int[] heard = new int[1];
    panel.addActionListener(e -> heard[0]++);

    panel.mAttributeChoice.setSelectedItem("firstName");
    // Index 0 is the equals comparison, as the operation check below shows.
    panel.mOperationChoice.setSelectedIndex(0);
    panel.mValueField.setText("Ann");
    // Fires the field's action, as pressing Enter would, so the panel rebuilds its rule from the
    // widgets.
    panel.mValueField.postActionEvent();

    ComparisonRuleTree rule = panel.getComparisonTree();
    assertTrue(heard[0] > 0);
    assertEquals(ComparisonRuleTree.EQUALS, rule.getOperation());
    assertEquals("Profile", ((PropertyRuleNode) rule.getNode(0)).getObjectName());
    assertEquals("firstName", panel.getSelectedAttributeName());
    // Ann matches the rule's constant and Bob does not. Any object name other than Profile
    // resolves to null.
    assertTrue(rule.testTarget(null, name -> "Profile".equals(name) ? Map.of("firstName", "Ann") : null));
    assertFalse(rule.testTarget(null, name -> "Profile".equals(name) ? Map.of("firstName", "Bob") : null));

    // a rule from the targeting rules is shown in the widgets, without telling the listeners
    heard[0] = 0;
    ComparisonRuleTree given = new ComparisonRuleTree(ComparisonRuleTree.GREATER_THAN);
    given.addNode(new PropertyRuleNode("Profile", "age"));
    given.addNode(new ConstantRuleNode("30"));
    panel.setComparisonTree(given);
    assertEquals("age", panel.mAttributeChoice.getSelectedItem());
    assertEquals(RuleStrings.GREATER_THAN, panel.mOperationChoice.getSelectedItem());
    assertEquals("30", panel.mValueField.getText());
    // The loaded tree itself is given back, not a rebuilt copy.
    assertSame(given, panel.getComparisonTree());
    assertEquals(0, heard[0]);
  }
}
