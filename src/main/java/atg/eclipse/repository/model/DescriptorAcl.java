/*
 * An ACL descriptor node whose name is copied into both its name and value attributes, with
 * comment connections that fire INPUT when added or removed. modifyName is the path that notifies
 * listeners; setName on its own updates state and fires no event.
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

public class DescriptorAcl extends PropertyAwareObject implements ICommentNode, IAttributeSource {

    private ArrayList commentConnectionList = new ArrayList();
    
    
    public DescriptorAcl (String name) {
        // The attribute list must exist before setName runs, because setName iterates over it. A
        // null or empty name keeps the "descriptor-acl" starting values.
        setAttributeList(DefaultAttributeCreator.getDefaultDescriptorAclAttributes(this));
        if(name != null && !name.isEmpty()) setName(name);
    }
    
    public DescriptorAcl () {
        setAttributeList(DefaultAttributeCreator.getDefaultDescriptorAclAttributes(this));
    }
    
    public void modifyName(String name) {
        setName(name);
        firePropertyChange("NAME",null, name);
    }
    
    /**
     * Renaming to "admin" sets both the name attribute and the value attribute to "admin". It then
     * rebuilds attributesTable from the list so that lookups through the table match the list.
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

    /**
     * Each connection is cast to CommentConnection, and any other RepConnection type in the list
     * raises ClassCastException. An empty connection list gives an empty result.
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
    
    public Image getIcon() {
        return RepositoryEditorImages.getImage("DescriptorAcl");
    }

    public String getDisplayType() {
       return RepositoryEditorMessages.AttributeEditor_DescriptorAclDisplayLabel;
    }
    

    /********* STATIC *********/

    private static final long serialVersionUID = 1L;


}
