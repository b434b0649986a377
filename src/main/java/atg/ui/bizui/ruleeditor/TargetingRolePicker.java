/*
 * Walks a rule tree depth first and turns every constant value in it into an Item labelled with
 * the value's string form, unpacking collections and arrays element by element. getRolePickedItems
 * starts the walk with two parallel vectors, items and raw values, which collect and add fill in
 * step; the duplicate check searches the values vector.
 */
package atg.ui.bizui.ruleeditor;

import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleTree;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reads the roles picked in a roles rule: the rule compares the items'
 * roles with constant role names, one a condition (or several in one
 * constant list).
 */
public class TargetingRolePicker
{
  /**
   * The picked roles of the rule tree, in the order they appear.
   * @param pRuleTree the roles rule
   * @param pUnique true to list a role named twice only once
   */
  public static Item[] getRolePickedItems(RuleTree pRuleTree, boolean pUnique)
  {
    Vector items = new Vector();
    // Raw values kept beside the items so duplicates are found through the values' own equals
    // rather than by comparing Item objects.
    Vector values = new Vector();
    collect(pRuleTree, pUnique, items, values);
    Item[] result = new Item[items.size()];
    items.copyInto(result);
    return result;
  }

  static void collect(RuleNode pNode, boolean pUnique, Vector pItems, Vector pValues)
  {
    if (pNode instanceof ConstantRuleNode) {
      ConstantRuleNode constant = (ConstantRuleNode) pNode;
      // A constant with no value wrapper, or whose value is null, adds nothing.
      Object value = (constant.getValue() == null) ? null : constant.getValue().getValue();
      if (value instanceof Collection) {
        for (Iterator it = ((Collection) value).iterator(); it.hasNext(); )
          add(it.next(), pUnique, pItems, pValues);
      }
      else if (value instanceof Object[]) {
        Object[] array = (Object[]) value;
        for (int i = 0; i < array.length; i++)
          add(array[i], pUnique, pItems, pValues);
      }
      else if (value != null)
        add(value, pUnique, pItems, pValues);
    }
    else if (pNode instanceof RuleTree) {
      RuleTree tree = (RuleTree) pNode;
      for (int i = 0; i < tree.getNumNodes(); i++)
        collect(tree.getNode(i), pUnique, pItems, pValues);
    }
  }

  static void add(Object pValue, boolean pUnique, Vector pItems, Vector pValues)
  {
    // Constants "admin" and ["admin", "editor"] give admin, editor with pUnique, and admin, admin,
    // editor without it.
    if (pUnique && pValues.contains(pValue))
      return;
    pValues.addElement(pValue);
    pItems.addElement(new Item(pValue, String.valueOf(pValue)));
  }
}
