package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.figures.OneToOneConnectorFigure;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.policy.OneToOneConnectionEditPolicy;
import atg.eclipse.repository.relationship.ExamineException;
import atg.eclipse.repository.relationship.OneToOneEditorProvider;
import atg.eclipse.repository.util.Util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.graphics.Image;

/**
 * Connection edit part for a one-to-one relation. In refreshVisuals only the source anchor is
 * positioned. Its attribute methods pass through to the OneToOneConnection model.
 */
public class OneToOneConnectionPart extends PropertyAwareConnectionPart implements IAttributeSource
{	
	@Override
	public void activate() {
		super.activate();
	}

	@Override
	public void deactivate() {
		super.deactivate();
	}

	/**
	 * Installs edit policies.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createEditPolicies()
	 */
	protected void createEditPolicies()
	{
		// delegate connection endpoint requests to the part
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OneToOneConnectionEditPolicy());
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#createFigure()
	 */
	protected IFigure createFigure()
	{
		return new OneToOneConnectorFigure();
	}
	
	/**
	 * Override so that decorations are refreshed on changes to things like cascades etc.
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#refreshVisuals()
	 */
	@Override
	protected void refreshVisuals()
	{
		OneToOneConnectorFigure figure = (OneToOneConnectorFigure)getFigure();
		
		Label toolTipLabel = figure.getToolTipLabel();
		
		// update tooltip with any cascades etc.
		OneToOneEditorProvider provider = new OneToOneEditorProvider((OneToOneConnection)getModel());
		// If examination throws, the error is reported and the rest of the refresh still runs,
		// with the warning label left as it was.
		try
		{
			provider.examineObjectsExtractDefaults();
			provider.examineObjectsCreateCommands();
		
			int warningCount = provider.getWarningCommandCount();
			if (warningCount > 0)
			{
				figure.getWarningLabel().setIcon(RepositoryEditorImages.getImage("Connector_Warning"));
				// The text shows the total number of commands, which can be larger than
				// warningCount.
				toolTipLabel.setText(" " + provider.getCommands().size() + " " + RepositoryEditorMessages.Connection_PendingCommands + " ");
			}
			else
			{
				// must constantly set to null even if not currently set
				// as it could have been set before
				figure.getWarningLabel().setIcon(null);
				toolTipLabel.setText("");
			}
			figure.getWarningLabel().setToolTip(toolTipLabel);
		} catch (ExamineException e)
		{
			Util.handleException(e);
		}	
		
		// update source anchor
		// start by finding the table
		int propIndex = 0;
		// Unlike the one-to-many search, every table of item A is scanned whatever its "type", and
		// tableIndex counts all of them. If no property has an "item-type" equal to item B's name,
		// the anchor stays at table 0, property 0.
		int tableIndex = 0;
		int foundPropIndexA = 0;
		int foundTableIndexA = 0;
		OneToOneConnection conn = getOneToOneConnection();
		Item itemA = conn.getItemA();
		Item itemB = conn.getItemB();
		
		Iterator it = itemA.getTableList().iterator();
		while (it.hasNext())
		{
			Table table = (Table)it.next();
			// The counter restarts for each table, so the property index is a position within its
			// own table.
			propIndex = 0;
			Iterator i = table.getPropertyList().iterator();
			while (i.hasNext())
			{
				Property prop = (Property)i.next();
				Hashtable attributes = prop.getAttributesTable();
				if (attributes.get("item-type") != null)
				{
					if (attributes.get("item-type").equals(itemB.getName()))
					{
						foundPropIndexA = propIndex;
						
						foundTableIndexA = tableIndex;
						
						break;
					}	
				}
				
				propIndex++;
			}
			tableIndex++;
		}		

		updateAnchorOffset((ItemPart)getSource(), getSourceConnectionAnchor(), foundTableIndexA, foundPropIndexA);
		
		// show cascade decoration if there is any cascade attribute for the component property
		// Two ways to have "cascade" - Item & property names refer to item of the property,
		// the other refers to the component.
		// Search for the attribute for the property defining
		// a component attribute/item
		boolean foundcascade = false;
		// The cascade search works as in the one-to-many part: "item-type" takes precedence over
		// "component-item-type", and the value must equal item B's name.
		Iterator it1 = itemA.getTableList().iterator();
		while (it1.hasNext())
		{
			Table currentTable = (Table)it1.next();
			Iterator i = currentTable.getPropertyList().iterator();
			while (i.hasNext()) {
				Property prop = (Property)i.next();
				Hashtable attributes = prop.getAttributesTable();
	
				if ((attributes.get("item-type") != null) || (attributes.get("component-item-type") != null)) {
					String typeKeyVal = "";
					if (attributes.get("item-type") != null) {
						typeKeyVal = (String)attributes.get("item-type");
					} else {
						typeKeyVal = (String)attributes.get("component-item-type");
					}
					if (!typeKeyVal.equals(((OneToOneConnection)getModel()).getItemB().getName())) continue;
					Object cascade = attributes.get("cascade");
					
					if (cascade != null)
					{
						String cascadeStr = (String)cascade;
						
						((OneToOneConnectorFigure)getFigure()).getCascadeLabel().setText("cascade " + cascadeStr);
						((OneToOneConnectorFigure)getFigure()).setTargetDecoration(((OneToOneConnectorFigure)getFigure()).getCascadeDecor());
						foundcascade = true;
						break;
					}
				}
			}
		}
		
		// Clears any cascade label and decoration left over from an earlier refresh.
		if (!foundcascade)
		{
			((OneToOneConnectorFigure)getFigure()).getCascadeLabel().setText("");
			((OneToOneConnectorFigure)getFigure()).setTargetDecoration(((OneToOneConnectorFigure)getFigure()).getDecor());
		}
	}
	
	/** 
	 * Called by the GEF framework.  Updates figures so selection is visibly shown.
	 * @see org.eclipse.gef.editparts.AbstractEditPart#setSelected(int)
	 */
	public void setSelected(int value)
	{
		super.setSelected(value);
		// Any selection state other than SELECTED_NONE widens the line to 2.
		if (value != EditPart.SELECTED_NONE)
			((PolylineConnection)getFigure()).setLineWidth(2);
		else
			((PolylineConnection)getFigure()).setLineWidth(1);
	}
	
  /**
   * Retrieve the underlying connection model
   * @return the model object
   */
  public OneToOneConnection getOneToOneConnection() {
    // The model must be a OneToOneConnection, otherwise ClassCastException.
    return (OneToOneConnection)getModel();
  }

  public List getAttributeList() {
    return getOneToOneConnection().getAttributeList();
  }

  public void setAttributeList(List attributes) {
    getOneToOneConnection().setAttributeList(attributes);
  }
  
  public String getDisplayType()
	{
		return getOneToOneConnection().getDisplayType();
	}
  
  public String[] getAttributeNames() {
    return getOneToOneConnection().getAttributeNames();
  }
  
  public Image getIcon()
	{
		return getOneToOneConnection().getIcon();
	}
}
