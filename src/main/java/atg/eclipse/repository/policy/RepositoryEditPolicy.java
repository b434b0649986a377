package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ExternalRepositoryCreateCommand;
import atg.eclipse.repository.command.ItemCreateCommand;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IRepositoryPart;

import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * 
 * This component edit policy allows the user to add a new item or external
 * repository to a repository at the mouse location.
 */
public class RepositoryEditPolicy extends ComponentEditPolicy {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getCommand(org.eclipse.gef.Request)
	 */
	public Command getCommand(Request request) {
		// Types are compared exactly. Anything else, such as delete, falls back to the standard
		// component handling.
		if (request.getType().equals("AddItemAction")) {
			return getAddItemCommand(request);
		} else if (request.getType()
				.equals("AddExternalRepositoryAction")) {
			return getAddExternalRepositoryCommand(request);
		} else {

			return super.getCommand(request);
		}
	}

	/**
	 * Creates and returns the add item command.
	 * 
	 * @param request
	 *            The add item request.
	 * @return the add item command.
	 */
	protected Command getAddItemCommand(Request request) {
		// find the location of the mouse on the display
		Point absoluteLocation = Display.getCurrent().getCursorLocation();
		// The position comes from the cursor, not from the request, so the item appears where the
		// pointer is when the action runs. The viewer root must be a ScalableFreeformRootEditPart.
		ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart) getHost()
				.getRoot();
		// toControl turns screen coordinates into coordinates relative to the viewer control.
		int x = rootEditPart.getViewer().getControl().toControl(
				absoluteLocation).x;
		int y = rootEditPart.getViewer().getControl().toControl(
				absoluteLocation).y;
		org.eclipse.draw2d.geometry.Point location = new org.eclipse.draw2d.geometry.Point(
				x, y);
		// Adding the scroll offset turns control coordinates into diagram coordinates. For
		// example, pointer at (50,40) with the view scrolled to (200,100) gives (250,140).
		x = ((Viewport) rootEditPart.getFigure())
				.getViewLocation().x;
		y = ((Viewport) rootEditPart.getFigure())
				.getViewLocation().y;
		location.translate(x, y);
		IRepositoryPart host = (IRepositoryPart) getHost();
		Repository rep = host.getRepository();
		Item item = new Item(rep);
		ItemCreateCommand command = new ItemCreateCommand();
		command.setItem(item);
		command.setRepository(rep);
		command.setLocation(location);
		return command;
	}

	/**
	 * Creates and returns the add external repository command.
	 * 
	 * @param request
	 *            The add external repository request.
	 * @return the add external repository command.
	 */
	protected Command getAddExternalRepositoryCommand(Request request) {
		// find the location of the mouse on the display
		Point absoluteLocation = Display.getCurrent().getCursorLocation();
		// Same cursor to diagram conversion as getAddItemCommand.
		ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart) getHost()
				.getRoot();
		int x = rootEditPart.getViewer().getControl().toControl(
				absoluteLocation).x;
		int y = rootEditPart.getViewer().getControl().toControl(
				absoluteLocation).y;
		org.eclipse.draw2d.geometry.Point location = new org.eclipse.draw2d.geometry.Point(
				x, y);
		x = ((Viewport) rootEditPart.getFigure())
				.getViewLocation().x;
		y = ((Viewport) rootEditPart.getFigure())
				.getViewLocation().y;
		location.translate(x, y);
		IRepositoryPart host = (IRepositoryPart) getHost();
		Repository rep = host.getRepository();
		// Every new external repository starts with this fixed name.
		ExternalRepository extRep = new ExternalRepository("external_repository",
				rep);
		ExternalRepositoryCreateCommand command = new ExternalRepositoryCreateCommand();
		command.setExternalRepository(extRep);
		command.setRepository(rep);
		command.setLocation(location);
		return command;
	}

}
