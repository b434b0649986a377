/*
 * Holds one item node of a repository model as a graph element: it owns ten kinds of child list
 * (properties, tables, attribute tags and several ACL and template kinds), its incoming and
 * outgoing connections, its on-canvas bounds, and its collapsed and comment-visibility state.
 * Every add, remove and reorder goes through a method that updates the list, sets or clears the
 * child's parent and fires a named property-change event, so listeners can redraw. Comment
 * connections share the incoming connection list and are filtered out by type wherever they need
 * separate handling. Collapsing, expanding or hiding comments spreads comment visibility down to
 * every child and to the properties inside each table. Two items count as equal when their
 * repository names and item names match.
 */
package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * Every child kind follows one pattern: "New" adds fire ADDNEWCHILD and then call
 * refreshConnections, "Existing" adds fire ADDEXISTINGCHILD and skip that final refresh, removals
 * fire REMOVECHILD with the child as old value, and each add or remove also sets the child's
 * parent to this item or to null.
 */
public class Item extends PropertyAwareObject 
							implements IPropertyHolder, IAttributeTagHolder, IDescriptorAclHolder,
							IOwnerPropertyHolder, IAclPropertyHolder, IDefaultAclHolder, 
							ICreationBaseAclHolder, ICreationOwnerAclTemplateHolder, 
							ICreationGroupAclTemplateHolder, ICommentNode, IAttributeSource {

	/**
	 * minimum display width of Item in Repository Editor graph editor
	 */
	final static int ITEM_MIN_WIDTH = 120;
	
	/**
	 * minimum increment of the vertical comment offset
	 */
	final static int OFFSET_INCREMENT = 10;

	/**
	 * Reference to parent Repository
	 */
	private Repository rep;
	

	/**
	 * Raw list of Property children; every add path rejects an element already present by Property
	 * equality, so it holds no duplicates unless filled through the list returned by
	 * getPropertyList.
	 */
	private ArrayList propertyList = new ArrayList();
	
	/**
	 * Tables in display order; the add methods reject a table already contained, and switchTable
	 * reorders it in place.
	 */
	private ArrayList<Table> tableList = new ArrayList<Table>();
	
	/**
	 * The ACL and template lists from here down to the creation group templates get no contains
	 * check in their add methods, so the same object can be added twice and appear twice.
	 */
	private ArrayList descriptorAclList = new ArrayList();
	
	private ArrayList ownerPropertyList = new ArrayList();
	
	private ArrayList aclPropertyList = new ArrayList();
	
	private ArrayList defaultAclList = new ArrayList();
	
	private ArrayList creationBaseAclList = new ArrayList();
	
	private ArrayList creationOwnerAclTemplateList = new ArrayList();
	
	private ArrayList creationGroupAclTemplateList = new ArrayList();
	
	/**
	 * Attribute tags; like properties and tables, adding one already present throws
	 * IllegalArgumentException.
	 */
	private ArrayList attributeTagList = new ArrayList();
	
	/**
	 * Stays null until setBounds or modifyBounds runs; getBounds then widens it in place to at
	 * least ITEM_MIN_WIDTH.
	 */
	private Rectangle bounds;
	
	/**
	 * Every add method forces this back to false through setCollapsed, so adding a child always
	 * expands the item.
	 */
	private boolean collapsed = false;
	/**
	 * When false, setCollapsed leaves children's comment visibility alone instead of syncing it to
	 * the expanded state.
	 */
	private boolean visibleComments = true;

	/**
	 * Incoming connections; comment connections are stored here too, which is why
	 * getCommentConnectionList and refreshConnections both filter this list by type.
	 */
	private ArrayList primaryKeyRelationships = new ArrayList();
	/**
	 * Outgoing connections; refreshConnections refreshes every entry here with no type filter.
	 */
	private ArrayList foreignKeyRelationships = new ArrayList();

	// keeps track of vertical space for comments
	private int commentYoffset = -25;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A null repository throws NullPointerException before anything else is set; a null or empty
	 * name is ignored, leaving whatever name the superclass starts with.
	 */
	public Item(String name, Repository rep) {
		if (rep == null) {
			throw new NullPointerException("Repository cannot be null");
		}
		else {
			// The repository is assigned before the default attributes are built, so the item
			// handed to DefaultAttributeCreator already has its repository.
			setRepository(rep);
		}
		setAttributeList(DefaultAttributeCreator.getDefaultItemAttributes(this));
		
		// Both checks are needed: null skips the call and "" is treated the same as no name.
		if ((name != null) && (!name.equals(""))) {
			setName(name);
		}
	}
	
	/**
	 * Same as the two-argument constructor without the name step.
	 */
	public Item(Repository rep) {
		if (rep == null) {
			throw new NullPointerException("Repository cannot be null");
		}
		else {
			setRepository(rep);
		}
		setAttributeList(DefaultAttributeCreator.getDefaultItemAttributes(this));
	}
	
	/**
	 * Leaves the repository null, so hashCode falls back to identity hashing until setRepository
	 * and a name are both supplied.
	 */
	public Item() {
		setAttributeList(DefaultAttributeCreator.getDefaultItemAttributes(this));
	}

	/**
	 * @param creationOwnerAclTemplate
	 * @see atg.eclipse.repository.model.ICreationOwnerAclTemplateHolder#addNewCreationOwnerAclTemplate(atg.eclipse.repository.model.CreationOwnerAclTemplate)
	 */
	public void addNewCreationOwnerAclTemplate(
			CreationOwnerAclTemplate creationOwnerAclTemplate) {
		// Runs first, before the list changes: it expands the item, refreshes connections and
		// fires REFRESHPLUSCHILDREN, so the new child lands in an expanded node.
		setCollapsed(false);
		// No duplicate check for this kind, unlike properties, tables and attribute tags.
		creationOwnerAclTemplateList.add(creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(this);
		// Old value null and new value the child marks an insertion to listeners; removals use the
		// reverse order.
		firePropertyChange("ADDNEWCHILD",null,creationOwnerAclTemplate);
		// Only the "New" variants refresh after the child is in the list, so connections can be
		// laid out against the updated children.
		refreshConnections();
	}

	/**
	 * @param creationOwnerAclTemplate
	 * @param index
	 * @see atg.eclipse.repository.model.ICreationOwnerAclTemplateHolder#addNewCreationOwnerAclTemplate(atg.eclipse.repository.model.CreationOwnerAclTemplate, int)
	 */
	public void addNewCreationOwnerAclTemplate(
			CreationOwnerAclTemplate creationOwnerAclTemplate, int index) {
		setCollapsed(false);
		// ArrayList.add(index, e) accepts 0 through size inclusive; anything else throws
		// IndexOutOfBoundsException, by which point the item has already been expanded.
		creationOwnerAclTemplateList.add(index, creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(this);
		firePropertyChange("ADDNEWCHILD",null,creationOwnerAclTemplate);
		refreshConnections();
	}
	
	/**
	 * @param creationOwnerAclTemplate
	 * @see atg.eclipse.repository.model.ICreationOwnerAclTemplateHolder#addExistingCreationOwnerAclTemplate(atg.eclipse.repository.model.CreationOwnerAclTemplate)
	 */
	public void addExistingCreationOwnerAclTemplate(
			CreationOwnerAclTemplate creationOwnerAclTemplate) {
		// The only connection refresh in an "Existing" add is the one inside setCollapsed, which
		// happens before the child is added.
		setCollapsed(false);
		creationOwnerAclTemplateList.add(creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, creationOwnerAclTemplate);
	}

	/**
	 * @param creationOwnerAclTemplate
	 * @param index
	 * @see atg.eclipse.repository.model.ICreationOwnerAclTemplateHolder#addExistingCreationOwnerAclTemplate(atg.eclipse.repository.model.CreationOwnerAclTemplate, int)
	 */
	public void addExistingCreationOwnerAclTemplate(
			CreationOwnerAclTemplate creationOwnerAclTemplate, int index) {
		setCollapsed(false);
		// Inserting at index shifts the element there and all later ones one place right, e.g.
		// inserting into [a, b] at 1 gives [a, x, b].
		creationOwnerAclTemplateList.add(index, creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, creationOwnerAclTemplate);
	}
	

	/**
	 * @param creationGroupAclTemplate
	 * @see atg.eclipse.repository.model.ICreationGroupAclTemplateHolder#addNewCreationGroupAclTemplate(atg.eclipse.repository.model.CreationGroupAclTemplate)
	 */
	public void addNewCreationGroupAclTemplate(
			CreationGroupAclTemplate creationGroupAclTemplate) {
		setCollapsed(false);
		// Group templates use the same pattern as owner templates, with their own list.
		creationGroupAclTemplateList.add(creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(this);
		firePropertyChange("ADDNEWCHILD", null, creationGroupAclTemplate);
		refreshConnections();
	}

	/**
	 * @param creationGroupAclTemplate
	 * @param index
	 * @see atg.eclipse.repository.model.ICreationGroupAclTemplateHolder#addNewCreationGroupAclTemplate(atg.eclipse.repository.model.CreationGroupAclTemplate, int)
	 */
	public void addNewCreationGroupAclTemplate(
			CreationGroupAclTemplate creationGroupAclTemplate, int index) {
		setCollapsed(false);
		creationGroupAclTemplateList.add(index, creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(this);
		// Same ADDNEWCHILD event name as every other kind; listeners tell kinds apart by the type
		// of the new value.
		firePropertyChange("ADDNEWCHILD", null, creationGroupAclTemplate);
		refreshConnections();
	}

	/**
	 * @param creationGroupAclTemplate
	 * @see atg.eclipse.repository.model.ICreationGroupAclTemplateHolder#addExistingCreationGroupAclTemplate(atg.eclipse.repository.model.CreationGroupAclTemplate)
	 */
	public void addExistingCreationGroupAclTemplate(
			CreationGroupAclTemplate creationGroupAclTemplate) {
		setCollapsed(false);
		creationGroupAclTemplateList.add(creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, creationGroupAclTemplate);
	}

	/**
	 * @param creationGroupAclTemplate
	 * @param index
	 * @see atg.eclipse.repository.model.ICreationGroupAclTemplateHolder#addExistingCreationGroupAclTemplate(atg.eclipse.repository.model.CreationGroupAclTemplate, int)
	 */
	public void addExistingCreationGroupAclTemplate(
			CreationGroupAclTemplate creationGroupAclTemplate, int index) {
		setCollapsed(false);
		creationGroupAclTemplateList.add(index, creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, creationGroupAclTemplate);
	}
	
	/**
	 * @param creationBaseAcl
	 * @see atg.eclipse.repository.model.ICreationBaseAclHolder#addNewCreationBaseAcl(atg.eclipse.repository.model.CreationBaseAcl)
	 */
	public void addNewCreationBaseAcl(CreationBaseAcl creationBaseAcl) {
		setCollapsed(false);
		// Base ACLs have no duplicate check, so adding the same instance twice stores it twice and
		// fires two ADDNEWCHILD events.
		creationBaseAclList.add(creationBaseAcl);
		creationBaseAcl.setParent(this);
		firePropertyChange("ADDNEWCHILD", null, creationBaseAcl);
		refreshConnections();
	}


	/**
	 * @param creationBaseAcl
	 * @param index
	 * @see atg.eclipse.repository.model.ICreationBaseAclHolder#addNewCreationBaseAcl(atg.eclipse.repository.model.CreationBaseAcl, int)
	 */
	public void addNewCreationBaseAcl(CreationBaseAcl creationBaseAcl,
			int index) {
		setCollapsed(false);
		creationBaseAclList.add(index, creationBaseAcl);
		creationBaseAcl.setParent(this);
		firePropertyChange("ADDNEWCHILD", null, creationBaseAcl);
		refreshConnections();
	}


	/**
	 * @param creationBaseAcl
	 * @see atg.eclipse.repository.model.ICreationBaseAclHolder#addExistingCreationBaseAcl(atg.eclipse.repository.model.CreationBaseAcl)
	 */
	public void addExistingCreationBaseAcl(CreationBaseAcl creationBaseAcl) {
		setCollapsed(false);
		creationBaseAclList.add(creationBaseAcl);
		creationBaseAcl.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, creationBaseAcl);
	}


	/**
	 * @param creationBaseAcl
	 * @param index
	 * @see atg.eclipse.repository.model.ICreationBaseAclHolder#addExistingCreationBaseAcl(atg.eclipse.repository.model.CreationBaseAcl, int)
	 */
	public void addExistingCreationBaseAcl(CreationBaseAcl creationBaseAcl,
			int index) {
		setCollapsed(false);
		creationBaseAclList.add(index, creationBaseAcl);
		creationBaseAcl.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, creationBaseAcl);
	}

	/**
	 * @param defaultAcl
	 * @see atg.eclipse.repository.model.IDefaultAclHolder#addNewDefaultAcl(atg.eclipse.repository.model.DefaultAcl)
	 */
	public void addNewDefaultAcl(DefaultAcl defaultAcl) {
		setCollapsed(false);
		// Default ACLs follow the same append-then-parent-then-event order as the other ACL kinds.
		defaultAclList.add(defaultAcl);
		defaultAcl.setParent(this);
		firePropertyChange("ADDNEWCHILD", null, defaultAcl);
		refreshConnections();
	}

	/**
	 * @param defaultAcl
	 * @param index
	 * @see atg.eclipse.repository.model.IDefaultAclHolder#addNewDefaultAcl(atg.eclipse.repository.model.DefaultAcl, int)
	 */
	public void addNewDefaultAcl(DefaultAcl defaultAcl, int index) {
		setCollapsed(false);
		defaultAclList.add(index, defaultAcl);
		defaultAcl.setParent(this);
		firePropertyChange("ADDNEWCHILD", null, defaultAcl);
		refreshConnections();
	}

	/**
	 * @param defaultAcl
	 * @see atg.eclipse.repository.model.IDefaultAclHolder#addExistingDefaultAcl(atg.eclipse.repository.model.DefaultAcl)
	 */
	public void addExistingDefaultAcl(DefaultAcl defaultAcl) {
		setCollapsed(false);
		// No refreshConnections after this add; callers that need connection updates must trigger
		// them separately.
		defaultAclList.add(defaultAcl);
		defaultAcl.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, defaultAcl);
	}

	/**
	 * @param defaultAcl
	 * @param index
	 * @see atg.eclipse.repository.model.IDefaultAclHolder#addExistingDefaultAcl(atg.eclipse.repository.model.DefaultAcl, int)
	 */
	public void addExistingDefaultAcl(DefaultAcl defaultAcl, int index) {
		setCollapsed(false);
		defaultAclList.add(index, defaultAcl);
		defaultAcl.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, defaultAcl);
	}

	/**
	 * @param aclProperty
	 * @see atg.eclipse.repository.model.IAclPropertyHolder#addNewAclProperty(atg.eclipse.repository.model.AclProperty)
	 */
	public void addNewAclProperty(AclProperty aclProperty) {
		setCollapsed(false);
		// ACL properties have no duplicate check either.
		aclPropertyList.add(aclProperty);
		aclProperty.setParent(this);
		firePropertyChange("ADDNEWCHILD", null, aclProperty);
		refreshConnections();
	}

	/**
	 * @param aclProperty
	 * @param index
	 * @see atg.eclipse.repository.model.IAclPropertyHolder#addNewAclProperty(atg.eclipse.repository.model.AclProperty, int)
	 */
	public void addNewAclProperty(AclProperty aclProperty, int index) {
		setCollapsed(false);
		aclPropertyList.add(index, aclProperty);
		aclProperty.setParent(this);
		firePropertyChange("ADDNEWCHILD", null, aclProperty);
		refreshConnections();
	}

	/**
	 * @param aclProperty
	 * @see atg.eclipse.repository.model.IAclPropertyHolder#addExistingAclProperty(atg.eclipse.repository.model.AclProperty)
	 */
	public void addExistingAclProperty(AclProperty aclProperty) {
		setCollapsed(false);
		aclPropertyList.add(aclProperty);
		aclProperty.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, aclProperty);
	}

	/**
	 * @param aclProperty
	 * @param index
	 * @see atg.eclipse.repository.model.IAclPropertyHolder#addExistingAclProperty(atg.eclipse.repository.model.AclProperty, int)
	 */
	public void addExistingAclProperty(AclProperty aclProperty, int index) {
		setCollapsed(false);
		aclPropertyList.add(index, aclProperty);
		aclProperty.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, aclProperty);
	}

	/**
	 * @param ownerProperty
	 * @see atg.eclipse.repository.model.IOwnerPropertyHolder#addNewOwnerProperty(atg.eclipse.repository.model.OwnerProperty)
	 */
	public void addNewOwnerProperty(OwnerProperty ownerProperty) {
		setCollapsed(false);
		// Owner properties are appended at the end unless the indexed overload is used.
		ownerPropertyList.add(ownerProperty);
		ownerProperty.setParent(this);
		firePropertyChange("ADDNEWCHILD", null, ownerProperty);
		refreshConnections();
	}

	/**
	 * @param ownerProperty
	 * @param index
	 * @see atg.eclipse.repository.model.IOwnerPropertyHolder#addNewOwnerProperty(atg.eclipse.repository.model.OwnerProperty, int)
	 */
	public void addNewOwnerProperty(OwnerProperty ownerProperty, int index) {
		setCollapsed(false);
		ownerPropertyList.add(index, ownerProperty);
		ownerProperty.setParent(this);
		firePropertyChange("ADDNEWCHILD", null, ownerProperty);
		refreshConnections();
	}

	/**
	 * @param ownerProperty
	 * @see atg.eclipse.repository.model.IOwnerPropertyHolder#addExistingOwnerProperty(atg.eclipse.repository.model.OwnerProperty)
	 */
	public void addExistingOwnerProperty(OwnerProperty ownerProperty) {
		setCollapsed(false);
		ownerPropertyList.add(ownerProperty);
		ownerProperty.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, ownerProperty);
	}

	/**
	 * @param ownerProperty
	 * @param index
	 * @see atg.eclipse.repository.model.IOwnerPropertyHolder#addExistingOwnerProperty(atg.eclipse.repository.model.OwnerProperty, int)
	 */
	public void addExistingOwnerProperty(OwnerProperty ownerProperty,
			int index) {
		setCollapsed(false);
		ownerPropertyList.add(index, ownerProperty);
		ownerProperty.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD", null, ownerProperty);
	}

	/**
	 * @param descriptorAcl
	 * @see atg.eclipse.repository.model.IDescriptorAclHolder#addNewDescriptorAcl(atg.eclipse.repository.model.DescriptorAcl)
	 */
	public void addNewDescriptorAcl(DescriptorAcl descriptorAcl) {
		setCollapsed(false);
		// Descriptor ACLs are one of the lists walked by the comment-visibility, comment-list and
		// comment-count traversals.
		descriptorAclList.add(descriptorAcl);
		descriptorAcl.setParent(this);
		firePropertyChange("ADDNEWCHILD",null, descriptorAcl);
		refreshConnections();
	}

	/**
	 * @param descriptorAcl
	 * @param index
	 * @see atg.eclipse.repository.model.IDescriptorAclHolder#addNewDescriptorAcl(atg.eclipse.repository.model.DescriptorAcl, int)
	 */
	public void addNewDescriptorAcl(DescriptorAcl descriptorAcl, int index) {
		setCollapsed(false);
		descriptorAclList.add(index, descriptorAcl);
		descriptorAcl.setParent(this);
		firePropertyChange("ADDNEWCHILD",null, descriptorAcl);
		refreshConnections();
	}

	/**
	 * @param descriptorAcl
	 * @see atg.eclipse.repository.model.IDescriptorAclHolder#addExistingDescriptorAcl(atg.eclipse.repository.model.DescriptorAcl)
	 */
	public void addExistingDescriptorAcl(DescriptorAcl descriptorAcl) {
		setCollapsed(false);
		descriptorAclList.add(descriptorAcl);
		descriptorAcl.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD",null, descriptorAcl);
	}

	/**
	 * @param descriptorAcl
	 * @param index
	 * @see atg.eclipse.repository.model.IDescriptorAclHolder#addExistingDescriptorAcl(atg.eclipse.repository.model.DescriptorAcl, int)
	 */
	public void addExistingDescriptorAcl(DescriptorAcl descriptorAcl,
			int index) {
		setCollapsed(false);
		descriptorAclList.add(index, descriptorAcl);
		descriptorAcl.setParent(this);
		firePropertyChange("ADDEXISTINGCHILD",null, descriptorAcl);
	}

	
	/**
	 * @param property
	 * @see atg.eclipse.repository.model.IPropertyHolder#addNewProperty(atg.eclipse.repository.model.Property)
	 */
	public void addNewProperty(Property property) {
		// Expansion happens before the duplicate check, so a rejected property still leaves the
		// item expanded and its connections refreshed.
		setCollapsed(false);
		// contains relies on Property equality, so a different instance that compares equal is
		// also rejected.
		if (propertyList.contains(property)) {
			throw new IllegalArgumentException("Property already present");
		}
		else {
			propertyList.add(property);
			property.setParent(this);
			// Marked transient here, and every add path, new or existing, does the same.
			property.setTransientProperty(true);
			firePropertyChange("ADDNEWCHILD",null,property);
			refreshConnections();
		}
	}
	
	/**
	 * @param property
	 * @param index
	 * @see atg.eclipse.repository.model.IPropertyHolder#addNewProperty(atg.eclipse.repository.model.Property, int)
	 */
	public void addNewProperty(Property property, int index) {
		setCollapsed(false);
		if (propertyList.contains(property)) {
			throw new IllegalArgumentException("Property already present");
		}
		else {
			// Index must be within 0 to size, checked only after the duplicate test passes.
			propertyList.add(index, property);
			property.setParent(this);
			property.setTransientProperty(true);
			firePropertyChange("ADDNEWCHILD",null,property);
			refreshConnections();
		}
	}


	
	/**
	 * @param property
	 * @see atg.eclipse.repository.model.IPropertyHolder#addExistingProperty(atg.eclipse.repository.model.Property)
	 */
	public void addExistingProperty(Property property) {
		setCollapsed(false);
		if (propertyList.contains(property)) {
			throw new IllegalArgumentException("Property already present");
		}
		else {
			propertyList.add(property);
			property.setParent(this);
			// Unlike tables and tags, an existing property is still marked transient when
			// re-added.
			property.setTransientProperty(true);
			firePropertyChange("ADDEXISTINGCHILD",null,property);
		}
	}
	
	/**
	 * @param property
	 * @param index
	 * @see atg.eclipse.repository.model.IPropertyHolder#addExistingProperty(atg.eclipse.repository.model.Property, int)
	 */
	public void addExistingProperty(Property property, int index) {
		setCollapsed(false);
		if (propertyList.contains(property)) {
			throw new IllegalArgumentException("Property already present");
		}
		else {
			propertyList.add(index, property);
			property.setParent(this);
			property.setTransientProperty(true);
			firePropertyChange("ADDEXISTINGCHILD",null,property);
		}
	}
	/**
	 * add a new table to this items table collection
	 * fire property change
	 * refresh connection for Table
	 * 
	 * @param table
	 * @throws IllegalArgumentException - if the Table is already in the collection
	 */
	public void addNewTable(Table table) {
		setCollapsed(false);
		// Table equality decides duplicates; the exception is thrown before the list or parent
		// changes.
		if (tableList.contains(table)) {
			throw new IllegalArgumentException("Table already present");
		}
		else {
			tableList.add(table);
			table.setParent(this);
			firePropertyChange("ADDNEWCHILD",null,table);
			refreshConnections();
		}
	}
	
	/**
	 * add a new table to this Item table collection at the specified index
	 * fire property change
	 * refresh connection for Table
	 * 
	 * @param table
	 * @param index
	 * @throws IllegalArgumentException - if the Table is already in the collection
	 */
	public void addNewTable(Table table, int index) {
		setCollapsed(false);
		if (tableList.contains(table)) {
			throw new IllegalArgumentException("Table already present");
		}
		else {
			// Inserts at the given position so table order on screen matches list order.
			tableList.add(index, table);
			table.setParent(this);
			firePropertyChange("ADDNEWCHILD",null,table);
			refreshConnections();
		}
	}
	
	/**
	 * add an existing table (from an import or paste operation, for instance)
	 * fire property change
	 * do NOT refresh connections
	 * 
	 * @param table
	 */
	public void addExistingTable(Table table) {
		setCollapsed(false);
		if (tableList.contains(table)) {
			throw new IllegalArgumentException("Table already present");
		}
		else {
			// Re-attaching a table sets its parent to this item even if it belonged to another
			// item before.
			tableList.add(table);
			table.setParent(this);
			firePropertyChange("ADDEXISTINGCHILD",null,table);
		}
	}

	/**
	 * add an existing table (from an import or paste operation, for instance)
	 * fire property change
	 * do NOT refresh connections
	 * 
	 * @param table
	 */
	public void addExistingTable(Table table, int index) {
		setCollapsed(false);
		if (tableList.contains(table)) {
			throw new IllegalArgumentException("Table already present");
		}
		else {
			tableList.add(index, table);
			table.setParent(this);
			firePropertyChange("ADDEXISTINGCHILD",null,table);
		}
	}
	
	/**
	 * @param attributeTag
	 * @see atg.eclipse.repository.model.IAttributeTagHolder#addNewAttributeTag(atg.eclipse.repository.model.AttributeTag)
	 */
	public void addNewAttributeTag(AttributeTag attributeTag) {
		setCollapsed(false);
		// Attribute tags are rejected on duplicates just like properties and tables.
		if (attributeTagList.contains(attributeTag)) {
			throw new IllegalArgumentException("AttributeTag already present");
		}
		else {
			attributeTagList.add(attributeTag);
			attributeTag.setParent(this);
			firePropertyChange("ADDNEWCHILD",null,attributeTag);
			refreshConnections();
		}
		
	}

	/**
	 * @param attributeTag
	 * @param index
	 * @see atg.eclipse.repository.model.IAttributeTagHolder#addNewAttributeTag(atg.eclipse.repository.model.AttributeTag, int)
	 */
	public void addNewAttributeTag(AttributeTag attributeTag, int index) {
		setCollapsed(false);
		if (attributeTagList.contains(attributeTag)) {
			throw new IllegalArgumentException("AttributeTag already present");
		}
		else {
			// Same range rule as other indexed adds: 0 to size inclusive.
			attributeTagList.add(index, attributeTag);
			attributeTag.setParent(this);
			firePropertyChange("ADDNEWCHILD",null,attributeTag);
			refreshConnections();
		}
		
	}

	/** 
	 * @param attributeTag
	 * @see atg.eclipse.repository.model.IAttributeTagHolder#addExistingAttributeTag(atg.eclipse.repository.model.AttributeTag)
	 */
	public void addExistingAttributeTag(AttributeTag attributeTag) {
		setCollapsed(false);
		if (attributeTagList.contains(attributeTag)) {
			throw new IllegalArgumentException("AttributeTag already present");
		}
		else {
			// Existing tag: parent set and ADDEXISTINGCHILD fired, with no refresh after the add.
			attributeTagList.add(attributeTag);
			attributeTag.setParent(this);
			firePropertyChange("ADDEXISTINGCHILD",null,attributeTag);
		}
		
	}

	/**
	 * @param attributeTag
	 * @param index
	 * @see atg.eclipse.repository.model.IAttributeTagHolder#addExistingAttributeTag(atg.eclipse.repository.model.AttributeTag, int)
	 */
	public void addExistingAttributeTag(AttributeTag attributeTag, int index) {
		setCollapsed(false);
		if (attributeTagList.contains(attributeTag)) {
			throw new IllegalArgumentException("AttributeTag already present");
		}
		else {
			attributeTagList.add(index, attributeTag);
			attributeTag.setParent(this);
			firePropertyChange("ADDEXISTINGCHILD",null,attributeTag);
		}

	}

	/**
	 * @param creationOwnerAclTemplate
	 * @see atg.eclipse.repository.model.ICreationOwnerAclTemplateHolder#removeCreationOwnerAclTemplate(atg.eclipse.repository.model.CreationOwnerAclTemplate)
	 */
	public void removeCreationOwnerAclTemplate(
			CreationOwnerAclTemplate creationOwnerAclTemplate) {
		// No membership check: ArrayList.remove(Object) leaves the list unchanged when the child
		// is absent, but the parent is still cleared and REMOVECHILD still fired; removals never
		// change the collapsed state.
		creationOwnerAclTemplateList.remove(creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(null);
		// Child as old value and null as new value marks a removal to listeners.
		firePropertyChange("REMOVECHILD", creationOwnerAclTemplate, null);
		refreshConnections();
	}

	/**
	 * @param creationGroupAclTemplate
	 * @see atg.eclipse.repository.model.ICreationGroupAclTemplateHolder#removeCreationGroupAclTemplate(atg.eclipse.repository.model.CreationGroupAclTemplate)
	 */
	public void removeCreationGroupAclTemplate(
			CreationGroupAclTemplate creationGroupAclTemplate) {
		// Group template removal mirrors owner template removal on its own list.
		creationGroupAclTemplateList.remove(creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(null);
		firePropertyChange("REMOVECHILD", creationGroupAclTemplate, null);
		refreshConnections();
	}

	/**
	 * @param creationBaseAcl
	 * @see atg.eclipse.repository.model.ICreationBaseAclHolder#removeCreationBaseAcl(atg.eclipse.repository.model.CreationBaseAcl)
	 */
	public void removeCreationBaseAcl(CreationBaseAcl creationBaseAcl) {
		// Removes only the first occurrence, so a base ACL added twice stays in the list once.
		creationBaseAclList.remove(creationBaseAcl);
		creationBaseAcl.setParent(null);
		firePropertyChange("REMOVECHILD",creationBaseAcl, null);
		refreshConnections();
	}

	/**
	 * @param defaultAcl
	 * @see atg.eclipse.repository.model.IDefaultAclHolder#removeDefaultAcl(atg.eclipse.repository.model.DefaultAcl)
	 */
	public void removeDefaultAcl(DefaultAcl defaultAcl) {
		// Connections are refreshed after the list shrinks so links follow the remaining children.
		defaultAclList.remove(defaultAcl);
		defaultAcl.setParent(null);
		firePropertyChange("REMOVECHILD",defaultAcl, null);
		refreshConnections();
	}

	/**
	 * @param aclProperty
	 * @see atg.eclipse.repository.model.IAclPropertyHolder#removeAclProperty(atg.eclipse.repository.model.AclProperty)
	 */
	public void removeAclProperty(AclProperty aclProperty) {
		aclPropertyList.remove(aclProperty);
		aclProperty.setParent(null);
		firePropertyChange("REMOVECHILD",aclProperty, null);
		refreshConnections();
	}

	/**
	 * @param ownerProperty
	 * @see atg.eclipse.repository.model.IOwnerPropertyHolder#removeOwnerProperty(atg.eclipse.repository.model.OwnerProperty)
	 */
	public void removeOwnerProperty(OwnerProperty ownerProperty) {
		// Parent is cleared after removal so the detached owner property no longer points back to
		// this item.
		ownerPropertyList.remove(ownerProperty);
		ownerProperty.setParent(null);
		firePropertyChange("REMOVECHILD",ownerProperty, null);
		refreshConnections();
	}

	/**
	 * @param descriptorAcl
	 * @see atg.eclipse.repository.model.IDescriptorAclHolder#removeDescriptorAcl(atg.eclipse.repository.model.DescriptorAcl)
	 */
	public void removeDescriptorAcl(DescriptorAcl descriptorAcl) {
		descriptorAclList.remove(descriptorAcl);
		descriptorAcl.setParent(null);
		firePropertyChange("REMOVECHILD",descriptorAcl, null);
		refreshConnections();
	}

	/**
	 * @param property
	 * @see atg.eclipse.repository.model.IPropertyHolder#removeProperty(atg.eclipse.repository.model.Property)
	 */
	public void removeProperty(Property property) {
		// Clears the parent but leaves the property's transient flag as it was set by the add.
		propertyList.remove(property);
		property.setParent(null);
		firePropertyChange("REMOVECHILD",property, null);
		refreshConnections();
	}
	
	/**
	 * @param table
	 */
	public void removeTable(Table table) {
		// Table removal uses the same clear-parent, REMOVECHILD, refresh order as other children.
		tableList.remove(table);
		table.setParent(null);
		firePropertyChange("REMOVECHILD",table,null);
		refreshConnections();
	}

	
	/**
	 * @param attributeTag
	 * @see atg.eclipse.repository.model.IAttributeTagHolder#removeAttributeTag(atg.eclipse.repository.model.AttributeTag)
	 */
	public void removeAttributeTag(AttributeTag attributeTag) {
		// Removing a tag does not touch its comments; those still follow the tag object.
		attributeTagList.remove(attributeTag);
		attributeTag.setParent(null);
		firePropertyChange("REMOVECHILD",attributeTag, null);
		refreshConnections();
	}


	/**
	 * @param prop
	 * @param index
	 * @see atg.eclipse.repository.model.IPropertyHolder#switchProperty(atg.eclipse.repository.model.Property, int)
	 */
	public void switchProperty(Property prop, int index) {
		// Index counts positions after the removal: for [a, b, c], switchProperty(a, 2) removes a
		// to get [b, c], then inserts at 2 to give [b, c, a]; index 3 would throw because size is
		// then 2.
		propertyList.remove(prop);
		propertyList.add(index, prop);
		// REORDER carries the item as old value and the moved child as new value, unlike add and
		// remove events.
		firePropertyChange("REORDER", this, prop);
		refreshConnections();
	}

	/**
	 * @param table
	 * @param index
	 */
	public void switchTable(Table table, int index) {
		// If the table is not in the list, remove does nothing and the add inserts it, so the list
		// grows by one.
		tableList.remove(table);
		tableList.add(index, table);
		firePropertyChange("REORDER", this, table);
		refreshConnections();
	}

	/**
	 * @param attributeTag
	 * @param index
	 * @see atg.eclipse.repository.model.IAttributeTagHolder#switchAttributeTag(atg.eclipse.repository.model.AttributeTag, int)
	 */
	public void switchAttributeTag(AttributeTag attributeTag, int index) {
		// Same remove-then-insert reorder as properties, followed by a connection refresh.
		attributeTagList.remove(attributeTag);
		attributeTagList.add(index, attributeTag);
		firePropertyChange("REORDER", this, attributeTag);
		refreshConnections();
	}


	/**
	 * A null name throws NullPointerException on equals; NAME is fired even when the name is
	 * unchanged, so listeners always refresh.
	 */
	public void modifyName(String name) {
		String oldName = this.getName();
		if (!name.equals(oldName)) {
			this.setName(name);
		}
		firePropertyChange("NAME", null, name);
	}

	/**
	 * Records an outgoing connection and fires OUTPUT with the connection as new value.
	 */
	public void addForeignKeyRelationship(RepConnection conn) {
		foreignKeyRelationships.add(conn);
		firePropertyChange("OUTPUT",null,conn);
	}


	/**
	 * Records an incoming connection and fires INPUT with the connection as new value.
	 */
	public void addPrimaryKeyRelationship(RepConnection conn) {
		primaryKeyRelationships.add(conn);
		firePropertyChange("INPUT",null,conn);
	}


	/**
	 * Comment connections are stored as incoming connections, so they also fire INPUT.
	 */
	public void addCommentConnection(RepConnection conn) {
		this.addPrimaryKeyRelationship(conn);
	}

	/**
	 * Builds a fresh list on each call, keeping only CommentConnection entries in their stored
	 * order; the empty list is returned when none exist.
	 */
	public List getCommentConnectionList() {
		List list = new ArrayList();
		for(Iterator it = this.primaryKeyRelationships.iterator(); it.hasNext();) {
			Object element = it.next();
			if(element instanceof CommentConnection) {
				list.add(element);				
			}
		}
		return list;
	}
	
	/**
	 * Fires OUTPUT with the connection as old value whether or not it was in the list.
	 */
	public void removeForeignKeyRelationship(RepConnection conn) {
		foreignKeyRelationships.remove(conn);
		firePropertyChange("OUTPUT", conn, null);		
	}

	/**
	 * INPUT with old value set signals removal of an incoming connection.
	 */
	public void removePrimaryKeyRelationship(RepConnection conn) {
		primaryKeyRelationships.remove(conn);
		firePropertyChange("INPUT", conn, null);		
	}

	public void removeCommentConnection(RepConnection conn) {
		removePrimaryKeyRelationship(conn);
	}

	/**
	 * @return Returns the descriptorAclList.
	 */
	public List getDescriptorAclList() {
		// Returns the backing list itself, so changes made through it skip parent setting, events
		// and duplicate checks; the other list getters below behave the same way.
		return descriptorAclList;
	}
	/**
	 * @return Returns the creationOwnerAclTemplateList.
	 */
	public List getCreationOwnerAclTemplateList() {
		return creationOwnerAclTemplateList;
	}
	/**
	 * @return Returns the creationGroupAclTemplateList.
	 */
	public List getCreationGroupAclTemplateList() {
		return creationGroupAclTemplateList;
	}
	/**
	 * @return Returns the creationBaseAclList.
	 */
	public List getCreationBaseAclList() {
		return creationBaseAclList;
	}
	/**
	 * @return Returns the defaultAclList.
	 */
	public List getDefaultAclList() {
		return defaultAclList;
	}
	/**
	 * @return Returns the aclPropertyList.
	 */
	public List getAclPropertyList() {
		return aclPropertyList;
	}
	/**
	 * @return Returns the ownerPropertyList.
	 */
	public List getOwnerPropertyList() {
		return ownerPropertyList;
	}
	/**
	 * @return Returns the propertyList.
	 */
	public List getPropertyList() {
		return propertyList;
	}

	/**
	 * @return Returns the tableList.
	 */
	public List<Table> getTableList() {
		// The only typed getter; elements are Table without casts.
		return tableList;
	}
	
	/**
	 * @return Returns the attributeTagList.
	 */
	public List getAttributeTagList() {
		return attributeTagList;
	}


	/**
	 * Live outgoing list; refreshConnections iterates it directly.
	 */
	public List getForeignKeyRelationships() {
		return foreignKeyRelationships;
	}

	/**
	 * Live incoming list, comment connections included.
	 */
	public List getPrimaryKeyRelationships() {
		return primaryKeyRelationships;
	}

	/**
	 * @return Returns the rep.
	 */
	public Repository getRepository() {
		return rep;
	}
	/**
	 * @param rep The repository to set.
	 */
	public void setRepository(Repository rep) {
		// Plain assignment with no null check and no event, unlike the constructors that reject
		// null.
		this.rep = rep;
	}


	/**
	 * Clamps the stored rectangle in place: a width of 80 becomes 120 and stays 120 afterwards;
	 * null bounds are returned as null.
	 */
	public Rectangle getBounds() {
		if ((bounds != null) && (bounds.width < ITEM_MIN_WIDTH)) {
			bounds.width = ITEM_MIN_WIDTH;
		}
		return bounds;
	}


	/**
	 * No event and no width clamp here; the clamp happens on the next getBounds.
	 */
	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	/**
	 * Fires BOUNDS only when the new rectangle differs by Rectangle equality; a null argument
	 * throws NullPointerException.
	 */
	public void modifyBounds(Rectangle bounds) {
		Rectangle oldBounds = this.bounds;
		if (!bounds.equals(oldBounds)) {
			this.bounds = bounds;
			firePropertyChange("BOUNDS", null, bounds);
		}
	}

	/**
	 * Needs bounds already set; writes the width directly with no event, and a width under 120 is
	 * raised on the next getBounds.
	 */
	public void setWidth(int w) {
		bounds.width = w;
	}
	
	/**
	 * Looks the icon up by key from the editor's image registry on each call.
	 */
	public Image getIcon() {
		return RepositoryEditorImages.getImage("Item_Descriptor");
	}

	/**
	 * @return Returns the collapsed.
	 */
	public boolean isCollapsed() {
		return collapsed;
	}

	/**
	 * @param collapsed The collapsed to set.
	 */
	public void setCollapsed(boolean collapsed) {
		// The flag is stored before anything else so toggleChildrenCommentsVisibility sees the new
		// state.
		this.collapsed = collapsed;
		// Connections are refreshed on every collapse or expand, which is also what runs first in
		// each add method.
		refreshConnections();
		// When the item's own comments are hidden, children's comment visibility is left as is;
		// otherwise collapsing hides them and expanding shows them.
		if(isVisibleComments()) {
			// Toggle children comments visibility except when collapsed			
			this.toggleChildrenCommentsVisibility(!collapsed);
		}
			
		// Collapse/Expand or Reveal/Hide properties
		this.firePropertyChange("REFRESHPLUSCHILDREN", null, null);
	}

	public boolean isVisibleComments() {
		return visibleComments;
	}

	/**
	 * Order matters: the flag is set, then this item's comments, then the children, then REFRESH
	 * fires so the figure redraws after every comment is updated.
	 */
	public void setVisibleComments(boolean visibleComments) {		
		// Toggle this Item Comments visibility
		this.visibleComments = visibleComments;
		Comment.setCommentsVisibility(this, visibleComments);
		
		// Toggle children comments visibility 
		this.toggleChildrenCommentsVisibility(visibleComments);
		this.firePropertyChange("REFRESH", null, null);
	}

	/**
	 * Sets the collapsed flag on direct properties and on the properties inside each table; the
	 * ACL, template and tag lists are not touched.
	 */
	private void collapseChildren(boolean collapsed) {
		for(Iterator iprop = getPropertyList().iterator(); iprop.hasNext();) {
			Property prop = (Property) iprop.next();
			prop.setCollapsed(collapsed);
		}
		for(Iterator itable = getTableList().iterator(); itable.hasNext();) {
			Table table = (Table) itable.next();
			for(Iterator iprop = table.getPropertyList().iterator(); iprop.hasNext();) {
				Property prop = (Property) iprop.next();
				prop.setCollapsed(collapsed);
			}
		}
	}
	
	/**
	 * Toggle visibility on Canvas for all comments (this object's and all corresponding children's)
	 * 
	 * @param visibility
	 */
	private void toggleChildrenCommentsVisibility(boolean visibility) {
		// Showing comments on a collapsed item is skipped, e.g. setVisibleComments(true) while
		// collapsed changes only this item's own comments; hiding always goes through.
		if(this.isCollapsed() && visibility) {
			// when collapsed, we leave children comments unaffected
			return;
		}
		
		// Toggle attribute tag comments
		for(Iterator iatty = getAttributeTagList().iterator(); iatty.hasNext();) {
			AttributeTag attyTag = (AttributeTag) iatty.next();			
			Comment.setCommentsVisibility(attyTag, visibility);
		}

		// Toggle descriptor acl comments
		for(Iterator idescriptoracl = getDescriptorAclList().iterator(); idescriptoracl.hasNext();) {
			DescriptorAcl descriptorAcl = (DescriptorAcl) idescriptoracl.next();			
			Comment.setCommentsVisibility(descriptorAcl, visibility);
		}

		// Toggle owner property comments
		for(Iterator iownerproperty = getOwnerPropertyList().iterator(); iownerproperty.hasNext();) {
			OwnerProperty ownerProperty = (OwnerProperty) iownerproperty.next();			
			Comment.setCommentsVisibility(ownerProperty, visibility);
		}

		// Toggle acl property comments
		for(Iterator iaclproperty = getAclPropertyList().iterator(); iaclproperty.hasNext();) {
			AclProperty aclProperty = (AclProperty) iaclproperty.next();			
			Comment.setCommentsVisibility(aclProperty, visibility);
		}
		// Toggle default acl comments
		for(Iterator idefaultacl = getDefaultAclList().iterator(); idefaultacl.hasNext();) {
			DefaultAcl defaultAcl = (DefaultAcl) idefaultacl.next();			
			Comment.setCommentsVisibility(defaultAcl, visibility);
		}
		// Toggle creation base acl comments
		for(Iterator icreationbaseacl = getCreationBaseAclList().iterator(); icreationbaseacl.hasNext();) {
			CreationBaseAcl creationBaseAcl = (CreationBaseAcl) icreationbaseacl.next();			
			Comment.setCommentsVisibility(creationBaseAcl, visibility);
		}
		// Toggle creation owner acl template comments
		for(Iterator icreationowneracltemplate = getCreationOwnerAclTemplateList().iterator(); icreationowneracltemplate.hasNext();) {
			CreationOwnerAclTemplate creationOwnerAclTemplate = (CreationOwnerAclTemplate) icreationowneracltemplate.next();			
			Comment.setCommentsVisibility(creationOwnerAclTemplate, visibility);
		}
		// Toggle creation group acl template comments
		for(Iterator icreationgroupacltemplate = getCreationGroupAclTemplateList().iterator(); icreationgroupacltemplate.hasNext();) {
			CreationGroupAclTemplate creationGroupAclTemplate = (CreationGroupAclTemplate) icreationgroupacltemplate.next();			
			Comment.setCommentsVisibility(creationGroupAclTemplate, visibility);
		}
		// Toggle property and property children comments
		for(Iterator iprop = getPropertyList().iterator(); iprop.hasNext();) {
			Property prop = (Property) iprop.next();

			// Toggle this Property Comments visibility
			prop.setVisibleComments(visibility);			
		}
		// Toggle table comments and table property's comments
		for(Iterator itable = getTableList().iterator(); itable.hasNext();) {
			Table table = (Table) itable.next();
			
			// Toggle this Table Comments visibility
			Comment.setCommentsVisibility(table, visibility);

			// Toggle this Table's property comments
			for(Iterator iprop = table.getPropertyList().iterator(); iprop.hasNext();) {
				Property prop = (Property) iprop.next();				
				prop.setVisibleComments(visibility);			
			}
		}
		
	}
	
	/**
	 * Maps each comment connection to its comment, in the same order as getCommentConnectionList.
	 */
	public List getCommentList() {
		List list = new ArrayList();
		for(Iterator it = this.getCommentConnectionList().iterator(); it.hasNext();) {
			CommentConnection conn = (CommentConnection) it.next();
			list.add(conn.getComment());			
		}
		return list;
	}

	/**
	 * Collects children's comments only; this item's own comments are not included, and properties
	 * contribute both their own and their nested children's comments.
	 */
	public List getAllChildCommentsList() {
		List list = new ArrayList();
		
		// Get comments attached to child objects
		// Item children Comments
		for(Iterator iatty = getAttributeTagList().iterator(); iatty.hasNext();) {
			AttributeTag attyTag = (AttributeTag) iatty.next();			
			list.addAll(attyTag.getCommentList());
		}
		for(Iterator idescriptoracl = getDescriptorAclList().iterator(); idescriptoracl.hasNext();) {
			DescriptorAcl descriptoracl = (DescriptorAcl) idescriptoracl.next();			
			list.addAll(descriptoracl.getCommentList());
		}
		for(Iterator iownerproperty = getOwnerPropertyList().iterator(); iownerproperty.hasNext();) {
			OwnerProperty ownerProperty = (OwnerProperty) iownerproperty.next();			
			list.addAll(ownerProperty.getCommentList());
		}
		for(Iterator iaclproperty = getAclPropertyList().iterator(); iaclproperty.hasNext();) {
			AclProperty aclProperty = (AclProperty) iaclproperty.next();			
			list.addAll(aclProperty.getCommentList());
		}
		for(Iterator idefaultacl = getDefaultAclList().iterator(); idefaultacl.hasNext();) {
			DefaultAcl defaultacl = (DefaultAcl) idefaultacl.next();			
			list.addAll(defaultacl.getCommentList());
		}
		for(Iterator icreationbaseacl = getCreationBaseAclList().iterator(); icreationbaseacl.hasNext();) {
			CreationBaseAcl creationBaseAcl = (CreationBaseAcl) icreationbaseacl.next();			
			list.addAll(creationBaseAcl.getCommentList());
		}
		for(Iterator icreationowneracltemplate = getCreationOwnerAclTemplateList().iterator(); icreationowneracltemplate.hasNext();) {
			CreationOwnerAclTemplate creationOwnerAclTemplate = (CreationOwnerAclTemplate) icreationowneracltemplate.next();			
			list.addAll(creationOwnerAclTemplate.getCommentList());
		}
		for(Iterator icreationgroupacltemplate = getCreationGroupAclTemplateList().iterator(); icreationgroupacltemplate.hasNext();) {
			CreationGroupAclTemplate creationGroupAclTemplate = (CreationGroupAclTemplate) icreationgroupacltemplate.next();			
			list.addAll(creationGroupAclTemplate.getCommentList());
		}
		for(Iterator iprop = getPropertyList().iterator(); iprop.hasNext();) {
			Property prop = (Property) iprop.next();			
			list.addAll(prop.getCommentList());
			list.addAll(prop.getAllChildCommentsList());
		}
		// Table comments come first, then each table property's comments and its nested comments.
		for(Iterator itable = getTableList().iterator();itable.hasNext();) {
			Table table = (Table)itable.next();
			list.addAll(table.getCommentList());
		
			for(Iterator iprop = table.getPropertyList().iterator(); iprop.hasNext();) {
				Property prop = (Property) iprop.next();			
				list.addAll(prop.getCommentList());
				list.addAll(prop.getAllChildCommentsList());
			}
		}
		
		return list;
	}
	
	/**
	 * Unlike getAllChildCommentsList, this total includes the item's own comments through
	 * Comment.getCommentCount(this).
	 */
	public int getCommentTreeCount() {
		// count this object comments and children comments
		int count = 0;
		count += Comment.getCommentCount(this);
		for(Iterator iatty = getAttributeTagList().iterator(); iatty.hasNext();) {
			AttributeTag attyTag = (AttributeTag) iatty.next();			
			count += Comment.getCommentCount(attyTag);
		}
		for(Iterator idescriptoracl = getDescriptorAclList().iterator(); idescriptoracl.hasNext();) {
			DescriptorAcl descriptoracl = (DescriptorAcl) idescriptoracl.next();			
			count += Comment.getCommentCount(descriptoracl);
		}
		for(Iterator iownerproperty = getOwnerPropertyList().iterator(); iownerproperty.hasNext();) {
			OwnerProperty ownerProperty = (OwnerProperty) iownerproperty.next();			
			count += Comment.getCommentCount(ownerProperty);
		}
		for(Iterator iaclproperty = getAclPropertyList().iterator(); iaclproperty.hasNext();) {
			AclProperty aclProperty = (AclProperty) iaclproperty.next();			
			count += Comment.getCommentCount(aclProperty);
		}
		for(Iterator idefaultacl = getDefaultAclList().iterator(); idefaultacl.hasNext();) {
			DefaultAcl defaultacl = (DefaultAcl) idefaultacl.next();			
			count += Comment.getCommentCount(defaultacl);
		}
		for(Iterator icreationbaseacl = getCreationBaseAclList().iterator(); icreationbaseacl.hasNext();) {
			CreationBaseAcl creationBaseAcl = (CreationBaseAcl) icreationbaseacl.next();			
			count += Comment.getCommentCount(creationBaseAcl);
		}
		for(Iterator icreationowneracltemplate = getCreationOwnerAclTemplateList().iterator(); icreationowneracltemplate.hasNext();) {
			CreationOwnerAclTemplate creationOwnerAclTemplate = (CreationOwnerAclTemplate) icreationowneracltemplate.next();			
			count += Comment.getCommentCount(creationOwnerAclTemplate);
		}
		for(Iterator icreationgroupacltemplate = getCreationGroupAclTemplateList().iterator(); icreationgroupacltemplate.hasNext();) {
			CreationGroupAclTemplate creationGroupAclTemplate = (CreationGroupAclTemplate) icreationgroupacltemplate.next();			
			count += Comment.getCommentCount(creationGroupAclTemplate);
		}
		// properties count their own child comments
		for(Iterator iprop = getPropertyList().iterator(); iprop.hasNext();) {
			Property prop = (Property) iprop.next();			
			count += prop.getCommentTreeCount();
		}
		for(Iterator itable = getTableList().iterator();itable.hasNext();) {
			Table table = (Table)itable.next();
			count += Comment.getCommentCount(table);
		
			for(Iterator iprop = table.getPropertyList().iterator(); iprop.hasNext();) {
				Property prop = (Property) iprop.next();			
				count += prop.getCommentTreeCount();
			}
		}
		
		return count;
	}

	@Override
	public String toString() {
		// Returns the raw name, which may be null when no name was set.
		return this.getName();
	}
	
	/*
	 * compute a hash code for this Item - we take the repository name, hash code, and add
	 * it to the item name hash code
	 * 
	 * note that:
	 * 	
	 * 	equal objects must produce the same hash code as long as they 
	 * 	are equal, however unequal objects need not produce distinct 
	 * 	hash codes
	 * 
	 * @see java.lang.Object#hashCode()
	 */	
	@Override
	public int hashCode() {
		// Falls back to identity hashing when the repository or name is missing, so such items
		// hash like plain objects.
		if(rep == null || this.getName() == null) {
			return super.hashCode();
		}
		String repName = rep.getName();
		// Sum of the two string hashes; int addition wraps on overflow, which is harmless for
		// hashing.
		return repName.hashCode() + this.getName().hashCode();
	}
	
	/*
	 * returns true if the repository names and item names are identical
	 *  
	 * @see java.lang.Object#equals(java.lang.Object)
	 */	
	@Override
	public boolean equals(Object o) {
		// instanceof already rejects null, so the explicit null test only short-circuits earlier.
		if(o == null || !(o instanceof Item)) {
			return false;
		}
		
		Item i = (Item)o;

		// Equality is the repository name plus the item name, the same two values hashCode sums,
		// so equal items hash alike.
		if(this.rep.getName().equals(i.getRepository().getName()) && this.getName().equals(i.getName())) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Label text comes from the editor's message bundle.
	 */
	public String getDisplayType() {
		return RepositoryEditorMessages.AttributeEditor_ItemDisplayLabel;
	}	


	/**
	 * Starts at -25 and only grows through the increment methods.
	 */
	public int getCommentYoffset() {
		return commentYoffset;
	}

	/**
	 * Adds 10: from the initial -25 one call gives -15, a second gives -5.
	 */
	public void incrementCommentYoffset() {
		this.commentYoffset += Item.OFFSET_INCREMENT;
	}
	
	/**
	 * Adds at least 10: an argument of 4 adds 10, 30 adds 30, and 0 or negative values still add
	 * 10.
	 */
	public void incrementCommentYoffset(int pIncrement) {
		int increment = Item.OFFSET_INCREMENT;
		if(pIncrement > Item.OFFSET_INCREMENT) {
			increment = pIncrement;
		}
		this.commentYoffset += increment;
	}

	/**
	 * Refreshes the line layout of real connections on both sides of the item; called after adds,
	 * removals, reorders and collapse changes.
	 */
	public void refreshConnections() {
		// Refresh incoming connections of this item
		for(Iterator it=this.getPrimaryKeyRelationships().iterator();it.hasNext();) {
			RepConnection conn = (RepConnection)it.next();
			
			// don't refresh comment connections here
			if(!(conn instanceof CommentConnection)) {
				conn.refresh();
			}
		}
		
		// Refresh outgoing connections of this item
		for(Iterator it1=this.getForeignKeyRelationships().iterator();it1.hasNext();) {
			RepConnection conn = (RepConnection)it1.next();
			// Every outgoing connection is refreshed, with no type filter.
			conn.refresh();
		}
	}	
}
