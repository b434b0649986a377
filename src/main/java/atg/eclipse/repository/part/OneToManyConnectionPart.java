package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.figures.OneToManyConnectorFigure;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToManyConnection;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.policy.OneToManyConnectionEditPolicy;
import atg.eclipse.repository.relationship.ExamineException;
import atg.eclipse.repository.relationship.OneToManyEditorProvider;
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
 * Connection edit part for a one-to-many relation between two different items or within a single
 * item. Its attribute methods only pass through to the OneToManyConnection model, so the part
 * holds no attribute state of its own.
 */
public class OneToManyConnectionPart extends PropertyAwareConnectionPart implements IAttributeSource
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
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OneToManyConnectionEditPolicy());
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#createFigure()
	 */
	protected IFigure createFigure()
	{
		return new OneToManyConnectorFigure();
	}
	
	/**
	 * Update the anchor location for a target item that is in a one-to-many connection
	 * with a source item, where that source and target are different items.
	 * @param conn the connection between the two items
	 */
	private void updateTargetAnchorLocationInterItem(OneToManyConnection conn)
	{
		// process target part
		int propIndex = 0;
		// All indices start at 0. If item B has no "primary" table, the anchor goes to table 0,
		// property 0. If primary tables exist but none has a matching property, the anchor goes to
		// the last primary table seen, at property 0.
		int tableIndex = 0;
		int foundPropIndex = 0;
		int foundTableIndex = 0;
		Item item = conn.getItemB();
		Iterator it = item.getTableList().iterator();
		while (it.hasNext())
		{
			Table table = (Table)it.next();
			Hashtable attributes = table.getAttributesTable();
			// Tables without a "type" attribute are skipped. Testing for null first also keeps
			// equals from being called on null.
			if (attributes.get("type") != null)
			{
				if (attributes.get("type").equals("primary"))
				{
					foundTableIndex = tableIndex;
					// propIndex restarts for each primary table, so it is a position inside that
					// table. tableIndex is incremented for every table, primary or not, so it is a
					// position in the item's whole table list.
					propIndex = 0;
					boolean foundprop = false;
					Iterator ip = table.getPropertyList().iterator();
					while (ip.hasNext())
					{
						Property prop = (Property)ip.next();
						
						Hashtable propattributes = prop.getAttributesTable();
						if (propattributes.get("item-type") != null)
						{
							Object itemTypeVal = propattributes.get("item-type");
							// The property in the target item must name the source item. Example:
							// with tables [aux, primary] and the match as the third property of
							// "primary", the offset is table 1, property 2.
							if (itemTypeVal.equals(conn.getItemA().getName()))
							{
								foundPropIndex = propIndex;
								foundprop = true;
								break;
							}	
						}
						
						propIndex++;
					}
					// The first match ends the search, so later tables are never examined.
					if (foundprop)
						break;
				}
			}
			tableIndex++;
		}	
		
		updateAnchorOffset((ItemPart)getTarget(), getTargetConnectionAnchor(), foundTableIndex, foundPropIndex);
	}
	
	/**
	 * Update the anchor location for a source item that is in a one-to-many relation
	 * with a target item, where the source and target are different items
	 * @param conn the connection between the two items
	 */
	private void updateSourceAnchorLocationInterItem(OneToManyConnection conn)
	{
		// process source of relation
		// For source item, we consider "multi" tables and
		// the property having "component-item-type" attribute
		// matching the name of the target item.
		Item item = conn.getItemA();
		// This is the same search as the target case, but over item A's "multi" tables, with
		// "component-item-type" matched against item B's name. The fallbacks are the same: the
		// last multi table seen at property 0, or 0/0 if there is none.
		int propIndex = 0;
		int tableIndex = 0; 
		int foundPropIndex = 0;
		int foundTableIndex = 0;
		Iterator it = item.getTableList().iterator();
		
		while (it.hasNext())
		{
			Table table = (Table)it.next();
			Hashtable attributes = table.getAttributesTable();
			if (attributes.get("type") != null)
			{
				if (attributes.get("type").equals("multi"))
				{
					foundTableIndex = tableIndex;
					propIndex = 0;
					boolean foundProp = false;
					Iterator ip = table.getPropertyList().iterator();
					
					while (ip.hasNext())
					{
						Property prop = (Property)ip.next();
						
						Hashtable propattributes = prop.getAttributesTable();
						if (propattributes.get("component-item-type") != null)
						{
							Object itemTypeVal = propattributes.get("component-item-type");
							if (itemTypeVal.equals(conn.getItemB().getName()))
							{
								foundPropIndex = propIndex;
								foundProp = true;
								break;
							}
						}
						
						propIndex++;
					}
					if (foundProp)
						break;
				}	
			}
			tableIndex++;
		}
		
		// update source anchor location		
		updateAnchorOffset((ItemPart)getSource(), getSourceConnectionAnchor(),
				foundTableIndex, foundPropIndex);
	}
	
	/**
	 * Update the anchor location for a source item that is in a one-to-many relation
	 * with a target item, where the source and target are the same item
	 * @param conn the connection for this (within the same) item.
	 */
	private void updateSourceAnchorLocationIntraItem(OneToManyConnection conn)
	{
		// the source anchor is always placed at the first table and property
		Item item = conn.getItemA();
		int propIndex = 0;
		int tableIndex = 0; 
		int foundPropIndex = 0;
		int foundTableIndex = 0;
		
		updateAnchorOffset((ItemPart)getSource(), getSourceConnectionAnchor(),
				foundTableIndex, foundPropIndex);
	}
	
	/**
	 * Update the anchor location for a target item that is in a one-to-many relation,
	 * where the source and target are the same item.
	 * @param conn the connection for this (the same) item that is both source and target.
	 */
	private void updateTargetAnchorLocationIntraItem(OneToManyConnection conn)
	{
		// process target part
		Item item = conn.getItemA();
		// Here any property in a "multi" table that has a "component-data-type" attribute counts,
		// whatever its value. No name is compared because source and target are the same item.
		int propIndex = 0;
		int tableIndex = 0;
		int foundPropIndex = 0;
		int foundTableIndex = 0;
		Iterator it = item.getTableList().iterator();
		while (it.hasNext())
		{
			Table table = (Table)it.next();
			Hashtable attributes = table.getAttributesTable();
			if (attributes.get("type") != null)
			{
				if (attributes.get("type").equals("multi"))
				{
					foundTableIndex = tableIndex;
					propIndex = 0;
					boolean foundProp = false;
					Iterator ip = table.getPropertyList().iterator();
					while (ip.hasNext())
					{
						Property prop = (Property)ip.next();
						
						Hashtable propattributes = prop.getAttributesTable();
						if (propattributes.get("component-data-type") != null)
						{
							foundPropIndex = propIndex;
							foundProp = true;
							break;
						}
						
						propIndex++;
					}
					if (foundProp)
						break;
				}
				
			}
			tableIndex++;
		}	
		updateAnchorOffset((ItemPart)getTarget(), getTargetConnectionAnchor(), foundTableIndex, foundPropIndex);
	}
	
	/**
	 * Override so that decorations are refreshed on changes to things like cascades etc.
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#refreshVisuals()
	 */
	@Override
	protected void refreshVisuals()
	{
		OneToManyConnectorFigure figure = (OneToManyConnectorFigure)getFigure();
		
		Label toolTipLabel = figure.getToolTipLabel();
		
		// update tooltip with any cascades etc.
		OneToManyEditorProvider provider = new OneToManyEditorProvider((OneToManyConnection)getModel());
		// A new provider examines the model on every refresh. If examination throws, the error
		// goes to Util.handleException, the warning label keeps its previous state, and the
		// anchors and decoration below are still updated.
		try
		{
			provider.examineObjectsExtractDefaults();
			provider.examineObjectsCreateCommands();
		
			// Only warning commands switch the icon on, but the tooltip shows the count of all
			// commands. Example: 1 warning plus 2 other commands shows " 3 ".
			int warningCount = provider.getWarningCommandCount();
			if (warningCount > 0)
			{
				figure.getWarningLabel().setIcon(RepositoryEditorImages.getImage("Connector_Warning"));
				toolTipLabel.setText(" " + provider.getCommands().size() + " " + RepositoryEditorMessages.Connection_PendingCommands + " ");
			}
			else
			{
				// must constantly set to null even if not currently set
				// as it could have been set before
				figure.getWarningLabel().setIcon(null);
				toolTipLabel.setText("");
			}
			// The tooltip is reattached in both branches, so a cleared tooltip replaces an earlier
			// one.
			figure.getWarningLabel().setToolTip(toolTipLabel);
		} catch (ExamineException e)
		{
			Util.handleException(e);
		}
		
		// update anchor from target part
		// start by finding the target table
		OneToManyConnection conn = getOneToManyConnection();
		
		// This is an identity comparison: the same Item object at both ends means a connection
		// within one item.
		if (conn.getItemA() != conn.getItemB())
		{
			updateTargetAnchorLocationInterItem(conn);
			
			// update anchor from source part
			// start by finding the source table
			updateSourceAnchorLocationInterItem(conn);
		}
		else
		{
			// process target (and source)
			// Connection now Item <--> Item in same item for attribute
			updateTargetAnchorLocationIntraItem(conn);
			
			updateSourceAnchorLocationIntraItem(conn);
		}
		
		// show cascade decoration if there is any cascade attribute for the component property
		// Two ways to have "cascade" - Item & property names refer to item of the property,
		// the other refers to the component.
		// Search for the attribute for the property defining
		// a component attribute/item
		boolean foundcascade = false;
		// Every property in every table of item A is checked. A property qualifies when its
		// "item-type", or its "component-item-type" if "item-type" is absent, equals item B's
		// name. "item-type" wins when both are set.
		Item itemA = conn.getItemA();
		Iterator it = itemA.getTableList().iterator();
		while (it.hasNext())
		{
			Table currentTable = (Table)it.next();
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
	
					// Properties that refer to any other item are ignored.
					if (!typeKeyVal.equals(((OneToManyConnection)getModel()).getItemB().getName())) continue;
					Object cascade = attributes.get("cascade");
					
					if (cascade != null)
					{
						String cascadeStr = (String)cascade;
						
						((OneToManyConnectorFigure)getFigure()).getCascadeLabel().setText("cascade " + cascadeStr);
						((OneToManyConnectorFigure)getFigure()).setTargetDecoration(((OneToManyConnectorFigure)getFigure()).getCascadeDecor());
						foundcascade = true;
						break;
					}
				}
			}
		}
		
		// The figure may still show a cascade from an earlier refresh, so the label is cleared and
		// the plain decoration restored.
		if (!foundcascade)
		{
			((OneToManyConnectorFigure)getFigure()).getCascadeLabel().setText("");
			((OneToManyConnectorFigure)getFigure()).setTargetDecoration(((OneToManyConnectorFigure)getFigure()).getDecor());
		}

	}

	/** 
	 * Called by the GEF framework.  Updates figures so selection is visibly shown.
	 * @see org.eclipse.gef.editparts.AbstractEditPart#setSelected(int)
	 */
	public void setSelected(int value)
	{
		super.setSelected(value);
		if (value != EditPart.SELECTED_NONE)
			((PolylineConnection)getFigure()).setLineWidth(2);
		else
			((PolylineConnection)getFigure()).setLineWidth(1);
	}
	
	/**
	 * Retrieve the underlying one to many connection model
	 * @return the model object
	 */
	public OneToManyConnection getOneToManyConnection()
	{
		// The model must be a OneToManyConnection; any other model throws ClassCastException here
		// and in every delegating method below.
		return (OneToManyConnection)getModel();
	}

	@Override
	public List getAttributeList() {
		return getOneToManyConnection().getAttributeList();
	}

	@Override
	public void setAttributeList(List attributes) {
		getOneToManyConnection().setAttributeList(attributes);
	}

	@Override
	public String getDisplayType()
	{
		return getOneToManyConnection().getDisplayType();
	}
	
	@Override
	public String[] getAttributeNames()
	{
		return getOneToManyConnection().getAttributeNames();
	}
	
	@Override
	public Image getIcon()
	{
		return getOneToManyConnection().getIcon();
	}
}
