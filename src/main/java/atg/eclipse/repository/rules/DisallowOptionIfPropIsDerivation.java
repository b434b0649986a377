package atg.eclipse.repository.rules;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.Property;

/**
 * 
 * A rule to disallow enum and derivation combination
 *
 */
public class DisallowOptionIfPropIsDerivation implements IActionRule
{
	Property property;
	public DisallowOptionIfPropIsDerivation()
	{		
	}
	
	/*
	 * verifies enum and derivation association
	 */
	public boolean testRule()
	{
		// Passes only when the property has no derivations, so an option cannot be added to a
		// derived property. setProperty must be called first.
		if (property.getDerivationList().size() == 0)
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

	public void setProperty(Property property) {
		this.property = property;
	}

}
