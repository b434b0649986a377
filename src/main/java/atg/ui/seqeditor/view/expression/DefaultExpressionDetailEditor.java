package atg.ui.seqeditor.view.expression;

import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionPanel;
import atg.xcl.XclContext;

import java.awt.Component;

/**
 *  The DefaultExpressionDetailEditor is a minimal implementation of
 *  the ExpressionDetailEditor class.  This class exists as a wrapper
 *  around the ExpressionPanel class inside an OK/Cancel &quot;bag&quot;.
 *
 *  <p>It also serves as a good example of how to extend the ExpressionDetailEditor.
 *  Subclasses just need to override the standard ExpressionDetailEditor
 *  methods, update its XCL file.
 */
public class
DefaultExpressionDetailEditor extends ExpressionDetailEditor {
    //-------------------------------------
    /** @private **/
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/seqeditor/view/expression/DefaultExpressionDetailEditor.java#2 $$Change: 768647 $";

    //-------------------------------------
    // Members
    //-------------------------------------

    private ExpressionPanel mExpressionPanel;

    //-------------------------------------
    // Methods
    //-------------------------------------

    public Component getContentPanel(XclContext pContext) {
        // The XCL element "ContentPanel" must be an ExpressionPanel. Every other method uses the
        // cached field, so this must run first, or they throw NullPointerException.
        mExpressionPanel = (ExpressionPanel)pContext.getElement("ContentPanel");
        return mExpressionPanel;
    }

    public Expression getContentPanelExpression() {
        // This returns the panel's expression, which ok() hands to the SequenceEditor as the
        // node's new value.
        return mExpressionPanel.getExpression();
    }

    public void setContentPanelExpression(Expression pExpression) {
        mExpressionPanel.setExpression(pExpression);
    }

    public void abortContentPanel() {
        mExpressionPanel.abort();
    }

    public boolean commitContentPanel() {
        // ok() applies the change only when this returns true.
        return mExpressionPanel.commit();
    }

    public void activateDefaultEditor() {
        mExpressionPanel.activateDefaultEditor();
    }

    /**
     * Gets the panel where the expression editing takes place.
     */
    public ExpressionPanel getExpressionPanel() {
        return mExpressionPanel;
    }
}
