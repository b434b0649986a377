/*
 * Edits a single attribute-versus-value comparison through three widgets and keeps the resulting
 * ComparisonRuleTree. User changes run through actionPerformed to recomputeComparison, which
 * builds a new tree and notifies this panel's own listeners. setAttributeNames and
 * setComparisonTree fill the widgets with mSettingUpComponents raised, so the events they cause
 * are ignored. Subclasses decide which node stands for the attribute and how to read the attribute
 * back from a tree.
 */
package atg.ui.bizui.ruleeditor;

import atg.targeting.rules.ComparisonRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.ConstantValue;
import atg.targeting.rules.RuleNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * AttributeComparisonPanel edits one comparison of an attribute with a
 * value ("age is greater than 30"): an attribute choice, a comparison
 * choice and a value field. Each change rebuilds the comparison tree, whose
 * first node is made by the subclass for the chosen attribute and whose
 * second node is the typed value, and tells the action listeners.
 **/
public abstract class AttributeComparisonPanel
      extends JPanel
      implements Constants, ActionListener
{
  /** The comparison operations offered, in ComparisonRuleTree codes */
  static final int[] OPERATIONS = {
    ComparisonRuleTree.EQUALS, ComparisonRuleTree.NOT_EQUALS,
    ComparisonRuleTree.LESS_THAN, ComparisonRuleTree.GREATER_THAN,
    ComparisonRuleTree.LESS_THAN_OR_EQUALS, ComparisonRuleTree.GREATER_THAN_OR_EQUALS
  };

  /** The labels of OPERATIONS */
  static final String[] OPERATION_LABELS = {
    RuleStrings.EQUALS, RuleStrings.NOT_EQUALS, RuleStrings.LESS_THAN,
    RuleStrings.GREATER_THAN, RuleStrings.LESS_THAN_OR_EQUALS,
    RuleStrings.GREATER_THAN_OR_EQUALS
  };

  /** True while the widgets are set from a comparison */
  boolean mSettingUpComponents;

  /** The comparison edited here; null until set or first edited */
  protected ComparisonRuleTree mComparisonTree;

  JComboBox mAttributeChoice;
  /**
   * Item index i stands for OPERATIONS[i], so OPERATIONS and OPERATION_LABELS must stay the same
   * length and in the same order.
   */
  JComboBox mOperationChoice;
  RETextField mValueField;

  Vector mActionListeners = new Vector();

  public AttributeComparisonPanel()
  {
    mAttributeChoice = new JComboBox();
    mOperationChoice = new JComboBox(OPERATION_LABELS);
    mValueField = new RETextField(10);
    // The combo boxes report every change of selection, including changes made from code, which is
    // why actionPerformed checks mSettingUpComponents.
    mAttributeChoice.addActionListener(this);
    mOperationChoice.addActionListener(this);
    mValueField.addActionListener(this);
    Utils.layoutHorizontal(this, false, true, new Component[] {
      Utils.horizontalSpace(), mAttributeChoice,
      Utils.horizontalSpace(), mOperationChoice,
      Utils.horizontalSpace(), mValueField
    });
    Utils.revalidate(this);
  }

  //-------------------------------------
  // Methods for subclasses

  /**
   * The name of the attribute compared by mComparisonTree.
   **/
  protected abstract String getSelectedAttributeName();

  /**
   * The node giving the value of the named attribute.
   **/
  protected abstract RuleNode createAttributeRuleNode(String pAttributeName);

  //-------------------------------------
  // Properties

  /** Sets the attributes offered */
  public void setAttributeNames(String[] pNames)
  {
    // Filling the combo box changes its selection and fires action events, and the flag keeps
    // those from building a comparison. The finally block lowers the flag even when pNames is null
    // and the loop throws. An empty array leaves no attribute to build from.
    mSettingUpComponents = true;
    try {
      mAttributeChoice.removeAllItems();
      for (int i = 0; i < pNames.length; i++)
        mAttributeChoice.addItem(pNames[i]);
    }
    finally {
      mSettingUpComponents = false;
    }
  }

  public ComparisonRuleTree getComparisonTree()
  {
    return mComparisonTree;
  }

  /**
   * Shows pTree: its attribute, its operation and its value.
   **/
  public void setComparisonTree(ComparisonRuleTree pTree)
  {
    // The tree is stored before the widgets are set because the subclass's
    // getSelectedAttributeName reads mComparisonTree. pTree must not be null.
    mComparisonTree = pTree;
    mSettingUpComponents = true;
    try {
      mAttributeChoice.setSelectedItem(getSelectedAttributeName());
      // An operation that is not among OPERATIONS leaves the operation choice as it was.
      for (int i = 0; i < OPERATIONS.length; i++) {
        if (OPERATIONS[i] == pTree.getOperation())
          mOperationChoice.setSelectedIndex(i);
      }
      // Node 1 is the compared value. A constant shows as the text of its value; any other node
      // leaves the field empty.
      RuleNode value = pTree.getNode(1);
      mValueField.setText((value instanceof ConstantRuleNode)
                          ? String.valueOf(((ConstantRuleNode) value).getValue().getValue())
                          : "");
    }
    finally {
      mSettingUpComponents = false;
    }
  }

  //-------------------------------------
  // Events

  public void actionPerformed(ActionEvent pEvent)
  {
    if (mSettingUpComponents)
      return;
    recomputeComparison();
  }

  /**
   * Builds the comparison from the widgets, when an attribute is chosen.
   **/
  void recomputeComparison()
  {
    String attribute = (String) mAttributeChoice.getSelectedItem();
    // With no attribute selected, the stored comparison and the listeners are left as they were.
    if (attribute == null)
      return;
    // A new tree is built on every change instead of the old one being edited, so a listener can
    // still tell the previous tree apart. Example: attribute age, the fourth operation and the
    // text 30 give a GREATER_THAN tree holding the subclass's node for age and a constant made
    // from 30.
    ComparisonRuleTree tree =
      new ComparisonRuleTree(OPERATIONS[mOperationChoice.getSelectedIndex()]);
    tree.addNode(createAttributeRuleNode(attribute));
    tree.addNode(new ConstantRuleNode(ConstantValue.getConstantValue(mValueField.getText())));
    mComparisonTree = tree;
    broadcastActionPerformed();
  }

  public synchronized void addActionListener(ActionListener pListener)
  {
    if (!mActionListeners.contains(pListener))
      mActionListeners.addElement(pListener);
  }

  public synchronized void removeActionListener(ActionListener pListener)
  {
    mActionListeners.removeElement(pListener);
  }

  void broadcastActionPerformed()
  {
    ActionListener[] listeners;
    // The listeners are copied under the lock and called outside it, so a listener may add or
    // remove listeners while it is being notified.
    synchronized (this) {
      listeners = new ActionListener[mActionListeners.size()];
      mActionListeners.copyInto(listeners);
    }
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].actionPerformed(ae);
  }
}
