/*
 * Undoable addition of a table to an item, which describes itself for an execution plan as a
 * create or a modify step. The first new table of an item receives a type attribute of primary and
 * an id-column-names attribute of id on execute, and undo strips them again. The existing flag
 * picks addNewTable or addExistingTable.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.relationship.IDescribableCommand;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

public class TableCreateCommand extends Command implements IDescribableCommand{

	private Table table;
	private Item parent;
	private Attribute type;
	private Attribute idcolumns;
	boolean create = true;
	boolean existing = false;

	/**
	 * Requires setParent first and a non-null table name. An empty name becomes table plus the
	 * count plus one, e.g. table3 for an item with 2 tables.
	 */
	public void setTable(Table table) {
		this.table = table;
		if(this.table.getName().equals("")){
			this.table.setName("table" + (parent.getTableList().size() + 1));
		}
	}
	public void setParent(Item parent) {
		this.parent = parent;
	}
    public void execute() {
    	// Runs only when the item has no tables yet and the table is new. The created attributes
    	// are kept in fields so undo can remove exactly them.
    	if (parent.getTableList().size() == 0 && !existing) {
    		List attributeList = table.getAttributeList();
    		type = new Attribute("type","primary",table); //$NON-NLS-1$ //$NON-NLS-2$
    		idcolumns = new Attribute("id-column-names","id",table); //$NON-NLS-1$ //$NON-NLS-2$
    		attributeList.add(type);
    		attributeList.add(idcolumns);
    		table.setAttributeList(attributeList);
    	}
	    if (!existing)
			parent.addNewTable(table);
		else
			parent.addExistingTable(table);
	}
    public void undo() {
        parent.removeTable(table);
        // type is null when execute added no attributes. Clearing both fields lets a later execute
        // decide afresh.
        if (type != null) {
        	List attributeList = table.getAttributeList();
        	attributeList.remove(type);
        	attributeList.remove(idcolumns);
        	table.setAttributeList(attributeList);
        	type = null;
        	idcolumns = null;
        }
    }
    
    /**
	 * @see atg.eclipse.repository.relationship.IDescribableCommand#getExecutionPlanDescription()
	 */
	public String getExecutionPlanDescription() {
		if (create)
			return NLS.bind(RepositoryEditorMessages.TableCreateCommand_createTable, table.getName());
		else
			return NLS.bind(RepositoryEditorMessages.TableCreateCommand_modifyTable, table.getName());
	}
    

	/**
	 * @see atg.eclipse.repository.relationship.IDescribableCommand#getElement()
	 */
	public PropertyAwareObject getElement() {
		return parent;
	}

	/**
	 * @see atg.eclipse.repository.relationship.IDescribableCommand#setCreate(boolean)
	 */
	public void setCreate(boolean create) {
		this.create = create;
	}
	public boolean isExisting() {
		return existing;
	}
	public void setExisting(boolean existing) {
		this.existing = existing;
	}
	
}
