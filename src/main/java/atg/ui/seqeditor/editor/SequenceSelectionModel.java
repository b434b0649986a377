package atg.ui.seqeditor.editor;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The selection model for the sequence editor viewer.
 */
public class SequenceSelectionModel extends DefaultTreeSelectionModel {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/editor/SequenceSelectionModel.java#2 $$Change: 768621 $"; //$NON-NLS-1$

	//-------------------------------------
	/**
	 * Constructs a sequence selection model.
	 */
	public SequenceSelectionModel() {
		// In this mode DefaultTreeSelectionModel consults arePathsContiguous, canPathsBeAdded and
		// canPathsBeRemoved, so this mode is what puts the overrides below into effect.
		setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
	}

 //-------------------------------------
	/**
	 * Returns <code>true</code> if the specified paths are contiguous.
	 *
	 * @param pPaths an array of paths to be validated.
	 */
	protected boolean arePathsContiguous(TreePath[] pPaths) {
		// Here contiguity means one shared parent and no gaps among the sibling indices, in place
		// of the inherited row-based check.
		SequenceSelection sel = new SequenceSelection(pPaths);
		return sel.validate();
	}

	//-------------------------------------
	/**
	 * Returns <code>true</code> if the specified paths may be added to the
	 * current selection without violating contiguity.
	 *
	 * @param pPaths an array of paths to be added to the selection.
	 */
	protected boolean canPathsBeAdded(TreePath[] pPaths) {
		if (pPaths == null || pPaths.length == 0) {
			return true;
		} else if (selection == null) {
			// `selection` is the inherited array of current paths. With nothing selected, any
			// addition is accepted.
			return true;
		}
		// Validates the would-be result. For example, selected children 1 and 2 plus child 4 leave
		// 3 unflagged, so the addition is refused.
		SequenceSelection sel = new SequenceSelection(getSelectionPaths());
		sel.addPaths(pPaths);
		return sel.validate();
	}

	//-------------------------------------
	/**
	 * Returns <code>true</code> if the specified paths may be removed from the
	 * current selection without violating contiguity.
	 *
	 * @param pPaths an array of paths to be removed from the selection.
	 */
	protected boolean canPathsBeRemoved(TreePath[] pPaths) {
		if (pPaths == null || pPaths.length == 0) {
			return true;
		}
		else if (selection == null) {
			return true;
		}
		SequenceSelection sel = new SequenceSelection(getSelectionPaths());
		// Removing an inner sibling leaves a gap and is refused. Removing from either end, or
		// removing everything, is accepted.
		sel.removePaths(pPaths);
		return sel.validate();
	}

	//-------------------------------------
	/**
	 * Returns a {@link SequenceSelection} object representing the selected
	 * sequence elements.  This may return null if the selection is empty.
	 */
	public SequenceSelection getSequenceSelection() {
		TreePath[] paths = getSelectionPaths();
		if (paths != null) return new SequenceSelection(paths);
		else return null;
	}
}
