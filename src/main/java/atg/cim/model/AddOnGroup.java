/*
 * Models an addon group: an id, a title and detail, min and max occurrence bounds, the member
 * AddOn objects, and lists of required and incompatible addon and product ids. The no-arg
 * constructor creates every list empty, and the copy constructor fills them, copying id strings
 * and rebuilding each AddOn, Title and Detail through their copy constructors. getTitle builds and
 * stores a default Title from the id the first time it is read without one, which also affects
 * what a copy receives. Getters return the live lists.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> AddOnGroup represents an element with a product's addon-group 
 * In the product configuration. It defines a group of addons and a valid 
 * range of how they can be combined. The addons in this list whose combination 
 * exceeds the range is treated as invalid.
 */
public class AddOnGroup
                   implements Serializable
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/AddOnGroup.java#2 $$Change: 768683 $";

  private static final long serialVersionUID = 5513052053921446863L;

  // must be public so we can instantiate
  public AddOnGroup() {
    mIncompatibleAddonIds = new ArrayList<String>();
    mIncompatibleProductIds = new ArrayList<String>();
    mAddOns = new ArrayList<AddOn>();
    mReqiredAddOnIds = new ArrayList<String>();
    mRequiredProductIds = new ArrayList<String>();
  }
  
  /**
   * Copy constructor.
   * 
   * @param pAddOnGroup {@link AddOnGroup} instance to be copied
   */
  public AddOnGroup(AddOnGroup pAddOnGroup){
    this();
    if(pAddOnGroup != null){
      // Bounds are copied verbatim; the field defaults (0 and -1) already apply before any
      // constructor body runs, so an untouched source copies as 0 and -1.
      minOccurs = pAddOnGroup.getMinOccurs();
      maxOccurs = pAddOnGroup.getMaxOccurs();
      // getTitle never returns null, so this branch always runs: a source with no title first gets
      // a default one made from its id and stored on it, and the copy then receives its own Title
      // built from that default.
      if(pAddOnGroup.getTitle() != null){
        mTitle = new Title(pAddOnGroup.getTitle());
      }
      if(pAddOnGroup.getDetail() != null){
        mDetail = new Detail(pAddOnGroup.getDetail());
      } 
      if(pAddOnGroup.getId() != null){
        mId = pAddOnGroup.getId();
      }      
      if(pAddOnGroup.getReqiredAddOnIds() != null){
        for(String requiredAddOnId : pAddOnGroup.getReqiredAddOnIds()){
          mReqiredAddOnIds.add(requiredAddOnId);
        }
      }       
      if(pAddOnGroup.getIncompatibleAddonIds() != null){
        for(String incompatibleAddOnId : pAddOnGroup.getIncompatibleAddonIds()){
          mIncompatibleAddonIds.add(incompatibleAddOnId);
        }
      }       
      if(pAddOnGroup.getIncompatibleProductIds() != null){
        for(String incompatibleProductId : pAddOnGroup.getIncompatibleProductIds()){
          mIncompatibleProductIds.add(incompatibleProductId);
        }
      }  
      if(pAddOnGroup.getRequiredProductIds() != null){
        for(String requiredProductId : pAddOnGroup.getRequiredProductIds()){
          mRequiredProductIds.add(requiredProductId);
        }
      }
      if(pAddOnGroup.getAddOns() != null){
        for(AddOn addOn : pAddOnGroup.getAddOns()){
          // Each AddOn is duplicated through its copy constructor, so the group's members are not
          // shared with the source.
          mAddOns.add(new AddOn(addOn));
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

  public void addAddOn(AddOn pAddOn) {
    mAddOns.add(pAddOn);
  }
  
  public List<AddOn> getAddOns() { 
    return mAddOns; 
  }

  public int getMaxOccurs() {
    return maxOccurs;
  }

  public void setMaxOccurs(int maxOccurs) {
    this.maxOccurs = maxOccurs;
  }

  public int getMinOccurs() {
    return minOccurs;
  }

  public void setMinOccurs(int minOccurs) {
    this.minOccurs = minOccurs;
  }

  public Detail getDetail() {
    return mDetail;
  }

  public void setDetail(Detail detail) {
    this.mDetail = detail;
  }

  public Title getTitle()
  {
    // Provide a default title if none has been set
    if(mTitle == null)
    {
      // The default title takes the id at the moment of this first call and is kept, so a later
      // setId does not change it; if the id is still null, the title is given a null value.
      mTitle = new Title();
      mTitle.setValue(getId());
    }
    return mTitle;
  }

  public void setTitle(Title title)
  {
    this.mTitle = title;
  }  

  public List<String> getReqiredAddOnIds() {
    return mReqiredAddOnIds;
  }

  /**
   * Appends with no duplicate check, so the same id can appear more than once; this list has no
   * setter.
   */
  public void addRequiredAddOnId(String pAddOnId) {
    mReqiredAddOnIds.add(pAddOnId);
  }

  /**
   * Relies on List.remove(Object), which drops only the first element equal to the argument and
   * does nothing if none matches.
   */
  public void removeAddOn(AddOn pAddOn) {
    mAddOns.remove(pAddOn);
  }
  
  public List<String> getRequiredProductIds() {
    return mRequiredProductIds;
  }

  public void addRequiredProductId(String pRequiredProductId) {
    mRequiredProductIds.add(pRequiredProductId);
  }
  
  public List<String> getIncompatibleAddonIds() {
    return mIncompatibleAddonIds;
  }
  
  public void setIncompatibleAddonIds(List<String> pIncompatibleAddonIds) {
    this.mIncompatibleAddonIds = pIncompatibleAddonIds;
  }
  
  public void addIncompatibleAddonId(String pIncompatibleAddonId) {
    this.mIncompatibleAddonIds.add(pIncompatibleAddonId);
  }  
  
  public List<String> getIncompatibleProductIds(){  
    return mIncompatibleProductIds;
  }
  
  public void setIncompatibleProductIds(List<String> pIncompatibleProductIds){
    this.mIncompatibleProductIds = pIncompatibleProductIds;
  }
  
  public void addIncompatibleProductId(String pIncompatibleProductId){
    this.mIncompatibleProductIds.add(pIncompatibleProductId);
  }
   
  String mId;
  /**
   * Field initializers run before any constructor body, so these defaults hold until the copy
   * constructor or a setter overwrites them.
   */
  int minOccurs = 0;
  int maxOccurs = -1;
  Title mTitle;
  Detail mDetail;
  List<AddOn> mAddOns;  
  List<String> mReqiredAddOnIds;
  List<String> mRequiredProductIds;
  private List<String> mIncompatibleAddonIds;
  private List<String> mIncompatibleProductIds;
}
