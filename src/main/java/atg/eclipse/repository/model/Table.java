package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Defines the characterstic of a <code>Table</code> node. A 
 * <code>Table</code> can have any number of properties listed under 
 * it (which corresponds to physical columns of the table in the database). 
 *
 * @see			Item
 * @see	    	Property
 *
 */
@SuppressWarnings("unchecked")
public class Table extends PropertyAwareObject implements IPropertyHolder, IAttributeTagHolder, ICommentNode, IAttributeSource {

  /**
   * Properties keep their list order, which switchProperty and the index overloads control;
   * duplicates are refused by equals-based contains checks.
   */
  private List<Property> propertyList = new ArrayList();//all about Properties listed under this Table.
  private ArrayList attributeTagList = new ArrayList();
  /**
   * Comment connections are stored here too, because addCommentConnection delegates to
   * addPrimaryKeyRelationship; getCommentConnectionList filters this list back down to
   * CommentConnection entries.
   */
  private ArrayList primaryKeyRelationships = new ArrayList();


  private static final long serialVersionUID = 1;
  
  /**
   * Creates a new <code>Table</code> and its default attributes and sets
   * its name.
   * @param name the name of the table
   */
  public Table(String name){
    setAttributeList(DefaultAttributeCreator.getDefaultTableAttributes(this));
    // The default attributes are set before the name, so setName has an attribute list to work on.
    if(name != null && name != "") {//if a name is passed in then set it.
      setName(name);
    }
  }

  public Table() {
    setAttributeList(DefaultAttributeCreator.getDefaultTableAttributes(this));
  }
  
  /**
   * Set an <code>AttributeTag</code> object for this table as the 
   * last one in the list.
   * @param attributeTag the new <code>AttributeTag</code> 
   * to be added to this item.
   */
  public void addNewAttributeTag(AttributeTag attributeTag){
    // The check and insert run before setParent, so a duplicate or a bad index leaves the tag's
    // parent untouched.
    if (attributeTagList.contains(attributeTag)) {
			throw new IllegalArgumentException("AttributeTag already present");
    }
    attributeTagList.add(attributeTag);
    attributeTag.setParent(this);//sets the parent of this attributeTag to this item (mostly used if we refresh the treeViewer
    firePropertyChange("ADDNEWCHILD", null, attributeTag);//fire property change event.
  }

   /**
   * Set an <code>AttributeTag</code> object for this table at the 
   * specified index.
   * @param attributeTag the new <code>AttributeTag</code> 
   * to be added to this item.
   */
  public void addNewAttributeTag(AttributeTag attributeTag, int index){
    if (attributeTagList.contains(attributeTag)) {
			throw new IllegalArgumentException("AttributeTag already present");
    }
    attributeTagList.add(index, attributeTag);
    attributeTag.setParent(this);//sets the parent of this attributeTag to this item (mostly used if we refresh the treeViewer
    firePropertyChange("ADDNEWCHILD", null, attributeTag);//fire property change event.
  }

  /**
   * Set an <code>AttributeTag</code> object for this table.
   * Object gets added as the last one in the list.
   * @param attributeTag the new <code>AttributeTag</code> 
   * to be added to this item.
   */
  public void addExistingAttributeTag(AttributeTag attributeTag){
    if (attributeTagList.contains(attributeTag)) {
			throw new IllegalArgumentException("AttributeTag already present");
    }
    attributeTagList.add(attributeTag);
    attributeTag.setParent(this);//sets the parent of this attributeTag to this item (mostly used if we refresh the treeViewer
    firePropertyChange("ADDEXISTINGCHILD", null, attributeTag);//fire property change event.
  }

    /**
   * Set an <code>AttributeTag</code> object for this table at the
   * specified index.
   * @param attributeTag the new <code>AttributeTag</code> 
   * to be added to this item.
   */
  public void addExistingAttributeTag(AttributeTag attributeTag, int index){
    if (attributeTagList.contains(attributeTag)) {
			throw new IllegalArgumentException("AttributeTag already present");
    }
    attributeTagList.add(index, attributeTag);
    attributeTag.setParent(this);//sets the parent of this attributeTag to this item (mostly used if we refresh the treeViewer
    firePropertyChange("ADDEXISTINGCHILD", null, attributeTag );//fire property change event.
  }

  /**
   * Remove an <code>AttributeTag</code>.
   *
   * @param attributeTag the <code>AttributeTag</code> 
   * to be removed.
   */
  public void removeAttributeTag(AttributeTag attributeTag){
    attributeTagList.remove(attributeTag);
    attributeTag.setParent(null);//set the parent to null 
    firePropertyChange("REMOVECHILD", attributeTag, null);
  }

  /**
   * switches the <code>AttributeTag</code>.
   *
   * @param attributeTag the <code>AttributeTag</code> 
   * to be switched.
   */
   public void switchAttributeTag(AttributeTag attributeTag, int index) {
    // The tag is removed first, so index counts positions in the shortened list; with n tags,
    // index must be 0 to n-1. A tag not already present is simply inserted.
    attributeTagList.remove(attributeTag);
    attributeTagList.add(index, attributeTag);
    firePropertyChange("REORDER", this, attributeTag);//fire property change event.
    
  }

  /**
   * Return a <code>List</code> of <code>AttributeTags</code> for this item.
   *
   * @return a <code>List</code> of  <code>AttributeTag</code> objects
   * for this item.
   */
  public List getAttributeTagList() {
    // This is the live list; changes made through it set no parent and fire no event.
    return attributeTagList;
  }
 
  /**
   * Modifies the name of this table.
   * @param name the new name of this table
   */
  public void modifyName(String name) {
    String oldName = getName();
    // name must be non-null. The NAME event fires even when the name is unchanged.
    if(!name.equals(oldName)) {
      setName(name);
    }
    firePropertyChange("NAME", null, name);//fire property change event.
  }

  /**
   * Set a <code>Property</code> object for this table. Property
   * gets added as the last one in the list.
   * @param property the new <code>Property</code> 
   * to be added to this table.
   */
  public void addNewProperty(Property property) {
    // Unlike the addExisting variants, both addNewProperty overloads require the parent to be an
    // Item and refresh its connections afterwards.
    if (propertyList.contains(property)) {
			throw new IllegalArgumentException("Property already present");
    }
    propertyList.add(property);
    property.setParent(this);//sets the parent of this property to this table (mostly used if we refresh the treeViewer
    property.setTransientProperty(false);//set its TransientProperty value to false
    firePropertyChange("ADDNEWCHILD", null, property);//fire property change event.
    ((Item)getParent()).refreshConnections();//refresh its connections 
  }

  /**
   * Set a <code>Property</code> object for this table. Property
   * gets added at the specified index.
   * @param property the new <code>Property</code> 
   * to be added to this table.
   */
  public void addNewProperty(Property property, int index) {
    if (propertyList.contains(property)) {
			throw new IllegalArgumentException("Property already present");
    }
    propertyList.add(index, property);
    property.setParent(this);//sets the parent of this property to this table (mostly used if we refresh the treeViewer
    property.setTransientProperty(false);//set its TransientProperty value to false
    firePropertyChange("ADDNEWCHILD", null, property);//fire property change event.
    ((Item)getParent()).refreshConnections();//refresh its connections 
  }

  /**
   * Set an existing<code>Property</code> object for this item. Property
   * gets added as the last one in the list.
   * @param property the new <code>Property</code> 
   * to be added to this item.
   */
  public void addExistingProperty(Property property){
    // Fires ADDEXISTINGCHILD instead of ADDNEWCHILD and leaves the parent's connections as they
    // are.
    if (propertyList.contains(property)) {
			throw new IllegalArgumentException("Property already present");
    }
    propertyList.add(property);
    property.setParent(this);//sets the parent of this property to this table (mostly used if we refresh the treeViewer
    property.setTransientProperty(false);//set its TransientProperty value to false
    firePropertyChange("ADDEXISTINGCHILD", null, property);//fire property change event.
  }


  /**
   * Set an existing <code>Property</code> object for this item. Property
   * gets added at the specified index.
   * @param property the new <code>Property</code> 
   * to be added to this item.
   */
  public void addExistingProperty(Property property, int index){
    if (propertyList.contains(property)) {
			throw new IllegalArgumentException("Property already present");
    }
    propertyList.add(index, property);
    property.setParent(this);//sets the parent of this property to this table (mostly used if we refresh the treeViewer
    property.setTransientProperty(false);//set its TransientProperty value to false
    firePropertyChange("ADDEXISTINGCHILD", null, property);//fire property change event.
  }

  /**
   * Remove an <code>Property</code>.
   *
   * @param property the <code>Property</code> 
   * to be removed.
   */
  public void removeProperty(Property property){
    // The parent's connections are refreshed after removal, so the parent must be an Item.
    propertyList.remove(property);
    property.setParent(null);//set the parent to null 
    firePropertyChange("REMOVECHILD", property, null);//fire property change event.
    ((Item)getParent()).refreshConnections();//refresh its connections 
  }

  /**
   * Switches the <code>Property</code>. 
   *
   * @param prop the <code>Property</code> 
   * to be switched.
   */
  public void switchProperty(Property prop, int index) {
    // As in switchAttributeTag, index counts positions after the property is removed.
    propertyList.remove(prop);
    propertyList.add(index, prop);
    firePropertyChange("REORDER", this, prop);//fire property change event.
    ((Item)getParent()).refreshConnections();
    
  }

  /**
   * Return a <code>List</code> of <code>Property</code> 
   * for this item.
   *
   * @return a <code>List</code> of  <code>Property</code> 
   * objects for this item.
   */
  public List<Property> getPropertyList() {
    return propertyList;
  }
  
  public void addCommentConnection(RepConnection conn) {
    addPrimaryKeyRelationship(conn);
  }

  public void removeCommentConnection(RepConnection conn) {
    removePrimaryKeyRelationship(conn);
  }
  
  public void addPrimaryKeyRelationship(RepConnection conn) {
		// Both adding and removing fire INPUT, with the connection as the new or the old value.
		primaryKeyRelationships.add(conn);
		firePropertyChange("INPUT", null, conn); 
  }
	
	public void removePrimaryKeyRelationship(RepConnection conn) {
		primaryKeyRelationships.remove(conn);
		firePropertyChange("INPUT", conn, null);
	}
  
  public List getCommentConnectionList() {
	List list = new ArrayList();
	Iterator it = primaryKeyRelationships.iterator();
	while(it.hasNext()) {
	  Object element = it.next();
	  if(element instanceof CommentConnection){
		list.add(element);
	  } 
	}
	return list;
  }
	
	public List getPrimaryKeyRelationships() {
		return primaryKeyRelationships;
	}
	
	public Image getIcon() {
		return RepositoryEditorImages.getImage("Table");
	}
	
	public String getDisplayType() {
		return RepositoryEditorMessages.AttributeEditor_TableDisplayLabel;
	}
	
	public List getCommentList(){
	  	List list = new ArrayList();
		Iterator it = getCommentConnectionList().iterator();
		while(it.hasNext()) {
		  CommentConnection conn = (CommentConnection)it.next();
		  list.add(conn.getComment());
		}
		return list;
	}
	
	/**
	 * Every entry must be a CommentConnection, or the cast throws. Each connection is detached
	 * from its comment before it leaves this list.
	 */
	public void deleteRelationships() {
		// iterate backwards since entries are removed from the list inside the loop
		for(int i=primaryKeyRelationships.size()-1;i>=0;i--) {
		  CommentConnection conn = (CommentConnection)primaryKeyRelationships.get(i);
		  conn.getComment().removeCommentConnection(conn);
		  removePrimaryKeyRelationship(conn);
		}
	}
  
	 public void restoreRelationships(List foreignrelationships, List primaryrelationships) {
		// Only the primary list is used. Each connection is reattached to both its comment and its
		// target.
		for (int i = 0; i < primaryrelationships.size(); i++) {
		  CommentConnection conn = (CommentConnection)primaryrelationships.get(i);
		  conn.getComment().addCommentConnection(conn);
		  conn.getCommentTarget().addCommentConnection(conn);
		}
	 }
	 
	/**
	 * True when every column named by the property matches one of the table's id columns, after
	 * trimming. With table "id, seq": property "seq, id" gives 2 matches for 2 columns, so true;
	 * property "id, name" gives 1 of 2, so false.
	 */
	public boolean isIdProperty(Property property) {
		boolean isidprop = false;
		Object tableidcolumnnames = Util.getPluralizedAttributeValue(this, "id-column-names", "id-column-name");
		 // A table with no id columns, or a property with no columns, is never an id property.
		 if(tableidcolumnnames==null || tableidcolumnnames.equals("")) {
		 	 return false;
		 }else{
		 		String[] tableidcolumns = ((String)tableidcolumnnames).split(",");
				Object propidcolumnnames = Util.getPluralizedAttributeValue(property, "column-names", "column-name");
		 		if(propidcolumnnames==null||propidcolumnnames.equals("")) {
		  	  	 return false;
		  	  }else{
	     		String[] propidcolumns = ((String)propidcolumnnames).split(",");
	     		//id properties must be composed of only and all id columns
	      		int matches = 0;
			  	for(int i=0;i<propidcolumns.length;i++){
	      	  		for(int j=0;j<tableidcolumns.length;j++){
	        	  		if(propidcolumns[i].trim().equals(tableidcolumns[j].trim())) {
	        	    		matches++;
	        			}
	      	  		}
	      		}
	      		if(matches==propidcolumns.length) {
					isidprop=true;
	     		}
	      		return isidprop;
	      	}
		 }
	}
}
