package atg.ui.seqeditor.editor;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The tree selection listener for the sequence editor viewer.  This listener handles
 * adjusting the set of selected element views in the viewer as the selection model
 * changes.
 *
 */
public class SequenceSelectionListener implements TreeSelectionListener {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/editor/SequenceSelectionListener.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    private SequenceEditor mEditor;

    //-------------------------------------
    /**
     * Constructs a sequence selection listener for the specified editor.
     */
    public SequenceSelectionListener(SequenceEditor pEditor) {
        mEditor = pEditor;
    }

    //-------------------------------------
    /**
     * Adjusts the selections and updates actions.
     */
    public void valueChanged(TreeSelectionEvent e) {
    	// Every tree selection change drops the simple selection before the path changes are
    	// replayed.
    	mEditor.clearSimpleSelection();
        
    	TreePath[] paths = e.getPaths();
    	// Removed paths are applied before added ones, so each view ends up matching the new
    	// selection.
    	for (int i = 0; i < paths.length; i++) {
    		if (!e.isAddedPath(paths[i]))
    			mEditor.deselectPath(paths[i]);
    	}
    	for (int i = 0; i < paths.length; i++) {
    		if (e.isAddedPath(paths[i])) {
    			mEditor.selectPath(paths[i]);
    		}
    	}
    	// Action enablement is recomputed once, after all paths have been applied.
    	mEditor.updateActionStatus();
    }

}
