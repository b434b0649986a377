package atg.eclipse.repository.command;

import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Adds a new item to a repository at a dropped location. Undo only takes the item back out of the
 * repository.
 */
public class ItemCreateCommand extends Command {
	private Repository rep;
	private Item item;
	private int index = -1;
	private Point location;

	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		// The default name counts every child of the repository, so with 3 children the new item
		// is named "item4".
		item.setName("item" + (rep.getChildren().size() + 1)); //$NON-NLS-1$
		item.setRepository(rep);
		
		// the first item in a repository is marked as the default one
		if (rep.getItems().size() == 0) 
		{
			// Runs only while the repository has no items, so the first item gets a "default"
			// attribute of "true".
			List attributeList = item.getAttributeList();
		    Attribute defaultAtt  = new Attribute("default", "true", item); //$NON-NLS-1$ //$NON-NLS-2$
			attributeList.add(defaultAtt);
			item.setAttributeList(attributeList);
		}
		// Must come after the empty check above; once the item is added, getItems is no longer
		// empty and the default attribute would never be set.
		rep.addNewItem(item);
		
		Rectangle bounds = new Rectangle();
		// In draw2d, a -1 by -1 size means "use the preferred size", so only the location comes
		// from the drop.
		bounds.setSize(-1,-1);
		bounds.setLocation(location);
		item.modifyBounds(bounds);
	}
	
	/**
	 * Sets the index.
	 * @param i The index to set
	 */
	public void setIndex(int i) {
		index = i;
	}
	
	/**
	 * Sets the repository.
	 * @param rep The repository to set
	 */
	public void setRepository(Repository rep) {
		this.rep = rep;
	}
	
	/**
	 * Sets the item.
	 * @param item The item to set
	 */
	public void setItem(Item item) {
		this.item = item;
	}
	
	public void setLocation(Point location) {
		this.location = location;
	}


	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		rep.removeChild(item);
	}

}
