/*
 * Supplies the tree node for a Repository model. Its children are the repository's children with
 * every Comment left out. Attribute list, attribute names, display type and icon requests are
 * passed straight to the Repository. A RootComponentEditPolicy is installed only when the parent
 * is the root edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.policy.RepositoryEditPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.swt.graphics.Image;

/**
 * Tree part for a Repository; its children are the repository's
 * children except comments.
 */
public class RepositoryTreePart extends TreePart implements IRepositoryPart,IAttributeSource {
    
    public RepositoryTreePart(Repository model) {
        super(model);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
     * 
     */
    protected void createEditPolicies() {
        // Both installs use the "ComponentEditPolicy" key, and the RepositoryEditPolicy installed
        // on the next line is the last one put under it.
        if (getParent() instanceof RootEditPart) installEditPolicy("ComponentEditPolicy", new RootComponentEditPolicy());
        installEditPolicy("ComponentEditPolicy", new RepositoryEditPolicy());
    }
    
    @Override
    public Repository getRepository() {
        return (Repository)getModel();
    }

    /**
     * Finds the edit part for a model object through the viewer's edit part registry, so the child
     * must already be registered. The registry lookup returns null when no part is registered for
     * it.
     */
    private EditPart getEditPartForChild(Object child) {
        return (EditPart) getViewer().getEditPartRegistry().get(child);
    }
    
    /**
     * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
     * 
     */
    protected List getModelChildren() {        
        // Comments are left out of the tree
        List unfilteredList = getRepository().getChildren();
        // Filtering into a new list leaves the repository's own children unchanged and keeps their
        // order. For example, children [itemA, comment1, itemB] give [itemA, itemB].
        List filteredList = new ArrayList();
        Iterator it = unfilteredList.iterator();
        while(it.hasNext()) {
            Object o = it.next();
            if(o instanceof Comment) {
                //do nothing
            } else {
                filteredList.add(o);
            }
        }
        return filteredList;
    }
    
	@Override
	public List getAttributeList() {
		return getRepository().getAttributeList();
	}
	
	@Override
	public void setAttributeList(List attributes) {
		getRepository().setAttributeList(attributes);
	}
	
	/**
	 * Returns the attribute names.
	 */
	@Override
	public String[] getAttributeNames() {
		return getRepository().getAttributeNames();
	}				

	@Override
	public String getDisplayType() {
		return getRepository().getDisplayType();
	}

	@Override
	public Image getIcon() {
		return getRepository().getIcon();
	}

}
