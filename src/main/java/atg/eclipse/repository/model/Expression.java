/*
 * An expression node in the repository model that holds a name attribute and a list of comment
 * connections. Derivation.addExpression makes an expression its child and sets its parent. setName
 * keeps the attributes and attributesTable in step, and modifyName adds a NAME event on top of
 * that.
 */
package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class Expression extends PropertyAwareObject implements ICommentNode, IAttributeSource {

    private ArrayList commentConnectionList = new ArrayList();
    
    
    public Expression (String name) {
        // setAttributeList must come first, because setName iterates the attribute list. A null or
        // empty name keeps the "expression" default.
        setAttributeList(DefaultAttributeCreator.getDefaultExpressionAttributes(this));
        if(name != null && !name.isEmpty()) setName(name);
    }
    
    public Expression () {
        setAttributeList(DefaultAttributeCreator.getDefaultExpressionAttributes(this));
    }
    
    public void modifyName(String name) {
        setName(name);
        firePropertyChange("NAME",null, name);
    }
    
    /**
     * Updates every attribute keyed "name" or "value"; the default list holds only "name", so a
     * single attribute changes. attributesTable is then rebuilt so it shows the new value.
     */
    public void setName(String name) {
        this.name = name;
        Iterator it  = attributes.iterator();
        while (it.hasNext()) {
           Attribute element = (Attribute) it.next();
           
           if(element.getName().equals("name") || element.getName().equals("value")) {
               element.setValue(name);
           }
        }
        attributesTable = Util.attributeListToHashtable(attributes);
    }
    
    
    public void addCommentConnection(RepConnection conn) {
        commentConnectionList.add(conn);    
        firePropertyChange("INPUT",null, conn);
    }

    public void removeCommentConnection(RepConnection conn) {
        commentConnectionList.remove(conn);    
        firePropertyChange("INPUT", conn, null);
    }

    public List getCommentConnectionList() {
        return commentConnectionList;
    }


    public Image getIcon() {
        return RepositoryEditorImages.getImage("Expression");
    }

    public String getDisplayType() {
       return RepositoryEditorMessages.AttributeEditor_ExpressionDisplayLabel;
    }
    
    /**
     * Each connection is cast to CommentConnection, so a different RepConnection subtype in the
     * list would throw ClassCastException. An empty list gives an empty result.
     */
    public List getCommentList() {
        List list = new ArrayList();
        Iterator it = getCommentConnectionList().iterator();
            while(it.hasNext()) {
                CommentConnection conn = (CommentConnection) it.next();
                list.add(conn.getComment());
            }
        return list;
    }
    

    /********* STATIC *********/

    private static final long serialVersionUID = 1L;


}
