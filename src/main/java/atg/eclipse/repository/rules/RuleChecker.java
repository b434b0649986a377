/*
 * Picks a rule set from the runtime types of two model elements and runs those rules in order,
 * stopping at the first that fails. Property with Derivation, Property with Option, and Table with
 * Table each get rules built from element A; any other pair, or a null element, passes with no
 * rules run. After checkRules, getLastRuleText gives the failing rule's text, or the last tested
 * rule's text if all passed.
 */
package atg.eclipse.repository.rules;

import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.model.Table;

/**
 * 
 * top level class encapsulating all rule checking
 *
 */
public class RuleChecker
{
	private PropertyAwareObject elementA;
	private PropertyAwareObject elementB;
	
	private String ruleText = "";//$NON-NLS-1$
	
	/**
	 * 
	 * @param a
	 * @param b
	 */
	public RuleChecker(PropertyAwareObject a, PropertyAwareObject b)
	{
		elementA = a;
		elementB = b;
	}
	
	/**
	 * checkRules
	 * @return boolean
	 */
	public boolean checkRules()
	{
		if(elementA==null||elementB==null) {return true;}
		IActionRule[] rules = getRules();
		if (rules == null)
		{
			return true;
		}
		int i = 0;
		boolean fail = false;
		while ((i < rules.length) && (fail == false))
		{			
			// Read before the test, so a failure leaves this naming the rule that failed.
			ruleText = rules[i].getRuleText();
			if (!rules[i].testRule())
				fail = true;
			else
				i++;
		}
		if (fail == true)
			return false;
		else
		return true;		
	}
	
	/**
	 * getRules
	 * @return {@link IActionRule}[]
	 */
	private IActionRule[] getRules()
	{
		if(elementA instanceof Property && elementB instanceof Derivation)
		{
			return (new PropertyRuleCreator()).getDerivationCreateActionRules((Property)elementA);
		}
		else if(elementA instanceof Property && elementB instanceof Option)
		{
			return (new PropertyRuleCreator()).getOptionCreateActionRules((Property)elementA);
		}
		else if (elementA instanceof Table && elementB instanceof Table)
		{
			return (new PropertyRuleCreator()).getTableConnectionActionRules((Table)elementA);
		}
		return null;
		
	}
	
	/**
	 * 
	 * @return lastRuleText
	 */
	public String getLastRuleText(){return ruleText;}
}
