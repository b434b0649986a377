package atg.eclipse.repository.rules;

/**
 * 
 * Interface for rule types
 * All rules must implement this
 *
 */
public interface IActionRule
{
	/**
	 * test the implemented rule
	 * @return
	 */
	boolean testRule();
	
	/**
	 * return the rule text
	 * @return
	 */
	String getRuleText();
}
