/*
 * Editor provider for an external-repository connection. It keeps the connection along with its
 * external repository and target property, taken from the model at construction. It never produces
 * commands: examineObjectsCreateCommands empties the inherited list, and the warning count is
 * always zero. As a ModifyListener, it reruns saveState and command examination on each text
 * change and passes any ExamineException to Util.handleException.
 */
package atg.eclipse.repository.relationship;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.RepConnection;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

public class ExternalRepositoryEditorProvider extends ConnectionEditorProviderImpl implements IConnectionEditorProvider, ModifyListener {
	Property property;
	ExternalRepository extRep;
	ExternalRepositoryConnection conn;

	public ExternalRepositoryEditorProvider(ExternalRepositoryConnection model) {
		this.conn = model;
		this.extRep = model.getExternalRepository();
		this.property = model.getTarget();
	}

	@Override
	public void examineObjectsExtractDefaults() throws ExamineException {
	}

	@Override
	public List examineObjectsCreateCommands() throws ExamineException {
		// Clears and returns the inherited list object, so getCommands and getCompoundCommand then
		// see an empty list.
		commands.clear();
		return commands;
	}

	@Override
	public int getWarningCommandCount() {
		List problems = new ArrayList();
		// Always returns zero, whatever the command list holds.
		return 0;
	}

	@Override
	public RepConnection getConnection() {
		return conn;
	}

	@Override
	public void saveState() {
	}

	@Override
	public String getConnectionDescription() {
		return RepositoryEditorMessages.RelationshipEditor_ExternalRepositoryDisplayLabel;
	}

	/**
	 * Called on each text modification. saveState runs first, then commands are re-examined.
	 */
	public void modifyText(ModifyEvent e) {
		this.saveState();
		try {
			examineObjectsCreateCommands();
		} catch (ExamineException ex) {
			Util.handleException(ex);
		}
	}
}
