/*
 * Derives, shows and applies the settings for a one-to-many relationship between two repository
 * items, which may be the same item. examineObjectsExtractDefaults must run first: it locates or
 * invents the primary, foreign and multi tables and fills each property holder with a starting
 * value. generateLabels then builds one widget per holder and registers it in textValueTable. Each
 * edit calls modifyText, which copies widget text back through saveState and rebuilds the command
 * list with examineObjectsCreateCommands; getWarningCommandCount reads that list and the table
 * fields afterwards. Every method splits on itemA == itemB: the self-referencing case has no
 * separate foreign table and uses a component data type instead of a component item type.
 */
package atg.eclipse.repository.relationship;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.command.PropertyCreateCommand;
import atg.eclipse.repository.command.TableCreateCommand;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToManyConnection;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.RepConnection;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.relationship.property.DataTypeProperty;
import atg.eclipse.repository.relationship.property.ForeignPropertyNameProperty;
import atg.eclipse.repository.relationship.property.ForeignTableNameProperty;
import atg.eclipse.repository.relationship.property.MultiColumnNameProperty;
import atg.eclipse.repository.relationship.property.MultiComponentDataTypeProperty;
import atg.eclipse.repository.relationship.property.MultiComponentItemTypeProperty;
import atg.eclipse.repository.relationship.property.MultiIdColumnNamesProperty;
import atg.eclipse.repository.relationship.property.MultiPropertyColumnNameProperty;
import atg.eclipse.repository.relationship.property.MultiPropertyNameProperty;
import atg.eclipse.repository.relationship.property.MultiTableNameProperty;
import atg.eclipse.repository.relationship.property.PrimaryIdColumnNamesProperty;
import atg.eclipse.repository.relationship.property.PrimaryTableNameProperty;
import atg.eclipse.repository.relationship.property.SequenceColumnNameProperty;
import atg.eclipse.repository.relationship.property.SequencePropertyNameProperty;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Uses commands, textValueTable, createAttributeCommand and fireChangeEvent, which it inherits
 * rather than declares, and registers itself as the ModifyListener of every widget it creates, so
 * any edit triggers a full rebuild of the command list.
 */
public class OneToManyEditorProvider extends ConnectionEditorProviderImpl implements IConnectionEditorProvider, ModifyListener {

  OneToManyConnection conn;
  /**
   * Captured once in the constructor. Every branch compares them by reference, so two distinct
   * Item objects with equal names still count as different items.
   */
  Item itemA, itemB;
  /**
   * Shared working state that each examine method reassigns, so the values always reflect the last
   * method called. In the self-referencing case tableForeign ends up as the same object as
   * tableMulti.
   */
  Table tablePrimary, tableMulti, tableForeign;

  /**
   * Each holder carries a value, label, default and editability flag, and serves as the key under
   * which its widget is stored in textValueTable; saveState finds the widgets again through these
   * keys.
   */
  PrimaryTableNameProperty tablePrimaryName = new PrimaryTableNameProperty();
  MultiTableNameProperty tableMultiName = new MultiTableNameProperty();
  ForeignTableNameProperty tableForeignName = new ForeignTableNameProperty();
  PrimaryIdColumnNamesProperty primaryIdColumnNames = new PrimaryIdColumnNamesProperty();
  MultiIdColumnNamesProperty multiIdColumnNames = new MultiIdColumnNamesProperty();
  MultiPropertyNameProperty multiPropertyName = new MultiPropertyNameProperty();
  MultiPropertyColumnNameProperty multiPropertyColumnName = new MultiPropertyColumnNameProperty();
  DataTypeProperty dataType = new DataTypeProperty();
  MultiComponentItemTypeProperty multiComponentItemType = new MultiComponentItemTypeProperty();
  MultiComponentDataTypeProperty multiComponentDataType = new MultiComponentDataTypeProperty();
  MultiColumnNameProperty multiColumnName = new MultiColumnNameProperty();

  ForeignPropertyNameProperty foreignPropertyName = new ForeignPropertyNameProperty();
  SequencePropertyNameProperty sequencePropertyName = new SequencePropertyNameProperty();
  SequenceColumnNameProperty sequenceColumnName = new SequenceColumnNameProperty();

  /**
   * The order fixes the combo positions: getCurrentIndex maps the dataType value to an index here,
   * and saveState reads the chosen text back from the combo.
   */
  final String[] datatypes = new String[] { "set", "map", "list", "array" };

  /**
   * The items are read once; a later change to the connection's items is not seen by this
   * provider.
   */
  public OneToManyEditorProvider(OneToManyConnection conn) {
    this.conn = conn;
    itemA = conn.getItemA();
    itemB = conn.getItemB();
  }

  /**
   * Reads the existing model and fills the holders with defaults; it creates no commands and adds
   * nothing to the items. Throws when either item is missing, because every later lookup walks the
   * items' table lists.
   */
  public void examineObjectsExtractDefaults() throws ExamineException {
    if (itemA == null || itemB == null)
      throw new ExamineException ("Items must be set before examined.");

    // look in the first item for an existing primary table
    Iterator ittbl = itemA.getTableList().iterator();
    // The first table whose type attribute is "primary" wins; tables without a type attribute are
    // skipped.
    while (ittbl.hasNext()) {
      Table table = (Table) ittbl.next();
      Object tabletype = table.getAttributesTable().get("type");
      if (tabletype != null && ((String)tabletype).equals("primary")) {
        tablePrimary = table;
        break;
      }
    }

    // if the primary table wasn't found, create a dummy
    if (tablePrimary == null) {
      // The placeholder is given a parent but is not added to the item's table list, so it only
      // supplies a default name; for an item named "user" that is "user_tbl".
      tablePrimary = new Table();
      tablePrimary.setName(itemA.getName() + "_tbl");
      tablePrimary.setParent(itemA);
    }

    // if the second item is not also the first item, look
    // for an existing primary table
    if (itemA != itemB) {
      // Only done for two different items. In the self-referencing case tableForeign is filled
      // later from tableMulti.
      ittbl = itemB.getTableList().iterator();
      while (ittbl.hasNext()) {
        Table table = (Table) ittbl.next();
        Object tabletype = table.getAttributesTable().get("type");
        if (tabletype != null && ((String)tabletype).equals("primary")) {
          tableForeign = table;
          break;
        }
      }

      // if the primary wasn't found, create a dummy
      if (tableForeign == null) {
        tableForeign = new Table();
        tableForeign.setName(itemB.getName() + "_tbl");
        tableForeign.setParent(itemB);
      }
    }

    // look for an existing multi table
    tableMulti = null;
    // With one item, the first table of type "multi" is taken, whatever properties it holds.
    if (itemA == itemB) {
      ittbl = itemA.getTableList().iterator();
      while (ittbl.hasNext()) {
        Table table = (Table) ittbl.next();
        Object tabletype = table.getAttributesTable().get("type");
        if (tabletype != null && ((String)tabletype).equals("multi")) {
          tableMulti = table;
          break;
        }
      }
    } else {
      // if the items are different, then we need to find the multi table
      // that has a property whose component-item-type is itemB
      ittbl = itemA.getTableList().iterator();
      // The inner break leaves only the property loop and the outer loop keeps going, so when
      // several multi tables reference itemB the last one found is kept.
      while (ittbl.hasNext()) {
        Table table = (Table) ittbl.next();
        Object tabletype = table.getAttributesTable().get("type");
        if (tabletype != null && ((String)tabletype).equals("multi")) {
          Iterator itprop = table.getPropertyList().iterator();
          while (itprop.hasNext()) {
            Property prop = (Property) itprop.next();
            Object componentItemType = prop.getAttributesTable().get("component-item-type");
            if (componentItemType != null && ((String)componentItemType).equals(itemB.getName())) {
              tableMulti = table;
              break;
            }
          }
        }
      }
    }

    if (tableMulti == null) {
      // default multi name
      tableMulti = new Table();
      // The placeholder name joins both item names; for "user" and "order" it is
      // "user_order_multitbl".
      tableMulti.setName(itemA.getName()+"_"+itemB.getName()+"_multitbl");
      tableMulti.setParent(itemA);
    }

    // set references for rest of example if items are the same
    if (itemA == itemB) {
      // From here on the foreign table name shown in the self-referencing case is the multi
      // table's name.
      tableForeign = tableMulti;
    }

    // populate values
    tablePrimaryName.setValue(tablePrimary.getName());
    tableMultiName.setValue(tableMulti.getName());
    tableForeignName.setValue(tableForeign.getName());
    // Self-referencing: the id columns and the multi column name both come from the multi table
    // itself.
    if (itemA == itemB) {
      // if the items are the same, then the one property is the multi property,
      // get the index column from the multi table

      Object multicolumnname = tableMulti.getAttributesTable().get("multi-column-name");
      // A missing attribute becomes an empty string, which later stops the multi-column-name
      // command from being queued for the self-referencing case.
      if (multicolumnname == null) {
        multiColumnName.setValue("");
      } else {
        multiColumnName.setValue((String)multicolumnname);
      }

      // Both the plural and the singular attribute name are passed, so either form present on the
      // table is found.
      Object idcolumnname = Util.getPluralizedAttributeValue(tableMulti, "id-column-names", "id-column-name");
      // Fallback order: the multi table's id columns, then the primary table's, then the holder's
      // own default.
      if (idcolumnname == null || ((String)idcolumnname).equals("")) {
        // id column names not present
        idcolumnname = Util.getPluralizedAttributeValue(tablePrimary, "id-column-names", "id-column-name");

        if (idcolumnname == null || ((String)idcolumnname).equals("")) {
          // try to use the default
          primaryIdColumnNames.setValue(primaryIdColumnNames.getDefaultValue());
        } else {
          // use the value from the id column
          primaryIdColumnNames.setValue((String)idcolumnname);
        }
      } else {
        primaryIdColumnNames.setValue((String)idcolumnname);
      }
    } else {
      // if the items are different, locate the property column name
      // from the foreign table property that has item-type == itemA.getName()
      boolean foundMultiId = false;

      // Different items: the multi table's id columns, then the column of the foreign table's
      // property pointing back to itemA, then "<itemA>_id", e.g. "user_id".
      Object idcolumnname = Util.getPluralizedAttributeValue(tableMulti, "id-column-names", "id-column-name");
      if (idcolumnname == null || ((String)idcolumnname).equals("")) {
        // id column names not present

        Iterator itproperties = tableForeign.getPropertyList().iterator();
        while (itproperties.hasNext()) {
          Property property = (Property) itproperties.next();
          Object itemtype = property.getAttributesTable().get("item-type");
          // A property whose item-type is itemA but has no column does not end the search; the
          // loop goes on to the next property.
          if (itemtype != null && ((String)itemtype).equals(itemA.getName())) {
            // get the column name
            Object columnname = Util.getPluralizedAttributeValue(property, "column-names", "column-name");
            if (columnname != null && !((String)columnname).equals("")) {
              multiIdColumnNames.setValue((String)columnname);
              foundMultiId = true;
              break;
            }
          }
        }
      } else {
        multiIdColumnNames.setValue((String)idcolumnname);
        foundMultiId = true;
      }

      if (!foundMultiId) {
        multiIdColumnNames.setValue(itemA.getName()+"_id");
      }
    }

    // multi property default
    List properties = tableMulti.getPropertyList();
    // Only the first property of the multi table is used, so with several properties the values
    // may describe a different property than the one the user expects.
    if (properties.size() > 0) {
      // if the table has a property, then use the first property details
      // (note it may not match the expected one, but it couldn't be known
      // which one was really the expected property)
      Property firstProp = (Property) properties.get(0);
      Object name = firstProp.getAttributesTable().get("name");
      if (name == null || ((String)name).equals("")) {
        // if we don't have a name use a default based on item-a and item-b
        if (itemA == itemB) {
          // The name prefix is itemA's name for a self reference and itemB's otherwise, followed
          // by "_" and the holder's default.
          multiPropertyName.setValue(itemA.getName()+"_"+multiPropertyName.getDefaultValue());
        }  else {
          multiPropertyName.setValue(itemB.getName()+"_"+multiPropertyName.getDefaultValue());
        }
      } else {
        multiPropertyName.setValue((String)name);
      }

      Object columnnames = Util.getPluralizedAttributeValue(firstProp, "column-names", "column-name");
      if (columnnames == null || ((String)columnnames).equals("")) {
          // With no column on the property, the column name copies the property name just chosen.
          multiPropertyColumnName.setValue(multiPropertyName.getValue());
      } else {
        multiPropertyColumnName.setValue((String)columnnames);
      }

      Object datatype = firstProp.getAttributesTable().get("data-type");
      if (datatype == null || ((String)datatype).equals("")) {
        dataType.setValue(dataType.getDefaultValue());
      } else {
        dataType.setValue((String)datatype);
      }

      if (itemA == itemB) {
        Object multicomponentdatatype = firstProp.getAttributesTable().get("component-data-type");
        if (multicomponentdatatype == null || ((String)multicomponentdatatype).equals("")) {
          multiComponentDataType.setValue(multiComponentDataType.getDefaultValue());
        } else {
          multiComponentDataType.setValue((String)multicomponentdatatype);
        }
      } else {
        // The component item type is always itemB's name here, whatever the existing property
        // says.
        multiComponentItemType.setValue(itemB.getName());
      }
    } else {
      // No properties on the multi table, so every value falls back to a default.
      dataType.setValue(dataType.getDefaultValue());

      if (itemA == itemB) {
        multiComponentDataType.setValue(multiComponentDataType.getDefaultValue());
        multiPropertyName.setValue(itemA.getName()+"_"+multiPropertyName.getDefaultValue());
        multiPropertyColumnName.setValue(multiPropertyColumnName.getDefaultValue());
      } else {
        multiComponentItemType.setValue(itemB.getName());
        multiPropertyName.setValue(itemB.getName()+"_"+multiPropertyName.getDefaultValue());
        // For two items the column defaults to the foreign table's id columns, else
        // "<foreignTable>_id", e.g. "order_tbl_id".
        Object idcol = Util.getPluralizedAttributeValue(tableForeign, "id-column-names", "id-column-name");
        if (idcol == null || ((String)idcol).equals("")) {
          multiPropertyColumnName.setValue(tableForeign.getName()+"_id");
        } else {
          multiPropertyColumnName.setValue((String)idcol);
        }
      }
    }

    // extract sequence column name properties
    // look for another list or array property in the table
    if (itemA != itemB && dataType.getValue().equals("list")) {
      boolean foundSequenceCol = false;
      boolean foundSequenceProp = false;

      // This local variable hides the field of the same name; only the multi table's attribute
      // value is read into it.
      Object multiColumnName = tableMulti.getAttributesTable().get("multi-column-name");
      if (multiColumnName != null && !((String)multiColumnName).equals("")) {
        sequenceColumnName.setValue((String)multiColumnName);
        foundSequenceCol = true;

        // look for the property that has that column name
        Iterator it = tableForeign.getPropertyList().iterator();
        while (it.hasNext()) {
          Property prop = (Property) it.next();

          Object columnname = Util.getPluralizedAttributeValue(prop, "column-names", "column-name");
          // The property whose column equals the multi table's multi-column-name becomes the
          // sequence property.
          if (columnname != null && !((String)columnname).equals("") && columnname.equals(sequenceColumnName.getValue())) {
            sequencePropertyName.setValue(prop.getName());
            foundSequenceProp = true;
            break;
          }
        }
      } else {
        // try to find a column with the name "seq" in it
        // if not use the defaults
        String SEQ = "seq";

        Iterator it = tableForeign.getPropertyList().iterator();
        while (it.hasNext()) {
          Property prop = (Property) it.next();

          Object datatype = prop.getAttributesTable().get("data-type");
          // Without a multi-column-name, only int properties of the foreign table are candidates.
          if (datatype != null && !((String)datatype).equals("") && datatype.equals("int")) {
            // property "seq" or starts with "seq" or has "seq" somewhere in it (maybe someone used seq_no or num_seq)
            if (prop.getName().equals(SEQ) || prop.getName().startsWith(SEQ) || prop.getName().indexOf(SEQ) != -1) {
              sequencePropertyName.setValue(prop.getName());
              foundSequenceProp = true;

              // now get the column name
              Object columnname = Util.getPluralizedAttributeValue(prop, "column-names", "column-name");
              if (columnname != null && !((String)columnname).equals("")) {
                sequenceColumnName.setValue((String)columnname);
                foundSequenceCol = true;
              }

              break;
            }
          }
        }
      }

      // The two defaults apply independently: a property found without a column keeps its name and
      // still gets "sequence_num" as the column.
      if (!foundSequenceCol) {
        sequenceColumnName.setValue("sequence_num");
      }
      if (!foundSequenceProp) {
        sequencePropertyName.setValue("sequence_num");
      }
    }

    // extract foreign property name
    if (itemA != itemB) {
      // look in the foreign table for an items property whose item-type == itemA.name()
      Iterator itproperties = tableForeign.getPropertyList().iterator();
      // The first foreign property whose item-type is itemA supplies the name; when none matches
      // the holder keeps the value it already had.
      while (itproperties.hasNext()) {
        Property property = (Property) itproperties.next();
        Object itemtype = property.getAttributesTable().get("item-type");
        if (itemtype != null && ((String)itemtype).equals(itemA.getName())) {
          foreignPropertyName.setValue(property.getName());
          break;
        }
      }
    }
  }
  /**
   * Rebuilds the whole command list from the holder values; the list is cleared first, so repeated
   * calls do not pile up commands. Tables and properties it creates exist only in memory and are
   * reached through the queued commands, and the returned list is the inherited commands list
   * itself.
   */
  public List examineObjectsCreateCommands() throws ExamineException {
    commands.clear();

    tablePrimary = null;
    // Unlike the extraction step, the primary table is matched by the name in the holder, not by
    // its type attribute, so a renamed value leads to a new table.
    Iterator ittbl = itemA.getTableList().iterator();
    while (ittbl.hasNext()) {
      Table table = (Table) ittbl.next();
      if (table.getName().equals(tablePrimaryName.getValue())) {
        tablePrimary = table;
        break;
      }
    }

    if (tablePrimary == null) {
      // create the table
      Table table = new Table();
      table.setName(tablePrimaryName.getValue());
      table.setParent(itemA);

      // The create command is queued before the attribute commands for the same table, so those
      // commands always follow the table they belong to.
      TableCreateCommand cmd = new TableCreateCommand();
      cmd.setCreate(true);
      cmd.setExisting(true);
      cmd.setParent(itemA);
      cmd.setTable(table);
      commands.add(cmd);

      tablePrimary = table;

      // create the minimum commands for the table
      createAttributeCommand("type", tablePrimary, "primary");
      // A new primary table gets only the minimum attributes: type "primary" and an id column
      // named "id".
      createAttributeCommand("id-column-names", tablePrimary, "id");
    }

    // Reset so that a stale table from an earlier call is never reused; in the self-referencing
    // case it stays null unless a multi table is found below.
    tableForeign = null;
    if (itemA != itemB) {
      ittbl = itemB.getTableList().iterator();
      while (ittbl.hasNext()) {
        Table table = (Table) ittbl.next();
        if (table.getName().equals(tableForeignName.getValue())) {
          tableForeign = table;
          break;
        }
      }

      // Same minimum setup as the primary table, but created under itemB.
      if (tableForeign == null) {
        // create another table
        Table table = new Table();
        table.setName(tableForeignName.getValue());
        table.setParent(itemB);

        TableCreateCommand cmd = new TableCreateCommand();
        cmd.setCreate(true);
        cmd.setExisting(true);
        cmd.setParent(itemB);
        cmd.setTable(table);
        commands.add(cmd);

        tableForeign = table;

        // create the minimum commands for the table
        createAttributeCommand("type", tableForeign, "primary");
        createAttributeCommand("id-column-names", tableForeign, "id");
      }
    }

    // look for an existing multi table
    tableMulti = null;
    // The multi table is found again by type, not by tableMultiName, so in the self-referencing
    // case an edited name does not stop the existing multi table from being used.
    if (itemA == itemB) {
      ittbl = itemA.getTableList().iterator();
      while (ittbl.hasNext()) {
        Table table = (Table) ittbl.next();
        Object tabletype = table.getAttributesTable().get("type");
        if (tabletype != null && ((String)tabletype).equals("multi")) {
          tableMulti = table;
          // This alias keeps tableForeign pointing at the multi table, which
          // getWarningCommandCount relies on in the self-referencing case.
          tableForeign = table;
          break;
        }
      }
    } else {
      // if the items are different, then we need to find the multi table
      // that has a property whose component-item-type is itemB
      ittbl = itemA.getTableList().iterator();
      // Same search as in the extraction step; the last multi table that references itemB is kept.
      while (ittbl.hasNext()) {
        Table table = (Table) ittbl.next();
        Object tabletype = table.getAttributesTable().get("type");
        if (tabletype != null && ((String)tabletype).equals("multi")) {
          Iterator itprop = table.getPropertyList().iterator();
          while (itprop.hasNext()) {
            Property prop = (Property) itprop.next();
            Object componentItemType = prop.getAttributesTable().get("component-item-type");
            if (componentItemType != null && ((String)componentItemType).equals(itemB.getName())) {
              tableMulti = table;
              break;
            }
          }
        }
      }
    }

    // Only when no multi table was found is one created, named from the holder and attached to
    // itemA.
    if (tableMulti == null) {
      // create a table
      Table table = new Table();
      table.setName(tableMultiName.getValue());
      table.setParent(itemA);

      TableCreateCommand cmd = new TableCreateCommand();
      cmd.setCreate(true);
      cmd.setExisting(true);
      cmd.setParent((Item)tablePrimary.getParent());
      cmd.setTable(table);
      commands.add(cmd);

      tableMulti = table;
    }

    // create the minimum commands for multi table
    createAttributeCommand("type", tableMulti, "multi");
    // The id columns link the multi table to its owner: primaryIdColumnNames when the item refers
    // to itself, multiIdColumnNames otherwise.
    if (itemA == itemB) {
      // in the self-referencing case, then this is the id column name that associates
      // the multi with the primary
      Util.createPluralizedAttributeCommands(tableMulti, primaryIdColumnNames.getValue(), commands, "id-column-names", "id-column-name");
    } else {
      // in the non self-referencing case, then this is the id column name that associates
      // the foreign table with the parent primary used in the multi
      Util.createPluralizedAttributeCommands(tableMulti, multiIdColumnNames.getValue(), commands, "id-column-names", "id-column-name");
    }
    // A list between two items stores its index in the sequence column of the multi table.
    if (itemA != itemB && dataType.getValue().equals("list")) {
      // in the non self-referencing case, then this is the sequence column name on the multi table
      createAttributeCommand("multi-column-name", tableMulti, sequenceColumnName.getValue());
    }
    // For a self reference the multi column is written only when non-empty; saveState fills it for
    // maps.
    if (itemA == itemB && !multiColumnName.getValue().equals("")) {
      // in the self-referencing case, then this is the multi column name of the multi table
      createAttributeCommand("multi-column-name", tableMulti, multiColumnName.getValue());
    }

    // find the multi property
    Property multiProp = null;

    // Lookup order: by component-item-type (different items only), then by name, then create a new
    // property.
    if (itemA != itemB) {
      Iterator itprop = tableMulti.getPropertyList().iterator();
      while (itprop.hasNext()) {
        Property property = (Property) itprop.next();
        Object multicomponentitemtype = property.getAttributesTable().get("component-item-type");
        if (multicomponentitemtype != null && ((String)multicomponentitemtype).equals(itemB.getName())) {
          multiProp = property;
          break;
        }
      }
    }

    if (multiProp == null) {
      // look by name
      Iterator itprop = tableMulti.getPropertyList().iterator();
      while (itprop.hasNext()) {
        Property property = (Property) itprop.next();
        if (property.getName().equals(multiPropertyName.getValue())) {
          multiProp = property;
          break;
        }
      }
    }

    if (multiProp == null) {
      // create a multi property
      Property property = new Property();
      property.setName(multiPropertyName.getValue());
      property.setParent(tableMulti);

      PropertyCreateCommand cmd = new PropertyCreateCommand();
      cmd.setCreate(true);
      cmd.setExisting(true);
      cmd.setParent(tableMulti);
      cmd.setProperty(property);
      commands.add(cmd);

      multiProp = property;
    }

    // Attribute commands are queued for the multi property whether it was found or created, so the
    // edited values always overwrite the current ones.
    Util.createPluralizedAttributeCommands(multiProp, multiPropertyColumnName.getValue(), commands, "column-names", "column-name");
    createAttributeCommand("data-type", multiProp, dataType.getValue());
    if (itemA == itemB) {
      createAttributeCommand("component-data-type", multiProp, multiComponentDataType.getValue());
    } else {
      createAttributeCommand("component-item-type", multiProp, multiComponentItemType.getValue());

      // find the foreign property
      Property foreignProp = null;

      // The back reference from the foreign item is optional; an empty name skips creating or
      // updating it.
      if (foreignPropertyName.getValue() != null && !"".equals(foreignPropertyName.getValue())) {
        Iterator itprop = tableForeign.getPropertyList().iterator();
        while (itprop.hasNext()) {
          Property property = (Property) itprop.next();
          if (property.getName().equals(foreignPropertyName.getValue())) {
            foreignProp = property;
            break;
          }
        }

        if (foreignProp == null) {
          // create a foreign item property
          Property property = new Property(foreignPropertyName.getValue(), false);
          property.setParent(tableForeign);

          PropertyCreateCommand cmd = new PropertyCreateCommand();
          cmd.setCreate(true);
          cmd.setExisting(true);
          cmd.setParent(tableForeign);
          cmd.setProperty(property);
          commands.add(cmd);

          foreignProp = property;
        }

        createAttributeCommand("name", foreignProp, foreignPropertyName.getValue());
        Util.createPluralizedAttributeCommands(foreignProp, multiIdColumnNames.getValue(), commands, "column-names", "column-name");
        // The back reference points at the primary table's owning item, with the same columns as
        // the multi table's id columns.
        createAttributeCommand("item-type", foreignProp, tablePrimary.getParent().getName());
      }

      // For a list, the foreign table also gets an int sequence property mapped to the sequence
      // column.
      if (dataType.getValue().equals("list")) {
        // find the sequence property
        Property sequenceProp = null;
        Iterator itprop = tableForeign.getPropertyList().iterator();
        while (itprop.hasNext()) {
          Property property = (Property) itprop.next();
          if (property.getName().equals(sequencePropertyName.getValue())) {
            sequenceProp = property;
            break;
          }
        }

        if (sequenceProp == null) {
          // create the sequence property
          Property property = new Property(sequencePropertyName.getValue(), true);
          property.setName(sequencePropertyName.getValue());
          property.setParent(tableForeign);

          PropertyCreateCommand cmd = new PropertyCreateCommand();
          cmd.setCreate(true);
          cmd.setExisting(true);
          cmd.setParent(tableForeign);
          cmd.setProperty(property);
          commands.add(cmd);

          sequenceProp = property;
        }

        createAttributeCommand("data-type", sequenceProp, "int");
        Util.createPluralizedAttributeCommands(sequenceProp, sequenceColumnName.getValue(), commands, "column-names", "column-name");
      }
    }

    // Listeners are told only after the full list is built, so they never see a partial list.
    fireChangeEvent(new ChangeEvent(this));

    return commands;
  }

  /**
   * Estimates how many commands actually change something. For the multi table, the multi property
   * and the foreign property that already exist, it regenerates their column commands into a
   * scratch list and subtracts that count; for example 12 commands and 3 regenerated ones give 9.
   * It depends on the commands and tables left by the last examineObjectsCreateCommands call.
   */
  public int getWarningCommandCount() {
    // commands that would exist anyway if command was created
    List commandsToRemove = new ArrayList();

    // note - if property was renamed, then creating it will result in two properties, this will fail but UI will allow
    // if the data types changed, then the commands will exist

    tableMulti = null;
    if (itemA != itemB) {
      // For two items the multi table is looked up by its name in the primary table's owning item;
      // this overwrites the shared tableMulti field.
      Iterator ittables = ((Item)tablePrimary.getParent()).getTableList().iterator();
      while (ittables.hasNext()) {
        Table table = (Table) ittables.next();
        if (table.getName().equals(tableMultiName.getValue())) {
          tableMulti = table;
          break;
        }
      }
    } else tableMulti = tableForeign;

    if (tableMulti != null) {
      // remove the multi table commands

      if (itemA == itemB) {
        Util.createPluralizedAttributeCommands(tableMulti, primaryIdColumnNames.getValue(), commandsToRemove, "id-column-names", "id-column-name");
      } else {
        Util.createPluralizedAttributeCommands(tableMulti, multiIdColumnNames.getValue(), commandsToRemove, "id-column-names", "id-column-name");
      }

      Property multiProp = null;

      if (itemA != itemB) {
        Iterator itprop = tableMulti.getPropertyList().iterator();
        while (itprop.hasNext()) {
          Property property = (Property) itprop.next();
          Object multicomponentitemtype = property.getAttributesTable().get("component-item-type");
          // The owner of the foreign table stands in for itemB when matching the multi property.
          if (multicomponentitemtype != null && ((String)multicomponentitemtype).equals(tableForeign.getParent().getName())) {
            multiProp = property;
            break;
          }
        }
      }

      if (multiProp == null) {
        // look by name
        Iterator itprop = tableMulti.getPropertyList().iterator();
        while (itprop.hasNext()) {
          Property property = (Property) itprop.next();
          if (property.getName().equals(multiPropertyName.getValue())) {
            multiProp = property;
            break;
          }
        }
      }

      // Only an existing property contributes column commands; a property that would be newly
      // created is counted in full.
      if (multiProp != null) {
        Util.createPluralizedAttributeCommands(multiProp, multiPropertyColumnName.getValue(), commandsToRemove, "column-names", "column-name");
      }
    }

    // Mirrors the foreign property branch of examineObjectsCreateCommands: only taken when a
    // foreign property name is set.
    if (itemA != itemB && foreignPropertyName.getValue() != null && !"".equals(foreignPropertyName.getValue())) {
      Property foreignProp = null;
      Iterator itprop = tableForeign.getPropertyList().iterator();
      while (itprop.hasNext()) {
        Property property = (Property) itprop.next();
        if (property.getName().equals(foreignPropertyName.getValue())) {
          foreignProp = property;
          break;
        }
      }

      if (foreignProp != null) {
        Util.createPluralizedAttributeCommands(foreignProp, multiIdColumnNames.getValue(), commandsToRemove, "column-names", "column-name");
      }
    }

    // The result can be zero when every queued command merely repeats existing columns.
    return (commands.size()-commandsToRemove.size());
  }

  /**
   * Builds the label and input pairs in a fixed order and stores each input under its holder in
   * textValueTable; saveState fetches the same keys, so both must follow the same itemA == itemB
   * branch. Widgets start from the holder values, so the defaults must be extracted first.
   */
  public void generateLabels(Group group) {
    Label tablePrimaryLabel = new Label(group, SWT.LEFT);
    tablePrimaryLabel.setText(tablePrimaryName.getLabel());
    GridData labelData = new GridData(); labelData.widthHint = 190;
    tablePrimaryLabel.setLayoutData(labelData);
    Text tablePrimaryText = new Text(group, SWT.BORDER);
    tablePrimaryText.setText(tablePrimaryName.getValue());
    tablePrimaryText.setBounds(10, 25, 250, 20);
    tablePrimaryText.addModifyListener(this);
    tablePrimaryText.setEditable(true);
    GridData textData = new GridData(); textData.widthHint = 250;
    tablePrimaryText.setLayoutData(textData);
    textValueTable.put(tablePrimaryName, tablePrimaryText);

    // The self-referencing layout shows the multi table, primary id columns and multi column name,
    // and no foreign table fields.
    if (itemA == itemB) {
      Label tableMultiLabel = new Label(group, SWT.LEFT);
      tableMultiLabel.setText(tableMultiName.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      tableMultiLabel.setLayoutData(labelData);
      Text tableMultiText = new Text(group, SWT.BORDER);
      tableMultiText.setText(tableMultiName.getValue());
      tableMultiText.setBounds(10, 25, 250, 20);
      tableMultiText.addModifyListener(this);
      tableMultiText.setEditable(true);
      textData = new GridData(); textData.widthHint = 250;
      tableMultiText.setLayoutData(textData);
      textValueTable.put(tableMultiName, tableMultiText);

      Label primaryIdColumnNamesLabel = new Label(group, SWT.LEFT);
      primaryIdColumnNamesLabel.setText(primaryIdColumnNames.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      primaryIdColumnNamesLabel.setLayoutData(labelData);
      Text primaryIdColumnNamesText = new Text(group, SWT.BORDER);
      primaryIdColumnNamesText.setText(primaryIdColumnNames.getValue());
      primaryIdColumnNamesText.setBounds(10, 125, 250, 20);
      primaryIdColumnNamesText.addModifyListener(this);
      textData = new GridData(); textData.widthHint = 250;
      primaryIdColumnNamesText.setLayoutData(textData);
      textValueTable.put(primaryIdColumnNames, primaryIdColumnNamesText);

      Label multiColumnNameLabel = new Label(group, SWT.LEFT);
      multiColumnNameLabel.setText(multiColumnName.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      multiColumnNameLabel.setLayoutData(labelData);
      Text multiColumnNameText = new Text(group, SWT.BORDER);
      multiColumnNameText.setText(multiColumnName.getValue());
      multiColumnNameText.setBounds(10, 125, 250, 20);
      multiColumnNameText.addModifyListener(this);
      textData = new GridData(); textData.widthHint = 250;
      multiColumnNameText.setLayoutData(textData);
      textValueTable.put(multiColumnName, multiColumnNameText);
    } else {
      Label tableMultiLabel = new Label(group, SWT.LEFT);
      tableMultiLabel.setText(tableMultiName.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      tableMultiLabel.setLayoutData(labelData);
      Text tableMultiText = new Text(group, SWT.BORDER);
      tableMultiText.setText(tableMultiName.getValue());
      tableMultiText.setBounds(10, 25, 250, 20);
      tableMultiText.addModifyListener(this);
      textData = new GridData(); textData.widthHint = 250;
      tableMultiText.setLayoutData(textData);
      textValueTable.put(tableMultiName, tableMultiText);

      Label tableForeignLabel = new Label(group, SWT.LEFT);
      tableForeignLabel.setText(tableForeignName.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      tableForeignLabel.setLayoutData(labelData);
      Text tableForeignText = new Text(group, SWT.BORDER);
      tableForeignText.setText(tableForeignName.getValue());
      tableForeignText.setBounds(10, 25, 250, 20);
      tableForeignText.addModifyListener(this);
      tableForeignText.setEditable(true);
      textData = new GridData(); textData.widthHint = 250;
      tableForeignText.setLayoutData(textData);
      textValueTable.put(tableForeignName, tableForeignText);

      Label multiIdColumnNamesLabel = new Label(group, SWT.LEFT);
      multiIdColumnNamesLabel.setText(multiIdColumnNames.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      multiIdColumnNamesLabel.setLayoutData(labelData);
      Text multiIdColumnNamesText = new Text(group, SWT.BORDER);
      multiIdColumnNamesText.setText(multiIdColumnNames.getValue());
      multiIdColumnNamesText.setBounds(10, 125, 250, 20);
      // Whether the field can be edited comes from the holder, not from a fixed value.
      multiIdColumnNamesText.setEditable(multiIdColumnNames.isEditable());
      multiIdColumnNamesText.addModifyListener(this);
      textData = new GridData(); textData.widthHint = 250;
      multiIdColumnNamesText.setLayoutData(textData);
      textValueTable.put(multiIdColumnNames, multiIdColumnNamesText);
    }

    Label multiPropertyNameLabel = new Label(group, SWT.LEFT);
    multiPropertyNameLabel.setText(multiPropertyName.getLabel());
    labelData = new GridData(); labelData.widthHint = 190;
    multiPropertyNameLabel.setLayoutData(labelData);
    Text multiPropertyNameText = new Text(group, SWT.BORDER);
    multiPropertyNameText.setText(multiPropertyName.getValue());
    multiPropertyNameText.setBounds(10, 125, 250, 20);
    multiPropertyNameText.setEditable(multiPropertyName.isEditable());
    multiPropertyNameText.addModifyListener(this);
    textData = new GridData(); textData.widthHint = 250;
    multiPropertyNameText.setLayoutData(textData);
    textValueTable.put(multiPropertyName, multiPropertyNameText);

    Label multiPropertyColumnNameLabel = new Label(group, SWT.LEFT);
    multiPropertyColumnNameLabel.setText(multiPropertyColumnName.getLabel());
    labelData = new GridData(); labelData.widthHint = 190;
    multiPropertyColumnNameLabel.setLayoutData(labelData);
    Text multiPropertyColumnNameText = new Text(group, SWT.BORDER);
    multiPropertyColumnNameText.setText(multiPropertyColumnName.getValue());
    multiPropertyColumnNameText.setBounds(10, 125, 250, 20);
    multiPropertyColumnNameText.setEditable(multiPropertyColumnName.isEditable());
    multiPropertyColumnNameText.addModifyListener(this);
    textData = new GridData(); textData.widthHint = 250;
    multiPropertyColumnNameText.setLayoutData(textData);
    textValueTable.put(multiPropertyColumnName, multiPropertyColumnNameText);

    Label dataTypeLabel = new Label(group, SWT.LEFT);
    dataTypeLabel.setText(dataType.getLabel());
    labelData = new GridData(); labelData.widthHint = 190;
    dataTypeLabel.setLayoutData(labelData);


    // Read-only, so the saved data type is always one of the four entries in datatypes.
    Combo dataTypeCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
    dataTypeCombo.setItems(datatypes);
    dataTypeCombo.select(getCurrentIndex(dataType));
    dataTypeCombo.setBounds(10, 125, 250, 20);
    dataTypeCombo.addModifyListener(this);
    textValueTable.put(dataType, dataTypeCombo);

    // The component field differs by case: a data type for a self reference, an item type plus the
    // foreign and sequence fields for two items.
    if (itemA == itemB) {
      Label multiComponentDataTypeLabel = new Label(group, SWT.LEFT);
      multiComponentDataTypeLabel.setText(multiComponentDataType.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      multiComponentDataTypeLabel.setLayoutData(labelData);
      Text multiComponentDataTypeText = new Text(group, SWT.BORDER);
      multiComponentDataTypeText.setText(multiComponentDataType.getValue());
      multiComponentDataTypeText.setBounds(10, 125, 250, 20);
      multiComponentDataTypeText.setEditable(multiComponentDataType.isEditable());
      multiComponentDataTypeText.addModifyListener(this);
      textData = new GridData(); textData.widthHint = 250;
      multiComponentDataTypeText.setLayoutData(textData);
      textValueTable.put(multiComponentDataType, multiComponentDataTypeText);
    } else {
      Label multiComponentItemTypeLabel = new Label(group, SWT.LEFT);
      multiComponentItemTypeLabel.setText(multiComponentItemType.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      multiComponentItemTypeLabel.setLayoutData(labelData);
      Text multiComponentItemTypeText = new Text(group, SWT.BORDER);
      multiComponentItemTypeText.setText(multiComponentItemType.getValue());
      multiComponentItemTypeText.setBounds(10, 125, 250, 20);
      multiComponentItemTypeText.setEditable(multiComponentItemType.isEditable());
      multiComponentItemTypeText.addModifyListener(this);
      textData = new GridData(); textData.widthHint = 250;
      multiComponentItemTypeText.setLayoutData(textData);
      textValueTable.put(multiComponentItemType, multiComponentItemTypeText);

      Label foreignPropertyNameLabel = new Label(group, SWT.LEFT);
      foreignPropertyNameLabel.setText(foreignPropertyName.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      foreignPropertyNameLabel.setLayoutData(labelData);
      Text foreignPropertyNameText = new Text(group, SWT.BORDER);
      foreignPropertyNameText.setText(foreignPropertyName.getValue());
      foreignPropertyNameText.setBounds(10, 125, 250, 20);
      foreignPropertyNameText.setEditable(foreignPropertyName.isEditable());
      foreignPropertyNameText.addModifyListener(this);
      textData = new GridData(); textData.widthHint = 250;
      foreignPropertyNameText.setLayoutData(textData);
      textValueTable.put(foreignPropertyName, foreignPropertyNameText);

      Label sequencePropertyNameLabel = new Label(group, SWT.LEFT);
      sequencePropertyNameLabel.setText(sequencePropertyName.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      sequencePropertyNameLabel.setLayoutData(labelData);
      Text sequencePropertyNameText = new Text(group, SWT.BORDER);
      sequencePropertyNameText.setText(sequencePropertyName.getValue());
      sequencePropertyNameText.setBounds(10, 125, 250, 20);
      sequencePropertyNameText.setEditable(sequencePropertyName.isEditable());
      sequencePropertyNameText.addModifyListener(this);
      textData = new GridData(); textData.widthHint = 250;
      sequencePropertyNameText.setLayoutData(textData);
      textValueTable.put(sequencePropertyName, sequencePropertyNameText);

      Label sequenceColumnNameLabel = new Label(group, SWT.LEFT);
      sequenceColumnNameLabel.setText(sequenceColumnName.getLabel());
      labelData = new GridData(); labelData.widthHint = 190;
      sequenceColumnNameLabel.setLayoutData(labelData);
      Text sequenceColumnNameText = new Text(group, SWT.BORDER);
      sequenceColumnNameText.setText(sequenceColumnName.getValue());
      sequenceColumnNameText.setBounds(10, 125, 250, 20);
      sequenceColumnNameText.setEditable(sequenceColumnName.isEditable());
      sequenceColumnNameText.addModifyListener(this);
      textData = new GridData(); textData.widthHint = 250;
      sequenceColumnNameText.setLayoutData(textData);
      textValueTable.put(sequenceColumnName, sequenceColumnNameText);
    }
  }

  /**
   * Returns the position of the current data type in datatypes, or 0 when it is not listed; "list"
   * gives 2, while an empty or unknown value gives 0, so the combo shows "set".
   */
  private int getCurrentIndex(DataTypeProperty dataType) {
    int index = 0;
    for ( int i = 0; i < datatypes.length; i++ ) {
      if ( dataType.getValue().equals(datatypes[i])) {
        index = i;
      }
    }
    return index;
  }

  public RepConnection getConnection() {
    return conn;
  }

  /**
   * Copies every widget's text back into its holder. generateLabels must have run for the same
   * branch; a widget missing from textValueTable would make the getText call throw.
   */
  public void saveState() {
    Text tablePrimaryText = (Text) textValueTable.get(tablePrimaryName);
    tablePrimaryName.setValue(tablePrimaryText.getText());
    Combo dataTypeCombo = (Combo) textValueTable.get(dataType);
    dataType.setValue(dataTypeCombo.getText());
    System.out.println("combo: " + dataTypeCombo.getText());

    Text multiPropertyColumnNameText = (Text) textValueTable.get(multiPropertyColumnName);
    multiPropertyColumnName.setValue(multiPropertyColumnNameText.getText());
    Text multiPropertyNameText = (Text) textValueTable.get(multiPropertyName);
    multiPropertyName.setValue(multiPropertyNameText.getText());
    Text tableMultiNameText = (Text) textValueTable.get(tableMultiName);
    tableMultiName.setValue(tableMultiNameText.getText());
    if (itemA == itemB) {
      Text primaryIdColumnNamesText = (Text) textValueTable.get(primaryIdColumnNames);
      primaryIdColumnNames.setValue(primaryIdColumnNamesText.getText());
      Text multiComponentDataTypeText = (Text) textValueTable.get(multiComponentDataType);
      multiComponentDataType.setValue(multiComponentDataTypeText.getText());

      Text multiColumnNameText = (Text) textValueTable.get(multiColumnName);
      // For a map with no key column, the default is the property name plus "_key", e.g.
      // "user_tags" becomes "user_tags_key".
      if (dataTypeCombo.getText().equals("map") && multiColumnNameText.getText().equals("")) {
        // make key column default value
        String multiColNameString = multiPropertyNameText.getText()+"_key";  
        multiColumnName.setValue(multiColNameString);
        // Setting the text raises another modify event, so modifyText re-enters once; on that pass
        // the field is no longer empty and the else branch ends the chain.
        multiColumnNameText.setText(multiColNameString);
      } else {
        multiColumnName.setValue(multiColumnNameText.getText());
      }
    } else {
      // The two-item fields are saved only here, matching the widgets built in generateLabels for
      // that case.
      Text multiIdColumnNamesText = (Text) textValueTable.get(multiIdColumnNames);
      multiIdColumnNames.setValue(multiIdColumnNamesText.getText());
      Text multiComponentItemTypeText = (Text) textValueTable.get(multiComponentItemType);
      multiComponentItemType.setValue(multiComponentItemTypeText.getText());
      Text tableForeignText = (Text) textValueTable.get(tableForeignName);
      tableForeignName.setValue(tableForeignText.getText());
      Text foreignPropertyNameText = (Text) textValueTable.get(foreignPropertyName);
      foreignPropertyName.setValue(foreignPropertyNameText.getText());
      Text sequencePropertyNameText = (Text) textValueTable.get(sequencePropertyName);
      sequencePropertyName.setValue(sequencePropertyNameText.getText());
      Text sequenceColumnNameText = (Text) textValueTable.get(sequenceColumnName);
      sequenceColumnName.setValue(sequenceColumnNameText.getText());
    }
  }
  
  /**
   * Runs on every keystroke or combo change: holders are refreshed first, then the command list is
   * rebuilt from them, so the order of these two calls matters. Examination errors go to
   * Util.handleException instead of reaching SWT.
   */
  public void modifyText(ModifyEvent e) {
    saveState();
    try {
      examineObjectsCreateCommands();
    } catch (ExamineException e1) {
      Util.handleException(e1);
    }
  }
  
  /**
   * The display label comes from the editor's message bundle rather than a literal.
   */
  public String getConnectionDescription() {
    return RepositoryEditorMessages.RelationshipEditor_OneToManyDisplayLabel;
  }
}
