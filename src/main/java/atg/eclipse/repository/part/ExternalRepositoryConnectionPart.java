/*
 * Draws a connection whose model is an ExternalRepositoryConnection, and flags it with a warning
 * icon when the relationship has warnings. Each visual refresh builds a new
 * ExternalRepositoryEditorProvider over the model and asks it to extract defaults and then create
 * commands. Its warning count decides the icon and tooltip. Selection thickens the line, and the
 * IAttributeSource calls pass straight to the model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.figures.ExternalRepositoryConnectorFigure;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.policy.ExternalRepositoryConnectionEditPolicy;
import atg.eclipse.repository.relationship.ExamineException;
import atg.eclipse.repository.relationship.ExternalRepositoryEditorProvider;
import atg.eclipse.repository.util.Util;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.graphics.Image;

public class ExternalRepositoryConnectionPart extends PropertyAwareConnectionPart 
							 implements IAttributeSource{
	
	public void activate() {
		super.activate();
	
	}
	public void deactivate() {
		super.deactivate();
	}

	/**
	 * The endpoint policy gives the line its GEF drag handles for reconnecting either end;
	 * component-level editing goes to ExternalRepositoryConnectionEditPolicy.
	 */
	protected void createEditPolicies() {    
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
                new ConnectionEndpointEditPolicy());      
    	installEditPolicy(EditPolicy.COMPONENT_ROLE, 
			new ExternalRepositoryConnectionEditPolicy() );
    }
    

	protected IFigure createFigure() {
		return new ExternalRepositoryConnectorFigure();
	}

	protected void refreshVisuals() {
		// The cast relies on createFigure having built an ExternalRepositoryConnectorFigure.
		ExternalRepositoryConnectorFigure figure = (ExternalRepositoryConnectorFigure)getFigure();
		Label toolTipLabel = figure.getToolTipLabel();
		   
        // Round 1 of examination/population
        ExternalRepositoryEditorProvider provider = new ExternalRepositoryEditorProvider((ExternalRepositoryConnection)getModel());
		// The provider is new on every refresh, so no examination result carries over from an
		// earlier refresh; defaults are extracted before commands are created.
		try {
			provider.examineObjectsExtractDefaults();
			provider.examineObjectsCreateCommands();    
			// The icon depends only on the warning count, but the tooltip shows the size of the
			// whole command list. For example, 3 commands of which 1 is a warning give the icon
			// and the text " 3 <message> ". Zero warnings clear both the icon and the text, even
			// if other commands exist.
			if (provider.getWarningCommandCount() > 0) {
	            figure.getWarningLabel().setIcon(RepositoryEditorImages.getImage("Connector_Warning"));
	            toolTipLabel.setText(" " + provider.getCommands().size() + " " + RepositoryEditorMessages.Connection_PendingCommands + " ");
	        } else {
	            figure.getWarningLabel().setIcon(null);
	            toolTipLabel.setText("");
	        }
			figure.getWarningLabel().setToolTip(toolTipLabel);
		} catch(ExamineException e) {
			// If examination fails, the icon and tooltip keep whatever the previous refresh set.
			Util.handleException(e);
		}
	}

	public void setSelected(int value) {
		super.setSelected(value);
		// Any selection state other than none, primary or secondary alike, draws a 2-pixel line.
		// The cast needs the figure to be a PolylineConnection.
		if (value != EditPart.SELECTED_NONE)
			((PolylineConnection)getFigure()).setLineWidth(2);
		else 
			((PolylineConnection)getFigure()).setLineWidth(1);
	}

	public ExternalRepositoryConnection getExternalRepositoryConnection() {
		return (ExternalRepositoryConnection)getModel();	
	}
		
	/**
	 * These IAttributeSource calls delegate unchanged to the ExternalRepositoryConnection model.
	 */
	public String[] getAttributeNames() {
		return getExternalRepositoryConnection().getAttributeNames();
	}
	
	public String getDisplayType() {
		return getExternalRepositoryConnection().getDisplayType();
	}
	
    public List getAttributeList() {
		return getExternalRepositoryConnection().getAttributeList();
	}
	
	public void setAttributeList(List attributes) {
		getExternalRepositoryConnection().setAttributeList(attributes);
	}
	public Image getIcon() {
		return getExternalRepositoryConnection().getIcon();
	}
}
