/*
 * Turns create requests on a repository part into commands that place a new item, external
 * repository or comment in the host's repository at the drop point. Each branch copies the request
 * location, converts it to coordinates relative to the host figure, and hands the repository, the
 * new object and the location to a dedicated create or add command. Requests to add existing parts
 * yield null, and create, add and move requests are always targeted at the host part itself.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.ExternalRepositoryCreateCommand;
import atg.eclipse.repository.command.ItemCreateCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.RepositoryPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * 
 * 
 * This container edit policy allows the user to add new Items, external
 * repositories and comments to a repository part.
 */
public class RepositoryContainerEditPolicy extends ContainerEditPolicy {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getAddCommand(org.eclipse.gef.requests.GroupRequest)
	 */
	protected Command getAddCommand(GroupRequest request) {
		// Null refuses dragging existing parts from another container into the repository.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		// The class of the request's new object selects the command; an object of any other class
		// falls through to null.
		Object newObject = request.getNewObject();
		
		// add an Item
		if (newObject instanceof Item) {
			// The request's drop location, made relative to the host figure, is the new object's position.
			Point location = request.getLocation().getCopy();
			RepositoryPart repPart = (RepositoryPart) getHost();
			// translateToRelative changes the point in place, which is why the request's location
			// was copied first rather than changed.
			repPart.getFigure().translateToRelative(location);
			Repository rep = repPart.getRepository();
			Item item = (Item) newObject;
			ItemCreateCommand itemAddCommand = new ItemCreateCommand();
			itemAddCommand.setRepository(rep);
			itemAddCommand.setItem(item);
			itemAddCommand.setLocation(location);
			return itemAddCommand;
			
		} else 
		
		// add an external repository
		if (newObject instanceof ExternalRepository) {
			// Same conversion as for items: copy, then make relative to the host figure.
			Point location = request.getLocation().getCopy();
			RepositoryPart repPart = (RepositoryPart) getHost();
			repPart.getFigure().translateToRelative(location);
			Repository rep = repPart.getRepository();
			ExternalRepository extRep = (ExternalRepository) newObject;

			ExternalRepositoryCreateCommand externalRepositoryAddCommand = new ExternalRepositoryCreateCommand();
			externalRepositoryAddCommand.setRepository(rep);
			externalRepositoryAddCommand.setExternalRepository(extRep);
			externalRepositoryAddCommand.setLocation(location);
			return externalRepositoryAddCommand;
		
		} else
		
        // add a Comment
        if (newObject instanceof Comment) {
            Point location = request.getLocation().getCopy();
            RepositoryPart repPart = (RepositoryPart) getHost();
            repPart.getFigure().translateToRelative(location);
            Repository rep = repPart.getRepository();
            Comment comment = (Comment) newObject;
            CommentAddCommand commentAddCommand = new CommentAddCommand();
            commentAddCommand.setRepository(rep);
            commentAddCommand.setComment(comment);
            commentAddCommand.setLocation(location);
            return commentAddCommand;
        }

		// Null for other object types, so GEF shows the drop as not allowed.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getTargetEditPart(org.eclipse.gef.Request)
	 */
	public EditPart getTargetEditPart(Request request) {
		// These strings are GEF's request type values for create, add and move; for them the
		// repository part answers as target wherever the pointer is, while other request types
		// follow the superclass.
		if ("create child".equals(request.getType())) {
			return getHost();
		} else if ("add children".equals(request.getType())) {
			return getHost();
		} else if ("move".equals(request.getType())) {
			return getHost();
		} else {
			return super.getTargetEditPart(request);
		}
	}

}
