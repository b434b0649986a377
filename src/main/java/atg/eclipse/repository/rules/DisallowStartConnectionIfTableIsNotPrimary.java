package atg.eclipse.repository.rules;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.Table;

/**
 * A rule to disallow start of connection if table is not primary
 * 
 *
 */
public class DisallowStartConnectionIfTableIsNotPrimary implements IActionRule
{
	Table table;
	public DisallowStartConnectionIfTableIsNotPrimary()
	{		
	}
	
	/**
	 * tests the rule that is if the source of the a property link is primary table
	 */
	public boolean testRule()
	{
		Object type = table.getAttributesTable().get("type"); //$NON-NLS-1$
		// Only the exact, case-sensitive value "primary" passes, and a missing type attribute
		// fails. The cast assumes the attributes table holds a String under "type".
		if(type!=null && ((String)type).equals("primary"))//$NON-NLS-1$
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
		return RepositoryEditorMessages.Rule_DisallowStartConnectionIfTableIsNotPrimary_Text;
	}

	public void setTableProperty(Table table) {
		this.table = table;
	}

}
