/*
 * Gives a fork panel the shared sequenceable-view mouse behaviour, but with its left endpoint as
 * the mouse target.
 */
package atg.ui.seqeditor.event;

import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.view.ForkPanel;

import java.awt.Component;

/**
 * The MouseAdapter that adds mouse interaction with a ForkPanel
 */
public class ForkPanelMouseAdapter extends SequenceableViewMouseAdapter {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/event/ForkPanelMouseAdapter.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    public ForkPanelMouseAdapter(SequenceEditor pEditor, ForkPanel pView) {
        super(pEditor, pView);
    }

	/**
	 * The cast relies on the constructor's ForkPanel argument.
	 */
	protected Component getMouseTarget () {
		return ((ForkPanel)getSequenceableView()).getLeftEndpoint();
	}
 }
