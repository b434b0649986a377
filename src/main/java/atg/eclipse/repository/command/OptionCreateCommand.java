package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.IOptionHolder;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

/**
 * Command to create an option
 */
public class OptionCreateCommand extends Command implements IDescribableCommand {
	private Option option;
	private IOptionHolder parent;
	/**
	 * create only picks the description text. existing picks the add method and whether setOption
	 * applies the default name.
	 */
	boolean create = true;
	boolean existing = false;
	
	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
	    // A new option goes through addNewOption, one that already exists through
	    // addExistingOption. Undo removes it in both cases.
	    if (!existing)
	        parent.addNewOption(option);
	    else
	        parent.addExistingOption(option);
	}
	
	public boolean canExecute() {
		// The parent must be a PropertyAwareObject or the cast throws. The rule check alone
		// decides whether the command may run.
		RuleChecker checker = new RuleChecker((PropertyAwareObject)parent,option);
		return checker.checkRules();
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		parent.removeOption(option);
	}
	
	/**
	 * Sets the option.
	 * @param option The option to set
	 */
	public void setOption(Option option) {
		this.option = option;
		// setExisting must be called before setOption, otherwise an existing option is renamed to
		// "option".
		if (!existing)
		    this.option.setName("option"); //$NON-NLS-1$
	}
	
	/**
	 * Sets the parent.
	 * @param parent The parent to set
	 */
	public void setParent(IOptionHolder parent) {
		this.parent = parent;
	}

    /**
     * @see atg.eclipse.repository.relationship.IDescribableCommand#getExecutionPlanDescription()
     */
    public String getExecutionPlanDescription() {
		// Picks the create or modify message, both filled with the option's current name.
		if (create) {
			return NLS.bind(RepositoryEditorMessages.OptionCreateCommand_createOption,option.getName());		
		} else {
			return NLS.bind(RepositoryEditorMessages.OptionCreateCommand_modifyOption,option.getName());
		}
    }

    /**
     * @see atg.eclipse.repository.relationship.IDescribableCommand#getElement()
     */
    public PropertyAwareObject getElement() {
        return (PropertyAwareObject)parent;
    }
    
	/**
     * @see atg.eclipse.repository.relationship.IDescribableCommand#setCreate(boolean)
     */
    public void setCreate(boolean create) {
        this.create = create;
    }
    
    /**
     * Returns a flag whether this is an existing option
     * 
     * @return boolean flag
     */
    public boolean isExisting() {
        return existing;
    }
    
    /**
     * Sets a flag if this is an existing option
     * 
     * @param existing boolean flag value
     */
    public void setExisting(boolean existing) {
        this.existing = existing;
    }

}
