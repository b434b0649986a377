/*
 * Sets up a registry explorer table for targeting components. It installs a cell renderer and a
 * header from subclasses and sizes the name and description columns. It also attaches a mouse
 * listener that shows a component's description as a tooltip while the pointer is over the
 * description column. Column indices come from BasicTargetingTableModel, which createTableModel
 * supplies and which adds the repository, view and description columns.
 */
package atg.ui.targeting.common.task;

import atg.service.registry.RegistryTreeObject;
import atg.ui.common.FontUtilities;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.explorer.RegistryExplorer;
import atg.ui.common.registry.explorer.RegistryExplorerTable;
import atg.ui.common.registry.explorer.RegistryExplorerTableModel;
import atg.ui.common.registry.explorer.RegistryTreeObjectTableCellRenderer;
import atg.ui.targeting.common.TargetingConstants;
import atg.ui.targeting.common.registry.BasicTargetingRegistryTreeObject;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.EventListener;

/**
 * Registry explorer for basic targeting components, showing the
 * description of a component as a tooltip.
 *
 */
public abstract class BasicTargetingExplorer extends RegistryExplorer implements TargetingConstants {

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/task/BasicTargetingExplorer.java#2 $$Change: 768647 $";

	//-------------------------------------
	// Constants
	//-------------------------------------

	/** Column width of the name of a component */
	private static final int NAME_COLUMN_WIDTH = 120;

	/** Column width of the description of a component */
	private static final int DESC_COLUMN_WIDTH = 150;


	//-------------------------------------
	// constructors
	//-------------------------------------
	public BasicTargetingExplorer(ProjectModel pProjectModel, String pRegistryName) {
		super(pProjectModel, pRegistryName);

		RegistryExplorerTable table = getTable();
		table.setDefaultRenderer(RegistryTreeObject.class, getTableRenderer());

		setTableLabelFormat(getTableHeader());
	
		adjustColumnWidths();

		// The casts here and in adjustColumnWidths need the table's model to be a
		// BasicTargetingTableModel, as createTableModel returns. One listener instance is
		// registered for both click and motion events, so they share its last-row state.
		int col = ((BasicTargetingTableModel)table.getModel()).getDescriptionColumnIndex();
		EventListener l = new TargetingTableListener(col);
		table.addMouseListener((MouseListener)l);
		table.addMouseMotionListener((MouseMotionListener)l);
	}

	/**
	 * Create the table model
	 **/
	protected RegistryExplorerTableModel createTableModel() {
		return new BasicTargetingTableModel();
	}


	/**
	 * Adjust the column widths to look decent on the screen 
	 */
	protected void adjustColumnWidths() {
		RegistryExplorerTable table = getTable();

		BasicTargetingTableModel model = (BasicTargetingTableModel)table.getModel();
		int nameColumn = model.getItemNameColumnIndex();		
		table.getColumnModel().getColumn(nameColumn).setPreferredWidth(NAME_COLUMN_WIDTH);

		int descColumn = model.getDescriptionColumnIndex();		
		table.getColumnModel().getColumn(descColumn).setPreferredWidth(DESC_COLUMN_WIDTH);
	}

	/**
	 * Return the header for the table.
	 */
	protected abstract String getTableHeader();

	/**
	 * Return the table renderer.
	 */
	protected abstract RegistryTreeObjectTableCellRenderer getTableRenderer();

	/**
	 * Tracks the row whose description tooltip was last shown, so motion within the same row does
	 * not show the tooltip again. A value of -1 means no row; clicking or leaving the table resets
	 * it, so the next entry shows the tooltip afresh.
	 */
	class TargetingTableListener extends MouseAdapter implements MouseMotionListener {
		private int mLastEnteredRow = -1;
		private int mColumn = -1;
		
		public TargetingTableListener(int pColumn) {
			mColumn = pColumn;
		}
		
		public void mouseEntered(MouseEvent e) {
			showTooltip(e);
		}

		public void mouseMoved(MouseEvent e) {
			showTooltip(e);
		}

		public void mouseClicked(MouseEvent e) {
			UIUtilities.hideTooltip();
			mLastEnteredRow = -1;
		}
		
		public void mouseExited(MouseEvent e) {
			UIUtilities.hideTooltip();
			mLastEnteredRow = -1;
		}
		
		public void mouseDragged(MouseEvent e) {}
		
		public void showTooltip(MouseEvent e) {
			RegistryExplorerTable table = (RegistryExplorerTable)e.getSource();
			RegistryExplorerTableModel model = (RegistryExplorerTableModel)table.getModel();
			Point p = e.getPoint();
			int col = table.columnAtPoint(p);
			int row = table.rowAtPoint(p);
			// For example, moving across row 3 in the description column shows its tooltip on the
			// first event only. Moving to row 4 replaces it with row 4's description, and an empty
			// or null description hides the tooltip instead.
			if (col == mColumn) {
				if (row != mLastEnteredRow) {
					mLastEnteredRow = row;
					BasicTargetingRegistryTreeObject obj = 
						(BasicTargetingRegistryTreeObject)model.getItemFromRow(row);
					String desc = obj.getDescription();
					if (desc != null && desc.length() > 0) {
						UIUtilities.showTooltip(
									e, desc, FontUtilities.getRegisteredFont("defaultFont"));
					} else {
						UIUtilities.hideTooltip();
					}
				}
			} else {
				// Any other column hides the tooltip but keeps mLastEnteredRow unchanged.
				UIUtilities.hideTooltip();
			}
		}

	}

}
