/*
 * Adds an external repository beside a selected property and connects the two. The action is
 * enabled only for a non-empty selection in which every object is an EditPart whose model is a
 * Property. run takes the first selected part and builds a compound command that first creates an
 * ExternalRepository in the editor's repository and then connects it to the property. It executes
 * that command as one step.
 */
package atg.eclipse.repository.action;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.command.ExternalRepositoryConnectionCreateCommand;
import atg.eclipse.repository.command.ExternalRepositoryCreateCommand;
import atg.eclipse.repository.editors.RepositoryEditor;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.part.PropertyPart;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPart;

public class LinkToExternalRepositoryAction extends SelectionAction {

	Request request;
	
	RepositoryEditor rep;

	public LinkToExternalRepositoryAction(IWorkbenchPart part) {
		super(part);
		// The part must be a RepositoryEditor; any other part throws ClassCastException here.
		rep = (RepositoryEditor) part;
		request = new Request(Action.LINKTOEXTERNALREPOSITORY_ACTION);
		setText(RepositoryEditorMessages.LinkToExternalRepository_Command_Text);
		setId(Action.LINKTOEXTERNALREPOSITORY_ACTION);
		setToolTipText(RepositoryEditorMessages.LinkToExternalRepository_Command_Text);

		// load icons for Link To External Repository
		ImageDescriptor imageDescriptor = RepositoryEditorImages.getImageDescriptor("LinkToRepository");
		setImageDescriptor(imageDescriptor);
		setHoverImageDescriptor(getImageDescriptor());
	}

	protected boolean calculateEnabled() {

		return canPerformAction();
	}

	private boolean canPerformAction() {

		// Check selected model objects.
		if (getSelectedObjects().isEmpty()) {
			return false;
		}

		List parts = getSelectedObjects();
		
		// Every selected element is checked, though run acts only on the first.
		for(int i=0; i<parts.size(); i++) {
			Object o = parts.get(i);	
			if (!(o instanceof EditPart)) {
				return false;
			}
			EditPart part = (EditPart) o;
			if ( !(part.getModel() instanceof Property) ) {
				return false;
			}
		}
		
		return true;
	}

	
	private Command getCommand() {
		List editparts = getSelectedObjects();
		CompoundCommand cc = new CompoundCommand();
		EditPart part = (EditPart) editparts.get(0);
		cc.add( part.getCommand(request));		
		return cc;
	}
	
	public void run() {

		// The new external repository is always named "myname".
		ExternalRepository extRep = new ExternalRepository("myname", rep.getRepository());
		
		List editparts = getSelectedObjects();
		
		
		// get property
		PropertyPart part = (PropertyPart)editparts.get(0);
		
		Property prop = part.getProperty();
		
		CompoundCommand cc = new CompoundCommand();
		 // setup new location
	    Rectangle propertyFigureLocation = null;

	    // Works on a copy so the figure's own bounds rectangle is not altered.
	    propertyFigureLocation = part.getFigure().getBounds().getCopy();
	   	 
	    // Places the repository 20 px right of the property figure's right edge and 20 px below
	    // its top: bounds x=100, width=150, y=40 give (270, 60).
	    Point point = new Point(propertyFigureLocation.x+propertyFigureLocation.width+ 20 , propertyFigureLocation.y + 20);
	    
	    // command to place external repository
		ExternalRepositoryCreateCommand cmd = new ExternalRepositoryCreateCommand();
		cmd.setRepository(this.rep.getRepository());
		cmd.setExternalRepository(extRep);
		cmd.setLocation(point);
		// The create command is added before the connection command, so the external repository
		// exists when the connection is made.
		cc.add(cmd);
		
		// command to link with it
		ExternalRepositoryConnectionCreateCommand connCmd = new ExternalRepositoryConnectionCreateCommand();
		connCmd.setExternalRepository(extRep);
		connCmd.setTarget(prop);
		cc.add(connCmd);
		
		// SelectionAction passes this to the command stack as a single compound command, so one
		// undo removes both the repository and its link.
		execute(cc);
		
	}

}
