/*
 * Holds one group of properties, the ids of add-ons it requires, and the validators that go with
 * it. Each list is exposed live through its getter and grown through an add method. Only the
 * validator list can be replaced, so addValidator recreates it when it was set to null. The copy
 * constructor duplicates properties and validators into new objects and shares the add-on id
 * strings, so a copied group can be edited apart from its source.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyGroup implements  Serializable {
// -------------------------------------
//  Constants
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/PropertyGroup.java#2 $$Change: 768683 $";
  
  // -------------------------------------
  //  Variables
  private String mId = null;
  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  // -------------------------------------
  //  Variables
  private final List<String> mAddOnIds = new ArrayList<String>();
  /**
   * Returns the live list, so adding to it directly has the same effect as addRequiredAddOnId.
   */
  public List<String> getRequiredAddOnIds() { return mAddOnIds; }
  public boolean addRequiredAddOnId(String pAddOnId) {
    return mAddOnIds.add(pAddOnId);
  }
  
  // -------------------------------------
  //  Variables
  private final List<Property> mProperties = new ArrayList<Property>();
  public List<Property> getProperties() { return mProperties; }
  
  public boolean addProperty(Property pProperty){
    return mProperties.add(pProperty);
  }
  
  // -------------------------------------
  //  Variables
  private List<Validator> mValidators = new ArrayList<Validator>();
  public List<Validator> getValidators() { return mValidators; }
  public void setValidators (List<Validator> pValidators) { mValidators = pValidators; }
  
  public boolean addValidator(Validator pValidator){
    // setValidators may have stored null, so a fresh list is made here and the add still succeeds.
    if (mValidators == null) {
      mValidators = new ArrayList<Validator>();
    }
    return mValidators.add(pValidator);
  }
  // -------------------------------------
  //  constructors

  public PropertyGroup(String pId){
    mId = pId;
  }
  
  public PropertyGroup() {
  }
  
  /**
   * This is a deep copy constructor.
   * @param pPropertyGroup the property group to copy
   */
  public PropertyGroup(PropertyGroup pPropertyGroup) {
    this();
    // The source must not be null, because its getters are called without a check.
    if (pPropertyGroup.getId() != null) mId = pPropertyGroup.getId();
    
    if (pPropertyGroup.getRequiredAddOnIds() != null) {
      for (String addOnId: pPropertyGroup.getRequiredAddOnIds()) {
        mAddOnIds.add(addOnId);
      }
    }
    
    if (pPropertyGroup.getProperties() != null) {
      for (Property property: pPropertyGroup.getProperties()) {
        mProperties.add(new Property(property));
      }
    }
    
    if (pPropertyGroup.getValidators() != null) {
      for (Validator val: pPropertyGroup.getValidators()) {
        // Each validator is rebuilt field by field with copied properties rather than shared, so
        // the copy's validators are separate objects from the source's.
        Validator valCopy = new Validator();
        valCopy.setId(val.getId());
        valCopy.setClassName(val.getClassName());
        
        for (Property prop: val.getProperties()) {
          valCopy.addProperty(new Property(prop));
        }
        
        mValidators.add(valCopy);
      }
    }
    
  }
	
}
