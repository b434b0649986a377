package atg.ui.bizui.dcteditor;

import atg.targeting.rules.PropertyBasedRuleNode;
import atg.targeting.rules.PropertyRuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *<p>
 *<code>ConditionView</code> implementation for use in environment
 *clauses.  Clicking the view selects the represented environment
 *condition in the selection model.
 *
 * @see ConditionView
 */
public
class EnvironmentConditionView
  extends PropertyBasedConditionView
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/EnvironmentConditionView.java#2 $$Change: 768647 $";

  //-------------------------------------
  protected
  EnvironmentConditionView()
  {
    super();

    // Clicking selects this view's condition, unless that same object is already the selection.
    addMouseListener(new MouseAdapter()
    {
      //---------------------------------------
      /**
       * Class version string
       */
      public static final String CLASS_VERSION =
	"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/EnvironmentConditionView.java#2 $$Change: 768647 $";

      public void
      mouseClicked(MouseEvent evt)
      {
	DCTSelectionModel seln = getSelectionModel();
	RuleSet ruleset = getRuleSet();
	RuleTree condition = getCondition();

	if (seln != null && seln.getSelection() != condition)
	{
	  seln.selectEnvironmentCondition(ruleset, condition);
	}

      } // mouseClicked
    });

  } // EnvironmentConditionView

  //-------------------------------------
  /**
   * How to get the first operand string.
   */
  protected String
  firstOperandString(PropertyBasedRuleNode pNode)
    throws DCTNotEditableException,
           atg.security.SecurityException
  {
    try
    {
      // Only a PropertyRuleNode goes through the condition builder. A ClassCastException raised
      // inside propertyNodeToString also lands in the fallback below.
      return getConditionBuilder().
	propertyNodeToString((PropertyRuleNode)pNode);
    }
    catch (ClassCastException cce)
    {
      // Not a PropertyRuleNode: fall back to the plain property name.
      return pNode.getPropertyName();
    }

  } // firstOperandString

} // EnvironmentConditionView
