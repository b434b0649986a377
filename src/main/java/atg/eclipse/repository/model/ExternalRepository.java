/*
 * A diagram node for an external repository. It keeps a reference to its Repository, a layout
 * rectangle with a minimum width, and the ExternalRepositoryConnections that start at it. Renaming
 * writes the name into both its name and path attributes and then into the repository path of each
 * connected target Property, so those properties follow the rename. modifyBounds fires BOUNDS only
 * when the rectangle really differs. Comment connections are not stored.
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

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class ExternalRepository extends PropertyAwareObject implements ICommentNode, IAttributeSource {
    /**
     * The minimum figure width; getBounds widens any stored rectangle that is narrower than this.
     */
    static final int FIGURE_MIN_WIDTH = 120;
    
    private Repository rep;
    private Rectangle bounds;
    //relationships with primary key
    private ArrayList primaryKeyRelationships = new ArrayList(); //ExternalRepositoryConnections

    public ExternalRepository (String name, Repository rep) {
        // The field initializer has already created an empty primaryKeyRelationships list, so the
        // setName call below loops over a non-null list; with no connections yet, it updates only
        // the attributes.
        setAttributeList(DefaultAttributeCreator.getDefaultExternalRepositoryAttributes(this));
        this.rep = rep;
        
        if(name != null && !name.isEmpty()) setName(name);
    }
    
    public ExternalRepository () {
        // This constructor leaves rep and bounds null until setRepository and setBounds are
        // called.
        setAttributeList(DefaultAttributeCreator.getDefaultExternalRepositoryAttributes(this));
    }
    
    public void modifyName(String name) {
        setName(name);
        firePropertyChange("NAME",null, name);
    }
    
    public void setName(String name) {
        this.name = name;
        Iterator it  = attributes.iterator();
        while (it.hasNext()) {
           Attribute element = (Attribute) it.next();
           
           if(element.getName().equals("name") || element.getName().equals("path")) {
               element.setValue(name);
           }
        }
        attributesTable = Util.attributeListToHashtable(attributes);
        // the properties linked to this repository name it by its path
        for (int i = 0; i < primaryKeyRelationships.size(); i++) {
            // Each entry is cast to ExternalRepositoryConnection, and connections without a target
            // are skipped. Renaming to "/my/Repo" sets that path on every linked property.
            Property target = ((ExternalRepositoryConnection) primaryKeyRelationships.get(i)).getTarget();
            if (target != null)
                target.setRepositoryPath(name);
        }
    }
    
    public Image getIcon() {
        return RepositoryEditorImages.getImage("ExternalRepository");
    }
    
    public String getDisplayType() {
        return RepositoryEditorMessages.AttributeEditor_ExternalRepositoryDisplayLabel;
     }
    
    public void addCommentConnection(RepConnection conn) {}
    
    /**
     * Comment connections are not kept: add and remove do nothing and this returns null, so
     * callers must check for null before iterating.
     */
    public List getCommentConnectionList() {
        return null;
    }
    
    public void removeCommentConnection(RepConnection conn){}

    public Repository getRepository() {
        return rep;
    }

    public void setRepository(Repository rep) {
        this.rep = rep;
    }

    public Rectangle getBounds() {
        // The clamp changes the stored rectangle in place, so a width of 80 becomes 120 and stays
        // 120 afterwards. A null bounds is returned as null.
        if(bounds != null && bounds.width < FIGURE_MIN_WIDTH)
            bounds.width = FIGURE_MIN_WIDTH;
        return bounds;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }
    
    public void modifyBounds(Rectangle bounds) {
        Rectangle oldBounds = this.bounds;
        // Rectangle.equals compares x, y, width and height, so an identical rectangle fires no
        // event. The argument must be non-null, because equals is called on it.
        if(!bounds.equals(oldBounds)) {
            this.bounds = bounds;
            firePropertyChange("BOUNDS", null, bounds);
        }
    }
    
    /**
     * Requires bounds to be set already. The change fires no event, and the minimum width is not
     * applied until the next getBounds.
     */
    public void setWidth(int w) {
        this.bounds.width = w;
    }

    /**
     * Holds ExternalRepositoryConnections, which start at this repository. Add and remove both
     * fire OUTPUT.
     */
    public void addPrimaryKeyRelationship(RepConnection conn) {
        primaryKeyRelationships.add(conn);
        firePropertyChange("OUTPUT", null, conn);
    }
    
    public void removePrimaryKeyRelationship(RepConnection conn) {
        primaryKeyRelationships.remove(conn);
        firePropertyChange("OUTPUT",conn, null);
    }
    
    public List getPrimaryKeyRelationships() {
        return primaryKeyRelationships;
    }

}
