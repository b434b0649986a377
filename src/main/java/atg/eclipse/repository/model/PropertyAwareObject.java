package atg.eclipse.repository.model;

import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.attribute.AttributeKey;
import atg.eclipse.repository.model.properties.PropertyAwareObjectProperties;
import atg.eclipse.repository.util.Util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This is the base class for all model objects in the Making Room MVC model.
 * It is abstract and cannot be instantiated directly.
 */

public abstract class PropertyAwareObject implements Serializable,
                                         IAdaptable {

  // property change event constants
  public static final String ADDEXISTINGCHILD = "ADDEXISTINGCHILD"; //$NON-NLS-1$
  /**
   * Listeners receive these strings as event property names. Subclasses also fire the literals
   * "REFRESH", "NAME" and "INPUT", so those values must stay in step with the constants.
   */
  public static final String ADDNEWCHILD = "ADDNEWCHILD"; //$NON-NLS-1$
  public static final String REMOVECHILD = "REMOVECHILD"; //$NON-NLS-1$
  public static final String REORDER = "REORDER"; //$NON-NLS-1$
  public static final String BOUNDS = "BOUNDS"; //$NON-NLS-1$
  public static final String INPUT = "INPUT"; //$NON-NLS-1$
  public static final String OUTPUT = "OUTPUT"; //$NON-NLS-1$
  public static final String NAME = "NAME"; //$NON-NLS-1$
  public static final String LAYOUT = "LAYOUT"; //$NON-NLS-1$
  public static final String SHOWCOMMENTS = "SHOWCOMMENTS"; //$NON-NLS-1$
  public static final String REFRESH = "REFRESH"; //$NON-NLS-1$
  public static final String REFRESHPLUSCHILDREN = "REFRESHPLUSCHILDREN"; //$NON-NLS-1$
  
  // default names and values
  public static final String DEFAULT_REPOSITORY_NAME = "default"; //$NON-NLS-1$
  public static final String DEFAULT_ITEM_NAME = "item"; //$NON-NLS-1$
  public static final String DEFAULT_EXTERNALREPOSITORY_NAME = "external_repository"; //$NON-NLS-1$
  public static final String DEFAULT_PROPERTY_NAME = "property"; //$NON-NLS-1$
  public static final String DEFAULT_DERIVATION_NAME = "derivation"; //$NON-NLS-1$
  public static final String DEFAULT_ATTRIBUTETAG_NAME = "attributeTag"; //$NON-NLS-1$
  public static final String DEFAULT_OPTION_NAME = "option"; //$NON-NLS-1$  
  public static final String DEFAULT_DESCRIPTORACL_NAME = "descriptor-acl"; //$NON-NLS-1$  
  public static final String DEFAULT_OWNERPROPERTY_NAME = "owner-property"; //$NON-NLS-1$  
  public static final String DEFAULT_ACLPROPERTY_NAME = "acl-property"; //$NON-NLS-1$  
  public static final String DEFAULT_DEFAULTACL_NAME = "default-acl"; //$NON-NLS-1$  
  public static final String DEFAULT_CREATIONBASEACL_NAME = "creation-base-acl"; //$NON-NLS-1$  
  public static final String DEFAULT_CREATIONOWNERACLTEMPLATE_NAME = "creation-owner-acl-template"; //$NON-NLS-1$  
  public static final String DEFAULT_CREATIONGROUPACLTEMPLATE_NAME = "creation-group-acl-template"; //$NON-NLS-1$  

  public static final String DEFAULT_TABLE_NAME = "table"; //$NON-NLS-1$  

  //support class instance for the property change listeners
  protected transient PropertyChangeSupport listeners = new PropertyChangeSupport(
                                                                this);

  //instance variable for the name attribute
  protected String name;

  //list of the attributes that belong to this Object
  protected List<Attribute> attributes = new ArrayList<Attribute>();

  //a quick way to access the attributes and their names
  protected Hashtable attributesTable = new Hashtable();
  
  //reference to a parent PropertyAwareObject - used for properties mechanism
  private PropertyAwareObject parent;
  
  //properties instance (Property Sheet stuff)
  PropertyAwareObjectProperties props;

  /**
   * Protected constructor to ensure that no objects from this class are
   * instatiated
   */
  protected PropertyAwareObject() {
  }

  /**
   * Returns name of object.
   * 
   * @return Name of object
   */
  public String getName() {
    return name;
  }

  /**
   * Renames object. Be sure to change the name stored with the attribute too.
   * 
   * @param name
   *                  New name
   */
  public void setName(String name) {
    // Every attribute named "name" gets the new value, and the table is rebuilt afterwards so
    // lookups by name see it too.
    this.name = name;
    Iterator<Attribute> it = attributes.iterator();
    while (it.hasNext()) {
      Attribute element = it.next();
      String attName = element.getName();
      if (attName.equals("name")) { //$NON-NLS-1$
        element.setValue(name);
      }
    }

    //create/recreate our quick attributes map
    this.attributesTable = Util.attributeListToHashtable(this.attributes); 
  }

  /**
   * This is a convenience method that by default is just a wrapper around
   * setName(String name) but which by derived objects can be overwritten to
   * implement other functionalities associated with the change in name.
   * 
   * @param name
   *                  New name
   */
  public void modifyName(String name) {
    // Subclasses override this to fire a NAME event, and setAttributeList calls it, so overrides
    // also run during construction.
    setName(name);
  }

  /**
   * Returns a list containing all of this objects attributes, represented by
   * instances of the Attribute class.
   * 
   * @return List of Attributes
   */
  public List<Attribute> getAttributeList() {
    return this.attributes;
  }

  /**
   * Sets the list of attribute for this object
   */
  public void setAttributeList(List attributes) {
    // The list is kept by reference, not copied, so the caller's later edits change this object's
    // attributes.
    this.attributes = attributes;
    this.attributesTable = Util.attributeListToHashtable(attributes);
    // The cast assumes the table holds a String under "name"; with no such entry the name becomes
    // null.
    modifyName((String)this.attributesTable.get("name"));   //$NON-NLS-1$
  }

  /**
   * Returns a Hashtable with attribute names and attribute instances
   */
  public Hashtable getAttributesTable() {
    // This returns the live table, which every rename replaces, so a reference held by a caller
    // can go stale.
    return attributesTable;
  }

  /**
   * Return an array of all the attribute names this Object has, suitable for
   * display in a struct editor.
   * 
   * @return String[] Attribute names
   */
  public String[] getAttributeNames() {
    return AttributeKey.getAttributeNames(this);
  }

  /**
   * Add a property change listener for use by VM to give notification of
   * property changes for use when events happen outside the nominal GEF edit
   * functions
   * 
   * @param l
   *                  the property change listener
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    listeners.addPropertyChangeListener(l);
  }

  /**
   * Remove a property change listener previously added with
   * addPropertyChangeListener
   * 
   * @see #addPropertyChangeListener(PropertyChangeListener)
   * 
   * @param l
   *                  the property change listener
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    listeners.removePropertyChangeListener(l);
  }

  /**
   * Fire a property change when an underlying model object needs to be updated
   * rather than a GEF EditPart.
   * 
   * @param prop
   *                  the property name
   * @param old
   *                  the old value
   * @param newValue
   *                  the new (changed) value
   */
  protected void firePropertyChange(String prop, Object old, Object newValue) {
    // PropertyChangeSupport skips an event only when old and new are equal and non-null, so calls
    // with a null old value always notify.
    listeners.firePropertyChange(prop, old, newValue);
  }

  /**
   * Overriding readObject to ensure that the transient listeners variable is
   * instantiated upon reading from persistent storage.
   * 
   * @param in
   *                  The ObjectInputStream
   */
  private void readObject(ObjectInputStream in) throws IOException,
                                                       ClassNotFoundException {
    // listeners is transient and comes back null; without recreating it, every firePropertyChange
    // after loading would throw NullPointerException. Listeners registered before saving are not
    // restored.
    in.defaultReadObject();
    listeners = new PropertyChangeSupport(this);
  }

  /**
   * Allows each subclass to specify an image to be displayed in the repository
   * view
   */
  public Image getIcon() {
    return null;
  }

  /**
   * Returns parent PropertyAwareObject for this object.
   * Generally used by Properties mechanism.  
   * 
   * @return parent PropertyAwareObject
   */
  public PropertyAwareObject getParent() {
    return parent;
  }

  /**
   * Sets parent PropertyAwareObject for this object.
   * Generally used by Properties mechanism.  
   * 
   * @param parent
   */
  public void setParent(PropertyAwareObject parent) {
    this.parent = parent;
  }

  /**
   * Allow platform implementation of Adapters to access extended 'properties'. 
   * Only implemented for IPropertySource, whose implementation lives in
   * the separate class PropertyAwareObjectProperties.
   * 
   * @return Requested adapter, or null for any other adapter type
   */
  public Object getAdapter(Class adapter) {
    // The property source is created on the first request and reused afterwards.
    if (adapter == IPropertySource.class) {
      if (props == null) {
        props = new PropertyAwareObjectProperties(this);
      }
      return props;
    } else {
      return null;
    }
  }

  /**
   * Returns the property source, if one has been created by getAdapter.
   * 
   * @return the property source, or null
   */
  public IPropertySource getPropertySource() {
    // This stays null until getAdapter has been asked for IPropertySource.
    return props;
  }

}
