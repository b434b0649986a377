package atg.eclipse.repository.rules;

import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Table;

import java.util.ArrayList;

/**
 * Builds the rule arrays that RuleChecker runs. Each rule is bound to its subject here, so
 * testRule does not read an unset field.
 */
public class PropertyRuleCreator
{
	
	/**
	 * public method to return array of rules that apply to a property
	 * @return
	 */
	public IActionRule[] getDerivationCreateActionRules(Property property)
	{
		ArrayList ruleList = new ArrayList();
		
		// The order decides the reported text. RuleChecker stops at the first failing rule, so
		// this rule's text is shown when both rules fail.
		MaxOneDerivationPerProperty oneDerivationRule = new MaxOneDerivationPerProperty();
		oneDerivationRule.setProperty(property);
		ruleList.add(oneDerivationRule);
		
		DisallowDerivationIfPropIsEnum disAllowIfEnum = new DisallowDerivationIfPropIsEnum();
		disAllowIfEnum.setProperty(property);
		ruleList.add(disAllowIfEnum);
		
		
		// The zero-length typed array makes toArray return IActionRule[] instead of Object[].
		return (IActionRule[])ruleList.toArray(new IActionRule[0]);
	}
	
	/**
	 * public method to return array of rules that apply to a property
	 * @return
	 */
	public IActionRule[] getOptionCreateActionRules(Property property)
	{
		ArrayList ruleList = new ArrayList();
		DisallowOptionIfPropIsDerivation disAllowIfDerivation = new DisallowOptionIfPropIsDerivation();
		disAllowIfDerivation.setProperty(property);
		ruleList.add(disAllowIfDerivation);
		
		return (IActionRule[])ruleList.toArray(new IActionRule[0]);
	}
	
	/**
	 * Rule to disallow start connection if its not a primary.
	 * @param table
	 * @return
	 */
	public IActionRule[] getTableConnectionActionRules(Table table)
	{
		ArrayList ruleList = new ArrayList();
		DisallowStartConnectionIfTableIsNotPrimary primaryTableRule = new DisallowStartConnectionIfTableIsNotPrimary();
		primaryTableRule.setTableProperty(table);
		ruleList.add(primaryTableRule);
		return (IActionRule[])ruleList.toArray(new IActionRule[0]);
	}
}
