/*
 * Adds a new derivation to its holder as an undoable command. canExecute asks a RuleChecker about
 * the parent and the derivation, execute adds the derivation as new, and undo removes it again.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.IDerivationHolder;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.gef.commands.Command;

public class DerivationCreateCommand extends Command {
  
  private Derivation derivation;
  private IDerivationHolder parent;
  
   public void execute() {
    parent.addNewDerivation(derivation);
   }
 
   
   public boolean canExecute() {
   	RuleChecker checker = new RuleChecker((PropertyAwareObject)parent,derivation);
   	return checker.checkRules();
   }
  
   public void undo() {
  	 parent.removeDerivation(derivation);
	}

   public void setDerivation(Derivation derivation) {
    this.derivation = derivation;
	// Every derivation passed in is given this default name, and no flag lets an existing name be
	// kept.
	this.derivation.setName("derivation"); //$NON-NLS-1$
  }

  public void setParent(IDerivationHolder parent) {
    this.parent = parent;
  }
  
 

}
