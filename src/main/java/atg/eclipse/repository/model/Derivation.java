/*
 * A derivation node in the repository model that owns an ordered list of Expression children and a
 * list of comment connections. Adding, removing or moving an expression also sets or clears that
 * expression's parent and fires a property-change event (ADDNEWCHILD, REMOVECHILD or REORDER) so
 * listeners can refresh. Comment connections fire INPUT instead. getAllChildCommentsList walks the
 * expressions to gather their comments.
 */
package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class Derivation extends PropertyAwareObject implements ICommentNode, IExpressionHolder, IAttributeSource {

    /**
     * Declared to hold RepConnection objects, but getCommentList casts each entry to
     * CommentConnection, so only that subtype can be read back without a ClassCastException.
     */
    private ArrayList commentConnectionList = new ArrayList();
    
    //Expression children of Derivation
    private ArrayList expressionList = new ArrayList();

    public Derivation (String name) {
        // The attributes are installed before setName so that a rename has an attribute list to
        // work on. A null or empty name keeps the "derivation" default.
        setAttributeList(DefaultAttributeCreator.getDefaultDerivationAttributes(this));
        if(name != null && !name.isEmpty()) setName(name);
    }
    
    public Derivation () {
        setAttributeList(DefaultAttributeCreator.getDefaultDerivationAttributes(this));
    }

    public void addExpression(Expression expression) {
        // The duplicate check uses equals and throws before the list, the parent or the listeners
        // are touched, so a rejected add changes nothing.
        if(expressionList.contains(expression))
            throw new IllegalArgumentException("Expression already present");
        expressionList.add(expression);
        expression.setParent(this);
        firePropertyChange("ADDNEWCHILD",null, expression);
    }
    
    public void addExpression(Expression expression, int index) {
        if(expressionList.contains(expression))
            throw new IllegalArgumentException("Expression already present");
        // ArrayList.add throws IndexOutOfBoundsException for an index below 0 or above the current
        // size; this comes after the duplicate check and before setParent.
        expressionList.add(index, expression);
        expression.setParent(this);
        firePropertyChange("ADDNEWCHILD",null, expression);
    }

    public void removeExpression(Expression expression) {
        expressionList.remove(expression);
        expression.setParent(null);
        firePropertyChange("REMOVECHILD",expression, null);
    }

    //Moves an expression to the given position
    public void switchExpression(Expression expression, int index) {
        // The index counts positions in the list after the removal. For [a, b, c],
        // switchExpression(a, 2) first gives [b, c] and then inserts at 2, which yields [b, c, a].
        expressionList.remove(expression);
        expressionList.add(index, expression);
        firePropertyChange("REORDER", this, expression);
    }

    
    /**
     * Returns the internal list itself, so changes made through it skip the duplicate check, the
     * parent updates and the events.
     */
    public List getExpressionList() {
        return expressionList;
    }

    public void modifyName(String name) {
        setName(name);
        firePropertyChange("NAME",null, name);
    }

    public void addCommentConnection(RepConnection conn) {
        commentConnectionList.add(conn);    
        firePropertyChange("INPUT",null, conn);
    }

    public void removeCommentConnection(RepConnection conn) {
        commentConnectionList.remove(conn);    
        firePropertyChange("INPUT",conn, null);
    }

    public List getCommentConnectionList() {
        return commentConnectionList;
    }


    public Image getIcon() {
        return RepositoryEditorImages.getImage("Derivation");
    }

    public String getDisplayType() {
       return RepositoryEditorMessages.AttributeEditor_DerivationDisplayLabel;
    }

    public List getCommentList() {
        List list = new ArrayList();
        Iterator it = getCommentConnectionList().iterator();
            while(it.hasNext()) {
                CommentConnection conn = (CommentConnection) it.next();
                list.add(conn.getComment());
            }
        return list;
    }
    
    /**
     * Holds only the comments attached to child expressions, in expression order. The derivation's
     * own comments come from getCommentList instead.
     */
    public List getAllChildCommentsList() {
        List list = new ArrayList();
        Iterator iexp = getExpressionList().iterator();
            while(iexp.hasNext()) {
                Expression exp = (Expression) iexp.next();
                list.addAll(exp.getCommentList());
            }
        return list;
    }

    
    /********* STATIC *********/

    private static final long serialVersionUID = 1L;


}
