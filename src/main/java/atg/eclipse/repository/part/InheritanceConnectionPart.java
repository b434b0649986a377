/*
 * Draws an inheritance link from a super item part (the source) to a sub item part (the target)
 * and pins its ends to specific figures. Each visual refresh first runs an
 * InheritanceEditorProvider over the connection model to set the warning icon and the
 * pending-command tooltip. It then adjusts the OffsetAnchors. If the super item is collapsed, the
 * source anchor is offset to its figure. Otherwise it goes to the option figure whose value
 * matches the sub item's sub-type-value. The target anchor's offset figure is cleared. Selection
 * thickens the line, and the IAttributeSource calls go to the InheritanceConnection model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.figures.InheritanceConnectorFigure;
import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.connector.OffsetAnchor;
import atg.eclipse.repository.policy.InheritanceConnectionEditPolicy;
import atg.eclipse.repository.relationship.ExamineException;
import atg.eclipse.repository.relationship.InheritanceEditorProvider;
import atg.eclipse.repository.util.Util;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.graphics.Image;

public class InheritanceConnectionPart extends PropertyAwareConnectionPart 
							 implements IAttributeSource {
	
	public void activate() {
		super.activate();
	}
	public void deactivate() {
		super.deactivate();
	}

	protected void createEditPolicies() {    
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
                new ConnectionEndpointEditPolicy());      
    	installEditPolicy(EditPolicy.COMPONENT_ROLE, 
			new InheritanceConnectionEditPolicy() );
    }

	protected IFigure createFigure() {
		return new InheritanceConnectorFigure();
	}

	protected void refreshVisuals() {
		InheritanceConnectorFigure figure = (InheritanceConnectorFigure)getFigure();
		Label toolTipLabel = figure.getToolTipLabel();

		// Round 1 of examination/population
		InheritanceEditorProvider provider = new InheritanceEditorProvider((InheritanceConnection)getModel());
		// A fresh provider runs on each refresh. The warning count drives the icon, while the
		// tooltip reports the size of the full command list: 4 commands with 2 warnings give " 4
		// <message> ".
		try {
			provider.examineObjectsExtractDefaults();
			provider.examineObjectsCreateCommands();
			if (provider.getWarningCommandCount() > 0) {
				figure.getWarningLabel().setIcon(RepositoryEditorImages.getImage("Connector_Warning"));
				toolTipLabel.setText(" " + provider.getCommands().size() + " " + RepositoryEditorMessages.Connection_PendingCommands + " ");
			} else {
				figure.getWarningLabel().setIcon(null);
				toolTipLabel.setText("");
			}
			figure.getWarningLabel().setToolTip(toolTipLabel);
		} catch(ExamineException e) {
			// The anchor updates below sit outside the try, so they still run after an examination
			// failure.
			Util.handleException(e);
		}// end try

		// Going by the code, the first call moves the source anchor and the second clears the
		// target anchor's offset figure. Neither does anything until both ends are attached.
		setTargetConnectionAnchorLocation();
		setSourceConnectionAnchorLocation();
	}
	
	private void setSourceConnectionAnchorLocation() {
		if (getTarget() != null && getSource() != null) {
			// Clears the offset figure on the sub item end's anchor. That anchor must be an
			// OffsetAnchor for the cast to succeed.
			OffsetAnchor anchor = (OffsetAnchor)getTargetConnectionAnchor();
			anchor.setOffsetFigure(null);
		}
	}

	private void setTargetConnectionAnchorLocation() {
		if (getTarget() != null && getSource() != null) {
			// Both ends must be ItemParts; the source is treated as the super item and the target
			// as the sub item.
			ItemPart superItemPart = (ItemPart)getSource();
			ItemPart subItemPart = (ItemPart)getTarget();
			
			// A collapsed super item uses its whole figure as the offset, and the nested search is
			// skipped.
			if (superItemPart.getItem().isCollapsed()) {
				OffsetAnchor anchor = (OffsetAnchor)getSourceConnectionAnchor();
				anchor.setOffsetFigure(superItemPart.getFigure());
				return;
			}
			
			// Determine the offset figure for the source anchor
			String subtypevalue = "";  // not all items will be sub items
			  
			Item subItem = subItemPart.getItem();
			Hashtable itemAttributes = subItem.getAttributesTable();
				  
			// Without a sub-type-value attribute, the empty default is compared against the
			// options' values.
			if (itemAttributes.get("sub-type-value") != null) 
				subtypevalue = (String)itemAttributes.get("sub-type-value");
			  
			// determine the figure of this item which contains the value for the 
			// "sub-type-value" property
			// ItemPart, TablePart,  PropertyPart,   OptionPart
			for (int i = 0; i < superItemPart.getChildren().size(); i++) {
				// The walk goes super item, then its table whose type is primary, then the
				// property named type, then that property's options. Children of any other kind
				// are skipped at each level.
				Object itemChild = superItemPart.getChildren().get(i);
				if (itemChild instanceof TablePart) {
					TablePart tablePart = (TablePart)itemChild;
					Table table = tablePart.getTable();
				
					Hashtable tableAttributes = table.getAttributesTable();
					if (tableAttributes.get("type") != null && tableAttributes.get("type").equals("primary")) {
					
						for (int j = 0; j < tablePart.getChildren().size(); j++) {
							Object tableChild = tablePart.getChildren().get(j);
							if (tableChild instanceof PropertyPart) {
								PropertyPart propertyPart = (PropertyPart)tableChild;
								Property property = propertyPart.getProperty();
							
								Hashtable propAttributes = property.getAttributesTable();
								if (propAttributes.get("name") != null && propAttributes.get("name").equals("type")) {
								
									for (int k = 0; k < propertyPart.getChildren().size(); k++) {
										Object propertyChild = propertyPart.getChildren().get(k);
										if (propertyChild instanceof OptionPart) {								
											OptionPart optionPart = (OptionPart)propertyChild;
											Option option = optionPart.getOption();
									      
											Hashtable optionAttributes = option.getAttributesTable();
											// There is no break, so when several options match the
											// last one wins. If none match, the anchor keeps the
											// offset figure from an earlier refresh. For example,
											// a sub-type-value of "book", with options "book" and
											// "dvd", offsets the source to the "book" option's
											// figure.
											if (optionAttributes.get("value") != null && optionAttributes.get("value").equals(subtypevalue)) {
												OffsetAnchor anchor = (OffsetAnchor)getSourceConnectionAnchor();
												anchor.setOffsetFigure(optionPart.getFigure());										
											}
										}
									}
								}
							}
						}
					}
				}
			}						
		}
	}
	
	public void setSelected(int value) {
		super.setSelected(value);
		// Any selection other than none draws a 2-pixel line, otherwise 1 pixel.
		if (value != EditPart.SELECTED_NONE)
			((PolylineConnection)getFigure()).setLineWidth(2);
		else 
			((PolylineConnection)getFigure()).setLineWidth(1);
	}

	public InheritanceConnection getInheritanceConnection() {
		return (InheritanceConnection)getModel();	
	}
	
    /**
     * These IAttributeSource calls delegate to the InheritanceConnection model.
     */
    public List getAttributeList() {
		return getInheritanceConnection().getAttributeList();
	}
	
	public void setAttributeList(List attributes) {
		getInheritanceConnection().setAttributeList(attributes);
	}
	
	public String getDisplayType() {
		return getInheritanceConnection().getDisplayType();
	}
	
	public String[] getAttributeNames() {
		return getInheritanceConnection().getAttributeNames();
	}
	public Image getIcon() {
		return getInheritanceConnection().getIcon();
	}
}
