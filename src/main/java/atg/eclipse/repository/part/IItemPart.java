/*
 * Gives callers the Item model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.Item;

public interface IItemPart  {
	public Item getItem() ;
}
