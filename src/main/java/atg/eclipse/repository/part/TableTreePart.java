/*
 * Outline tree counterpart of TablePart: it lists the table's attribute tags and then its
 * properties as children and passes attribute access and the icon through to the Table model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.policy.TableEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

/**
 * TreePart for a table: its attribute tags and properties below it.
 */
public class TableTreePart extends TreePart implements ITablePart, IAttributeSource {

	public TableTreePart(Table model) {
		super(model);
	}

	protected void createEditPolicies() {
		// Only the component role is installed here, while the diagram part also installs
		// container, layout and node policies.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TableEditPolicy());
	}

	public Table getTable() {
		return (Table) getModel();
	}

	protected List getModelChildren() {
		List list = new ArrayList();
		list.addAll(getTable().getAttributeTagList());
		list.addAll(getTable().getPropertyList());
		return list;
	}

	public List getAttributeList() {
		return getTable().getAttributeList();
	}

	public void setAttributeList(List attributes) {
		getTable().setAttributeList(attributes);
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
