/*
 * Rule that passes only while the bound property has no derivations, so a new derivation would be
 * its first; setProperty must be called before testRule, and the derivation field is only stored
 * and returned.
 */
package atg.eclipse.repository.rules;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Property;

/**
 * 
 * A rule to enforce one derivation per property
 *
 */
public class MaxOneDerivationPerProperty implements IActionRule
{
	Property property;
	Derivation derivation;
	public MaxOneDerivationPerProperty()
	{		
	}
	
	/*
	 * verifies max of one derivation per property
	 */
	public boolean testRule()
	{
		// Example: a property with one derivation gives size 1, so the rule fails.
		if (property.getDerivationList().size() == 0)
		{
			return true;
		}
		else
			return false;
	}
	
	/*
	 * return rule text
	 */
	public String getRuleText()
	{
		return RepositoryEditorMessages.Rule_MaxOneDerivationPerProperty_Text;
	}

	public Property getProperty() {
		return property;
	}

	public void setProperty(Property property) {
		this.property = property;
	}

	public Derivation getDerivation() {
		return derivation;
	}

	public void setDerivation(Derivation derivation) {
		this.derivation = derivation;
	}
}
