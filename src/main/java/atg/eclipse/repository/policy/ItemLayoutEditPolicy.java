/*
 * Handles reordering and moving the children of an item, its properties, tables and attribute
 * tags, within its compartment. Moves inside the same item become move commands built from the
 * child's old index and its new index before a reference part. Drops from another container become
 * transfer commands that also carry the old holder. The layout direction is read from the content
 * pane's layout manager, and creating and deleting children through this policy is not supported.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AttributeTagMoveCommand;
import atg.eclipse.repository.command.AttributeTagTransferCommand;
import atg.eclipse.repository.command.PropertyMoveCommand;
import atg.eclipse.repository.command.PropertyTransferCommand;
import atg.eclipse.repository.command.TableMoveCommand;
import atg.eclipse.repository.command.TableTransferCommand;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.IAttributeTagHolder;
import atg.eclipse.repository.model.IPropertyHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.AttributeTagPart;
import atg.eclipse.repository.part.ItemPart;
import atg.eclipse.repository.part.PropertyPart;
import atg.eclipse.repository.part.TablePart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Flow layout policy for an item's compartment: GEF calls it with the dragged child part and the
 * part it should be placed before, and it turns these into model index commands.
 */
public class ItemLayoutEditPolicy extends FlowLayoutEditPolicy {

    /**
     * The compartments lay their children out with a ToolbarLayout, which the flow layout policy of
     * GEF 3.2 takes for a FlowLayout; the direction is read from either.
     */
    protected boolean isHorizontal() {
        // The layout manager is read from the content pane, which can be a different figure from
        // the host's main figure.
        org.eclipse.draw2d.LayoutManager layout =
            ((org.eclipse.gef.GraphicalEditPart) getHost()).getContentPane().getLayoutManager();
        if (layout instanceof org.eclipse.draw2d.ToolbarLayout)
            return ((org.eclipse.draw2d.ToolbarLayout) layout).isHorizontal();
        return super.isHorizontal();
    }

    protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/policy/ItemLayoutEditPolicy.java#1 $$Change: 735822 $";

    /**
     *
     * @param request CreateRequest
     * @return Command
     */
    protected Command getCreateCommand(CreateRequest request) {
        // Always null, so this policy never contributes a command for creation requests.
        return null;
    }

    /**
     * @see FlowLayoutEditPolicy#createAddCommand(EditPart, EditPart)
     */
    @Override
    protected Command createAddCommand(EditPart child, EditPart after) {

        // Only property, table and attribute-tag parts can be dropped here. Any other part type
        // falls through to a null result and the drop is refused.
        if (child instanceof PropertyPart
                || child instanceof TablePart
                ||child instanceof AttributeTagPart) {

            // The parent is read before the command is built, while the part still belongs to its
            // old container. Its model becomes the holder the child is taken from.
            EditPart originalPart = child.getParent();

            ItemPart newItemPart = (ItemPart) getHost();
            Item newItem = newItemPart.getItem();

            // The old index is the child's position among its old parent's parts, and it is passed
            // with the model holder to the transfer command.
            int oldIndex = originalPart.getChildren().indexOf(child);
            // Without a reference part the child goes to the end. A reference part that is not a
            // child of the host gives -1.
            int newIndex = newItemPart.getChildren().size();
            if (after != null) {
                newIndex = newItemPart.getChildren().indexOf(after);
            }

            Command command = null;
            if (child instanceof PropertyPart) {
                Property toMove = (Property) child.getModel();
                // The source holder only needs to be an IPropertyHolder, so properties can be
                // taken from holders other than items.
                command = new PropertyTransferCommand(toMove, (IPropertyHolder) originalPart.getModel(), newItem, oldIndex, newIndex);
            } else if (child instanceof TablePart) {
                Table toMove = (Table) child.getModel();
                // For a table the old parent's model must be an Item, since the cast below
                // requires it.
                command = new TableTransferCommand(toMove, (Item) originalPart.getModel(), newItem, oldIndex, newIndex);
            } else if (child instanceof AttributeTagPart) {
                AttributeTag toMove = (AttributeTag) child.getModel();
                command = new AttributeTagTransferCommand(toMove, (IAttributeTagHolder) originalPart.getModel(), newItem, oldIndex, newIndex);
            }

            return command;
        }

        return null;
    }

    /**
     * @see FlowLayoutEditPolicy#createMoveChildCommand(EditPart, EditPart)
     */
    @Override
    protected Command createMoveChildCommand(EditPart child, EditPart after) {

        // Without a reference part, meaning the child is dropped at the end, no move command is
        // built and this method returns null.
        if (after != null) {
            // The child's model must be a PropertyAwareObject, and the host's model must be an
            // Item.
            PropertyAwareObject childModel = (PropertyAwareObject) child.getModel();
            Item parentItem = (Item) getHost().getModel();

            // Both indices come from the host's own part list. Example: with parts [p0, p1, p2],
            // moving p0 before p2 gives oldIndex 0 and newIndex 2.
            int oldIndex = getHost().getChildren().indexOf(child);
            int newIndex = getHost().getChildren().indexOf(after);

            Command command = null;

            if (childModel instanceof Property) {
                command = new PropertyMoveCommand((Property) childModel, parentItem, oldIndex, newIndex);
            } else if (childModel instanceof Table) {
                command = new TableMoveCommand((Table) childModel, parentItem, oldIndex, newIndex);
            } else if (childModel instanceof AttributeTag) {
                command = new AttributeTagMoveCommand((AttributeTag) childModel, parentItem, oldIndex, newIndex);
            }
            // Stays null if the model is none of the three handled types, so such a reorder is
            // refused.
            return command;
        }
        return null;
    }

    /**
     * @see FlowLayoutEditPolicy#getDeleteDependantCommand(Request)
     */
    @Override
    protected Command getDeleteDependantCommand(Request request) {
        // Returning null here means deleting a child through this policy produces no command.
        return null;
    }

    protected boolean isLayoutHorizontal() {
        return false;
    }

}
