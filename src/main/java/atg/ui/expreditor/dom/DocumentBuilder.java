package atg.ui.expreditor.dom;

import atg.core.util.ClassAlias;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionConstants;
import atg.ui.expreditor.Placeholder;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TerminalExpression;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Array;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The DocumentBuilder class transforms Expressions into DOM Elements
 * and Attributes.
 *
 * @see Expression
 */
public class DocumentBuilder extends DefaultExpressionVisitor implements ExpressionConstants {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/DocumentBuilder.java#2 $$Change: 768647 $";

    /**
     * Builds the XML representation of a given Expression.
     * The same Document that was used to build the Expression
     * should be used for this method, since XML Elements cannot
     * be shared between Documents.
     *
     * @param pExpression the Expression to be represented as XML
     * @param pElement the Element which should be used as the root element for the XML document
     */
    public static void buildElements (Expression pExpression, Element pElement) {
        // The builder keeps no state of its own, so each call simply uses a fresh one.
        DocumentBuilder builder = new DocumentBuilder();
        // The root element goes in as the visit parameter; every visit treats its parameter as the
        // parent node.
        pExpression.accept (builder, pElement);
    }

    /**
     * Constructs an <code>Element</code> or <code>Attr</code> for the
     * given <code>TerminalExpression</code> by using <code>PropertyEditor</code>, if
     * it is bound to a non-null value.
     * @param pExpression the <code>TerminalExpression</code> to be transformed.
     * @param pParam the parent <code>Node</code>
     * @return always true
     */
    public boolean visit (TerminalExpression pExpression, Object pParam) {
        Object value = pExpression.getValue();
        // Construct a DOM element if a value is present, or a pattern exists
        // which might use the value.
        if (value != null ||
            (pExpression.getConstruct().getAttribute ("xmlTemplate") != null)) {
            // Without a template this is the parent itself, so the value text is appended directly
            // to the parent.
            Node node = buildNode (pExpression, pParam);
            if (value != null) {
                // Builds a DOM element
                Class valueClass = value.getClass();
                // An array expands into "constant" children only under an Element. Under an Attr
                // it falls to the scalar branch and uses the array class's editor.
                if (valueClass.isArray() && (node instanceof Element)) {
                    int len = Array.getLength (value);
                    for (int i = 0; i < len; i++) {
                        Object elementValue = Array.get (value, i);
                        // A null array entry still gets an empty "constant", which keeps
                        // positions.
                        Element constantElement = node.getOwnerDocument().createElement ("constant");
                        if (elementValue != null) {
                            Class elementClass = elementValue.getClass();
                            // Strings carry no "type" attribute because the parser treats an
                            // untyped constant as a String.
                            if (!(elementValue instanceof String))
                                constantElement.setAttribute ("type", ClassAlias.encodeClassName (elementClass));
                            PropertyEditor editor = PropertyEditorManager.findEditor (elementClass);
                            editor.setValue (elementValue);
                            constantElement.appendChild (node.getOwnerDocument().createTextNode (editor.getAsText()));
                        }
                        node.appendChild (constantElement);
                    }
                }
                else {
                    PropertyEditor editor = PropertyEditorManager.findEditor (valueClass);
                    editor.setValue (value);
                    if (node instanceof Attr) {
                        ((Attr)node).setValue (editor.getAsText());
                    }
                    else if (node instanceof Element) {
                        // Only elements named "constant" receive a type attribute; String values
                        // omit it for the same reason as above.
                        if ("constant".equals (node.getNodeName()) &&
                            valueClass != String.class) {
                            ((Element)node).setAttribute ("type",
                                                          ClassAlias.encodeClassName (valueClass));
                        }
                        node.appendChild
                            (node.getOwnerDocument().createTextNode (editor.getAsText()));
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds the node for the given <code>ChoiceExpression</code> and
     * visits it with the superclass implementation.
     * @param pExpression the <code>ChoiceExpression</code> to be visited
     * @param pParam the parent <code>Node</code>
     * @return false if no node was built, otherwise the result of the superclass <code>visit</code>
     */
    public boolean visit (ChoiceExpression pExpression, Object pParam) {
        Node node = buildNode (pExpression, pParam);
        // No built node means this expression produced no XML, so its children are not visited.
        if (node == null) {
            return false;
        }
        // Children are visited with the newly built node as their parent.
        boolean matched = super.visit(pExpression, node);
        // Marking runs after the children so the child it targets already exists.
        if (matched)
            markPlaceholder (pExpression, node);
        return matched;
    }

    /**
     * Builds the node for the given <code>SequenceExpression</code> and
     * visits it with the superclass implementation.
     * @param pExpression the <code>SequenceExpression</code> to be visited
     * @param pParam the parent <code>Node</code>
     * @return false if no node was built, otherwise the result of the superclass <code>visit</code>
     */
    public boolean visit (SequenceExpression pExpression, Object pParam) {
        Node node = buildNode (pExpression, pParam);
        if (node == null) {
            return false;
        }
        boolean matched = super.visit(pExpression, node);
        if (matched)
            markPlaceholder (pExpression, node);
        return matched;
    }

    /**
     * Returns the new node built for the given <code>Expression</code>. Locates
     * the <code>NodeTemplate</code> for the supplied <code>Expression</code> and reuses it to build
     * the DOM representation for the supplied <code>Expression</code>.
     * @param pExpression The <code>Expression</code> that we are creating a DOM representation for.
     * @param pParam An <code>Object</code> that is the parent <code>Node</code>
     *        for the supplied <code>Expression</code>.
     * @return a <code>Node</code> that is the new DOM node
     * @see atg.ui.expreditor.dom.NodeTemplate
     * @see atg.ui.expreditor.Expression
     */
    public Node buildNode (Expression pExpression, Object pParam)
    {
        Node node= (Node)pParam;

        NodeTemplate nTpl = (NodeTemplate)pExpression.getConstruct().
            getAttribute("xmlTemplate");
        // The construct's template is applied first, then the expression's own template nests
        // inside what it returned.
        if (nTpl != null)
            node = nTpl.buildNode(node, this);
        if (pExpression instanceof NodeTemplate)
            node = ((NodeTemplate)pExpression).buildNode(node, this);
        return node;
    }

    /**
     * Stores the placeholder name of the supplied <code>Expression</code> as an
     *   attribute of the last child of <code>pNode</code>, if that child is an Element.
     * @param pNode The <code>Node</code> whose last child receives the attribute
     * @param pExpression The <code>Expression</code> whose placeholder name is stored
     */
    protected void markPlaceholder (Expression pExpression, Node pNode) {
        if ((pNode instanceof Element) &&
            (pExpression instanceof Placeholder)) {
            String placeholderName = ((Placeholder)pExpression).getPlaceholderName();
            if (placeholderName != null) {
                Element elem = (Element)pNode;
                // The name goes on the last child of the built node, not the node itself. The
                // parser finds it by walking from a node up through its ancestors.
                Node child = elem.getLastChild ();
                if (child instanceof Element)
                    ((Element)child).setAttribute ("placeholder-name", placeholderName);
            }
        }
    }
}
