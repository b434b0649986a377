/*
 * Turns drags of property and attribute-tag parts in a table's compartment into model commands. A
 * part dropped in from another container becomes a transfer command, and a part reordered within
 * the same table becomes a move command. Both kinds of command carry the child's old index in its
 * source container and its new index in the host, read from the edit-part child lists at the
 * moment of the request. Creating children and deleting dependants through this policy yield no
 * command, so those requests are not offered. The host must be a TablePart whose model is a Table.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AttributeTagMoveCommand;
import atg.eclipse.repository.command.AttributeTagTransferCommand;
import atg.eclipse.repository.command.PropertyMoveCommand;
import atg.eclipse.repository.command.PropertyTransferCommand;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.IAttributeTagHolder;
import atg.eclipse.repository.model.IPropertyHolder;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.AttributeTagPart;
import atg.eclipse.repository.part.PropertyPart;
import atg.eclipse.repository.part.TablePart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Provides the behavior for properties and attribute tags to be transferred from one table
 * to another and also for modifying their order within a table.
 */
public class TableLayoutEditPolicy extends FlowLayoutEditPolicy {

    /**
     * The compartments lay their children out with a ToolbarLayout, which the flow layout policy of
     * GEF 3.2 takes for a FlowLayout; the direction is read from either.
     */
    protected boolean isHorizontal() {
        // The host is cast to a graphical part, so this policy can only be installed on parts with
        // a figure and a content pane; any layout other than a ToolbarLayout falls back to the
        // inherited answer.
        org.eclipse.draw2d.LayoutManager layout =
            ((org.eclipse.gef.GraphicalEditPart) getHost()).getContentPane().getLayoutManager();
        if (layout instanceof org.eclipse.draw2d.ToolbarLayout)
            return ((org.eclipse.draw2d.ToolbarLayout) layout).isHorizontal();
        return super.isHorizontal();
    }
    protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/policy/TableLayoutEditPolicy.java#1 $$Change: 735822 $";

    
    /**
     * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getCreateCommand(CreateRequest)
     */
    protected Command getCreateCommand(CreateRequest request) {
        // Returning null means GEF treats a create request over a table compartment as not
        // executable.
        return null;
    }
    
    /**
     * @see FlowLayoutEditPolicy#createAddCommand(EditPart, EditPart)
     */
    protected Command createAddCommand(EditPart child, EditPart after) {
        // Reached when a child part from another container is dropped on this table; only
        // attribute tags and properties are handled, and any other part type gets a null command
        // and cannot be dropped here.
        if (child instanceof AttributeTagPart) {
            // The source container is the dragged part's current parent, and its model must be an
            // attribute-tag holder or the cast fails.
            EditPart originalPart = child.getParent();
            IAttributeTagHolder originalAttributeTagHolder = 
                    (IAttributeTagHolder)originalPart.getModel();
            
            TablePart newTablePart = (TablePart)getHost();
            Table newTable = newTablePart.getTable();
            
            // The index comes from the source parent's child parts, so it is valid only while
            // those parts mirror the holder's list order.
            int oldIndex = originalPart.getChildren().indexOf(child);
            // newIndex is the reference child's position in this table; with no reference child it
            // is the end of the table.
            int newIndex = newTablePart.getChildren().size();
            if (after != null) {
                newIndex = newTablePart.getChildren().indexOf(after);
            }
            
            // The command receives the model objects and both indices rather than edit parts, so
            // it can run and be undone after the parts are rebuilt.
            AttributeTag toMove = (AttributeTag) child.getModel();
            AttributeTagTransferCommand command = 
                    new AttributeTagTransferCommand( toMove, 
                                             originalAttributeTagHolder,
                                             newTable,
                                             oldIndex, 
                                             newIndex );
            
            return command;
        } else if (child instanceof PropertyPart) {
            // Same steps as the attribute-tag branch, but the source parent's model must be a
            // property holder.
            EditPart originalPart = child.getParent();
            IPropertyHolder originalPropertyHolder = 
                       (IPropertyHolder)originalPart.getModel();
            
            TablePart newTablePart = (TablePart)getHost();
            Table newTable = newTablePart.getTable();
            
            // Worked example: a property that is the third child of its old table has oldIndex 2;
            // dropped before the first child here it gets newIndex 0, and dropped past the last of
            // four children it gets newIndex 4.
            int oldIndex = originalPart.getChildren().indexOf(child);
            int newIndex = newTablePart.getChildren().size();
            if (after != null) {
                newIndex = newTablePart.getChildren().indexOf(after);
            }
            
            Property toMove = (Property) child.getModel();
            PropertyTransferCommand command = 
                    new PropertyTransferCommand( toMove, 
                                             originalPropertyHolder,
                                             newTable,
                                             oldIndex, 
                                             newIndex );
            
            return command;
        }
        // Neither attribute tag nor property, so the drop is refused.
        return null;
    }

    /**
     * @see FlowLayoutEditPolicy#createMoveChildCommand(EditPart, EditPart)
     */
    protected Command createMoveChildCommand(EditPart child, EditPart after) {
        // With no reference child, that is a drop after the last child, no command is built, so a
        // part cannot be moved to the end of its own table this way.
        if (after != null) {
            // Every child of a table is expected to have a PropertyAwareObject model; the cast
            // fails for anything else.
            PropertyAwareObject childModel = 
                    (PropertyAwareObject)child.getModel();
            
            Table parentTable= 
                        (Table)getHost().getModel();
            
            // Both indices come from the same child list. Moving the child at 3 before the child
            // at 1 gives oldIndex 3 and newIndex 1.
            int oldIndex = getHost().getChildren().indexOf(child);
            int newIndex = getHost().getChildren().indexOf(after);
            
            Command command = null;
            if ( childModel instanceof Property ) {
                command = new PropertyMoveCommand( ((Property)childModel), 
                                                 parentTable,
                                                 oldIndex, 
                                                 newIndex );
            } else if ( childModel instanceof AttributeTag ) {
                command = new AttributeTagMoveCommand( ((AttributeTag)childModel), 
                                                 parentTable,
                                                 oldIndex, 
                                                 newIndex );
            }
            
            // Stays null when the model is a PropertyAwareObject of another kind, which blocks the
            // move.
            return command;
        }
        return null;
    }
    
    /**
     * @see FlowLayoutEditPolicy#isLayoutHorizontal()
     */
    protected boolean isLayoutHorizontal() {
        // Reports the layout as vertical, so insertion points are worked out from positions above
        // and below the children.
        return false;
      }

    /**
     * @see FlowLayoutEditPolicy#getDeleteDependantCommand(Request)
     */
    protected Command getDeleteDependantCommand(Request request) {
        // No command is added when a child of this table is deleted; only the child's own delete
        // command runs.
        return null;
    }
}
