/*
 * Converts figure indexes, counted over a holder's attribute tags and then its properties, into
 * positions within the property list alone.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.IAttributeTagHolder;
import atg.eclipse.repository.model.IPropertyHolder;

public class PropertyCommandHelper {

	/**
	 * The result is not clamped and may be negative or past the end. The holder must also be an
	 * IAttributeTagHolder, or the cast throws.
	 */
	public static int getPropertyOldIndexOffset(
			IPropertyHolder propHolder, int originalindex) {
		int updatedindex = originalindex;
		updatedindex = originalindex - ((IAttributeTagHolder)propHolder).getAttributeTagList().size();
		return updatedindex;
		
	}

	public static int getPropertyNewIndexOffset(
			IPropertyHolder propHolder, int originalindex) {
		int updatedindex = originalindex;
		updatedindex = originalindex - ((IAttributeTagHolder)propHolder).getAttributeTagList().size();
		// E.g. with 2 tags and 3 properties, index 7 gives 5, which is clamped to 3, the end of
		// the list. Index 1 gives 0.
		if (updatedindex <0) updatedindex = 0;
		if (updatedindex > propHolder.getPropertyList().size()) updatedindex = propHolder.getPropertyList().size();
		return updatedindex;
	}

}
