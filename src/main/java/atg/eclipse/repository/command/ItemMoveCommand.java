/*
 * A reversible move or resize of one item: execute applies the new bounds and undo reapplies the
 * old ones, both through the item's modifyBounds.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class ItemMoveCommand extends Command {
    private Item item;
    private Rectangle oldBounds;
    private Rectangle newBounds;


    /**
     * Both rectangles are kept by reference, not copied here.
     */
    public ItemMoveCommand(Item pItem, Rectangle pOldBounds, Rectangle pNewBounds) {
        item = pItem;
        oldBounds = pOldBounds;
        newBounds = pNewBounds;
    }

    /**
     * @see org.eclipse.gef.commands.Command#execute()
     */
    public void execute() {
        item.modifyBounds(newBounds);
    }

    /**
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        item.modifyBounds(oldBounds);
    }
}
