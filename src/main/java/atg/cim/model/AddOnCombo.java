/*
 * Holds one addon combination: an id, the addon ids it combines, and lists of
 * ModifyServerInstanceType and ModifyServerInstance entries. The no-arg constructor starts every
 * list empty, and the copy constructor builds on it. It copies the id and addon id strings
 * directly and rebuilds each server-instance entry through that entry's own copy constructor, so
 * the two combos share no modify objects. Getters hand back the live lists, so callers that add to
 * a returned list change this object.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
  * <p> Data object used to define an addon combination. An addon is designated by
  * a unique identifier. Each configuration -- server, project and product -- can 
  * indicate that an addon combination is valid for it. 
 */
 
public class AddOnCombo
                implements Serializable
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/AddOnCombo.java#2 $$Change: 768683 $";

  private static final long serialVersionUID = -4399567823529279819L;
  
  String mId;
  List<String> mAddOnIds;
  List<ModifyServerInstanceType> mModifyServerInstanceTypes;
  List<ModifyServerInstance> mModifyServerInstances;
  
  // must be public so we can instantiate
  public AddOnCombo() { 
    // Lists start empty rather than null so the add methods and the copy constructor can append
    // without checks.
    mAddOnIds = new ArrayList<String>();
    mModifyServerInstanceTypes = new ArrayList<ModifyServerInstanceType>();
    mModifyServerInstances = new ArrayList<ModifyServerInstance>();
  }
  
  /**
   * Copy constructor.
   * 
   * @param pAddOnCombo {@link AddOnCombo} instance to be copied.
   */
  public AddOnCombo(AddOnCombo pAddOnCombo){
    // Runs the no-arg constructor first so the target lists exist; a null source therefore yields
    // an empty combo with a null id.
    this();
    if (pAddOnCombo != null){
      if(pAddOnCombo.getId() != null){
        mId = pAddOnCombo.getId();
      }
      if(pAddOnCombo.getAddOnIds() != null){
        for(String addOnId : pAddOnCombo.getAddOnIds()){
            mAddOnIds.add(addOnId);
        }
      }
      if(pAddOnCombo.getModifyServerInstances() != null){
        for(ModifyServerInstance modifyServerInstance : pAddOnCombo.getModifyServerInstances()){
          // Each entry is rebuilt via its copy constructor, so later edits to the source's entries
          // do not reach this copy.
          mModifyServerInstances.add(new ModifyServerInstance(modifyServerInstance));
        }
      }
      if(pAddOnCombo.getModifyServerInstanceTypes() != null){
        for(ModifyServerInstanceType modifyServerInstanceType: pAddOnCombo.getModifyServerInstanceTypes()){
          mModifyServerInstanceTypes.add(new ModifyServerInstanceType(modifyServerInstanceType));
        }
      }
    }
  }

  public String getId() { 
    return mId; 
  }
  
  public void setId(String id) {
    mId = id;
  }
  
 public List<ModifyServerInstanceType> getModifyServerInstanceTypes(){
    return mModifyServerInstanceTypes;
  }
  
  /**
   * Replaces the list itself rather than copying it; the add method then appends to whatever list
   * was passed, so that list must be non-null and modifiable.
   */
  public void setModifyServerInstanceTypes(List<ModifyServerInstanceType> modifyServerInstanceTypes ){
    mModifyServerInstanceTypes = modifyServerInstanceTypes;
  }

  public void addModifyServerInstanceType(ModifyServerInstanceType modifyServerInstanceTypes){
    mModifyServerInstanceTypes.add(modifyServerInstanceTypes);
  }
  
  public List<ModifyServerInstance> getModifyServerInstances(){
    return mModifyServerInstances;
  }
  
  public void setModifyServerInstances(List<ModifyServerInstance> modifyServerInstances ){
    mModifyServerInstances = modifyServerInstances;
  }
  
  public void addModifyServerInstance(ModifyServerInstance modifyServerInstances){
    mModifyServerInstances.add(modifyServerInstances);
  }
  
  public List<String> getAddOnIds() {
    return mAddOnIds;
  }
  
  public void setAddOnIds(List<String> addOnIds) {
    mAddOnIds = addOnIds;
  }
  
  public void addAddOnId(String pAddOnId) {
    mAddOnIds.add(pAddOnId);
  }
  
}
