/*
 * Edits a many-to-many relationship between two repository items, where each side has a primary
 * table, a multi table and a set property whose component-item-type names the other item.
 * examineObjectsExtractDefaults reads the existing model into eight name properties, and
 * generateLabels shows them as editable text fields. Every edit runs modifyText, which copies the
 * fields back through saveState and rebuilds the commands list with examineObjectsCreateCommands.
 * The tables found or built during these passes are cached in fields and read again by
 * getWarningCommandCount, so they must be set before it runs.
 */
package atg.eclipse.repository.relationship;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.command.AttributeModifyCommand;
import atg.eclipse.repository.command.PropertyCreateCommand;
import atg.eclipse.repository.command.TableCreateCommand;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.ManyToManyConnection;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.RepConnection;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.relationship.property.TableAForeignColumnNameProperty;
import atg.eclipse.repository.relationship.property.TableAForeignPropertyNameProperty;
import atg.eclipse.repository.relationship.property.TableAMultiNameProperty;
import atg.eclipse.repository.relationship.property.TableANameProperty;
import atg.eclipse.repository.relationship.property.TableBForeignColumnNameProperty;
import atg.eclipse.repository.relationship.property.TableBForeignPropertyNameProperty;
import atg.eclipse.repository.relationship.property.TableBMultiNameProperty;
import atg.eclipse.repository.relationship.property.TableBNameProperty;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * ManyToMany relationship editor.
 */
public class ManyToManyEditorProvider extends ConnectionEditorProviderImpl
		implements IConnectionEditorProvider, ModifyListener {

	/**
	 * Connection being edited; getConnection returns it unchanged, and it is the source of itemA
	 * and itemB.
	 */
	ManyToManyConnection conn;

	/**
	 * Item on the A side, read once in the constructor; if it is null,
	 * examineObjectsExtractDefaults throws ExamineException.
	 */
	Item itemA;

	/**
	 * Item on the B side, read once in the constructor and checked the same way as itemA.
	 */
	Item itemB;

	/**
	 * Primary table of itemA, found by its type attribute during extraction and found again by the
	 * edited name when commands are built.
	 */
	Table tableA;

	/**
	 * Multi table under tableA's parent item that holds the set property referring to itemB;
	 * getWarningCommandCount reads its property list without a null check.
	 */
	Table tableAMulti;

	Table tableB;

	/**
	 * Multi table under tableB's parent item; it mirrors tableAMulti with the roles of the two
	 * items swapped.
	 */
	Table tableBMulti;

	// Properties
	TableANameProperty tableAName = new TableANameProperty();

	TableAMultiNameProperty tableAMultiName = new TableAMultiNameProperty();

	TableBNameProperty tableBName = new TableBNameProperty();

	TableBMultiNameProperty tableBMultiName = new TableBMultiNameProperty();

	/**
	 * Name of the set property in tableAMulti that refers to itemB; when there are no properties
	 * to read it defaults to the name of tableB's parent plus s, e.g. order gives orders.
	 */
	TableAForeignPropertyNameProperty tableAForeignPropertyName = new TableAForeignPropertyNameProperty();

	TableBForeignPropertyNameProperty tableBForeignPropertyName = new TableBForeignPropertyNameProperty();

	/**
	 * Column for the itemB references; it is written as column-names on tableAMulti's property and
	 * also as id-column-names on tableBMulti, so editing it changes commands for both multi
	 * tables.
	 */
	TableAForeignColumnNameProperty tableAForeignColumnName = new TableAForeignColumnNameProperty();

	/**
	 * Column for the itemA references; it is written as column-names on tableBMulti's property and
	 * as id-column-names on tableAMulti.
	 */
	TableBForeignColumnNameProperty tableBForeignColumnName = new TableBForeignColumnNameProperty();

	/**
	 * Caches both items from the connection. conn must not be null, but either item may be null,
	 * and that is only caught later by examineObjectsExtractDefaults.
	 */
	public ManyToManyEditorProvider(ManyToManyConnection conn) {
		this.conn = conn;
		itemA = conn.getItemA();
		itemB = conn.getItemB();
	}

	/**
	 * Fills the eight name properties from the current model without producing any commands. A
	 * missing table is replaced by a new Table object that is not added to any table list here, so
	 * defaults can be shown before anything exists.
	 */
	@Override
	public void examineObjectsExtractDefaults() throws ExamineException {
		// Both items are required because the table lookups and the default names below use them.
		if (itemA == null || itemB == null) {
			throw new ExamineException("Items must be set before examined.");
		}
		// The first table of itemA whose type attribute equals primary is taken; tables with no
		// type attribute are skipped.
		Iterator ittbl = itemA.getTableList().iterator();
		while (ittbl.hasNext()) {
			Table table = (Table) ittbl.next();
			Object tabletype = table.getAttributesTable().get("type"); // NON-NLS-1
			if (tabletype != null) {
				if (((String) tabletype).equals("primary")) { // NON-NLS-1
					tableA = table;
					break;
				}
			}
		}
		// The default primary table name is the item name plus _tbl, e.g. user becomes user_tbl.
		// The parent is set because the multi-table search below calls getParent on it.
		if (tableA == null) {
			tableA = new Table();
			tableA.setName(itemA.getName() + "_tbl"); // NON-NLS-1
			tableA.setParent(itemA);
		}

		ittbl = itemB.getTableList().iterator();
		while (ittbl.hasNext()) {
			Table table = (Table) ittbl.next();
			Object tabletype = table.getAttributesTable().get("type"); // NON-NLS-1
			if (tabletype != null) {
				if (((String) tabletype).equals("primary")) { // NON-NLS-1
					tableB = table;
					break;
				}
			}
		}
		if (tableB == null) {
			tableB = new Table();
			tableB.setName(itemB.getName() + "_tbl"); // NON-NLS-1
			tableB.setParent(itemB);
		}

		// Only the names carry forward; examineObjectsCreateCommands finds the tables again by
		// these values.
		tableAName.setValue(tableA.getName());
		tableBName.setValue(tableB.getName());

		tableAMulti = null;
		// Scans the multi tables of tableA's parent for one holding a property whose
		// component-item-type equals itemB's name. tableAMulti is assigned before that property
		// check, so if no multi table matches it ends up as the last multi table seen; it stays
		// null only when there is no multi table at all.
		ittbl = ((Item) tableA.getParent()).getTableList().iterator();
		while (ittbl.hasNext()) {
			Table table = (Table) ittbl.next();
			Object tabletype = table.getAttributesTable().get("type"); // NON-NLS-1
			if (tabletype != null) {
				if (((String) tabletype).equals("multi")) { // NON-NLS-1
					tableAMulti = table;
					boolean foundComponentItemType = false;
					Iterator iprop = table.getPropertyList().iterator();
					while (iprop.hasNext()) {
						Property prop = (Property) iprop.next();
						Object componentitemtype = prop.getAttributesTable().get(
								"component-item-type"); // NON-NLS-1
						if (componentitemtype != null) {
							if (((String) componentitemtype).equals(itemB.getName())) {
								foundComponentItemType = true;
								break;
							}
						}
					}
					// The scan stops only once this multi table refers to itemB; otherwise later
					// tables are still examined.
					if (foundComponentItemType) {
						break;
					}
				}
			}
		}
		if (tableAMulti == null) {
			tableAMulti = new Table();
			// The default join table name is A's parent name, an underscore, B's parent name and
			// _tbl, e.g. user and group give user_group_tbl. This new table is given no parent.
			tableAMulti.setName(tableA.getParent().getName() + "_" + tableB.getParent().getName() + "_tbl"); // NON-NLS-1
		}
		tableAMultiName.setValue(tableAMulti.getName());

		tableBMulti = null;
		// Same search on tableB's side, this time matching properties whose component-item-type is
		// itemA's name.
		ittbl = ((Item) tableB.getParent()).getTableList().iterator();
		while (ittbl.hasNext()) {
			Table table = (Table) ittbl.next();
			Object tabletype = table.getAttributesTable().get("type"); // NON-NLS-1
			if (tabletype != null) {
				if (((String) tabletype).equals("multi")) { // NON-NLS-1
					tableBMulti = table;
					boolean foundComponentItemType = false;
					Iterator iprop = table.getPropertyList().iterator();
					while (iprop.hasNext()) {
						Property prop = (Property) iprop.next();
						Object componentitemtype = prop.getAttributesTable().get(
								"component-item-type"); // NON-NLS-1
						if (componentitemtype != null) {
							if (((String) componentitemtype).equals(itemA.getName())) {
								foundComponentItemType = true;
								break;
							}
						}
					}
					if (foundComponentItemType) {
						break;
					}
				}
			}
		}
		if (tableBMulti == null) {
			tableBMulti = new Table();
			// Uses the same A-then-B order as tableAMulti's default, so when neither multi table
			// exists both get the same default name, e.g. user_group_tbl.
			tableBMulti.setName(tableA.getParent().getName() + "_" + tableB.getParent().getName() + "_tbl"); // NON-NLS-1
		}
		tableBMultiName.setValue(tableBMulti.getName());

		// Picks tableAMulti's foreign property: the first one whose component-item-type is itemB's
		// name, otherwise the first property in the list. Its column comes from
		// Util.getPluralizedAttributeValue with the column-names and column-name keys.
		Property foreignPropA = null;
		List properties = tableAMulti.getPropertyList();
		if (properties.size() > 0) {
			Iterator it = properties.iterator();
			while (it.hasNext()) {
				Property prop = (Property) it.next();
				Object componentitemtype = prop.getAttributesTable().get("component-item-type"); // NON-NLS-1
				if (componentitemtype != null) {
					if (((String) componentitemtype).equals(itemB.getName())) {
						foreignPropA = prop;
						tableAForeignPropertyName.setValue(foreignPropA.getName());
						Object columnname = Util.getPluralizedAttributeValue(foreignPropA, "column-names", "column-name"); // NON-NLS-1

						// An empty string is treated like a missing attribute, so with itemB's
						// side named group the column becomes group_id.
						if (columnname != null && !((String) columnname).equals("")) {
							tableAForeignColumnName.setValue((String) columnname);
						} else {
							tableAForeignColumnName.setValue(tableB.getParent().getName() + "_id"); // NON-NLS-1
						}
						break;
					}
				}
			}
			// No property refers to itemB, so the first property of the non-empty list is taken as
			// the foreign property.
			if (foreignPropA == null) {
				foreignPropA = (Property) properties.get(0);
				tableAForeignPropertyName.setValue(foreignPropA.getName());
				Object columnname = Util.getPluralizedAttributeValue(foreignPropA, "column-names", "column-name"); // NON-NLS-1
				if (columnname != null && !((String) columnname).equals("")) {
					tableAForeignColumnName.setValue((String) columnname);
				} else {
					tableAForeignColumnName.setValue(tableB.getParent().getName() + "_id"); // NON-NLS-1
				}
			}

		} else {
			// create a default property name
			tableAForeignPropertyName.setValue(tableB.getParent().getName()
					+ "s"); // NON-NLS-1
			// create a default column
			tableAForeignColumnName.setValue(tableB.getParent().getName()
					+ "_id"); // NON-NLS-1
		}
		// Mirror of the A-side choice for tableBMulti: component-item-type is matched against
		// itemA's name, and the column defaults to A's parent name plus _id.
		Property foreignPropB = null;
		properties = tableBMulti.getPropertyList();
		if (properties.size() > 0) {
			Iterator it = properties.iterator();
			while (it.hasNext()) {
				Property prop = (Property) it.next();
				Object componentitemtype = prop.getAttributesTable().get("component-item-type"); // NON-NLS-1
				if (componentitemtype != null) {
					if (((String) componentitemtype).equals(itemA.getName())) {
						foreignPropB = prop;
						tableBForeignPropertyName.setValue(foreignPropB.getName());
						Object columnname = Util.getPluralizedAttributeValue(foreignPropB, "column-names", "column-name"); // NON-NLS-1
						if (columnname != null && !((String) columnname).equals("")) {
							tableBForeignColumnName.setValue((String) columnname);
						} else {
							tableBForeignColumnName.setValue(tableA.getParent().getName() + "_id"); // NON-NLS-1
						}
						break;
					}
				}
			}
			if (foreignPropB == null) {
				foreignPropB = (Property) properties.get(0);
				tableBForeignPropertyName.setValue(foreignPropB.getName());
				Object columnname = Util.getPluralizedAttributeValue(foreignPropB, "column-names", "column-name"); // NON-NLS-1
				if (columnname != null && !((String) columnname).equals("")) {
					tableBForeignColumnName.setValue((String) columnname);
				} else {
					tableBForeignColumnName.setValue(tableA.getParent().getName() + "_id"); // NON-NLS-1
				}
			}
		} else {
			// create a default property name
			tableBForeignPropertyName.setValue(tableA.getParent().getName()
					+ "s"); // NON-NLS-1
			// create a default column
			tableBForeignColumnName.setValue(tableA.getParent().getName()
					+ "_id"); // NON-NLS-1
		}
	}

	/**
	 * Rebuilds the commands list from the current name values and returns it. Tables and
	 * properties are looked up by exact name, and any that are missing are created as new objects,
	 * each paired with a create command. Clearing the list first stops repeated calls, one per
	 * edit, from piling up stale commands. Listeners are notified only after the list is complete.
	 */
	@Override
	public List examineObjectsCreateCommands() throws ExamineException {

		commands.clear();

		// tableA
		tableA = null;
		Iterator ittbl = itemA.getTableList().iterator();
		while (ittbl.hasNext()) {
			Table table = (Table) ittbl.next();
			// Matching here uses exact, case-sensitive names against the edited value, not the
			// type attribute used during extraction.
			if (table.getName().equals(tableAName.getValue())) {
				tableA = table;
				break;
			}
		}
		if (tableA == null) {
			Table table = new Table();
			table.setName(tableAName.getValue());
			table.setParent(itemA);
			TableCreateCommand cmd = new TableCreateCommand();
			// The new table goes into the command and also into tableA, so the multi-table search
			// below uses itemA as its parent.
			cmd.setCreate(true);
			cmd.setExisting(true);
			cmd.setParent(itemA);
			cmd.setTable(table);
			commands.add(cmd);
			tableA = table;
		}
		// The primary type attribute is requested for tableA whether it was found or just created.
		createAttributeCommand("type", tableA, "primary"); // NON-NLS-1
		// tableB
		tableB = null;
		ittbl = itemB.getTableList().iterator();
		while (ittbl.hasNext()) {
			Table table = (Table) ittbl.next();
			if (table.getName().equals(tableBName.getValue())) {
				tableB = table;
				break;
			}
		}
		if (tableB == null) {
			Table table = new Table();
			table.setName(tableBName.getValue());
			table.setParent(itemB);
			TableCreateCommand cmd = new TableCreateCommand();
			cmd.setCreate(true);
			cmd.setExisting(true);
			cmd.setParent(itemB);
			cmd.setTable(table);
			commands.add(cmd);
			tableB = table;
		}
		createAttributeCommand("type", tableB, "primary"); // NON-NLS-1
		// tablemulti
		tableAMulti = null;
		// Multi tables are searched among the tables of each primary table's parent item, and a
		// new multi table gets that same item as parent in both the Table and its command.
		Iterator ittables = ((Item) tableA.getParent()).getTableList()
				.iterator();
		while (ittables.hasNext()) {
			Table table = (Table) ittables.next();
			if (table.getName().equals(tableAMultiName.getValue())) {
				tableAMulti = table;
				break;
			}
		}
		if (tableAMulti == null) {
			Table table = new Table();
			table.setName(tableAMultiName.getValue());
			table.setParent((Item) tableA.getParent());
			TableCreateCommand cmd = new TableCreateCommand();
			cmd.setCreate(true);
			cmd.setExisting(true);
			cmd.setParent((Item) tableA.getParent());
			cmd.setTable(table);
			commands.add(cmd);
			tableAMulti = table;
		}
		tableBMulti = null;
		ittables = ((Item) tableB.getParent()).getTableList().iterator();
		while (ittables.hasNext()) {
			Table table = (Table) ittables.next();
			if (table.getName().equals(tableBMultiName.getValue())) {
				tableBMulti = table;
				break;
			}
		}
		if (tableBMulti == null) {
			Table table = new Table();
			table.setName(tableBMultiName.getValue());
			table.setParent((Item) tableB.getParent());
			TableCreateCommand cmd = new TableCreateCommand();
			cmd.setCreate(true);
			cmd.setExisting(true);
			cmd.setParent((Item) tableB.getParent());
			cmd.setTable(table);
			commands.add(cmd);
			tableBMulti = table;
		}
		createAttributeCommand("type", tableAMulti, "multi"); // NON-NLS-1
		createAttributeCommand("type", tableBMulti, "multi"); // NON-NLS-1
		// The id columns cross over: tableAMulti gets tableBForeignColumnName and tableBMulti gets
		// tableAForeignColumnName. With items user and group and the default values, tableAMulti
		// gets id column user_id and property column group_id, while tableBMulti gets group_id and
		// user_id.
		Util.createPluralizedAttributeCommands(tableAMulti, tableBForeignColumnName.getValue(), commands, "id-column-names", "id-column-name"); // NON-NLS-1
		Util.createPluralizedAttributeCommands(tableBMulti, tableAForeignColumnName.getValue(), commands, "id-column-names", "id-column-name"); // NON-NLS-1
				
		// The foreign property is looked up by its edited name within the multi table; if it is
		// not found, a new Property is created under that table with its own create command.
		Property tableAMultiForeignProperty = null;
		Iterator itprop = tableAMulti.getPropertyList().iterator();
		while (itprop.hasNext()) {
			Property property = (Property) itprop.next();
			if (property.getName().equals(tableAForeignPropertyName.getValue())) {
				tableAMultiForeignProperty = property;
				break;
			}
		}
		if (tableAMultiForeignProperty == null) {
			Property prop = new Property();
			prop.setName(tableAForeignPropertyName.getValue());
			prop.setParent(tableAMulti);
			PropertyCreateCommand cmd = new PropertyCreateCommand();
			cmd.setCreate(true);
			cmd.setExisting(true);
			cmd.setParent(tableAMulti);
			cmd.setProperty(prop);
			commands.add(cmd);
			tableAMultiForeignProperty = prop;
		}
		Property tableBMultiForeignProperty = null;
		Iterator itprop2 = tableBMulti.getPropertyList().iterator();
		while (itprop2.hasNext()) {
			Property property = (Property) itprop2.next();
			if (property.getName().equals(tableBForeignPropertyName.getValue())) {
				tableBMultiForeignProperty = property;
				break;
			}
		}
		if (tableBMultiForeignProperty == null) {
			Property prop = new Property();
			prop.setName(tableBForeignPropertyName.getValue());
			prop.setParent(tableBMulti);
			PropertyCreateCommand cmd = new PropertyCreateCommand();
			cmd.setCreate(true);
			cmd.setExisting(true);
			cmd.setParent(tableBMulti);
			cmd.setProperty(prop);
			commands.add(cmd);
			tableBMultiForeignProperty = prop;
		}
		// Both foreign properties then get their column attributes, data-type set, and a
		// component-item-type naming the other side's parent item.
		Util.createPluralizedAttributeCommands(tableAMultiForeignProperty, tableAForeignColumnName.getValue(), commands, "column-names", "column-name");
		Util.createPluralizedAttributeCommands(tableBMultiForeignProperty, tableBForeignColumnName.getValue(), commands, "column-names", "column-name");
		
		createAttributeCommand("data-type", tableAMultiForeignProperty, "set");
		createAttributeCommand("data-type", tableBMultiForeignProperty, "set");
		createAttributeCommand("component-item-type", tableAMultiForeignProperty, tableB.getParent().getName());
		createAttributeCommand("component-item-type", tableBMultiForeignProperty, tableA.getParent().getName());

		// Fired after the last command is added, so listeners see the complete list.
		fireChangeEvent(new ChangeEvent(this));
		return commands;
	}
	
	/**
	 * Returns the size of the current commands list minus the size of a rebuilt subset. That
	 * subset holds whatever id-column-names and column-names commands Util produces for the cached
	 * multi tables and their existing foreign properties, plus one data-type set command for each
	 * foreign property found. The subset is built in a throwaway list, and the shown code adds no
	 * type or component-item-type commands to it.
	 */
	@Override
	public int getWarningCommandCount() {
		List commandsToRemove = new ArrayList();
		if (tableAMulti != null && tableBForeignColumnName != null) {
			Util.createPluralizedAttributeCommands(tableAMulti, tableBForeignColumnName.getValue(), commandsToRemove, "id-column-names", "id-column-name"); // NON-NLS-1
		}
		if (tableBMulti != null && tableAForeignColumnName != null) {
			Util.createPluralizedAttributeCommands(tableBMulti, tableAForeignColumnName.getValue(), commandsToRemove, "id-column-names", "id-column-name"); // NON-NLS-1
		}
		Property tableAMultiForeignProperty = null;
		// The foreign property is found by name in the cached tableAMulti, which must already be
		// set by an earlier examine call. A property that is not yet in the table's list adds no
		// column or data-type entries to the subset.
		Iterator itprop = tableAMulti.getPropertyList().iterator();
		while (itprop.hasNext()) {
			Property property = (Property) itprop.next();
			if (property.getName().equals(tableAForeignPropertyName.getValue())) {
				tableAMultiForeignProperty = property;
				break;
			}
		}
		if (tableAMultiForeignProperty != null && tableAForeignColumnName != null) {
			Util.createPluralizedAttributeCommands(tableAMultiForeignProperty, tableAForeignColumnName.getValue(), commandsToRemove, "column-names", "column-name");
		}	
		Property tableBMultiForeignProperty = null;
		Iterator itprop2 = tableBMulti.getPropertyList().iterator();
		while (itprop2.hasNext()) {
			Property property = (Property) itprop2.next();
			if (property.getName().equals(tableBForeignPropertyName.getValue())) {
				tableBMultiForeignProperty = property;
				break;
			}
		}	
		if (tableBMultiForeignProperty != null && tableBForeignColumnName != null) {
			Util.createPluralizedAttributeCommands(tableBMultiForeignProperty, tableBForeignColumnName.getValue(), commandsToRemove, "column-names", "column-name");
		}
		// These match the data-type set commands but are built directly here rather than through
		// createAttributeCommand, one for each foreign property found.
		if (tableBMultiForeignProperty != null){
			AttributeModifyCommand cmd = new AttributeModifyCommand();
			cmd.setElement(tableBMultiForeignProperty);
			cmd.setCreate(true);
			cmd.setAttribute(new Attribute("data-type","set",tableBMultiForeignProperty));
			commandsToRemove.add(cmd);
		}
		if (tableAMultiForeignProperty != null){
			AttributeModifyCommand cmd = new AttributeModifyCommand();
			cmd.setElement(tableAMultiForeignProperty);
			cmd.setCreate(true);
			cmd.setAttribute(new Attribute("data-type","set",tableAMultiForeignProperty));
			commandsToRemove.add(cmd);
		}
		// Only the sizes of the two lists are subtracted; no command in commands is compared or
		// removed.
		return commands.size() - commandsToRemove.size();
	}

	/**
	 * Adds a label and a text field for each of the eight values in a fixed order: table A, multi
	 * table A, table B, multi table B, then the foreign property names and foreign column names
	 * for A and B. Each field starts with the property's current value and is stored in
	 * textValueTable so saveState can read it back.
	 */
	@Override
	public void generateLabels(Group group) {
		// TableA
		Label tableANameLabel = new Label(group, SWT.LEFT);
		tableANameLabel.setText(tableAName.getLabel());
		GridData labelData = new GridData();
		labelData.widthHint = 190;
		tableANameLabel.setLayoutData(labelData);
		Text tableANameText = new Text(group, SWT.BORDER);
		// The text is set before the listener is attached because SWT fires a modify event on
		// setText. Otherwise modifyText would call saveState before all eight fields are in
		// textValueTable.
		tableANameText.setText(tableAName.getValue());
		tableANameText.setBounds(10, 25, 250, 20);
		// Update State on Change
		tableANameText.addModifyListener(this);
		tableANameText.setEditable(true);
		GridData textData = new GridData();
		textData.widthHint = 250;
		tableANameText.setLayoutData(textData);
		// The property object is the key, which is how saveState finds this field later.
		textValueTable.put(tableAName, tableANameText);
		// Table Multi
		Label tableAMultiNameLabel = new Label(group, SWT.LEFT);
		tableAMultiNameLabel.setText(tableAMultiName.getLabel());
		// A fresh GridData is made for each widget because SWT layout data objects must not be
		// shared between controls.
		labelData = new GridData();
		labelData.widthHint = 190;
		tableAMultiNameLabel.setLayoutData(labelData);
		Text tableAMultiNameText = new Text(group, SWT.BORDER);
		tableAMultiNameText.setText(tableAMultiName.getValue());
		tableAMultiNameText.setBounds(10, 25, 250, 20);
		// Update State on Change
		tableAMultiNameText.addModifyListener(this);
		tableAMultiNameText.setEditable(true);
		textData = new GridData();
		textData.widthHint = 250;
		tableAMultiNameText.setLayoutData(textData);
		textValueTable.put(tableAMultiName, tableAMultiNameText);
		// Table B
		Label tableBNameLabel = new Label(group, SWT.LEFT);
		tableBNameLabel.setText(tableBName.getLabel());
		labelData = new GridData();
		labelData.widthHint = 190;
		tableBNameLabel.setLayoutData(labelData);
		Text tableBNameText = new Text(group, SWT.BORDER);
		tableBNameText.setText(tableBName.getValue());
		tableBNameText.setBounds(10, 25, 250, 20);
		// Update State on Change
		tableBNameText.addModifyListener(this);
		tableBNameText.setEditable(true);
		textData = new GridData();
		textData.widthHint = 250;
		tableBNameText.setLayoutData(textData);
		textValueTable.put(tableBName, tableBNameText);
		// Table Multi for B
		Label tableBMultiNameLabel = new Label(group, SWT.LEFT);
		tableBMultiNameLabel.setText(tableBMultiName.getLabel());
		labelData = new GridData();
		labelData.widthHint = 190;
		tableBMultiNameLabel.setLayoutData(labelData);
		Text tableBMultiNameText = new Text(group, SWT.BORDER);
		tableBMultiNameText.setText(tableBMultiName.getValue());
		tableBMultiNameText.setBounds(10, 25, 250, 20);
		// Update State on Change
		tableBMultiNameText.addModifyListener(this);
		tableBMultiNameText.setEditable(true);
		textData = new GridData();
		textData.widthHint = 250;
		tableBMultiNameText.setLayoutData(textData);
		textValueTable.put(tableBMultiName, tableBMultiNameText);
		// Table Foreign Property Name for A
		Label tableAForeignPropertyNameLabel = new Label(group, SWT.LEFT);
		tableAForeignPropertyNameLabel.setText(tableAForeignPropertyName
				.getLabel());
		labelData = new GridData();
		labelData.widthHint = 190;
		tableAForeignPropertyNameLabel.setLayoutData(labelData);
		Text tableAForeignPropertyNameText = new Text(group, SWT.BORDER);
		tableAForeignPropertyNameText.setText(tableAForeignPropertyName
				.getValue());
		tableAForeignPropertyNameText.setBounds(10, 25, 250, 20);
		// Update State on Change
		tableAForeignPropertyNameText.addModifyListener(this);
		tableAForeignPropertyNameText.setEditable(true);
		textData = new GridData();
		textData.widthHint = 250;
		tableAForeignPropertyNameText.setLayoutData(textData);
		textValueTable.put(tableAForeignPropertyName,
				tableAForeignPropertyNameText);
		// Table Foreign Property Name for B
		Label tableBForeignPropertyNameLabel = new Label(group, SWT.LEFT);
		tableBForeignPropertyNameLabel.setText(tableBForeignPropertyName
				.getLabel());
		labelData = new GridData();
		labelData.widthHint = 190;
		tableBForeignPropertyNameLabel.setLayoutData(labelData);
		Text tableBForeignPropertyNameText = new Text(group, SWT.BORDER);
		tableBForeignPropertyNameText.setText(tableBForeignPropertyName
				.getValue());
		tableBForeignPropertyNameText.setBounds(10, 25, 250, 20);
		// Update State on Change
		tableBForeignPropertyNameText.addModifyListener(this);
		tableBForeignPropertyNameText.setEditable(true);
		textData = new GridData();
		textData.widthHint = 250;
		tableBForeignPropertyNameText.setLayoutData(textData);
		textValueTable.put(tableBForeignPropertyName,
				tableBForeignPropertyNameText);
		// Table Foreign Column Name for A
		Label tableAForeignColumnNameLabel = new Label(group, SWT.LEFT);
		tableAForeignColumnNameLabel.setText(tableAForeignColumnName.getLabel());
		labelData = new GridData();
		labelData.widthHint = 190;
		tableAForeignColumnNameLabel.setLayoutData(labelData);
		Text tableAForeignColumnNameText = new Text(group, SWT.BORDER);
		tableAForeignColumnNameText.setText(tableAForeignColumnName.getValue());
		tableAForeignColumnNameText.setBounds(10, 25, 250, 20);
		// Update State on Change
		tableAForeignColumnNameText.addModifyListener(this);
		tableAForeignColumnNameText.setEditable(true);
		textData = new GridData();
		textData.widthHint = 250;
		tableAForeignColumnNameText.setLayoutData(textData);
		textValueTable.put(tableAForeignColumnName,
				tableAForeignColumnNameText);
		// Table Foreign Column Name for B
		Label tableBForeignColumnNameLabel = new Label(group, SWT.LEFT);
		tableBForeignColumnNameLabel.setText(tableBForeignColumnName.getLabel());
		labelData = new GridData();
		labelData.widthHint = 190;
		tableBForeignColumnNameLabel.setLayoutData(labelData);
		Text tableBForeignColumnNameText = new Text(group, SWT.BORDER);
		tableBForeignColumnNameText.setText(tableBForeignColumnName.getValue());
		tableBForeignColumnNameText.setBounds(10, 25, 250, 20);
		// Update State on Change
		tableBForeignColumnNameText.addModifyListener(this);
		tableBForeignColumnNameText.setEditable(true);
		textData = new GridData();
		textData.widthHint = 250;
		tableBForeignColumnNameText.setLayoutData(textData);
		textValueTable.put(tableBForeignColumnName,
				tableBForeignColumnNameText);
	}

	@Override
	public RepConnection getConnection() {
		return conn;
	}

	/**
	 * Store the current state of the objects this editor is working for.
	 */
	@Override
	public void saveState() {
		// tableA
		Text tableANameText = (Text) textValueTable.get(tableAName);
		// Assumes generateLabels has already filled textValueTable for all eight properties; a
		// missing entry gives a null Text and getText then throws. Every value is overwritten,
		// including ones the user did not touch.
		tableAName.setValue(tableANameText.getText());

		// MultiTableA
		Text tableAMultiNameText = (Text) textValueTable.get(tableAMultiName);
		tableAMultiName.setValue(tableAMultiNameText.getText());

		// Table B
		Text tableBNameText = (Text) textValueTable.get(tableBName);
		tableBName.setValue(tableBNameText.getText());

		// Multi Table B
		Text tableBMultiNameText = (Text) textValueTable.get(tableBMultiName);
		tableBMultiName.setValue(tableBMultiNameText.getText());

		// Foreign Property A
		Text tableAForeignPropertyNameText = (Text) textValueTable
				.get(tableAForeignPropertyName);
		tableAForeignPropertyName.setValue(tableAForeignPropertyNameText
				.getText());

		// Foreign Property B
		Text tableBForeignPropertyNameText = (Text) textValueTable
				.get(tableBForeignPropertyName);
		tableBForeignPropertyName.setValue(tableBForeignPropertyNameText
				.getText());

		// Foreign Column Name A
		Text tableAForeignColumnNameText = (Text) textValueTable
				.get(tableAForeignColumnName);
		tableAForeignColumnName
				.setValue(tableAForeignColumnNameText.getText());

		// Foreign Column Name B
		Text tableBForeignColumnNameText = (Text) textValueTable
				.get(tableBForeignColumnName);
		tableBForeignColumnName
				.setValue(tableBForeignColumnNameText.getText());
	}

	/**
	 * Runs on each change to any of the eight fields. All values are copied back first and then
	 * the whole command list is rebuilt, so the list reflects every field's current text, not just
	 * the field that changed.
	 */
	public void modifyText(ModifyEvent e) {
		saveState();
		try {
			examineObjectsCreateCommands();
		} catch (ExamineException e1) {
			// Failures are passed to Util.handleException rather than being thrown out of the SWT
			// listener.
			Util.handleException(e1);
		}
	}

	/**
	 * Display label for this relationship kind, taken from RepositoryEditorMessages.
	 */
	@Override
	public String getConnectionDescription() {
		return RepositoryEditorMessages.
		RelationshipEditor_ManyToManyDisplayLabel;
	}
	
}
