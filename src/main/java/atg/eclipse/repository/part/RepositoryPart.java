package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.command.CommentSetConstraintCommand;
import atg.eclipse.repository.figures.CommentFigure;
import atg.eclipse.repository.figures.DelegatingLayoutManager;
import atg.eclipse.repository.figures.ItemFigure;
import atg.eclipse.repository.figures.RepositoryFigure;
import atg.eclipse.repository.layout.GraphAnimation;
import atg.eclipse.repository.layout.GraphLayoutManager;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.policy.RepositoryContainerEditPolicy;
import atg.eclipse.repository.policy.RepositoryEditPolicy;
import atg.eclipse.repository.policy.RepositoryXYLayoutPolicy;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.graphics.Image;

/**
 * Graphical part for a Repository; its children are item and comment parts.
 */
public class RepositoryPart extends RepElementPart implements IRepositoryPart,IAttributeSource {
    
    /**
     * Animates graph layouts after each command; otherwise just updates the figure.
     */
    CommandStackListener stackListener = new CommandStackListener() {
        public void commandStackChanged(EventObject event) {
            // With a graph layout, the change is animated frame by frame. Otherwise the figure is
            // updated once.
            if(delegatingLayoutManager.getActiveLayoutManager() instanceof GraphLayoutManager) {
                // If no layout could be captured, the method returns without any update.
                if(!GraphAnimation.captureLayout(getFigure()))
                    return;
                while (GraphAnimation.step())
                    getFigure().getUpdateManager().performUpdate();
                GraphAnimation.end();
            }
            else {
                getFigure().getUpdateManager().performUpdate();
            }
        }
    };
    
    @Override
    public void activate() {
        super.activate();
        // The listener lives only while the part is active. deactivate removes it before the
        // superclass runs, while the viewer is still reachable.
        getViewer().getEditDomain().getCommandStack().addCommandStackListener(stackListener);
    }

    @Override
    public void deactivate() {
        getViewer().getEditDomain().getCommandStack().removeCommandStackListener(stackListener);
        super.deactivate();        
    }
            
    /**
     * Reference to the DelegatingLayoutManager that will be set as
     * the layout manager for this part's figure.
     */
    private DelegatingLayoutManager delegatingLayoutManager;
    
    /* (non-Javadoc)
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
     * 
     * @return figure
     */
    protected IFigure createFigure() {
        Figure f = new RepositoryFigure();
        // The same instance is kept so that handleLayoutChange can re-apply it and the stack
        // listener can ask which layout is active.
        delegatingLayoutManager = new DelegatingLayoutManager(this);
        f.setLayoutManager(delegatingLayoutManager);
        return f;
    }
    
    @Override
    public Repository getRepository() {
        return (Repository)getModel();
    }
    
    /*
     * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
     * 
     */
    @Override
    protected List getModelChildren() {
        return getRepository().getChildren();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.gef.EditPart#isSelectable()
     * 
     */
    public boolean isSelectable() {
        // The repository background cannot be selected itself. Only its children can.
        return false;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
     * 
     */
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.CONTAINER_ROLE,new RepositoryContainerEditPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new RepositoryEditPolicy());
        // Moves items, external repositories and comments.
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new RepositoryXYLayoutPolicy());
    }

    /**
     * For each ItemPart and CommentPart, the figure's bounds are
     * copied to the related Item or Comment bean (model).
     * Comments still at the origin are placed to the right of their item.
     * 
     * @return True if bounds-copy succeeds
     */
    public boolean setChildModelBounds() {
        // For each ItemPart child-part, if ItemFigure 
        // has non-null value for bounds, push figure's
        // bounds to model.
        Rectangle bounds = null;
        
        // get reference to child parts
        List childParts = getChildren();
        Iterator iter = childParts.iterator();
        while(iter.hasNext()) {
            RepElementPart childPart = (RepElementPart)iter.next();
            if(childPart instanceof ItemPart) {
                ItemPart itemPart = (ItemPart)childPart;
                ItemFigure itemFigure = (ItemFigure)itemPart.getFigure();
                if(itemFigure == null) continue;
                
                // inspect figure for bounds
                bounds = itemFigure.getBounds().getCopy();
                Item item = itemPart.getItem();
                item.setBounds(bounds);
            }
            if(childPart instanceof CommentPart) {
                CommentPart commentPart = (CommentPart)childPart;
                CommentFigure commentFigure = (CommentFigure)commentPart.getFigure();
                if(commentFigure == null) continue;
                Comment comment = commentPart.getComment();
                comment.getHeight();
                bounds = commentFigure.getBounds().getCopy();
                // A figure at (0, 0) counts as not yet placed, so a comment deliberately put at
                // the origin is also moved. Example: item x=100, width=150 gives comment x=270. y
                // is item.y plus the item's current comment offset, which then grows by the
                // comment's height so the next comment stacks below it.
                if(bounds.x == 0 && bounds.y == 0) {
                    // set initial value
                    bounds.x = comment.getItem().getBounds().x + comment.getItem().getBounds().width + 20;
                    bounds.y = comment.getItem().getBounds().y + comment.getItem().getCommentYoffset();
                    int figHeight = commentFigure.getBounds().getCopy().height;
                    comment.getItem().incrementCommentYoffset(figHeight);
                }
                comment.modifyBounds(bounds);
                
            }
        }
        // Always returns true. Children whose figure is null are skipped.
        return true;
    }

    /**
     * Loads previously persisted location values from the
     * Item or Comment bean (model) into the figure's layout constraint.
     * @param updateConstraint whether the layout constraints are set
     * @return true on success, false if a bean's bounds or a figure is missing
     */
    public boolean setChildFigureBounds(boolean updateConstraint) {
        // Sync the figure locations (not bounds) with values
        // from the attached bean's bounds.
        
        Rectangle bounds = null;
        
        // get reference to children
        List childParts = getChildren();
        Iterator iter = childParts.iterator();
        while(iter.hasNext()) {
            EditPart childPart = (EditPart)iter.next();
        
            if(childPart instanceof ItemPart) {
            
                ItemPart itemPart = (ItemPart)childPart;
                
                // get bean
                Item item = itemPart.getItem();
                bounds = item.getBounds();
                // Returns at the first missing bounds or figure. Children handled earlier keep
                // their new constraints.
                if(bounds == null)
                    return false;
                
                // get fig
                ItemFigure itemFigure = (ItemFigure)itemPart.getFigure();
                if(itemFigure == null)
                    return false;
    
                // copy bean's location to fig's constraint
                if(updateConstraint)                
                    delegatingLayoutManager.setXYLayoutConstraint(itemFigure, new Rectangle(bounds.x,bounds.y,-1,-1));
            }
            if(childPart instanceof CommentPart) {
            
                CommentPart commentPart = (CommentPart)childPart;
                Comment comment = commentPart.getComment();
                bounds = comment.getBounds();
                if(bounds == null)
                    return false;
                // A comment keeps its model width but takes its preferred height.
                Rectangle constraint =  new Rectangle(0,0,-1,-1);
                constraint.setLocation(comment.getLocation());
                constraint.width = comment.getWidth();
                CommentFigure commentFigure = (CommentFigure)commentPart.getFigure();
                if(commentFigure == null)
                    return false;    
                // copy bean's location and width to fig's constraint
                if(updateConstraint)                
                    delegatingLayoutManager.setXYLayoutConstraint(commentFigure, constraint);
            }
        }
        return true;
    }
    
    /**
     * Re-applies the delegating layout manager to this part's figure
     * when the layout changes.
     */
    @Override
    protected void handleLayoutChange(PropertyChangeEvent evt) {
        getFigure().setLayoutManager(delegatingLayoutManager);
    }

    /**
     * Refreshes the visuals of all comment children.
     */
    @Override
    public void refreshVisuals() {
        // get reference to child parts
        List childParts = getChildren();
        Iterator iter = childParts.iterator();
        while(iter.hasNext()) {
            EditPart childPart = (EditPart)iter.next();
            if(childPart instanceof CommentPart) {
                
                CommentPart commentPart = (CommentPart)childPart;
                // Only comment children are refreshed. handleShowCommentsChange relies on this to
                // show or hide comments.
                commentPart.refreshVisuals();
            }
        }
    }

    /**
     * Handles change to the 'show comments' setting.
     */
    @Override
    protected void handleShowCommentsChange(PropertyChangeEvent evt) {
        refreshVisuals();
        return;
    }
    
    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#setLayoutConstraint(EditPart, IFigure, Object)
     */
    @Override
    public void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint) {
        super.setLayoutConstraint(child, childFigure, constraint);
    }

    /**
     * Creates a command that moves a comment to the new location (constraint).
     * Other children get no command.
     */
    protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint) {
        // work with a CommentPart
        if(child instanceof CommentPart && constraint instanceof Rectangle) {
            // Returns null for any child that is not a comment or any constraint that is not a
            // Rectangle, so only comments get a move command.
            return new CommentSetConstraintCommand((Comment)child.getModel(),(Rectangle) constraint);
        } else {
            return null;
        }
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
