package atg.ui.bizui.dcteditor;

import atg.targeting.rules.PropertyBasedRuleNode;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A view for a dynamic content condition that matches dynamic content
 * items by a property.
 * <P>
 * <code>ContentConditionView</code> extends <code>PropertyBasedConditionView</code>.
 * The only method overridden here is <code>firstOperandString()</code>, which
 * displays the target item to the user through the <code>ConditionBuilder</code>'s
 * <code>getStringRepresentation()</code> method.
 **/
public class ContentConditionView extends PropertyBasedConditionView
{
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentConditionView.java#2 $$Change: 768647 $";
  
  //-------------------------------------
  /**
   * Create a <code>ContentConditionView</code> object.
   **/
  protected ContentConditionView()
  {
    super();
    
    // Clicking on the view causes it to be selected.
    addMouseListener(new MouseAdapter() {
        public static final String CLASS_VERSION =
	      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentConditionView.java#2 $$Change: 768647 $";
     
        public void mouseClicked(MouseEvent evt) {
          // The outer view's state is read at click time, so values set after construction are
          // used.
          DCTSelectionModel seln = ContentConditionView.this.getSelectionModel();
          RuleSet ruleset = ContentConditionView.this.getRuleSet();
          RuleTree condition = ContentConditionView.this.getCondition();

          // Identity check: a click on the condition that is already selected does nothing. With
          // no selection model set, clicks are ignored.
          if (seln != null && seln.getSelection() != condition)
          { seln.selectContentCondition(ruleset, condition); }
        }
      });
  }


  /**
   * Generate a string representation of the left-hand side of the
   * comparison performed by this rule.
   **/
  protected String firstOperandString(PropertyBasedRuleNode pNode) 
    throws DCTNotEditableException, atg.security.SecurityException
  {
    // Use the ConditionBuilder's string representation method.
    return getConditionBuilder().
      getStringRepresentation((RuleNode)pNode);
  }
}
