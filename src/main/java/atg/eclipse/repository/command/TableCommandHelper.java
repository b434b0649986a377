package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Item;

public class TableCommandHelper {

	/**
	 * Get the right index of table which will be moved to in item
	 * @param item
	 * @param originalindex
	 * @return the index of table which will be moved to in item
	 */
	public static int getTableIndexOffset(Item item, int originalindex) {
		int updatedindex = 0;
		// Tables follow attribute tags and properties; e.g. 2 tags, 3 properties, index 7 gives 2.
		// Results are clamped to 0 through the table count.
		updatedindex = originalindex - item.getAttributeTagList().size()-item.getPropertyList().size();
		if (updatedindex < 0) updatedindex = 0;
		if (updatedindex > item.getTableList().size()) updatedindex = item.getTableList().size();
		return updatedindex;
	}

}
