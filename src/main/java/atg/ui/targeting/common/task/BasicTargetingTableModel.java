/*
 * Extends the registry explorer table model with three columns (repository display name,
 * repository view name and description) and fills them for each row from a
 * BasicTargetingRegistryTreeObject. initColumns records where each added column lands, and
 * buildRow writes into those recorded indices, so both depend on the same index fields.
 */
package atg.ui.targeting.common.task;

import atg.service.registry.RegistryTreeObject;
import atg.ui.common.registry.explorer.RegistryExplorerTableModel;
import atg.ui.targeting.common.TargetingConstants;
import atg.ui.targeting.common.registry.BasicTargetingRegistryTreeObject;

/**
 * Model used for displaying components in the registry explorer table.
 * 
 */
 
public class BasicTargetingTableModel extends  RegistryExplorerTableModel implements TargetingConstants {

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/task/BasicTargetingTableModel.java#2 $$Change: 768647 $";
						    
	//-------------------------------------
	// Member variables
	//-------------------------------------

	private int mRepositoryNameColumnIndex;
	private int mViewNameColumnIndex;
	private int mDescriptionColumnIndex;

	/**
	 * Initialize the columns the model represents.
	 */
	protected void initColumns() {
		super.initColumns();
		
		// The new columns follow the superclass columns, so counting starts at the current column
		// count. If the base added two columns, the repository name gets index 2, the view name 3
		// and the description 4. Each addColumn must be followed by its index++ in this order, or
		// the recorded indices point at the wrong columns.
		int index = getColumnCount();

		addColumn(BASIC_TASK_RESOURCES.getString("tableColumnTitles.repositoryName"));
		setRepositoryNameColumnIndex(index++);

		addColumn(BASIC_TASK_RESOURCES.getString("tableColumnTitles.repositoryViewName"));
		setViewNameColumnIndex(index++);

		addColumn(BASIC_TASK_RESOURCES.getString("tableColumnTitles.description"));
		setDescriptionColumnIndex(index++);
	}

	/**
	 * Set the column data for each instance.
	 */
	protected void buildRow(Object[] pRowData, RegistryTreeObject pObject) {
		super.buildRow(pRowData, pObject);

		// The cast requires every row object to be a BasicTargetingRegistryTreeObject; the
		// repository column shows the resolved display name, not the repository reference path.
		BasicTargetingRegistryTreeObject obj = (BasicTargetingRegistryTreeObject)pObject;
		pRowData[getRepositoryNameColumnIndex()] = obj.getRepositoryDisplayName();
		pRowData[getViewNameColumnIndex()] = obj.getRepositoryViewName();
		pRowData[getDescriptionColumnIndex()] = obj.getDescription();
	}

	//-------------------------------------
	// getters and setters
	//-------------------------------------

	public int getRepositoryNameColumnIndex() {
		return mRepositoryNameColumnIndex;
	}

	public void setRepositoryNameColumnIndex(int pColumnIndex) {
		mRepositoryNameColumnIndex = pColumnIndex;
	}

	public int getViewNameColumnIndex() {
		return mViewNameColumnIndex;
	}

	public void setViewNameColumnIndex(int pColumnIndex) {
		mViewNameColumnIndex = pColumnIndex;
	}

	public int getDescriptionColumnIndex() {
		return mDescriptionColumnIndex;
	}

	public void setDescriptionColumnIndex(int pColumnIndex) {
		mDescriptionColumnIndex = pColumnIndex;
	}
}
