/*
 * Clamps an insertion index to the holder's tag count, so an index past the end appends: with 3
 * tags, 7 becomes 3.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.IAttributeTagHolder;

public class AttributeTagCommandHelper {

	public static int getAttributeTagIndexOffset(IAttributeTagHolder tagHolder, int index) {
		int newindex = index;
		
		if(index >=tagHolder.getAttributeTagList().size())
			newindex = tagHolder.getAttributeTagList().size();
		return newindex;
	}
}
