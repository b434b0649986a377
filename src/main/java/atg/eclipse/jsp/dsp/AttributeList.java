/*
 * Holds an ordered list of Attribute objects plus a separate array of attribute names, and tells
 * every registered IAttributeViewer about each change. Each mutating method first changes the list
 * and then calls the matching method on every viewer, so viewers see the list already updated.
 * attributeChanged changes nothing itself and only forwards the notice.
 */
package atg.eclipse.jsp.dsp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An AttributeList is a collection of Attributes.
 * 
 */
public class AttributeList implements IAttributeSource {
    private List attributes = new ArrayList();
    private String[] attributeNames;
    /**
     * A set, so a viewer added twice still gets one callback per change; the order in which
     * viewers are called is not fixed.
     */
    private Set changeListeners = new HashSet();
    
    public AttributeList() {}

    /**
     * Create an AttributeList from a list of attributes.
     *
     * @param attributes A list of attributes
     */
    AttributeList(List attributes) {
        // Keeps the given list object itself, so changes made through this class also show up in
        // the caller's list.
        this.attributes = attributes;
    }

    @Override
    public List getAttributeList() {
        return attributes;
    }

    @Override
    public void setAttributeList(List attributes) {
        this.attributes = attributes;
    }
    
    public void addAttribute(Attribute attribute) {
        // Names are kept unique: an attribute whose name is already present is ignored, and no
        // viewer is told.
        for(Iterator it = attributes.iterator(); it.hasNext();) {
            Attribute att = (Attribute)it.next();
            if(att.getName().equals(attribute.getName())) {
                return;
            }
        }    
        attributes.add(attribute);
        for(Iterator it = changeListeners.iterator(); it.hasNext();) {
            ((IAttributeViewer) it.next()).addAttribute(attribute);
        }                
    }
    
    public void removeAttribute(Attribute attribute) {
        // Viewers are told of the removal even when the attribute was not in the list.
        attributes.remove(attribute);
        for(Iterator it = changeListeners.iterator(); it.hasNext();) {
            ((IAttributeViewer) it.next()).removeAttribute(attribute);
        }        
    }
    
    /** For when attribute moves up the list. */
    public void promoteAttribute(Attribute attribute) {
        int index = attributes.indexOf(attribute);
        // Positions 0 and 1 both return, so the first two entries never move up; an absent
        // attribute (-1) also returns. E.g. index 3 moves to index 2.
        if (index <= 1)
            return;
        attributes.remove(attribute);
        attributes.add(index - 1, attribute);
        for(Iterator it = changeListeners.iterator(); it.hasNext();) {
            ((IAttributeViewer) it.next()).promoteAttribute(attribute);
        }        
    }
    
    /** For when attribute moves down the list. */
    public void demoteAttribute(Attribute attribute) {
        int index = attributes.indexOf(attribute);
        // The last entry and the first entry never move down; e.g. in a list of 5, index 2 moves
        // to index 3.
        if (index == attributes.size() - 1) {
            return;
        }
        if (index == 0) {
            return;
        }
        attributes.remove(attribute);
        attributes.add(index + 1, attribute);
        for(Iterator it = changeListeners.iterator(); it.hasNext();) {
            ((IAttributeViewer) it.next()).demoteAttribute(attribute);
        }        
    }
     
    public void attributeChanged(Attribute attribute) {
        for(Iterator it = changeListeners.iterator(); it.hasNext();) {
            ((IAttributeViewer) it.next()).updateAttribute(attribute);
        }        
    }
    
    public void removeChangeListener(IAttributeViewer viewer) {
        changeListeners.remove(viewer);
    }
    
    public void addChangeListener(IAttributeViewer viewer) {
        changeListeners.add(viewer);
    }    
    
    /* (non-Javadoc)
     * @see atg.eclipse.jsp.dsp.IAttributeSource#getAttributeNames()
     */
    @Override
    public String[] getAttributeNames() {
        // Not derived from the attributes; it stays null until setAttributeNames is called.
        return this.attributeNames;
    }
    
    /**
     * @param attributeNames The attributeNames to set.
     */
    public void setAttributeNames(String[] attributeNames) {
        this.attributeNames = attributeNames;
    }
}
