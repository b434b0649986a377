package atg.ui.seqeditor.view.expression;

import atg.ui.expreditor.Expression;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.model.expression.ExpressionNode;
import atg.ui.seqeditor.view.DetailEditor;
import atg.ui.seqeditor.view.ElementPanel;
import atg.ui.seqeditor.view.LabeledElementPanel;
import atg.ui.seqeditor.view.OpenablePanel;
import atg.ui.seqeditor.view.SequenceableView;
import atg.xcl.Xcl;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

/**
 *  Views an ExpressionNode within a SequenceEditor.  The closed view
 *  shows the contained Expression; the opened view is a detail editor
 *  for it.
 */
public
class ExpressionView extends OpenablePanel {
    //-------------------------------------
    /**
     *  @private
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/seqeditor/view/expression/ExpressionView.java#2 $$Change: 768647 $";

    //-------------------------------------
    // ExpressionView
    //-------------------------------------

    private static XclTemplate sEditorTemplate;

    /**
     * Creates a new View for the given expression node.
     */
    public ExpressionView(SequenceEditor pEditor, ExpressionNode pNode) {
        super(pEditor, pNode);
    }

    /**
     * Creates a the default closed view used for this editor.
     */
    public SequenceableView createClosedView() {
        ExpressionNode node = (ExpressionNode) getSequenceableNode();
        Expression expr = node.getExpression();
        // Only the exact string "true" gives a labeled panel. This is the same rule as
        // ExpressionNode.shouldLabel.
        if ("true".equals(expr.getConstruct().getAttribute("showLabel"))) {
            return new LabeledElementPanel(node);
        } else {
            return new ElementPanel(node);
        }
    }

    /**
     * Creates the open view for this editor.
     */
    public DetailEditor createOpenedView() {
        ExpressionDetailEditor editor = createDetailEditor();
        // The node view must be set first because it loads the expression into the editor. The
        // SequenceEditor is only needed later, by ok() and cancel().
        editor.setSequenceableNodeView(this);
        editor.setSequenceEditor(getSequenceEditor());
        return editor;
    }

    /**
     * Creates the standard UI to use for editing the expression.  The
     *    editor is the Editor element of a shared XCL template, so
     *    different detail editors can be used by setting that element.
     */
    public ExpressionDetailEditor createDetailEditor() {
        // The template is loaded once, on first use, and shared by all ExpressionViews.
        if (sEditorTemplate == null) {
            sEditorTemplate =
                Xcl.getTemplate("atg.ui.seqeditor.view.expression.ExpressionDetailEditorTemplate");
        }
        // Each call gets a new context, so every editor gets its own components. Its "Editor"
        // element must be an ExpressionDetailEditor, or the cast throws.
        XclContext context = sEditorTemplate.createContext();
        return (ExpressionDetailEditor)context.getElement("Editor");
    }
}
