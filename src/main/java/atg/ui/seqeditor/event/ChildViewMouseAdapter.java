/*
 * Routes highlighting and selection for a child view to the component that contains its mouse
 * target, while tooltips come from the child itself. The tooltip lists the child node's validation
 * exception messages one per line, and is suppressed while the view is a detailed view that is
 * editing its details.
 */
package atg.ui.seqeditor.event;

import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.DetailedView;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.SequenceableView;

import java.util.Collection;
import java.util.Iterator;

/**
 * A MouseAdapter which provides tooltip, selection and highlighting
 * support for {@link atg.ui.seqeditor.view.SequenceableView}s that appear as
 * children of other views. 
 */
public class ChildViewMouseAdapter extends SequenceableViewMouseAdapter {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/event/ChildViewMouseAdapter.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    //-------------------------------------
    /**
     * Constructs a ChildViewMouseAdapter for the specified SequenceableView.
     */
    public ChildViewMouseAdapter(SequenceEditor pEditor, SequenceableView pView) {
        super(pEditor, pView);
    }

    //-------------------------------------
    protected SequenceableView getHighlightableView() {
        return getParentView();
    }

    //-------------------------------------
    protected SequenceableView getSelectableView() {
        return getParentView();
    }

    //-------------------------------------
    protected String getToolTipText() {
        SequenceableView view = getSequenceableView();
        // Returning null here shows no tooltip, so it does not cover the details being edited.
        if (view instanceof DetailedView && ((DetailedView)view).isEditingDetails())
            return null;

        // The cast assumes the adapted view is a SequenceableNodeView; any other view type throws
        // ClassCastException.
        SequenceableNode node =
            ((SequenceableNodeView)getSequenceableView()).getSequenceableNode();
        Collection excs = node.getValidationExceptions();
        // A null or empty collection gives no tooltip; two exceptions with messages "A" and "B"
        // give "A\nB".
        if (excs != null && !excs.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            Iterator iter = excs.iterator();
            boolean first = true;
            while (iter.hasNext()) {
                // The first flag puts a newline only between messages, never before the first.
                if (first)
                    first = false;
                else
                    sb.append('\n');
                sb.append(((Exception)iter.next()).getMessage());
            }
            return sb.toString();
        }
        return null;
    }

    //-------------------------------------
    private SequenceableView getParentView () {
    	// Assumes the mouse target's parent is a SequenceableView; the cast fails otherwise.
    	return (SequenceableView)getMouseTarget().getParent();
    }
}
