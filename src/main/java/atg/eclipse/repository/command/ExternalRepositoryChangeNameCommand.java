/*
 * Renames an external repository, and undo writes the old name back. The repository, the new name
 * and the old name are all supplied by setters before use.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.ExternalRepository;

import org.eclipse.gef.commands.Command;

public class ExternalRepositoryChangeNameCommand extends Command {

    private ExternalRepository extRep;

    private String name;

    private String oldName;

    @Override
    public void execute() {
        extRep.modifyName(name);
    }

    @Override
    public boolean canExecute() {
        if (name != null) {
            return true;
        }
        // When the new name is null, the old name takes its place and the command reports that it
        // cannot run.
        name = oldName;
        return false;
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setOldName(String previousName) {
        oldName = previousName;
    }

    public void setExternalRepository(ExternalRepository pExtRep) {
        extRep = pExtRep;
    }

    @Override
    public void undo() {
        extRep.modifyName(oldName);
    }
}
