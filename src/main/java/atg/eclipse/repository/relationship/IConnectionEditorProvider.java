package atg.eclipse.repository.relationship;

import atg.eclipse.repository.model.RepConnection;

import java.util.List;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Group;

/**
 * Provides the editing logic and the resulting commands for a connection.
 */
public interface IConnectionEditorProvider {

	public void examineObjectsExtractDefaults() throws ExamineException;

	/**
	 * Rebuilds the commands to apply and returns them. The base implementation returns null.
	 */
	public List examineObjectsCreateCommands() throws ExamineException;

	/**
	 * Adds this provider's labels to the given group.
	 */
	public void generateLabels(Group group);

	public RepConnection getConnection();

	public void saveState();

	/**
	 * Specify a change listener to be notified when a change - either of
	 * value or status - is made within the editor.
	 * 
	 * @param listener
	 *            the listener.
	 */
	public void addChangeListener(RelationshipDialog listener);

	/**
	 * Removes a ChangeListener whose presence is no longer necessary.
	 * 
	 * @param listener
	 */
	public void removeChangeListener(RelationshipDialog listener);

	/**
	 * Returns this provider's list of modify commands.
	 */
	public List getCommands();

	/**
	 * Number of commands the user should be warned about.
	 */
	public int getWarningCommandCount();

	/**
	 * This method makes and returns a compound command with all of this
	 * provider's modifications.
	 */
	public CompoundCommand getCompoundCommand();

	/**
	 * Returns a description of the type of relationship that this Editor
	 * Provider represents.
	 */
	public String getConnectionDescription();
}
