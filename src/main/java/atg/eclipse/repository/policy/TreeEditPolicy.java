/*
 * Builds the delete command for an entry in the tree outline, choosing it by the type of the
 * entry's model. An item is deleted from the repository that is the parent entry's model, a table
 * from its parent item, and a property from its parent property holder. Any other model gets a
 * null command, so deleting it is not offered.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ItemDeleteCommand;
import atg.eclipse.repository.command.PropertyDeleteCommand;
import atg.eclipse.repository.command.TableDeleteCommand;
import atg.eclipse.repository.model.IPropertyHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.TreePart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class TreeEditPolicy extends ComponentEditPolicy {

    /**
     * @see ComponentEditPolicy#createDeleteCommand(GroupRequest)
     */
	protected Command createDeleteCommand(GroupRequest request) {
        
        TreePart treePart = (TreePart)getHost();
        
        if (treePart.getCastedModel() instanceof Item) {
            // The item branch needs the parent tree entry's model to be a Repository; any other
            // parent makes the cast throw.
            Repository parent = (Repository)treePart.getParent().getModel();
            ItemDeleteCommand cmd = new ItemDeleteCommand(); 
            cmd.setRepository(parent);
            cmd.setItem((Item)treePart.getCastedModel());
            return cmd;
        } else if (treePart.getCastedModel() instanceof Table) {
            // A table's parent entry must model an Item.
            Item parent = (Item)treePart.getParent().getModel();
            TableDeleteCommand cmd = new TableDeleteCommand();
            cmd.setItem(parent);
            cmd.setTable((Table)getHost().getModel());
            return cmd;
        }
        else if (treePart.getCastedModel() instanceof Property) {
            // A property's parent entry can be any IPropertyHolder, so the same branch covers
            // properties listed under different kinds of holder.
            IPropertyHolder parent = (IPropertyHolder)getHost().getParent().getModel();
            PropertyDeleteCommand cmd = new PropertyDeleteCommand();
            cmd.setPropertyHolder(parent);
            cmd.setProperty((Property)getHost().getModel());
            return cmd;
        }

    
        return null;
    }    
}
