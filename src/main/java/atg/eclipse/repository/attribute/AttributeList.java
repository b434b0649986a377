/*
 * Holds the ordered attributes of one selected object and forwards changes to registered
 * IAttributeViewer listeners. Each mutator edits the list first and then calls the matching viewer
 * method, so listeners see the updated order. Promotion never moves an entry into index 0 and
 * demotion never moves the entry at index 0, which keeps the first attribute in place. An array of
 * core attribute names travels alongside the list for callers to read.
 */
package atg.eclipse.repository.attribute;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Image;

/**
 * Maintains list of attributes and their values for a selected object.
 */
@SuppressWarnings("unchecked")
public class AttributeList implements IAttributeSource {
    /**
     * When supplied through a constructor or setter this is the caller's own List object, so edits
     * made here change that list too.
     */
    private List attributes=new ArrayList();
    /**
     * Set separately from the list and never derived from it.
     */
    private String[] attributeNames;
    /**
     * A HashSet, so registering the same viewer twice keeps one entry, and the order in which
     * viewers are notified is not fixed.
     */
    private Set changeListeners=new HashSet();

    AttributeList() {

    }

    AttributeList(List attributes) {
        this.attributes=attributes;
    }

    public List getAttributeList() {
        return attributes;
    }

    public void setAttributeList(List attributes) {
        this.attributes=attributes;
    }
    
    /**
     * A linear scan enforces unique names: a name match logs and returns without adding anything
     * or notifying listeners.
     */
    public void addAttribute(Attribute attribute) {
        Iterator it=attributes.iterator();
        while (it.hasNext()) {
            Attribute att = (Attribute) it.next();
            if (att.getName().equals(attribute.getName())) {
                Util.log("Attribute with name '"+attribute.getName()+"' already exists in list.");
                return;
            }
        }

        attributes.add(attribute);
        Iterator iterator=changeListeners.iterator();
        while (iterator.hasNext()) {
            (( IAttributeViewer )iterator.next()).addAttribute(attribute);
        }
    }
    
    public void removeAttribute(Attribute attribute) {
        attributes.remove(attribute);
        Iterator iterator=changeListeners.iterator();
        while (iterator.hasNext()) {
            (( IAttributeViewer )iterator.next()).removeAttribute(attribute);
        }
    }
    
    /**
     * Indexes 1 and below return early, so nothing can displace the first entry; an absent
     * attribute gives -1 and also returns. Example: in [name, a, b], b at index 2 is removed and
     * reinserted at 1, giving [name, b, a].
     */
    public void promoteAttribute(Attribute attribute) {
        int index=attributes.indexOf(attribute);
        if (index <= 1)
            return;
        
        attributes.remove(attribute);
        attributes.add(index-1, attribute);
        Iterator iterator=changeListeners.iterator();
        while (iterator.hasNext()) {
            (( IAttributeViewer )iterator.next()).promoteAttribute(attribute);
        }
    }
    
    /**
     * Example: in [name, a, b], demoting a at index 1 removes it, leaving [name, b], and reinserts
     * it at 2, giving [name, b, a]; the last entry and the first entry stay where they are.
     */
    public void demoteAttribute(Attribute attribute) {
        int index=attributes.indexOf(attribute);
        if (index == attributes.size()-1)
            return;

        //cannot allow name (first) attribute to be demoted.
        if (index == 0)
            return;

        attributes.remove(attribute);
        attributes.add(index+1, attribute);
        Iterator iterator=changeListeners.iterator();
        while (iterator.hasNext()) {
            (( IAttributeViewer )iterator.next()).demoteAttribute(attribute);
        }
    }

    /**
     * Leaves the list unchanged and only relays an edit made to the attribute itself, so viewers
     * can redraw that row.
     */
    public void attributeChanged(Attribute attribute) {
        Iterator iterator=changeListeners.iterator();
        while (iterator.hasNext()) {
            ((IAttributeViewer)iterator.next()).updateAttribute(attribute);
        }
    }
    
    public void removeChangeListener(IAttributeViewer viewer) {
        changeListeners.remove(viewer);
    }

    public void addChangeListener(IAttributeViewer viewer) {
        changeListeners.add(viewer);
    }

    public String[] getAttributeNames() {
        return attributeNames;
    }

    public void setAttributeNames(String[] attributeNames) {
        this.attributeNames=attributeNames;
    }

    /**
     * {@inheritDoc}
     */
    public String getDisplayType() {
        return RepositoryEditorMessages.AttributeEditor_AttributeListDisplayLabel;
    }

    public Image getIcon() {
        return null;
    }
   

}
