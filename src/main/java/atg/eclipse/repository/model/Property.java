/*
 * Models a property node shown in the repository editor: it owns eight ordered child lists
 * (attribute tags, derivations, options and five ACL kinds), plus lists of comment and
 * external-repository connections, and reports changes to listeners through firePropertyChange.
 * Each add method first expands the node with setCollapsed(false), then stores the child, makes
 * this property its parent and fires ADDNEWCHILD or ADDEXISTINGCHILD. Remove methods clear the
 * parent and fire REMOVECHILD, and switch methods fire REORDER. Adding an option forces the
 * data-type attribute to enumerated, and external repository connections keep a repository
 * attribute matched to the linked repository's name. The collapsed and visibleComments flags
 * together decide which comments are shown, and the comment walkers visit the same child lists to
 * count or gather comments.
 */
package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * The attribute list, attributesTable, setName and firePropertyChange are not declared here and
 * come from the supertypes; this class adds the child lists and the comment and connection
 * handling.
 */
public class Property extends PropertyAwareObject implements ICommentNode, IAttributeTagHolder, IOptionHolder, IDescriptorAclHolder, IDefaultAclHolder, ICreationBaseAclHolder, ICreationOwnerAclTemplateHolder, ICreationGroupAclTemplateHolder, IDerivationHolder, IAttributeSource {
	/**
	 * Only read by getDisplayType, which picks between the transient and table display labels;
	 * changing it fires no event.
	 */
	private boolean transientProperty = false;
	/**
	 * Declared for RepConnection, but getCommentList casts every entry to CommentConnection, so
	 * any other connection type here makes that call throw ClassCastException.
	 */
	private ArrayList commentConnectionList = new ArrayList();
	/**
	 * Whether this list is empty decides if removeExternalRepositoryConnection drops the
	 * repository attribute.
	 */
	private ArrayList externalRepositoryConnectionList = new ArrayList();
	
	/**
	 * Each child list is handed out live by its getter, so code that changes it directly skips
	 * setParent, the collapse update and every event.
	 */
	private ArrayList attributeTagList = new ArrayList();
	private ArrayList derivationList = new ArrayList();
	private ArrayList optionList = new ArrayList();
	private ArrayList defaultAclList = new ArrayList();
	private ArrayList descriptorAclList = new ArrayList();
	private ArrayList creationBaseAclList = new ArrayList();
	private ArrayList creationOwnerAclTemplateList = new ArrayList();
	private ArrayList creationGroupAclTemplateList = new ArrayList();	
	
	// if the property is collapsed on screen
	private boolean collapsed = false;
	/**
	 * When false, setCollapsed leaves child comment visibility alone; setVisibleComments applies
	 * the flag to the node's own comments and, when expanded, to its children.
	 */
	private boolean visibleComments = true;		
	private static final long serialVersionUID = 1L;
	
	/**
	 * Default attributes are built only when createDefaultAttributes is true, and a null name
	 * leaves the name unset.
	 */
	public Property (String name, boolean createDefaultAttributes) {
		if (createDefaultAttributes) {
			setAttributeList (DefaultAttributeCreator.getDefaultPropertyAttributes(this));			
		}
		if (name != null && name != "") {
			this.setName(name);
		}
	}
	
	/**
	 * Always builds the default attribute list and leaves the name unset.
	 */
	public Property () {
		setAttributeList (DefaultAttributeCreator.getDefaultPropertyAttributes(this));
	}

	/**
	 * Expanding comes first, so the REFRESH fired by setCollapsed reaches listeners before
	 * ADDNEWCHILD. The ACL lists have no duplicate check, unlike the attribute tag, option and
	 * derivation lists.
	 */
	public void addNewDescriptorAcl(DescriptorAcl descriptorAcl) {
		setCollapsed(false); // new item added, so expand the hierarchy
		descriptorAclList.add(descriptorAcl);
		descriptorAcl.setParent(this);
		firePropertyChange ("ADDNEWCHILD", null, descriptorAcl);
		
	}
	
	/**
	 * List.add(index, ...) throws IndexOutOfBoundsException for an index below 0 or above the
	 * size, and by then setCollapsed(false) has already expanded the node and fired REFRESH.
	 */
	public void addNewDescriptorAcl(DescriptorAcl descriptorAcl, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy
		descriptorAclList.add(index,descriptorAcl);
		descriptorAcl.setParent(this);
		firePropertyChange ("ADDNEWCHILD", null, descriptorAcl);
		
	}
	
	/**
	 * Does the same list work as addNewDescriptorAcl and differs only in the event name, so
	 * listeners can handle the two cases differently.
	 */
	public void addExistingDescriptorAcl(DescriptorAcl descriptorAcl) {
		setCollapsed(false); // new item added, so expand the hierarchy
		descriptorAclList.add(descriptorAcl);
		descriptorAcl.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, descriptorAcl);
	}
	
	public void addExistingDescriptorAcl (DescriptorAcl descriptorAcl, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy
		descriptorAclList.add(index,descriptorAcl);
		descriptorAcl.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, descriptorAcl);
	}
	
	/**
	 * Each ACL kind repeats the same four steps: expand, store, set parent, fire.
	 */
	public void addNewCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		creationOwnerAclTemplateList.add(creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(this);			
		firePropertyChange ("ADDNEWCHILD", null, creationOwnerAclTemplate);
	}
	
	public void addNewCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		creationOwnerAclTemplateList.add(index, creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(this);			
		firePropertyChange ("ADDNEWCHILD", null, creationOwnerAclTemplate);
	}
	
	public void addExistingCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		creationOwnerAclTemplateList.add(creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, creationOwnerAclTemplate);
	}
	
	public void addExistingCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		creationOwnerAclTemplateList.add(index, creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, creationOwnerAclTemplate);
	}
	
	public void addNewCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate) {
		setCollapsed(false); // new item added, so expand the hierarchy				
		creationGroupAclTemplateList.add(creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(this);
		firePropertyChange ("ADDNEWCHILD", null, creationGroupAclTemplate);
	}
	
	public void addNewCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy				
		creationGroupAclTemplateList.add(index, creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(this);
		firePropertyChange ("ADDNEWCHILD", null, creationGroupAclTemplate);
	}
	
	public void addExistingCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate) {
		setCollapsed(false); // new item added, so expand the hierarchy				
		creationGroupAclTemplateList.add(creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, creationGroupAclTemplate);
	}
	
	public void addExistingCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy				
		creationGroupAclTemplateList.add(index, creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, creationGroupAclTemplate);
	}
	
	public void addNewCreationBaseAcl(CreationBaseAcl creationBaseAcl) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		creationBaseAclList.add(creationBaseAcl);
		creationBaseAcl.setParent(this);
		firePropertyChange ("ADDNEWCHILD", null, creationBaseAcl);	
	}
	
	/**
	 * The indexed form inserts and shifts later entries right: with [a, b], adding c at index 1
	 * gives [a, c, b].
	 */
	public void addNewCreationBaseAcl(CreationBaseAcl creationBaseAcl, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		creationBaseAclList.add(index, creationBaseAcl);
		creationBaseAcl.setParent(this);
		firePropertyChange ("ADDNEWCHILD", null, creationBaseAcl);	
	}
	
	public void addExistingCreationBaseAcl(CreationBaseAcl creationBaseAcl) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		creationBaseAclList.add(creationBaseAcl);
		creationBaseAcl.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, creationBaseAcl);
	}
	
	public void addExistingCreationBaseAcl(CreationBaseAcl creationBaseAcl, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		creationBaseAclList.add(index, creationBaseAcl);
		creationBaseAcl.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, creationBaseAcl);
	}	
	
	/**
	 * Default ACLs follow the same pattern; the new value of the event is the added child, and the
	 * old value is null.
	 */
	public void addNewDefaultAcl(DefaultAcl defaultAcl) {
		setCollapsed(false); // new item added, so expand the hierarchy				
		defaultAclList.add(defaultAcl);
		defaultAcl.setParent(this);
		firePropertyChange ("ADDNEWCHILD", null, defaultAcl);	
	}
	
	public void addNewDefaultAcl(DefaultAcl defaultAcl, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy				
		defaultAclList.add(index, defaultAcl);
		defaultAcl.setParent(this);
		firePropertyChange ("ADDNEWCHILD", null, defaultAcl);	
	}
	
	public void addExistingDefaultAcl(DefaultAcl defaultAcl) {
		setCollapsed(false); // new item added, so expand the hierarchy				
		defaultAclList.add(defaultAcl);
		defaultAcl.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, defaultAcl);	
	}
	
	public void addExistingDefaultAcl(DefaultAcl defaultAcl, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy				
		defaultAclList.add(index, defaultAcl);
		defaultAcl.setParent(this);
		firePropertyChange ("ADDEXISTINGCHILD", null, defaultAcl);	
	}
	/**
	 * The contains check uses equals and runs after setCollapsed(false), so a rejected duplicate
	 * still expands the node and fires REFRESH before the IllegalArgumentException.
	 */
	public void addNewAttributeTag(AttributeTag attributeTag) {
		setCollapsed(false); // new item added, so expand the hierarchy
		if (attributeTagList.contains(attributeTag)) throw new IllegalArgumentException("AttributeTag already present");		
		attributeTagList.add(attributeTag);
		attributeTag.setParent(this);		
		firePropertyChange ("ADDNEWCHILD", null, attributeTag);
	}
	
	public void addNewAttributeTag (AttributeTag attributeTag,int index){
		setCollapsed(false); // new item added, so expand the hierarchy
		if (attributeTagList.contains(attributeTag)) throw new IllegalArgumentException("AttributeTag already present");		
		attributeTagList.add(index,attributeTag);
		attributeTag.setParent(this);		
		firePropertyChange ("ADDNEWCHILD", null, attributeTag);		
	}
	
	public void addExistingAttributeTag (AttributeTag attributeTag) {
		setCollapsed(false); // new item added, so expand the hierarchy
		if (attributeTagList.contains(attributeTag)) throw new IllegalArgumentException("AttributeTag already present");		
		attributeTagList.add(attributeTag);
		attributeTag.setParent(this);		
		firePropertyChange ("ADDEXISTINGCHILD", null, attributeTag);	
	}
	
	public void addExistingAttributeTag (AttributeTag attributeTag, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy
		if (attributeTagList.contains(attributeTag)) throw new IllegalArgumentException("AttributeTag already present");		
		attributeTagList.add(index,attributeTag);
		attributeTag.setParent(this);		
		firePropertyChange ("ADDEXISTINGCHILD", null, attributeTag);			
	}
	
	
	/**
	 * Fires REMOVECHILD with the child as the old value and null as the new one, the reverse of
	 * the add events, after setParent(null) has detached the child.
	 */
	public void removeDescriptorAcl(DescriptorAcl descriptorAcl) {
		descriptorAclList.remove(descriptorAcl);
		descriptorAcl.setParent(null);		
		firePropertyChange ("REMOVECHILD", descriptorAcl, null);
	}
	
	public void removeDefaultAcl(DefaultAcl defaultAcl) {
		defaultAclList.remove(defaultAcl);
		defaultAcl.setParent(null);		
		firePropertyChange ("REMOVECHILD", defaultAcl, null);
	}
	
	public void removeCreationBaseAcl(CreationBaseAcl creationBaseAcl) {
		creationBaseAclList.remove(creationBaseAcl);
		creationBaseAcl.setParent(null);		
		firePropertyChange ("REMOVECHILD", creationBaseAcl, null);	
	}
	
	public void removeCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate) {
		creationOwnerAclTemplateList.remove(creationOwnerAclTemplate);
		creationOwnerAclTemplate.setParent(null);
		firePropertyChange ("REMOVECHILD", creationOwnerAclTemplate, null);
	}
	
	public void removeCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate) {
		creationGroupAclTemplateList.remove(creationGroupAclTemplate);
		creationGroupAclTemplate.setParent(null);			
		firePropertyChange ("REMOVECHILD", creationGroupAclTemplate, null);
	}
	
	public void removeAttributeTag (AttributeTag attributeTag) {
		attributeTagList.remove(attributeTag);		
		attributeTag.setParent(null);
		firePropertyChange ("REMOVECHILD", attributeTag, null);		
	}
	
	/**
	 * The index counts positions after removal: with [a, b, c], moving a to 2 first gives [b, c]
	 * and then [b, c, a], while index 3 would throw. The event carries this property as the old
	 * value and the moved tag as the new one, and the node is not expanded.
	 */
	public void switchAttributeTag(AttributeTag attributeTag, int index) {
		attributeTagList.remove(attributeTag);
		attributeTagList.add(index, attributeTag);
		firePropertyChange ("REORDER", this, attributeTag);
	}
	
	/**
	 * The comment walkers below iterate this same live list.
	 */
	public List getAttributeTagList() {
		return attributeTagList;
	}
	
	/**
	 * Every added option, including the first, rewrites data-type to enumerated before the event
	 * fires, so listeners already see the new type. The duplicate check runs after the node is
	 * expanded, as it does for attribute tags.
	 */
	public void addNewOption(Option option) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		if (optionList.contains(option)) throw new IllegalArgumentException("Option already present");		
		optionList.add(option);
		option.setParent(this);	
		makePropertyEnumerated();
		firePropertyChange ("ADDNEWCHILD", null, option);
	}
	
	public void addNewOption(Option option, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		if (optionList.contains(option)) throw new IllegalArgumentException("Option already present");		
		optionList.add(index, option);
		option.setParent(this);	
		makePropertyEnumerated();
		firePropertyChange ("ADDNEWCHILD", null, option);
	}
	
	public void addExistingOption(Option option) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		if (optionList.contains(option)) throw new IllegalArgumentException("Option already present");		
		optionList.add(option);
		option.setParent(this);		
		makePropertyEnumerated();
		firePropertyChange ("ADDEXISTINGCHILD", null, option);	
	}
	
	public void addExistingOption(Option option, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		if (optionList.contains(option)) throw new IllegalArgumentException("Option already present");		
		optionList.add(index, option);
		option.setParent(this);		
		makePropertyEnumerated();
		firePropertyChange ("ADDEXISTINGCHILD", null, option);	
	}
	
	/**
	 * Removing an option leaves the data-type attribute as it is.
	 */
	public void removeOption(Option option) {
		optionList.remove(option);	
		option.setParent(null);		
		firePropertyChange ("REMOVECHILD", option, null);
	}
	
	/**
	 * Uses the same remove-then-insert reordering as switchAttributeTag, so the index refers to
	 * the list without the moved option.
	 */
	public void switchOption(Option option, int index) {
		optionList.remove(option);
		optionList.add(index, option);
		firePropertyChange ("REORDER", this, option);
	}
	
	public List getOptionList() {
		return optionList;
	}
	
	
	/**
	 * This getter and the ACL getters below return the live lists, and the comment walkers depend
	 * on them.
	 */
	public List getDescriptorAclList() {
		return descriptorAclList;
	}
	
	public List getDefaultAclList() {
		return defaultAclList;
	}
	
	public List getCreationBaseAclList() {
		return creationBaseAclList;
	}
	
	public List getCreationOwnerAclTemplateList() {
		return creationOwnerAclTemplateList;
	}
	
	public List getCreationGroupAclTemplateList() {
		return creationGroupAclTemplateList;
	}	
	
	/**
	 * Derivations reject a second add of an equal object, as options and attribute tags do.
	 */
	public void addNewDerivation(Derivation derivation) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		if (derivationList.contains(derivation)) throw new IllegalArgumentException("Derivation already present");		
		derivationList.add(derivation);
		derivation.setParent(this);		
		firePropertyChange ("ADDNEWCHILD", null, derivation);
	}
	
	public void addNewDerivation(Derivation derivation, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		if (derivationList.contains(derivation)) throw new IllegalArgumentException("Derivation already present");		
		derivationList.add(index, derivation);
		derivation.setParent(this);		
		firePropertyChange ("ADDNEWCHILD", null, derivation);
	}
	
	public void addExistingDerivation(Derivation derivation) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		if (derivationList.contains(derivation)) throw new IllegalArgumentException("Derivation already present");		
		derivationList.add(derivation);
		derivation.setParent(this);		
		firePropertyChange ("ADDEXISTINGCHILD", null, derivation);	
	}
	
	public void addExistingDerivation (Derivation derivation, int index) {
		setCollapsed(false); // new item added, so expand the hierarchy		
		if (derivationList.contains(derivation)) throw new IllegalArgumentException("Derivation already present");		
		derivationList.add(index, derivation);
		derivation.setParent(this);		
		firePropertyChange ("ADDEXISTINGCHILD", null, derivation);		
	}
	
	public void removeDerivation(Derivation derivation) {
		derivationList.remove(derivation);	
		derivation.setParent(null);		
		firePropertyChange ("REMOVECHILD", derivation, null);
	}
	
	/**
	 * Reorders like switchAttributeTag; the expressions inside the derivation move with it.
	 */
	public void switchDerivation(Derivation derivation, int index) {
		derivationList.remove(derivation);
		derivationList.add(index, derivation);
		firePropertyChange ("REORDER", this, derivation);
	}
	
	public List getDerivationList() {
		return derivationList;
	}
	
	/**
	 * Unlike a plain setName, this fires NAME, with null as the old value and the new name as the
	 * new one, so the event does not carry the previous name.
	 */
	public void modifyName (String name) {
		setName(name);
		firePropertyChange ("NAME", null, name);
	}	
	
	/**
	 * Connections set no parent and do not expand the node; listeners get INPUT with (null, conn)
	 * on add and (conn, null) on remove.
	 */
	public void addCommentConnection (RepConnection conn) {
		commentConnectionList.add(conn);
		firePropertyChange ("INPUT", null, conn);
	}
	
	public void removeCommentConnection (RepConnection conn) {
		commentConnectionList.remove(conn);
		firePropertyChange ("INPUT", conn, null);
	}
	
	public List getCommentConnectionList() {
		return commentConnectionList;
	}
	
	/**
	 * External repository connections fire the same INPUT event as comment connections, with the
	 * same value order. The link is the property's "repository" attribute: it names the linked
	 * repository's path while the link stands.
	 */
	public void addExternalRepositoryConnection (ExternalRepositoryConnection conn) {
		// The connection is stored even when it has no external repository, and in that case the
		// attribute keeps its current value.
		externalRepositoryConnectionList.add(conn);
		// The path is set before the event fires, so listeners already see the updated attribute.
		if (conn.getExternalRepository() != null)
			setRepositoryPath(conn.getExternalRepository().getName());
		firePropertyChange ("INPUT", null, conn);		
	}
	
	public void removeExternalRepositoryConnection (ExternalRepositoryConnection conn) {
		externalRepositoryConnectionList.remove(conn);
		// Only the last removal drops the attribute: with two connections, removing one leaves the
		// attribute unchanged, and removing the second passes null, which deletes it.
		if (externalRepositoryConnectionList.isEmpty())
			setRepositoryPath(null);
		firePropertyChange ("INPUT", conn, null);		
	}	
	
	/**
	 * Sets the "repository" attribute to the given path, or drops it for null.
	 */
	void setRepositoryPath(String pPath) {
		// The loop does not stop early, so if several attributes are named repository, the last
		// one found is the one updated or removed.
		Attribute repository = null;
		for (Iterator it = attributes.iterator(); it.hasNext();) {
			Attribute element = (Attribute) it.next();
			if ("repository".equals(element.getName()))
				repository = element;
		}
		// Null and empty both mean drop; with no existing attribute there is nothing to remove.
		if (pPath == null || pPath.isEmpty()) {
			if (repository != null)
				attributes.remove(repository);
		}
		else if (repository != null)
			repository.setValue(pPath);
		else
			Util.addNewAttribute("repository", pPath, attributes, this);
		// The table is rebuilt from the list after every change, so lookups through
		// attributesTable see the same attributes as the list.
		attributesTable = Util.attributeListToHashtable(attributes);
	}
	
	public List getExternalRepositoryConnectionList() {
		return externalRepositoryConnectionList;
	}
	
	/**
	 * The image is looked up by the fixed key Property through RepositoryEditorImages.
	 */
	public Image getIcon() {
		return RepositoryEditorImages.getImage("Property"); 
	}
		
	public boolean isTransientProperty() {
		return transientProperty;
	}

	public void setTransientProperty(boolean transientProperty) {
		this.transientProperty = transientProperty;		
	}
	
	public boolean isCollapsed() {
		return collapsed;
	}

	/**
	 * With comments visible, collapsing hides the comments of every child node and expanding shows
	 * them, while the node's own comments are untouched here. REFRESH fires on every call, even
	 * when the flag is unchanged, and every add method reaches this.
	 */
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
		
		// set visibility of all comments
		if (isVisibleComments()) {
			setCommentsVisibility(this, !collapsed);						
		}
		
		firePropertyChange ("REFRESH", null, null);				
	}	
	
	/**
	 * Fires the same REFRESH event as setCollapsed but leaves the collapsed state and comment
	 * visibility unchanged.
	 */
	public void forceRefresh() {
		firePropertyChange ("REFRESH", null, null);						
	}
	
	/**
	 * The starting empty string is always replaced, because the transient flag selects one of two
	 * message labels.
	 */
	public String getDisplayType() {
		String type = "";
		if (this.isTransientProperty()) {
			type = RepositoryEditorMessages.AttributeEditor_TransientPropertyDisplayLabel;
		} else {
			type = RepositoryEditorMessages.AttributeEditor_TablePropertyDisplayLabel;
		}
		return type;
	}	
	
	/**
	 * Passes each child, and each expression of each derivation, to Comment.setCommentsVisibility;
	 * the property's own comments are left to the caller. A new child list must be added here, in
	 * getCommentTreeCount and in getAllChildCommentsList to keep the three walks in step.
	 */
	protected static void setCommentsVisibility (Property prop, boolean visible) {
		Iterator iatty = prop.getAttributeTagList().iterator();
		while (iatty.hasNext()) {
			AttributeTag attyTag = (AttributeTag)iatty.next();
			Comment.setCommentsVisibility(attyTag, visible);			
		}
		
		Iterator idescriptoracl = prop.getDescriptorAclList().iterator();		
		while (idescriptoracl.hasNext()) {
			DescriptorAcl descriptorAcl = (DescriptorAcl)idescriptoracl.next();
			Comment.setCommentsVisibility(descriptorAcl, visible);						
		}		
		
		Iterator idefaultacl = prop.getDefaultAclList().iterator();		
		while (idefaultacl.hasNext()) {
			DefaultAcl defaultAcl = (DefaultAcl)idefaultacl.next();
			Comment.setCommentsVisibility(defaultAcl, visible);						
		}		
		
		Iterator icreationbaseacl = prop.getCreationBaseAclList().iterator();		
		while (icreationbaseacl.hasNext()) {
			CreationBaseAcl creationBaseAcl = (CreationBaseAcl)icreationbaseacl.next();
			Comment.setCommentsVisibility(creationBaseAcl, visible);						
		}
		
		Iterator icreationowneracltemplate = prop.getCreationOwnerAclTemplateList().iterator();		
		while (icreationowneracltemplate.hasNext()) {
			CreationOwnerAclTemplate creationOwnerAclTemplate = (CreationOwnerAclTemplate)icreationowneracltemplate.next();
			Comment.setCommentsVisibility(creationOwnerAclTemplate, visible);						
		}
		
		Iterator icreationgroupacltemplate = prop.getCreationGroupAclTemplateList().iterator();		
		while (icreationgroupacltemplate.hasNext()) {
			CreationGroupAclTemplate creationGroupAclTemplate = (CreationGroupAclTemplate)icreationgroupacltemplate.next();
			Comment.setCommentsVisibility(creationGroupAclTemplate, visible);						
		}		
		
		Iterator iderive = prop.getDerivationList().iterator();
		while (iderive.hasNext()) {
			Derivation derivation = (Derivation)iderive.next();
			Comment.setCommentsVisibility(derivation, visible);
			// Expressions sit one level down inside derivations, so they need their own inner
			// loop.
			Iterator iexp = derivation.getExpressionList().iterator();
			while (iexp.hasNext()) {
				Expression exp = (Expression)iexp.next();
				Comment.setCommentsVisibility(exp, visible);
			}
		}
		
		Iterator ioption = prop.getOptionList().iterator();
		while (ioption.hasNext()) {
			Option option = (Option)ioption.next();
			Comment.setCommentsVisibility(option, visible);
		}		
	}
	
	/**
	 * Sums Comment.getCommentCount over this node, each child and each derivation's expressions;
	 * for example, one comment on the property, two on an option and one on an expression give 4.
	 */
	protected int getCommentTreeCount() {
		int count = 0;		
		// check by itself
		count += Comment.getCommentCount(this);
		
		// check children
		Iterator iatty = getAttributeTagList().iterator();
		while (iatty.hasNext()) {
			AttributeTag attyTag = (AttributeTag)iatty.next();
			count += Comment.getCommentCount(attyTag);			
		}
		
		Iterator idescriptoracl = getDescriptorAclList().iterator();		
		while (idescriptoracl.hasNext()) {
			DescriptorAcl descriptoracl = (DescriptorAcl)idescriptoracl.next();
			count += Comment.getCommentCount(descriptoracl);						
		}			
		
		Iterator idefaultacl = getDefaultAclList().iterator();		
		while (idefaultacl.hasNext()) {
			DefaultAcl defaultacl = (DefaultAcl)idefaultacl.next();
			count += Comment.getCommentCount(defaultacl);						
		}					
		
		Iterator icreationbaseacl = getCreationBaseAclList().iterator();		
		while (icreationbaseacl.hasNext()) {
			CreationBaseAcl creationBaseAcl = (CreationBaseAcl)icreationbaseacl.next();
			count += Comment.getCommentCount(creationBaseAcl);						
		}		

		Iterator icreationowneracltemplate = getCreationOwnerAclTemplateList().iterator();		
		while (icreationowneracltemplate.hasNext()) {
			CreationOwnerAclTemplate creationOwnerAclTemplate = (CreationOwnerAclTemplate)icreationowneracltemplate.next();
			count += Comment.getCommentCount(creationOwnerAclTemplate);						
		}	

		Iterator icreationgroupacltemplate = getCreationGroupAclTemplateList().iterator();		
		while (icreationgroupacltemplate.hasNext()) {
			CreationGroupAclTemplate creationGroupAclTemplate = (CreationGroupAclTemplate)icreationgroupacltemplate.next();
			count += Comment.getCommentCount(creationGroupAclTemplate);						
		}			
		
		Iterator iderive = getDerivationList().iterator();
		while (iderive.hasNext()) {
			Derivation derivation = (Derivation)iderive.next();
			count += Comment.getCommentCount(derivation);
			Iterator iexp = derivation.getExpressionList().iterator();
			while (iexp.hasNext()) {
				Expression exp = (Expression)iexp.next();
				count += Comment.getCommentCount(exp);
			}
		}
		
		Iterator ioption = getOptionList().iterator();
		while (ioption.hasNext()) {
			Option option = (Option)ioption.next();
			count += Comment.getCommentCount(option);
		}
		
		return count;
	}		
	
	public boolean isVisibleComments() {
		return visibleComments;
	}	
	
	/**
	 * Own comments follow the flag at once, but child comments follow it only when expanded. For
	 * example, on a collapsed node setVisibleComments(true) shows the own comments while child
	 * comments stay hidden until setCollapsed(false) applies visibility again.
	 */
	public void setVisibleComments (boolean visibleComments) {
		this.visibleComments = visibleComments;
		
		Comment.setCommentsVisibility(this, visibleComments);
		
		if (!isCollapsed()) {
			setCommentsVisibility(this, visibleComments);					
		}
	}
	
	/**
	 * Builds a new list on each call, in connection order, and an empty connection list gives an
	 * empty result; each entry must be a CommentConnection or the cast throws ClassCastException.
	 */
	public List getCommentList() {
		List list = new ArrayList();
		Iterator it = getCommentConnectionList().iterator();
		while (it.hasNext()) {
			CommentConnection conn = (CommentConnection)it.next();
			list.add(conn.getComment());
		}
		return list;
	}	
	
	/**
	 * Gathers only child comments, not this node's own (those come from getCommentList).
	 * Derivations add their own comments and their nested ones through
	 * derivation.getAllChildCommentsList. The order is attribute tags, derivations, options, then
	 * the five ACL kinds.
	 */
	public List getAllChildCommentsList() {
		List list = new ArrayList();
		
		// comments of child nodes
		Iterator iatty = getAttributeTagList().iterator();
		while (iatty.hasNext()) {
			AttributeTag attyTag = (AttributeTag)iatty.next();
			list.addAll(attyTag.getCommentList());			
		}
		
		Iterator iderive = getDerivationList().iterator();
		while (iderive.hasNext()) {
			Derivation derivation = (Derivation)iderive.next();
			list.addAll(derivation.getCommentList());						
			list.addAll(derivation.getAllChildCommentsList());			
		}
		
		Iterator ioption = getOptionList().iterator();
		while (ioption.hasNext()) {
			Option option = (Option)ioption.next();
			list.addAll(option.getCommentList());			
		}		
		
		Iterator idescriptoracl = getDescriptorAclList().iterator();
		while (idescriptoracl.hasNext()) {
			DescriptorAcl descriptoracl = (DescriptorAcl)idescriptoracl.next();
			list.addAll(descriptoracl.getCommentList());			
		}
		
		Iterator idefaultacl = getDefaultAclList().iterator();
		while (idefaultacl.hasNext()) {
			DefaultAcl defaultacl = (DefaultAcl)idefaultacl.next();
			list.addAll(defaultacl.getCommentList());			
		}		

		Iterator icreationbaseacl = getCreationBaseAclList().iterator();
		while (icreationbaseacl.hasNext()) {
			CreationBaseAcl creationBaseAcl = (CreationBaseAcl)icreationbaseacl.next();
			list.addAll(creationBaseAcl.getCommentList());			
		}	
		
		Iterator icreationowneracltemplate = getCreationOwnerAclTemplateList().iterator();
		while (icreationowneracltemplate.hasNext()) {
			CreationOwnerAclTemplate creationOwnerAclTemplate = (CreationOwnerAclTemplate)icreationowneracltemplate.next();
			list.addAll(creationOwnerAclTemplate.getCommentList());			
		}		

		Iterator icreationgroupacltemplate = getCreationGroupAclTemplateList().iterator();
		while (icreationgroupacltemplate.hasNext()) {
			CreationGroupAclTemplate creationGroupAclTemplate = (CreationGroupAclTemplate)icreationgroupacltemplate.next();
			list.addAll(creationGroupAclTemplate.getCommentList());			
		}			
		return list;		
	}	
	
	/**
	 * Removes the first data-type attribute and appends a new one set to enumerated, so the
	 * attribute ends up last in the list; each later option repeats the swap, replacing the one
	 * appended before.
	 */
	private void makePropertyEnumerated () {
		// we have a new list of choices, we need to switch this property
		// to be enumerated
		Iterator it = this.getAttributeList().iterator();
		while (it.hasNext()) {
			Attribute a = (Attribute)it.next();
			if (a.getName().equals("data-type")) {
				attributes.remove(a);
				// Leaving the loop right after the removal means the iterator is not advanced
				// again over the changed list.
				break;
			}
		}
		
		// Created with this property as its owner and appended at the end of the attribute list.
		Attribute datatype = new Attribute("data-type", "enumerated", this);
		this.getAttributeList().add(datatype);
	}
}
