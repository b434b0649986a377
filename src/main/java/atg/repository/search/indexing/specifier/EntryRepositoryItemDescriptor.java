package atg.repository.search.indexing.specifier;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * This class implements a repository item descriptor for
 * map entry components.  It creates the property descriptors
 * and tries to keep the metadadta consistent (so they look
 * like 2 filed repository items).
 * 
 *
 */
public class EntryRepositoryItemDescriptor 
extends MapValueRepositoryItemDescriptor 
implements RepositoryItemDescriptor {

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/specifier/EntryRepositoryItemDescriptor.java#2 $$Change: 768669 $";

  public static final String KEY_PROPERTY_NAME    = "key";
  public static final String VALUE_PROPERTY_NAME    = "value";

  RepositoryItemDescriptor mValueItemDescriptor;  
  
  //------------------------------------------------------------------
  // CONSTRUCTOR
  //------------------------------------------------------------------
  public EntryRepositoryItemDescriptor(Repository pParentRepository, 
      RepositoryPropertyDescriptor pPropertyDescriptor
      ) throws RepositoryException {
    
    // The super constructor already adds the "value" property, the "key" property (via
    // addAdditionalProperties) and a "...Map" name. This line then replaces the name, e.g.
    // property "prices" becomes "pricesEntry".
    super(pParentRepository,pPropertyDescriptor);
    setItemDescriptorName(pPropertyDescriptor.getName() + "Entry");
  }

  //------------------------------------------------------------------
  // METHOD: getMapValuePropertyName
  //------------------------------------------------------------------
  /**
   * Return the value property name to be the property to be "value".
   * @see atg.repository.search.indexing.specifier.MapValueRepositoryItemDescriptor#getMapValuePropertyName()
   */
  @Override
  protected String getMapValuePropertyName() {
    // This is called from the super constructor before this class's fields are set, so it must
    // return a constant.
    return VALUE_PROPERTY_NAME;
  }

  
  //------------------------------------------------------------------
  // METHOD: addAdditionalProperties
  //------------------------------------------------------------------
  @Override
  protected void addAdditionalProperties(Repository pParentRepository, RepositoryPropertyDescriptor pPropertyDescriptor)
      throws RepositoryException {
    // Add in a key property so the properties exists.  This is so the 
    // itemDescriptor looks like it has 2 properties.  
    RepositoryPropertyDescriptor keyPropertyDescriptor = 
      new RepositoryPropertyDescriptor(KEY_PROPERTY_NAME, String.class, "entry key");
    // The key is always declared as String, whatever the real key type of the map.
    addPropertyDescriptor(keyPropertyDescriptor);
      
  }

  @Override
  protected boolean getAutoCreatePropertyDescriptors() {
    // With auto-creation off, only "key" and "value" resolve; any other name gives null.
    return false;
  }
  
}
