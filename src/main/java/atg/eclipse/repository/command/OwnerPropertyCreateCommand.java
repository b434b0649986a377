package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.IOwnerPropertyHolder;
import atg.eclipse.repository.model.OwnerProperty;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

/**
 * Command to create an ownerProperty
 */
public class OwnerPropertyCreateCommand extends Command implements IDescribableCommand {
    private OwnerProperty ownerProperty;
    private IOwnerPropertyHolder parent;
    /**
     * create only picks the description text. existing picks the add method and whether
     * setOwnerProperty applies the default name.
     */
    boolean create = true;
    boolean existing = false;

    /**
     * @see org.eclipse.gef.commands.Command#execute()
     */
    public void execute() {
        // A new owner property goes through addNewOwnerProperty, one that already exists through
        // addExistingOwnerProperty. Undo removes it in both cases.
        if (!existing)
            parent.addNewOwnerProperty(ownerProperty);
        else
            parent.addExistingOwnerProperty(ownerProperty);
    }

    public boolean canExecute() {
        // The parent must be a PropertyAwareObject or the cast throws. The rule check alone
        // decides whether the command may run.
        RuleChecker checker = new RuleChecker((PropertyAwareObject) parent, ownerProperty);
        return checker.checkRules();
    }

    /**
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        parent.removeOwnerProperty(ownerProperty);
    }

    /**
     * Sets the ownerProperty.
     * 
     * @param pOwnerProperty The ownerProperty to set
     */
    public void setOwnerProperty(OwnerProperty pOwnerProperty) {
        ownerProperty = pOwnerProperty;
        // setExisting must be called before setOwnerProperty, otherwise an existing owner property
        // is renamed to "owner-property".
        if (!existing)
            ownerProperty.setName("owner-property"); //$NON-NLS-1$
    }

    /**
     * Sets the parent.
     * 
     * @param parent The parent to set
     */
    public void setParent(IOwnerPropertyHolder parent) {
        this.parent = parent;
    }

    /**
     * @see atg.eclipse.repository.relationship.IDescribableCommand#getExecutionPlanDescription()
     */
    public String getExecutionPlanDescription() {
        // Picks the create or modify message, both filled with the owner property's current name.
        if (create) {
            return NLS.bind(RepositoryEditorMessages.OwnerPropertyCreateCommand_createOwnerProperty, ownerProperty.getName());
        } else {
            return NLS.bind(RepositoryEditorMessages.OwnerPropertyCreateCommand_modifyOwnerProperty, ownerProperty.getName());
        }
    }

    /**
     * @see atg.eclipse.repository.relationship.IDescribableCommand#getElement()
     */
    public PropertyAwareObject getElement() {
        return (PropertyAwareObject) parent;
    }

    /**
     * @see atg.eclipse.repository.relationship.IDescribableCommand#setCreate(boolean)
     */
    public void setCreate(boolean create) {
        this.create = create;
    }

    /**
     * Returns a flag whether this is an existing owner property
     * 
     * @return boolean flag
     */
    public boolean isExisting() {
        return existing;
    }

    /**
     * Sets a flag if this is an existing owner property
     * 
     * @param existing boolean flag value
     */
    public void setExisting(boolean existing) {
        this.existing = existing;
    }

}
