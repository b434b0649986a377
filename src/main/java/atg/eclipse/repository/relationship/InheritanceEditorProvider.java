package atg.eclipse.repository.relationship;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.command.AttributeModifyCommand;
import atg.eclipse.repository.command.OptionCreateCommand;
import atg.eclipse.repository.command.PropertyCreateCommand;
import atg.eclipse.repository.command.TableCreateCommand;
import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.RepConnection;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.relationship.property.AuxIdColumnNamesProperty;
import atg.eclipse.repository.relationship.property.AuxTableNameProperty;
import atg.eclipse.repository.relationship.property.PrimaryIdColumnNamesProperty;
import atg.eclipse.repository.relationship.property.PrimaryTableNameProperty;
import atg.eclipse.repository.relationship.property.SubtypePropertyNameProperty;
import atg.eclipse.repository.relationship.property.SubtypeValueProperty;
import atg.eclipse.repository.relationship.property.SupertypeProperty;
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
 * Editor provider for inheritance relationships.
 */
public class InheritanceEditorProvider extends ConnectionEditorProviderImpl 
	implements IConnectionEditorProvider, ModifyListener
{
	/**
	 * itemA is the child (subtype) and itemB is its supertype.
	 */
	Item itemB;
	Item itemA;
	InheritanceConnection conn;
	
	public InheritanceEditorProvider(InheritanceConnection model)
	{
		super();
		conn = model;
		itemB = model.getItemB();
		itemA = model.getItemA();
	}
	
	
	/**
	 * These hold the values shown in the editor. examineObjectsExtractDefaults fills them and
	 * saveState overwrites them from the text fields.
	 */
	SupertypeProperty supertype = new SupertypeProperty();
	SubtypePropertyNameProperty subtypePropertyName = new SubtypePropertyNameProperty();
	PrimaryTableNameProperty primaryTableName = new PrimaryTableNameProperty();
	PrimaryIdColumnNamesProperty primaryIdColumnNames = new PrimaryIdColumnNamesProperty();
	SubtypeValueProperty subtypeValue = new SubtypeValueProperty();
	AuxTableNameProperty auxTableName = new AuxTableNameProperty();
	AuxIdColumnNamesProperty auxIdColumnNames = new AuxIdColumnNamesProperty();
	
	/**
	 * Builds the commands in dependency order. A table found or created here is the parent of the
	 * subtype property, and that property is the parent of the option. Reordering the steps would
	 * leave a later command without its parent.
	 */
	public List examineObjectsCreateCommands() throws ExamineException
	{
		// modifyText rebuilds the list on every edit, so the old commands must go first or they
		// would pile up.
		commands.clear();
		
		// The sub-type-property and the primary table belong to the top of the chain, not to
		// itemB, so a deeper hierarchy is edited at its root.
		Item rootAncestor = seekRootAncestor(itemA);
		
		// First we make sure that the root item has a subtype-property.
		// Make it from the subtype-property name value.
		
		this.createAttributeCommand("sub-type-property", rootAncestor, subtypePropertyName.getValue());
		
		// Next, seek out a table named as the primary table, and make it if one isn't found.
		Table primaryTable = null;
		// Tables are matched on their "name" attribute by exact, case-sensitive equality. Tables
		// without one are skipped, and the first match wins.
		Iterator tableIterator = rootAncestor.getTableList().iterator();
		while (tableIterator.hasNext())
		{
			Table table = (Table) tableIterator.next();
			Object name = table.getAttributesTable().get("name");
			if (name != null && ((String) name).equals(primaryTableName.getValue()))
			{
				primaryTable = table;
				break;
			}
		}
		
		if (primaryTable == null)
		{
			// create it.
			Table table = new Table();
			table.setName(primaryTableName.getValue());
			table.setParent(rootAncestor);
			
			TableCreateCommand cmd = new TableCreateCommand();
			cmd.setCreate(true);
			cmd.setExisting(true);
			cmd.setParent(rootAncestor);
			cmd.setTable(table);
			commands.add(cmd);
			
			primaryTable = table;
		}
		
		// Whether we made a primary table or not, we should now have one. Assign it the
		// correct type.
		createAttributeCommand("type", primaryTable, "primary");
		
		// And assign its id-column-names
		Util.createPluralizedAttributeCommands(primaryTable, primaryIdColumnNames.getValue(),
				commands, "id-column-names", "id-column-name");
		
		// Also, is there a property that matches the subtype-property we assigned? If not,
		// create a stub one in the primary table.
		
		Property subTypeProperty = null;
		// Only the chosen primary table is searched for the subtype property, not the other root
		// tables.
		Iterator propertyIterator = primaryTable.getPropertyList().iterator();
		while (propertyIterator.hasNext())
		{
			Property prop = (Property) propertyIterator.next();
			Object name = prop.getAttributesTable().get("name");
			if (name != null && ((String) name).equals(subtypePropertyName.getValue()))
				{
					subTypeProperty = prop;
					break;
				}
		}
		
		if (subTypeProperty == null)
		{
			Property property = new Property();
			property.setName(subtypePropertyName.getValue());
			property.setParent(primaryTable);
			
			PropertyCreateCommand cmd = new PropertyCreateCommand();
			cmd.setCreate(true);
			cmd.setExisting(true);
			cmd.setParent(primaryTable);
			cmd.setProperty(property);
			commands.add(cmd);
			
			subTypeProperty = property;
		}
		
		// Ensure that we have a data-type of enumerated
		createAttributeCommand("data-type", subTypeProperty, "enumerated");
		
		// Finally, we need to craft up an enum option that matches the subtype value.
		Option subTypeOption = null;
		// An option whose name equals the subtype value is reused. Otherwise one is created, so
		// repeated runs add no duplicate.
		Iterator optionIterator = subTypeProperty.getOptionList().iterator();
		while (optionIterator.hasNext())
		{
			Option option = (Option) optionIterator.next();
			Object name = option.getAttributesTable().get("name");
			if (name != null && ((String) name).equals(subtypeValue.getValue()))
			{
				subTypeOption = option;
				break;
			}
		}
		
		if (subTypeOption == null)
		{
			Option option = new Option();
			option.setName(subtypeValue.getValue());
			option.setParent(subTypeProperty);
			
			OptionCreateCommand cmd = new OptionCreateCommand();
			cmd.setExisting(true);
			cmd.setCreate(true);
			cmd.setParent(subTypeProperty);
			cmd.setOption(option);
			commands.add(cmd);
			
			subTypeOption = option;
		}
		
		// On the "child" item, add the supertype and the sub-type-value attributes.
		createAttributeCommand("super-type", itemA, supertype.getValue());
		createAttributeCommand("sub-type-value", itemA, subtypeValue.getValue());
		
		// Next, find or create the auxiliary table in the "child" item.
		
		Table auxTable = null;
		// Only the child's own tables are searched, not those of its ancestors.
		Iterator itemTableIterator = itemA.getTableList().iterator();
		while (itemTableIterator.hasNext())
		{
			Table table = (Table) itemTableIterator.next();
			Object name = table.getAttributesTable().get("name");
			if (name != null && ((String) name).equals(auxTableName.getValue()))
			{
				auxTable = table;
				break;
			}
		}
		if (auxTable == null)
		{
			Table table = new Table();
			table.setName(auxTableName.getValue());
			table.setParent(itemA);
			
			TableCreateCommand cmd = new TableCreateCommand();
			cmd.setCreate(true);
			cmd.setExisting(true);
			cmd.setParent(itemA);
			cmd.setTable(table);
			commands.add(cmd);
			
			auxTable = table;
		}
		
		// Whether we made it or not, we should now have an auxTable. Assign it the right type.
		createAttributeCommand("type", auxTable, "auxiliary");
		
		// And assign its id-column-names
		Util.createPluralizedAttributeCommands(auxTable, auxIdColumnNames.getValue(),
				commands, "id-column-names", "id-column-name");
		
		// Listeners are told only after the list is complete, so they see the new commands.
		fireChangeEvent(new ChangeEvent(this));
		
		return commands;
	}

	
	/**
	 * Recurses up an item's inheritance stack. Item A is replaced by item B
	 * (its supertype); an item with an InheritanceConnection among its
	 * foreign-key relationships continues with that connection's item B.
	 * An item without one is returned as the root.
	 * 
	 * @param pChild Item to find root parent of.
	 */
	private Item seekRootAncestor(Item pChild)
	{
		// The child being edited is sent straight to itemB through this connection, without
		// reading its foreign-key list. The chain above must have no cycle, or the recursion never
		// ends.
		if (pChild == itemA)
			return seekRootAncestor(itemB);
		
		if (pChild.getForeignKeyRelationships() == null || pChild.getForeignKeyRelationships().isEmpty())
			return pChild;
		else
		{
			// Only an inheritance connection leads to a parent; other
			// foreign-key connections are skipped.
			Iterator connectionIterator = pChild.getForeignKeyRelationships().iterator();
			InheritanceConnection inheritanceConnection = null;
			while (connectionIterator.hasNext())
			{
				Object repConnection = connectionIterator.next();
				if (repConnection instanceof InheritanceConnection)
				{
					inheritanceConnection = (InheritanceConnection) repConnection;
					break;
				}
			}
			if (inheritanceConnection != null)
				return seekRootAncestor(inheritanceConnection.getItemB());
			else
				return pChild;
		}
	}
	
	/**
	 * Counts the built commands minus those matching the id-column-names of tables that already
	 * exist, and the multi-to-auxiliary type change. For example, 12 commands with 4 matches give
	 * 8. This relies on examineObjectsCreateCommands having run with the current field values;
	 * otherwise the difference can be wrong or even negative.
	 */
	public int getWarningCommandCount()
	{
		Item rootAncestor = seekRootAncestor(itemA);
		
		Table primaryTable = null;
		Iterator tableIterator = rootAncestor.getTableList().iterator();
		while (tableIterator.hasNext())
		{
			Table table = (Table) tableIterator.next();
			Object name = table.getAttributesTable().get("name");
			if (name != null && ((String) name).equals(primaryTableName.getValue()))
			{
				primaryTable = table;
				break;
			}
		}
		
		List commandsToRemove = new ArrayList();
		
		if (primaryTable != null)
			Util.createPluralizedAttributeCommands(primaryTable, 
					primaryIdColumnNames.getValue(), commandsToRemove, "id-column-names", "id-column-name");
		
		Table auxTable = null;
		Iterator itemTableIterator = itemA.getTableList().iterator();
		while (itemTableIterator.hasNext())
		{
			Table table = (Table) itemTableIterator.next();
			Object name = table.getAttributesTable().get("name");
			if (name != null && ((String) name).equals(auxTableName.getValue()))
			{
				auxTable = table;
				break;
			}
		}
		
		if (auxTable != null)
		{
			Util.createPluralizedAttributeCommands(auxTable, auxIdColumnNames.getValue(),
					commandsToRemove, "id-column-names", "id-column-name");
			Object type = auxTable.getAttributesTable().get("type");
			// On an existing multi table, the change to auxiliary counts as routine rather than as
			// a warning.
			if (type != null && ((String) type).equals("multi"))
			{
				AttributeModifyCommand cmd = new AttributeModifyCommand();
				cmd.setElement(auxTable);
				cmd.setCreate(true);
				cmd.setAttribute(new Attribute("type", "auxiliary", auxTable));
				commandsToRemove.add(cmd);
			}
		}
		
		return (commands.size() - commandsToRemove.size());
	}
	
	public void examineObjectsExtractDefaults() throws ExamineException
	{
		// Only this method checks both items; the others assume they are set.
		if (itemB == null || itemA == null)
			throw new ExamineException("Items must be set before examined.");
		
		Item rootAncestor = seekRootAncestor(itemA);
		
		// The supertype is easy, it's just the other item's name.
		
		supertype.setValue(itemB.getName());
		
		// Then, we take the root's subtype-property if it exists. If not, we use the default.
		
		if (rootAncestor.getAttributesTable().get("sub-type-property") != null)
			subtypePropertyName.setValue((String) rootAncestor.getAttributesTable().get("sub-type-property"));
		else
			subtypePropertyName.setValue(subtypePropertyName.getDefaultValue());
		
		// Then, seek out a table with a type of primary. If none is found, seek out a table that has a property
		// as named in the subtype-property field. If that doesn't exist either, use the default.
		
		Table primaryTable = null;
		// Order of preference: a table typed "primary", then a root table holding a property named
		// like the subtype-property, then the default name.
		Iterator tableIterator = rootAncestor.getTableList().iterator();
		while (tableIterator.hasNext())
		{
			Table table = (Table) tableIterator.next();
			Object type = table.getAttributesTable().get("type");
			if (type != null && ((String) type).equals("primary"))
			{
				primaryTableName.setValue(table.getName());
				primaryTable = table;
				break;
			}
		}
		if (primaryTable == null)
		{
			Iterator rootTableIterator = rootAncestor.getTableList().iterator();
			while (rootTableIterator.hasNext())
			{
				Table table = (Table) rootTableIterator.next();
				Iterator itproperties = table.getPropertyList().iterator();
				while (itproperties.hasNext())
				{
					Property property = (Property) itproperties.next();
					Object name = property.getAttributesTable().get("name");
					if (name != null && ((String) name).equals(subtypePropertyName.getValue()))
					{
						primaryTableName.setValue(table.getName());
						primaryTable = table;
						break;
					}
				}
			}
		}
		
		if (primaryTable == null)
			primaryTableName.setValue(primaryTableName.getDefaultValue());
		
		// Next, the id-column-names of the primary table, or the default.
		
		Object idColumnNameValue = null;
		
		if (primaryTable != null)
			idColumnNameValue = Util.getPluralizedAttributeValue(primaryTable,
				"id-column-names", "id-column-name");
		
		// An empty id-column-names value counts as absent and gives the default.
		if (idColumnNameValue == null || ((String) idColumnNameValue).equals(""))
			primaryIdColumnNames.setValue(primaryIdColumnNames.getDefaultValue());
		else
			primaryIdColumnNames.setValue((String) idColumnNameValue);
		
		
		// The subtype-value is found in several steps:
		// a) check to see if the item has an attribute named subtype-value set. If so, use it.
		// b) if not, or if that value is set to an empty string, seek out the property in the
		//    primary table named as the subtype-property, and use its first option.
		// c) if nothing gets set above, set it to the name of the child item.
		
		boolean foundsubtypeval = false;
		
		Object subtypeval = itemA.getAttributesTable().get("sub-type-value");
		// An empty sub-type-value counts as unset.
		if (subtypeval != null && !((String) subtypeval).equals(""))
		{
			subtypeValue.setValue((String) subtypeval);
			foundsubtypeval = true;
		}
		
		if (!foundsubtypeval)
		{
			if (primaryTable != null)
			{
				Iterator itproperties = primaryTable.getPropertyList().iterator();
				while (itproperties.hasNext())
				{
					Property property = (Property) itproperties.next();
					// The first option of the matching property supplies the value. A property
					// with no options leaves it unset.
					if (property.getName().equals(subtypePropertyName.getValue()))
					{
						List optionList = property.getOptionList();
						if (optionList != null && optionList.size() > 0)
						{
							subtypeValue.setValue(((Option) property.getOptionList().get(0)).getName());
							foundsubtypeval = true;
						}
					}
				}
			}
		}
				
		if (!foundsubtypeval)
		{
		// Last, set it to the name of the child.
		
			subtypeValue.setValue(itemA.getName());
		}
		
		// Finally, find the auxiliary table: a table of type auxiliary, else one of type multi.
		
		Table auxTable = null;
		// An "auxiliary" table wins over a "multi" one. In each pass the first match in list order
		// is used.
		Iterator itemTableIterator = itemA.getTableList().iterator();
		while (itemTableIterator.hasNext())
		{
			Table table = (Table) itemTableIterator.next();
			Object type = table.getAttributesTable().get("type");
			if (type != null && ((String) type).equals("auxiliary"))
			{
				auxTableName.setValue(table.getName());
				auxTable = table;
				break;
			}
		}
		if (auxTable == null)
		{
			Iterator multiTableIterator = itemA.getTableList().iterator();
			while (multiTableIterator.hasNext())
			{
				Table table = (Table) multiTableIterator.next();
				Object type = table.getAttributesTable().get("type");
				if (type != null && ((String) type).equals("multi"))
				{
					auxTableName.setValue(table.getName());
					auxTable = table;
					break;
				}
			}
		}

		// With no auxiliary or multi table, the name falls back to the subtype value, so
		// subtypeValue must be settled before this line. For example, a child named "shirt" with
		// no sub-type-value and no options gives an auxiliary table name of "shirt".
		if (auxTable == null)
			auxTableName.setValue(subtypeValue.getValue());
		
		Object auxIdColumnNameValue = null;
		
		if (auxTable != null)
			auxIdColumnNameValue = Util.getPluralizedAttributeValue(auxTable,
				"id-column-names", "id-column-name");
		
		// An empty value falls back to the default, as for the primary table.
		if (auxIdColumnNameValue == null || ((String) auxIdColumnNameValue).equals(""))
			auxIdColumnNames.setValue(auxIdColumnNames.getDefaultValue());
		else
			auxIdColumnNames.setValue((String) auxIdColumnNameValue);
		
	}
	
	/**
	 * Each Text is stored in textValueTable under its property object. saveState reads them back
	 * under the same keys, so this method must run first.
	 */
	public void generateLabels(Group group)
	{
		////
		// First, the supertype on the child item.
		////
		
		Label superTypeLabel = new Label(group, SWT.LEFT);
		superTypeLabel.setText(supertype.getLabel());
		
		Text superTypeText = new Text(group, SWT.BORDER);
		superTypeText.setText(supertype.getValue());
		superTypeText.setBounds(10,25,250,20);	
		// The listener is added only after setText, so filling the field does not fire modifyText.
		// If it fired now, saveState would look up texts that are not registered yet.
		superTypeText.addModifyListener(this);
		superTypeText.setEditable(supertype.isEditable());
		
		this.textValueTable.put(supertype, superTypeText);
		
		////
		// Next, we'll do the subtype-property setting for the supertype.
		////
		
		Label subtypePropertyNameLabel = new Label(group, SWT.LEFT);
		subtypePropertyNameLabel.setText(subtypePropertyName.getLabel());
		
		Text subtypePropertyNameText = new Text(group, SWT.BORDER);
		subtypePropertyNameText.setText(subtypePropertyName.getValue());
		subtypePropertyNameText.setBounds(10, 50, 250, 20);
		subtypePropertyNameText.setEditable(subtypePropertyName.isEditable());
		subtypePropertyNameText.addModifyListener(this);
		
		this.textValueTable.put(subtypePropertyName, subtypePropertyNameText);
		
		////
		// Next, the primary table name on the super-type.
		////
		
		Label primaryTableNameLabel = new Label(group, SWT.LEFT);
		primaryTableNameLabel.setText(primaryTableName.getLabel());
		
		Text primaryTableNameText = new Text(group, SWT.BORDER);
		primaryTableNameText.setText(primaryTableName.getValue());
		primaryTableNameText.setBounds(10,75,250,20);
		primaryTableNameText.setEditable(primaryTableName.isEditable());
		primaryTableNameText.addModifyListener(this);
		
		this.textValueTable.put(primaryTableName, primaryTableNameText);
		
		////
		// Next, the primary table's id-column-names.
		////
		
		Label primaryIdColumnNamesLabel = new Label(group, SWT.LEFT);
		primaryIdColumnNamesLabel.setText(primaryIdColumnNames.getLabel());
		
		Text primaryIdColumnNamesText = new Text(group, SWT.BORDER);
		primaryIdColumnNamesText.setText(primaryIdColumnNames.getValue());
		primaryIdColumnNamesText.setBounds(10,125,250,20);
		primaryIdColumnNamesText.setEditable(primaryIdColumnNames.isEditable());
		primaryIdColumnNamesText.addModifyListener(this);
		
		this.textValueTable.put(primaryIdColumnNames, primaryIdColumnNamesText);
		
		////
		// Next, the subtype-value for the child item.
		////
		
		Label subtypeValueLabel = new Label(group, SWT.LEFT);
		subtypeValueLabel.setText(subtypeValue.getLabel());
		
		Text subtypeValueText = new Text(group, SWT.BORDER);
		subtypeValueText.setText(subtypeValue.getValue());
		subtypeValueText.setBounds(10,100,250,20);
		subtypeValueText.setEditable(subtypeValue.isEditable());
		subtypeValueText.addModifyListener(this);
		
		this.textValueTable.put(subtypeValue, subtypeValueText);
		
		////
		// Next, the auxiliary table name on the child table.
		////
		
		Label auxTableNameLabel = new Label(group, SWT.LEFT);
		auxTableNameLabel.setText(auxTableName.getLabel());
		
		Text auxTableNameText = new Text(group, SWT.BORDER);
		auxTableNameText.setText(auxTableName.getValue());
		auxTableNameText.setBounds(10, 75, 250, 20);
		auxTableNameText.setEditable(true);
		auxTableNameText.addModifyListener(this);
		
		this.textValueTable.put(auxTableName, auxTableNameText);
		
		////
		// Next, the auxiliary table's id-column-names.
		////
		
		Label auxIdColumnNamesLabel = new Label(group, SWT.LEFT);
		auxIdColumnNamesLabel.setText(auxIdColumnNames.getLabel());
		
		Text auxIdColumnNamesText = new Text(group, SWT.BORDER);
		auxIdColumnNamesText.setText(auxIdColumnNames.getValue());
		auxIdColumnNamesText.setBounds(10, 125, 250, 20);
		auxIdColumnNamesText.setEditable(auxIdColumnNames.isEditable());
		auxIdColumnNamesText.addModifyListener(this);
		
		this.textValueTable.put(auxIdColumnNames, auxIdColumnNamesText);
		
		
		////
		// Layout data for the labels and texts.
		////
		
		GridData labelData = new GridData();
		// Every label gets the same 190-pixel width, so the fields line up.
		labelData.widthHint = 190;
		superTypeLabel.setLayoutData(labelData);
		labelData = new GridData();
		labelData.widthHint = 190;
		subtypePropertyNameLabel.setLayoutData(labelData);
		labelData = new GridData();
		labelData.widthHint = 190;
		primaryTableNameLabel.setLayoutData(labelData);
		labelData = new GridData();
		labelData.widthHint = 190;
		subtypeValueLabel.setLayoutData(labelData);
		labelData = new GridData();
		labelData.widthHint = 190;
		primaryIdColumnNamesLabel.setLayoutData(labelData);
		labelData = new GridData();
		labelData.widthHint = 190;
		auxTableNameLabel.setLayoutData(labelData);
		labelData = new GridData();
		labelData.widthHint = 190;
		auxIdColumnNamesLabel.setLayoutData(labelData);
		
		GridData textData = new GridData();
		textData.widthHint = 250;
		superTypeText.setLayoutData(textData);
		// After the first field, the text fields fill the remaining horizontal space.
		textData = new GridData(GridData.FILL_HORIZONTAL);
		subtypePropertyNameText.setLayoutData(textData);
		textData = new GridData(GridData.FILL_HORIZONTAL);
		primaryTableNameText.setLayoutData(textData);
		textData = new GridData(GridData.FILL_HORIZONTAL);
		subtypeValueText.setLayoutData(textData);
		textData = new GridData(GridData.FILL_HORIZONTAL);
		primaryIdColumnNamesText.setLayoutData(textData);
		textData = new GridData(GridData.FILL_HORIZONTAL);
		auxTableNameText.setLayoutData(textData);
		textData = new GridData(GridData.FILL_HORIZONTAL);
		auxIdColumnNamesText.setLayoutData(textData);
	}
	
	/**
	 * Copies all seven fields into their properties. Any field that was never generated has no
	 * Text to read.
	 */
	public void saveState()
	{
		Text superTypeText = (Text) this.textValueTable.get(supertype);
		supertype.setValue(superTypeText.getText());
		
		Text subtypePropertyNameText = (Text) this.textValueTable.get(subtypePropertyName);
		subtypePropertyName.setValue(subtypePropertyNameText.getText());
		
		Text primaryTableNameText = (Text) this.textValueTable.get(primaryTableName);
		primaryTableName.setValue(primaryTableNameText.getText());
		
		Text subtypeValueText = (Text) this.textValueTable.get(subtypeValue);
		subtypeValue.setValue(subtypeValueText.getText());
		
		Text primaryIdColumnNamesText = (Text) this.textValueTable.get(primaryIdColumnNames);
		primaryIdColumnNames.setValue(primaryIdColumnNamesText.getText());
		
		Text auxTableNameText = (Text) this.textValueTable.get(auxTableName);
		auxTableName.setValue(auxTableNameText.getText());
		
		Text auxIdColumnNamesText = (Text) this.textValueTable.get(auxIdColumnNames);
		auxIdColumnNames.setValue(auxIdColumnNamesText.getText());
	}
	
	/**
	 * Any edit resaves every field and rebuilds the whole command list. A listener cannot throw
	 * the checked exception, so it is only printed.
	 */
	public void modifyText(ModifyEvent e)
	{
		saveState();
		
		try
		{
			examineObjectsCreateCommands();
		}
		catch (ExamineException ex)
		{
			ex.printStackTrace();
		}
	}

	public RepConnection getConnection() {
		return conn;
	}


	public String getConnectionDescription() {
		return RepositoryEditorMessages.RelationshipEditor_InheritanceDisplayLabel;
	}
}
