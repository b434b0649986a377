package atg.eclipse.repository.rules;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.Property;

/**
 * 
 * A rule to disallow enum and derivation combination
 *
 */
public class DisallowDerivationIfPropIsEnum implements IActionRule
{
	Property property;
	public DisallowDerivationIfPropIsEnum()
	{		
	}
	
	/*
	 * verifies enum and derivation association
	 */
	public boolean testRule()
	{
		// Passes only when the property has no options, so a property with an option list cannot
		// take a derivation. setProperty must be called before this test runs.
		if (property.getOptionList().size() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/*
	 * return rule text
	 */
	public String getRuleText()
	{
		return RepositoryEditorMessages.Rule_DisallowDerivationAndEnumCombo_Text;
	}

	public Property getProperty() {
		return property;
	}

	public void setProperty(Property property) {
		this.property = property;
	}

}
