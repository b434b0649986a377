package atg.ui.expreditor.dom;

import atg.core.util.ClassAlias;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionConstants;
import atg.ui.expreditor.ExpressionUtils;
import atg.ui.expreditor.ExpressionVisitor;
import atg.ui.expreditor.MutableTerminalExpression;
import atg.ui.expreditor.Placeholder;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TerminalMatcher;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class parses XML documents represented as DOM trees and inserts
 * the data into built Expressions.
 *
 * @see Expression
 */
public class DocumentParser implements ExpressionVisitor, ExpressionConstants {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/DocumentParser.java#2 $$Change: 768647 $";

    /**
     * Nodes consumed so far. AttributeTemplate skips these, and a failing sequence restores the
     * earlier set.
     */
    private Set mProcessedNodes = new HashSet();

    /**
     * Parses the XML representation of a given Expression.
     * The same Document that was used to build the Expression
     * should be used for this method, since XML Elements cannot
     * be shared between Documents.
     *
     * @param pExpression the Expression to be visited
     * @param pElement the Element which represents the root element for the document
     */
    public static void parseElements (Expression pExpression, Element pElement) {
        // A fresh parser starts each parse with no nodes processed.
        DocumentParser parser = new DocumentParser();
        pExpression.accept (parser, pElement);
    }


    /**
     * Calls visitTerminalExpression(TerminalExpression, Object)
     * and if it returns true, then calls TerminalMatcher.match(Expression).
     *
     * @see TerminalMatcher
     */
    public boolean visit (TerminalExpression pExpression, Object pParam) {
        // User-defined terminal patterns run only after the node was accepted.
        boolean accepted = visitTerminalExpression (pExpression, pParam);
        // Try to match any user-defined patterns for this terminal.
        if (accepted)
            TerminalMatcher.match (pExpression);
        return accepted;
    }

    /**
     * This method parses a DOM node and converts it to an object
     * representing the node text, parses that into a typed object,
     * and either sets the object value on a mutable Expression or
     * compares it with the value of an immutable one.
     * If the Expression is immutable and holds no value, true is
     * returned as soon as a node is found.
     */
    private boolean visitTerminalExpression(TerminalExpression pExpression,Object pParam){
        Node node = parseNode (pExpression, pParam);
        if (node == null)
            return false;
        // An immutable terminal with no value only needs its node to exist. There is nothing to
        // compare, and the node is not marked processed.
        if (!(pExpression instanceof MutableTerminalExpression) &&
            pExpression.getValue() == null)
            // If a node is found for a terminal expression which holds no values, return true
            return true;
        Object value = null;
        if (node instanceof Attr) {
            value = ((Attr)node).getValue();
        }
        else if (node instanceof Element) {
            try {
                // An "array" element needs an array-class "type" attribute. Without one, the value
                // stays null.
                if ("array".equals (node.getNodeName())) {
                    Class type = String.class;
                    String typeName = ((Element)node).getAttribute ("type");
                    if (typeName != null && typeName.length() > 0) {
                        type = ClassAlias.decodeClassName (typeName);
                        if (!type.isArray())
                            throw new RuntimeException (ExpressionUtils.getExpressionResourceBundle().getString("arrayHasScalarType"));
                        PropertyEditorManager.findEditor (type.getComponentType());
                        // getElementsByTagName searches all descendants in document order, not
                        // just direct children.
                        NodeList constants = ((Element)node).getElementsByTagName ("constant");
                        List values = new ArrayList (constants.getLength());
                        for (int i = 0; i < constants.getLength(); i++)
                            values.add (parseValueNode (constants.item (i)));
                        // A typed target array gives the result the declared component type. A
                        // mismatched entry raises ArrayStoreException, caught below as a
                        // RuntimeException.
                        value = values.toArray ((Object[]) Array.newInstance (type.getComponentType(), values.size()));
                    }
                } else {
                    value = parseValueNode (node);
                }
            } catch (ClassNotFoundException exc) {
                // Should never happen
                exc.printStackTrace();
                return false;
            } catch (IllegalArgumentException exc) {
                // Node does not match "constant" in type-specific property editor
                return false;
            } catch (RuntimeException exc) {
                exc.printStackTrace();
                return false;
            }
        }
        else
            return false;

        // Store the constant in the mutable type
        if (pExpression instanceof MutableTerminalExpression) {
            MutableTerminalExpression literal = (MutableTerminalExpression)pExpression;
            // Text is converted by the editor for the current value's class, keeping the
            // terminal's type: current Integer 5 and text "42" give Integer 42.
            if (value instanceof String) {
                // Update the value using the editor already bound to the expression
                Object literalValue = literal.getValue();
                if (literalValue != null) {
                    try {
                        PropertyEditor editor = PropertyEditorManager.findEditor (literalValue.getClass());
                        editor.setAsText ((String)value);
                        value = editor.getValue();
                    } catch (IllegalArgumentException exc) {
                        // Should never happen
                        exc.printStackTrace();
                    }
                }
            }
            // Update the value
            literal.setValue (value);
            // A mutable terminal accepts whatever value its node yields, including null.
            markProcessed (node);
            return true;
        }
        // Else compare the constant to the type constant
        boolean matched = (value == null && pExpression.getValue() == null) ||
            (value != null && value.equals (pExpression.getValue()));
        if (matched)
            markProcessed (node);
        return matched;
    }

    /**
     * Parses the node for the given ChoiceExpression and selects the
     * first alternative which accepts it.
     */
    public boolean visit (ChoiceExpression pExpression, Object pParam) {
        Node node = parseNode (pExpression, pParam);
        if (node == null)
            return false;
        // Try each alternative
        for (int i = 0; i < pExpression.getNumElements(); i++) {
            // The first accepting alternative wins, so element order is priority. The index is
            // written only when it changes.
            if (pExpression.getElement(i).accept (this, node)) {
                // If a match is found record the element
                markProcessed (node);
                // Update the Choice index
                if (i != pExpression.getChoiceIndex())
                    pExpression.setChoiceIndex (i);
                return true;
            }
        }
        return false;
    }


    /**
     * Parses the node for the given SequenceExpression and requires
     * every element of the sequence to accept it.
     */
    public boolean visit (SequenceExpression pExpression, Object pParam) {
        Node node = parseNode (pExpression, pParam);
        if (node == null)
            return false;
        // Try matching each subexpression in sequence
        Set oldProcessedNodes = new HashSet (mProcessedNodes);
        for (int i = 0; i < pExpression.getNumElements(); i++) {
            if (!pExpression.getElement(i).accept (this, node)) {
                // Switch back to a previous state.
                mProcessedNodes = oldProcessedNodes;
                return false;
            }
        }
        markProcessed (node);
        return true;
    }

    /**
     * Returns the DOM node represented by the given Expression.
     *
     * @param pExpression the Expression that was visited
     * @param pParam the current DOM node
     */
    public Node parseNode (Expression pExpression, Object pParam) {
        Node node = (Node)pParam;
        // Find the NodeTemplate for the supplied Expression and reuse
        // it to populate the node
        NodeTemplate nTpl = (NodeTemplate)pExpression.getConstruct().
            getAttribute("xmlTemplate");
        if (nTpl != null)
            node = nTpl.parseNode (node, this);
        if (node != null && pExpression instanceof NodeTemplate)
            node = ((NodeTemplate)pExpression).parseNode(node, this);
        // Search up through the ancestor elements
        // looking for a placeholder name
        String placeholderName = "";
        // Walks from the resulting node upward. It stops at the first non-empty "placeholder-name"
        // or at pParam; absent attributes read as "".
        for (Node placeholderNode = node;
             placeholderNode instanceof Element;
             placeholderNode = placeholderNode.getParentNode()) {
            placeholderName =
                ((Element)placeholderNode).getAttribute ("placeholder-name");
            if (placeholderName.length() > 0 || placeholderNode == pParam)
                break;
        }
        if (placeholderName.length() > 0) {
            Expression expr = pExpression;
            // The name is assigned to the nearest Placeholder among this expression and its
            // ancestors.
            while (expr != null) {
                if (expr instanceof Placeholder) {
                    ((Placeholder)expr).setPlaceholderName (placeholderName);
                    break;
                }
                expr = expr.getParent();
            }
        }
        return node;
    }

    public void markProcessed (Node pNode) {
        mProcessedNodes.add (pNode);
    }

    public boolean isProcessed (Node pNode) {
        return (mProcessedNodes.contains (pNode));
    }


    private Object parseValueNode (Node node) throws ClassNotFoundException,
        IllegalArgumentException, RuntimeException {
        Object value = null;
        Node textNode = node.getFirstChild ();
        // Only text content is allowed; an element child raises an error. A node with no children
        // yields "".
        if (textNode != null && textNode.getNodeType() != Node.TEXT_NODE)
            throw new RuntimeException (ExpressionUtils.getExpressionResourceBundle().getString("unexpectedNodeType") + node.getNodeName());
        String text = textNode != null ? ((Text)textNode).getData () : "";
        value = text;
        if ("constant".equals (node.getNodeName())) {
            Class type = String.class;
            String typeName = ((Element)node).getAttribute ("type");
            // Only typed "constant" nodes are converted by an editor. Everything else is returned
            // as raw text.
            if (typeName != null && typeName.length() > 0) {
                type = ClassAlias.decodeClassName (typeName);
                PropertyEditor editor = PropertyEditorManager.findEditor (type);
                editor.setAsText (text);
                value = editor.getValue();
            }
        }
        return value;
    }
}
