/*
 * Shows a Table model in the diagram as a figure with an editable name label and a pane that holds
 * child parts for the table's attribute tags and properties. GEF calls createFigure,
 * createEditPolicies and getModelChildren to build the part, and refreshVisuals sets the label
 * text and picks the primary or plain table icon from the table's "type" attribute. Comment
 * connections end on this part, anchored to the figure's left or right side.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.figures.EditableLabel;
import atg.eclipse.repository.figures.TableFigure;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.connector.LeftRightAnchor;
import atg.eclipse.repository.policy.TableContainerEditPolicy;
import atg.eclipse.repository.policy.TableEditPolicy;
import atg.eclipse.repository.policy.TableLayoutEditPolicy;
import atg.eclipse.repository.policy.TableNodeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.graphics.Image;

/**
 * The graphical part of a table inside an item descriptor: the table's name (with the primary
 * table icon for a table of type primary), its attribute tags and its properties.
 */
public class TablePart extends RepElementPart implements ICommentNodePart, ITablePart, IPropertyHolderPart, IAttributeSource {

	protected IFigure createFigure() {
		EditableLabel label = new EditableLabel(getTable().getName());
		return new TableFigure(label);
	}

	protected void createEditPolicies() {
		// The keys are the literal GEF role names, so installing another policy under the same key
		// replaces this one.
		installEditPolicy("ComponentEditPolicy", new TableEditPolicy());
		installEditPolicy("ContainerEditPolicy", new TableContainerEditPolicy());
		installEditPolicy("LayoutEditPolicy", new TableLayoutEditPolicy());
		installEditPolicy("GraphicalNodeEditPolicy", new TableNodeEditPolicy());
	}

	public Table getTable() {
		return (Table) getModel();
	}

	public List getModelTargetConnections() {
		// Only comment connections end on a table, and they are copied into a fresh list so the
		// model's own list is left untouched.
		List list = new ArrayList();
		list.addAll(getTable().getCommentConnectionList());
		return list;
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new LeftRightAnchor(getFigure());
	}

	protected List getModelChildren() {
		// Attribute tags come before properties; GEF keeps child parts and their figures in this
		// order inside the content pane.
		List list = new ArrayList();
		list.addAll(getTable().getAttributeTagList());
		list.addAll(getTable().getPropertyList());
		return list;
	}

	public IFigure getContentPane() {
		return ((TableFigure) getFigure()).getPropertiesFigure();
	}

	public void setSelected(int value) {
		super.setSelected(value);
		TableFigure figure = (TableFigure) getFigure();
		// Any selected state, primary or not, gives the same highlight.
		figure.setSelected(value != EditPart.SELECTED_NONE);
		figure.repaint();
	}

	protected void refreshVisuals() {
		TableFigure figure = (TableFigure) getFigure();
		figure.getNameLabel().setText(getTable().getName());
		// Comparing from the literal also covers a missing "type": a null value, or a value such
		// as "auxiliary", selects the plain Table icon.
		if ("primary".equals(getTable().getAttributesTable().get("type"))) { //$NON-NLS-1$ //$NON-NLS-2$
			figure.getNameLabel().setIcon(RepositoryEditorImages.getImage("TablePrimary")); //$NON-NLS-1$
		} else {
			figure.getNameLabel().setIcon(RepositoryEditorImages.getImage("Table")); //$NON-NLS-1$
		}
	}

	protected void commitNameChange(PropertyChangeEvent evt) {
		refreshVisuals();
	}

	public void refresh() {
		super.refresh();
		// the key icons of the properties follow the table's id columns
		List children = getChildren();
		// Runs after super.refresh, so the child list already matches getModelChildren when each
		// child redraws.
		for (int i = 0; i < children.size(); i++) {
			((EditPart) children.get(i)).refresh();
		}
	}

	public List getAttributeList() {
		return getTable().getAttributeList();
	}

	public void setAttributeList(List attributes) {
		getTable().setAttributeList(attributes);
		// A changed "type" attribute can switch the icon, so the label is redrawn right away.
		refreshVisuals();
	}

	public String[] getAttributeNames() {
		return getTable().getAttributeNames();
	}

	public String getDisplayType() {
		return getTable().getDisplayType();
	}

	public Image getIcon() {
		return getTable().getIcon();
	}
}
