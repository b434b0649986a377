package atg.repository.search.indexing.specifier;

import atg.repository.ItemDescriptorImpl;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * This class implements a repository item descriptor for map components.  It 
 * creates the property descriptors and tries to keep the metadadta robust if 
 * unknown properties are called.  Basically in CQE and the DataTransformers, only 
 * a well formed ItemDescriptor is used.  Not the property descriptors.  
 * 
 * 
 *
 */
public class MapValueRepositoryItemDescriptor 
extends ItemDescriptorImpl 
implements RepositoryItemDescriptor {

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/specifier/MapValueRepositoryItemDescriptor.java#2 $$Change: 768669 $";

  /**
   * Null when the map values are not repository items.
   */
  RepositoryItemDescriptor mValueItemDescriptor;  
  RepositoryPropertyDescriptor mValuePropertyDescriptor;
  
  //------------------------------------------------------------------
  // CONSTRUCTOR
  //------------------------------------------------------------------
  public MapValueRepositoryItemDescriptor(Repository pParentRepository, 
      RepositoryPropertyDescriptor pPropertyDescriptor
      ) throws RepositoryException {
    
    // When the values are items, the descriptor belongs to their repository; otherwise it belongs
    // to the parent's repository.
    super(
    pPropertyDescriptor.getComponentItemDescriptor() !=null ? 
     pPropertyDescriptor.getComponentItemDescriptor().getRepository() :  
     pParentRepository
    );

    RepositoryItemDescriptor valueItemDescriptor = 
      pPropertyDescriptor.getComponentItemDescriptor();
    
    mValueItemDescriptor = valueItemDescriptor;
    
    // using the Component value from the passed pPropertyDescriptor as the "value" property we add it to the descriptor.
    
    RepositoryPropertyDescriptor valuePropertyDescriptor = new RepositoryPropertyDescriptor(getMapValuePropertyName(),pPropertyDescriptor.getComponentPropertyType(),"entry value");
    // The value property is linked to an item descriptor only when the map holds items.
    if(valueItemDescriptor!=null){
      valuePropertyDescriptor.setItemDescriptor(valueItemDescriptor);
      valuePropertyDescriptor.setPropertyItemDescriptor(valueItemDescriptor);
    }
    mValuePropertyDescriptor = valuePropertyDescriptor;
    addPropertyDescriptor(valuePropertyDescriptor);
    
    
    // Set the name of this item descriptor (not the property)
    if(getItemDescriptorName() == null  ){
      // For example, property "prices" gives "pricesMap" unless a name is already set.
      setItemDescriptorName(pPropertyDescriptor.getName() + "Map");
    }
      
    // This runs inside the constructor, so overrides run before subclass fields and constructor
    // bodies.
    addAdditionalProperties(pParentRepository,pPropertyDescriptor);
  } 

  
  //------------------------------------------------------------------
  // METHOD: getMapValuePropertyName
  //------------------------------------------------------------------
  /**
   * Returned the property name that is the value of the map.  This
   * method is separate so subclasses can rename the name of the 
   * property.  It defaults to '*' and when asked for one of 
   * these properties and it is not a known field, they are automatically
   * added in and return this descriptor.
   * @return String property name of the value
   */
  protected String getMapValuePropertyName() {
    // Subclasses override this; it is read during construction.
    return "*";
  }

  //------------------------------------------------------------------
  // METHOD: addAdditionalProperties
  //------------------------------------------------------------------
  /**
   * This method is called in the constructor, if any additional properties 
   * should be added in to the specifier  This is so that if we find a 
   * property name that is not define, that the property is actually 
   * added to the descriptor.
   * 
   * @param pParentRepository Parent Repository
   * @param pPropertyDescriptor The parent property context.
   * @throws RepositoryException In case of error.
   */
  protected void addAdditionalProperties(
      Repository pParentRepository, 
      RepositoryPropertyDescriptor pPropertyDescriptor)
      throws RepositoryException {
  }

  //------------------------------------------------------------------
  // METHOD: getAutoCreatePropertyDescriptors
  //------------------------------------------------------------------
  /**
   * This is used to tell the specifiers that if the specifier does 
   * not contain a particular property descriptor, then the 
   * {@link MapValueRepositoryItemDescriptor#getRepositoryPropertyDescriptor}
   * method will autocreate the descriptor and be mapped to the 
   * base RepositoryPropertyDescriptor.
   * 
   * @return boolean Whether the properties are autocreated.
   */
  protected boolean getAutoCreatePropertyDescriptors() {
    return true;
  }
  
  
  //------------------------------------------------------------------
  // METHOD: getRepositoryPropertyDescriptor
  //------------------------------------------------------------------
  /**
   * If the property can not be found in the base class, then it will automatically 
   * create the requested property descriptor.  This will be matched to the base 
   * RepositoryPropertyDescriptor.  
   * @return RepositoryPropertyDescriptor to match the given property name in the 
   *         propertyName field, or null if the provided property name is null.
   */
  @Override
  public RepositoryPropertyDescriptor getRepositoryPropertyDescriptor(String pPropertyName) {
    // A null name returns null and is never auto-created.
    if(pPropertyName==null){
      return null;
    }
    RepositoryPropertyDescriptor result = super.getRepositoryPropertyDescriptor(pPropertyName);
    
    // If no base property descriptor is found, then create a new 
    // property descriptor with that property name. 
    if(result==null && getAutoCreatePropertyDescriptors()){
      try {
        // Auto-created properties copy the value property's type and are added permanently, so
        // later lookups find them through super and the descriptor grows with each new name.
        RepositoryPropertyDescriptor propertyDesc = new RepositoryPropertyDescriptor(pPropertyName,mValuePropertyDescriptor.getPropertyType(), pPropertyName + " type");
        addPropertyDescriptor(propertyDesc);
        result = propertyDesc;
      } catch (RepositoryException e) {
        // The overridden signature allows no checked exception, so the failure is wrapped.
        throw new RuntimeException(e);
      }
    }
    return result;
  }
  
}
