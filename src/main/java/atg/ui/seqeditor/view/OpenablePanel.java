package atg.ui.seqeditor.view;

import atg.ui.common.UIUtilities;
import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.event.DropTarget;
import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.OverlayLayout;
import javax.swing.border.Border;

/**
 *  A panel that shows a closed view of a node and can be opened
 *  to show a detail editor in its place.
 */
public class OpenablePanel extends JComponent
    implements SequenceableNodeView, ClosableDetailedView,
               SequenceConstants {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/OpenablePanel.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------
    // static constants

    public static final Border PANEL_BORDER = 
        BorderFactory.createEmptyBorder(5, 0, 5, 0);

    //---------------------------------------------------------------------
    // member variables

    private SequenceEditor mEditor;
    private int mSelected;
    private int mHighlighted;
    private SequenceableNode mSequenceableNode;
    private SequenceableView mClosedView;
    private DetailEditor mOpenedView;

    //---------------------------------------------------------------------
    // construction

    /**
     *  Constructor.
     */
    public OpenablePanel(SequenceEditor pEditor, SequenceableNode pSequenceableNode) {
        // OverlayLayout stacks children in one place, but only one child is present at a time,
        // because opening and closing swap the children with removeAll.
        setLayout(new OverlayLayout(this));
        setBorder(PANEL_BORDER);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        mEditor = pEditor;
        mSequenceableNode = pSequenceableNode;
        // createClosedView is overridable and runs from this constructor, so an override runs
        // before the subclass's own fields are initialized.
        mClosedView = createClosedView();
        add((Component) mClosedView);
        setAutoscrolls(true);
    }

    //---------------------------------------------------------------------
    // SequenceableView interface implementation

    /**
     *  Sets the selection status for this panel and its closed view.
     */
    public void setSelected(int pSelected) {
        this.mSelected = pSelected;
        mClosedView.setSelected(pSelected);
    }

    /**
     *  Sets the rollover status for this panel and its closed view.
     */
    public void setHighlighted(int pHighlighted) {
        this.mHighlighted = pHighlighted;
        mClosedView.setHighlighted(pHighlighted);
    }

    /**
     *  Paints the outline of this panel.
     */
    public void paintOutline(Graphics g) {
        // The closed view paints in its own coordinates, so shift to its location in this panel,
        // then shift back so later painting on the same Graphics is not offset.
        Point p = ((Component) mClosedView).getLocation();
        g.translate(p.x, p.y);
        mClosedView.paintOutline(g);
        g.translate(-p.x, -p.y);
    }

    /**
     *  Paints any additional components of the view.  This is called
     *  after all child views are painted.
     */
    public void paintAdornments(Graphics g) {
        // Adornments belong to the closed view only, so an open editor shows none.
        if (this.mOpenedView == null) {
            Point p = ((Component) mClosedView).getLocation();
            g.translate(p.x, p.y);
            mClosedView.paintAdornments(g);
            g.translate(-p.x, -p.y);
        }
    }

    /**
     *  Returns the number of pixels from the top of this panel to the
     *  left side port, taking into account borders.
     */
    public int getLeftPortHeight() {
        // The port is measured from this panel's top, so the top inset (5 from PANEL_BORDER) is
        // added. A child port at 10 gives 15.
        if (this.mOpenedView != null) {
            return getInsets().top + mOpenedView.getLeftPortHeight();
        } else {
            return getInsets().top + mClosedView.getLeftPortHeight();
        }
    }

    /**
     *  Returns the number of pixels from the top of this panel to the
     *  right side port, taking into account borders.
     */
    public int getRightPortHeight() {
        if (this.mOpenedView != null) {
            return getInsets().top + mOpenedView.getRightPortHeight();
        } else {
            return getInsets().top + mClosedView.getRightPortHeight();
        }
    }

    /**
     *  Returns the <tt>DropTarget</tt> that should be used by the
     *  <tt>DropTargetListener</tt> to get information from the
     *  <tt>DropTargetDragEvent</tt>.
     */
    public DropTarget getViewDropTarget() {
        // This panel never supplies a drop target of its own.
        return null;
    }

    //---------------------------------------------------------------------
    // SequenceableNodeView interface implementation

    /**
     *  Returns the <tt>SequenceableNode</tt> model object that this
     *  view represents.
     */
    public SequenceableNode getSequenceableNode() {
        return mSequenceableNode;
    }

    /**
     *  Called when this view's graph node changes.
     */
    public void graphNodeChanged() {
        // Any node change drops an open editor without calling ok or cancel, then refreshes the
        // closed view.
        closePanel();
        if(mClosedView instanceof SequenceableNodeView) {
            ((SequenceableNodeView)mClosedView).graphNodeChanged();
        }
    }

    public void graphModelChanged() {
        graphNodeChanged();
    }

    //---------------------------------------------------------------------
    // ClosableDetailedView interface methods

    /**
     *  Brings up an interface that allows users to edit node details.
     */
    public void startEditingDetails() {
        openPanel();
    }

    /**
     *  Ends the editing session.  If <tt>pCommit</tt> is true, the
     *  changes should be committed, otherwise they should be ignored.
     */
    public void stopEditingDetails(boolean pCommit) {
        // Does nothing when no editor is open.
        if (this.mOpenedView != null) {
            if (pCommit) {
                this.mOpenedView.ok();
            } else {
                this.mOpenedView.cancel();
            }
        }
    }

    /**
     *  Returns true if the detail editor interface is open.
     */
    public boolean isEditingDetails() {
        return (this.mOpenedView != null);
    }

    //---------------------------------------------------------------------
    // methods for use by subclasses

    public SequenceEditor getSequenceEditor() {
        return this.mEditor;
    }

    public int getSelected() {
        return this.mSelected;
    }

    public int getHighlighted() {
        return this.mHighlighted;
    }

    //---------------------------------------------------------------------
    // panel opening/closing code

    public void openPanel() {
        // Opening is a no-op if the panel is already open, the node is not editable, or
        // createOpenedView returns null. In the null case mOpenedView stays null, so
        // isEditingDetails stays false.
        if(this.mOpenedView == null) {
            if(isOpenable()) {
                this.mOpenedView = createOpenedView();
                if(this.mOpenedView != null) {
                    // The closed view is removed, not hidden. mClosedView keeps it so closePanel
                    // can put it back.
                    removeAll();
                    Component c = (Component)this.mOpenedView;
                    add(c);
                    revalidate();
                    c.requestFocus();
                    UIUtilities.ensureVisible(this);
                }
            }
        }
    }

    /**
     * Only editable nodes open. Subclasses may narrow this further.
     */
    public boolean isOpenable() {
        return this.mSequenceableNode.isEditable();
    }

    public void closePanel() {
        if(this.mOpenedView != null) {
            // The field is cleared first, so isEditingDetails already returns false by the time
            // updateActionStatus runs.
            this.mOpenedView = null;
            removeAll();
            Component c = (Component)this.mClosedView;
            add(c);
            revalidate();
            c.requestFocus();
            this.mEditor.updateActionStatus();
        }
    }

    public SequenceableView getClosedView() {
        return this.mClosedView;
    }

    public SequenceableView createClosedView() {
        return new NodeLabelPanel(getSequenceableNode());
    }

    /**
     * With this default, panels of this exact class never open. Subclasses override it to supply
     * an editor.
     */
    public DetailEditor createOpenedView() {
        return null;
    }

}
