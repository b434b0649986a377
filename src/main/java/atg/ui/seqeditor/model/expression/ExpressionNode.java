package atg.ui.seqeditor.model.expression;

import atg.ui.expreditor.AttributeFinder;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionValidator;
import atg.ui.expreditor.dom.DocumentParser;
import atg.ui.expreditor.dynamo.ExpressionRenderer;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.SequenceableNodeImpl;
import atg.ui.seqeditor.model.TraversalInfo;

import java.util.Collection;
import java.util.Vector;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 *  ExpressionNode represents a configurable Expression node.
 *
 *  <p>TODO: There has to be a better way to encapsulate the configuration of
 *  an expression again.  Maybe all I have to do is cache the XML elements
 *  and then have the ExpressionPanel recache them again whenever it updates
 *  its expression.  That means I can forget about serializing the Expression
 *  object itself and just serialize the validated XML subtree.
 */
public
class ExpressionNode extends SequenceableNodeImpl {
    //-------------------------------------
    /**
     *  @private
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/seqeditor/model/expression/ExpressionNode.java#2 $$Change: 768647 $";

    //-------------------------------------
    //  ExpressionNode
    //-------------------------------------

    /**
     * Xml element that is needed to recreate the expression.
     */
    private Element mXMLElement;

    /**
     * True once the expression has been validated.
     */
    private boolean mExpressionValidated;

    /**
     *  Returns the wrapped Expression.
     */
    public
    Expression getExpression() {
        // The user object must be an Expression, or this cast throws ClassCastException.
        return (Expression) getUserObject();
    }

    /**
     *  Sets the wrapped Expression.
     */
    public
    void setExpression(Expression pExpression) {
        setUserObject(pExpression);
    }

    /**
     * Sets the given XML element as the cleint data. This data is 
     *    parsed only when the expression is validated.
     */
    public
    void parseWhenValidated(Element pXMLElement) {
        // The element is only stored here. The next doValidate parses it into the expression and
        // then drops it. A second call before validation replaces the first element.
        mXMLElement = pXMLElement;
    }

    /**
     *  Returns a reference to the icon that is shown for this node.
     *  This looks for an attribute named "icon" on the expression.
     */
    public
    Icon getIcon() {
        // The "icon" attribute, when found, must be an Icon, or this cast throws.
        return (Icon)AttributeFinder.findAttribute(getExpression(), "icon");
    }

    /**
     *  Returns the user-visible name for this node, or an empty string
     *  if the expression has not been validated yet.
     */
    public
    String getDisplayName() {
        // This stays empty until doValidate has run once. The flag is never cleared afterwards.
        if (mExpressionValidated) {
            return ExpressionRenderer.toString(getExpression());
        } else {
            return "";
        }
    }

    //-------------------------------------
    // Protected methods
    //-------------------------------------

    /**
     *  Override doValidate() so that we can validate the expression and
     *  return any exceptions that occur during validation.
     */
    protected
    Collection doValidate(TraversalInfo pTraversalInfo) {
        super.doValidate(pTraversalInfo);
        // If a DOM element was given then it needs to be
        // parsed. This is done only when the expression is
        // validated.
        if (mXMLElement != null) {
            // Parsing happens before validation so that the validator sees the configuration from
            // the element. Clearing it makes later validations keep the parsed state instead of
            // parsing again.
            DocumentParser.parseElements(getExpression(), mXMLElement);
            mXMLElement = null;
        }
        Exception[] exceptions =
            ExpressionValidator.validationExceptions(getExpression());

        // mark the expression as validated.
        mExpressionValidated = true;

        // return any errors associated with the expression
        if ((exceptions != null) && (exceptions.length > 0)) {
            // The exceptions are copied into a Vector only when there is at least one.
            Vector v = new Vector();
            for (int i=0; i<exceptions.length; i++)
                v.addElement(exceptions[i]);
            return (v);
        }
        // No errors gives null, never an empty collection, so callers must check for null.
        return null;
    }

    //-------------------------------------
    // Public methods
    //-------------------------------------

    /**
     *  Returns a cloned copy of this node containing cloned copies of
     *  its user objects and children.
     */
    public SequenceableNode deepCopy() {
        // The expression is cloned so the copy and this node never share one Expression. Its
        // context is cloned as well when it has one.
        ExpressionNode clone = (ExpressionNode)super.deepCopy();
        Expression exprClone = getExpression().cloneExpression();
        ExpressionContext context = exprClone.getContext();
        if (context != null) exprClone.setContext(context.cloneContext());
        clone.setExpression(exprClone);
        return clone;
    }

    /**
     * Returns true if the label should be shown beside the
     * expression.
     */
    public boolean shouldLabel() {
        // Only the exact, case-sensitive string "true" turns the label on. A missing attribute
        // counts as false. ExpressionView.createClosedView applies the same rule.
        return "true".equals(getExpression().getConstruct().getAttribute("showLabel"));
    }

}
