package atg.ui.seqeditor.view.expression;

import atg.ui.common.DevLabel;
import atg.ui.common.FontUtilities;
import atg.ui.expreditor.AttributeFinder;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.ExpressionChangeListener;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionRefresher;
import atg.ui.seqeditor.common.SequenceEditorResources;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.model.expression.ExpressionNode;
import atg.ui.seqeditor.view.ClosableDetailedView;
import atg.ui.seqeditor.view.DetailEditor;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.SequenceableViewImpl;
import atg.xcl.XclContext;
import atg.xcl.XclObject;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;

/**
 *  The ExpressionDetailEditor is an abstract class, meant to be
 *  replaced on a case-by-case basis by subclasses.  In order to do
 *  that, subclasses must be able to perform a series of standardized
 *  editor responsibilies when AttributeFinder, ExpressionRenderer, et.al.
 *  need to be brought to bear on the content.
 *
 *  <p>In general, an editor should be able to know if an Expression
 *  contains the right information in the first place.  Also, the editor
 *  should implement commit and restore behaviors on demand.  In addition,
 *  the editor should probably implement its own undo mechanism, so that
 *  edits to the Expression can be undo-ed indivdually.  Some thought must
 *  be given to how and when to refresh the underlying Expression so that
 *  it knows when to update the icon, the label, and any other exposed information
 *  that has been modified by the end-user.
 *
 *  <p>Subclasses must override the following methods:
 *
 *  <ul>
 *  <li>getContentPanel
 *  <li>getContentPanelExpression
 *  <li>setContentPanelExpression
 *  <li>abortContentPanel
 *  <li>commitContentPanel
 *  <li>activateDefaultEditor
 *  </ul>
 *
 *  <p>This class depends on XCL.  In order for this editor to present
 *  itself properly, the XCL file should contain the following elements:
 *
 *  <ul>
 *  <li>&lt;component.EditorLabel>
 *  <li>&lt;component.ContentPanel>
 *  </ul>
 *
 *  TODO: Need a button up in the upper right hand corner that
 *        lets people change an expression's class or displayName
 *        without too much effort.  This needs to be implemented
 *        at this level if it's possible.
 */
public abstract class
ExpressionDetailEditor extends SequenceableViewImpl
                       implements XclObject, DetailEditor, ExpressionChangeListener {
    //-------------------------------------
    /** @private **/
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/seqeditor/view/expression/ExpressionDetailEditor.java#2 $$Change: 768647 $";

    //-------------------------------------
    // Members
    //-------------------------------------

    private XclContext mContext;
    /**
     * mExpression is a working copy of the node's expression. The node's own expression is
     * replaced only through ok().
     */
    private ExpressionNode mExpressionNode;
    private Expression mExpression;
    private SequenceableNodeView mSequenceableNodeView;
    private DevLabel mEditorLabel;
    private SequenceEditor mEditor;
    /**
     * This makes activateDefaultEditor get scheduled at most once per editor.
     */
    private boolean mActivatedExpression;
    /**
     * This keeps ok() from applying the change twice, for example when Enter is pressed again.
     */
    private boolean mCommitted;

    //-------------------------------------
    // Constructor
    //-------------------------------------

    /**
     *  Creates a new ExpressionDetailEditor.
     */
    public ExpressionDetailEditor() {
        setBorder(BorderFactory.createRaisedBevelBorder());
        setFont(FontUtilities.getRegisteredFont("sequenceFont"));

        ActionListener okAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ExpressionDetailEditor.this.ok();
            }
        };
        // The key action fires on key release. WHEN_IN_FOCUSED_WINDOW makes Enter and Escape work
        // from any focused component in the window.
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        registerKeyboardAction(okAction, enterKey, WHEN_IN_FOCUSED_WINDOW);

        ActionListener cancelAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ExpressionDetailEditor.this.cancel();
            }
        };
        KeyStroke escKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        registerKeyboardAction(cancelAction, escKey, WHEN_IN_FOCUSED_WINDOW);
    }

    //-------------------------------------
    // Methods
    //-------------------------------------

    /**
     *  Ends the editing session.  If the content panel commits, the edited
     *  Expression is applied to the node; the change is registered with
     *  the editor unless the node's creation is the next edit to be undone.
     */
    public void ok() {
        // After a call whose commit succeeded ok() does nothing, until setCommitted(false) is called.
        if (mCommitted) {
            return;
        }
        if (commitContentPanel()) {
            // The listener is removed before the expression is handed to the node, so later
            // changes no longer update this editor's icon.
            mExpression.removeExpressionChangeListener(this);
            UndoableEdit changeEdit = mEditor.changeNode(mExpressionNode,
                                                         getContentPanelExpression(),
                                                         SequenceEditorResources.getString("editNode.text"));
            // When the node's creation is the next edit to undo, the change is not passed to
            // doEdit, so it gets no undo step of its own. Clearing the birth makes later edits of
            // this node get registered normally.
            if (mExpressionNode.getBirth() != null && mExpressionNode.getBirth() == mEditor.getUndoManager().editToBeUndone()) {
                mExpressionNode.setBirth(null);
            } else {
                mEditor.doEdit(changeEdit);
            }
            mCommitted = true;
        }
    }

    /**
     *  Cancels the editing session.  If the node's creation is the next
     *  edit to be undone, it is undone; otherwise the panel is closed.
     */
    public void cancel() {
        // The panel is aborted before the listener goes, so changes made while aborting still
        // update the icon.
        abortContentPanel();
        mExpression.removeExpressionChangeListener(this);
        // Cancelling a node whose creation is the next edit to undo undoes that creation.
        // Otherwise only a ClosableDetailedView is closed. Cancel never sets mCommitted.
        if (mExpressionNode.getBirth() != null && mExpressionNode.getBirth() == mEditor.getUndoManager().editToBeUndone()) {
            mEditor.getUndoManager().undo();
        } else if (mSequenceableNodeView instanceof ClosableDetailedView) {
            ((ClosableDetailedView)mSequenceableNodeView).closePanel();
        }
    }

    /**
     *  Implement ExpressionChangeListener so that we know when to
     *  update the EditorIcon automatically.
     */
    public void expressionChanged(ExpressionChangeEvent e) {
        // This keeps the label icon in step with the working copy as it is edited.
        updateIcon();
    }

    //-------------------------------------
    // XclObject implementation
    //-------------------------------------

    /**
     *  Inject the current XclContext.
     */
    public void setContext(XclContext pContext) {
        mContext = pContext;
    }

    //-------------------------------------
    // DetailEditor implementation
    //-------------------------------------

    /**
     *  Returns the Y offset for the left port inside of this DetailEditor.
     */
    public int getLeftPortHeight() {
        // We need to do this so that the label size is correct.
        validate();
        // This is the y of the label's vertical centre in this component's coordinates. For
        // example, a label at y=10 with a preferred height of 20 gives 20. The validate() above
        // lays the label out first, so the result is current.
        return SwingUtilities.convertPoint(mEditorLabel, new Point(0, mEditorLabel.getPreferredSize().height / 2), this).y;
    }

    //-------------------------------------
    // Paintable implementation
    //-------------------------------------

    /**
     *  The main reason we need to override paint() is to set the default
     *  edit mode after this Component has been painted.
     */
    public void paint (Graphics g) {
        super.paint(g);
        if (!mActivatedExpression) {
            // Activation is deferred until this paint has finished. The flag is set at once, so
            // repaints that happen before the Runnable runs do not schedule it again.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ExpressionDetailEditor.this.activateDefaultEditor();
                }
            });
            mActivatedExpression = true;
        }
    }

    //-------------------------------------
    // Methods that need to be overridden
    //-------------------------------------

    /**
     *  Returns a reference to the wrapped Component that the end-user
     *  should see when using this particular expression editor.
     */
    public abstract Component getContentPanel(XclContext pContext);

    /**
     *  Returns a reference to the Expression object that this editor
     *  is configured to solve the problem for.
     */
    public abstract Expression getContentPanelExpression();

    /**
     *  Replaces the current contents of the editor with the new ones
     *  provided.
     */
    public abstract void setContentPanelExpression(Expression pExpression);

    /**
     *  Called when the editor session is being aborted.  Used instances
     *  that buffer their edits so that they can be undone should make
     *  the necessary calls here and clean up appropriately.
     */
    public abstract void abortContentPanel();

    /**
     *  Called when the end-user is preparing to commit this expression.
     *  If the Expression is currently being edited, the editor should
     *  take appropriate steps to make sure that this change really is valid,
     *  and should return, in a synchronous fashion, with the appropriate
     *  truth value.  The change is only applied if this method returns true.
     */
    public abstract boolean commitContentPanel();

    /**
     *  In order to simplify this expression editor API, this method takes
     *  into account the notion that some editors may want to provide an
     *  editor mode switcher, and let the end-user see a different panel by
     *  default.
     */
    public abstract void activateDefaultEditor();

    //-------------------------------------
    // Getter Methods
    //-------------------------------------

    /**
     *  Returns the wrapped SequenceEditor, or null if the editor
     *  has not been set.
     */
    public SequenceEditor getSequenceEditor() {
        return mEditor;
    }

    /**
     *  Sets the SequenceEditor that this editor works with.
     */
    public void setSequenceEditor(SequenceEditor pEditor) {
        mEditor = pEditor;
    }

    /**
     *  Returns the wrapped SequenceableNodeView.
     */
    public SequenceableNodeView getSequenceableNodeView() {
        return mSequenceableNodeView;
    }

    /**
     *  Sets the SequenceableNodeView that is being edited.  As a
     *  side-effect, the proper Expression object is loaded into
     *  this editor.
     */
    public void setSequenceableNodeView(SequenceableNodeView pSequenceableNodeView) {
        mSequenceableNodeView = pSequenceableNodeView;
        // The view's node must be an ExpressionNode, or this cast throws.
        mExpressionNode = (ExpressionNode)mSequenceableNodeView.getSequenceableNode();
        setSelected(mSequenceableNodeView.getSelected());

        // setContext must have been called before this, because getContentPanel and the element
        // lookups use mContext.
        Component contentPanel = getContentPanel(mContext);
        contentPanel.setFont(FontUtilities.getRegisteredFont("sequenceFont"));

        // "EditorLabel" must exist in the XCL and be a DevLabel. "ExpressionScrollPane" is
        // optional.
        mEditorLabel = (DevLabel)mContext.getElement("EditorLabel");
        mEditorLabel.setFont("sequenceFont");

        JScrollPane scroll = (JScrollPane)mContext.getElement("ExpressionScrollPane");
        if (scroll != null) {
            scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

            // Match the viewport background to its view.
            Component comp = scroll.getViewport().getView();
            // If the scroll pane exists, it must already have a view, or this throws
            // NullPointerException.
            scroll.getViewport().setBackground(comp.getBackground());
        }

        // reset runs last because it needs the content panel and mEditorLabel set above.
        reset();
    }

    /**
     * Resets the UI display. Right now this method only gets called
     *    the first time the UI is setup.
     */
    public void reset() {
        // The expression and its context are cloned, so edits in the panel leave the node
        // untouched until ok().
        mExpression = mExpressionNode.getExpression().cloneExpression();
        ExpressionContext context = mExpression.getContext();
        if (context != null)
            mExpression.setContext(context.cloneContext());
        // The copy is refreshed before the panel sees it.
        mExpression.accept(new ExpressionRefresher(), null);

        setContentPanelExpression(mExpression);
        // The listener goes on the current working copy, and ok() and cancel() remove it from that
        // same copy.
        mExpression.addExpressionChangeListener(this);
        // The icon shows at once instead of waiting for the first change.
        updateIcon();
    }

    /**
     * Sets the icon gotten from the expression.
     */
    public void updateIcon() {
        // mEditorLabel must be set, so this works only after setSequenceableNodeView.
        Icon icon = (Icon)AttributeFinder.findAttribute(mExpression, "icon");
        mEditorLabel.setIcon(icon);
    }

    /**
     *  Returns the wrapped ExpressionNode, or null if the editor
     *  has not been set.
     */
    public ExpressionNode getExpressionNode() {
        return mExpressionNode;
    }

    /**
     * Returns the expression that is held by the editor. Subclasses
     *  can use this to get information from the expresson that is started
     *  being edited, but this method should not be called to update
     *  subclass visuals... that should be handled ideally by subclasses
     *  listening to an expression changed listener.
     */
    public Expression getExpression() {
        return mExpression;
    }

    /**
     * Returns true if this editor has already been committed.
     */
    public boolean getCommitted() {
        return mCommitted;
    }

    /**
     * Sets whether or not this editor has already been committed.
     */
    public void setCommitted(boolean pCommitted) {
        // Passing false lets ok() apply a change again.
        mCommitted = pCommitted;
    }
}
