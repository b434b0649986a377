/*
 * Presents a site repository item as a Site by forwarding each lookup to the wrapped item. Every
 * accessor checks the item first, so a model built with null, or later set to null, answers null
 * (or false for isTransient) instead of throwing.
 */
package atg.remote.multisite.model;

import atg.multisite.Site;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;

/**
 * The SiteModel is a wrapper for the site repository item.
 */
public class SiteModel implements Site {
  //-------------------------------------
  // class version string            
  public static String CLASS_VERSION =
    "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/model/SiteModel.java#2 $$Change: 768819 $";
  
  //-------------------------------------
  // property: item
  private RepositoryItem mItem = null;

  /**
   * Replaces the wrapped item; later calls use the new one, since each accessor reads it through
   * getItem every time.
   */
  public void setItem(RepositoryItem pItem) {
    mItem = pItem;
  }
  public RepositoryItem getItem() {
    return mItem;
  }

  
  //-------------------------------------
  
  /**
   * Sole constructor
   */
  public SiteModel(RepositoryItem pItem) {
    setItem(pItem);
  }
    
  //-------------------------------------
  // target item properties
  //-------------------------------------
  
  // all target properties are simply delegated to our repository item

  public String getId(){
      // Gives the same value as getRepositoryId, since both read the item's repository id.
      if(getItem() != null){
          return getItem().getRepositoryId();
      }else {
          return null;
      }
  }

  public Collection<String> getContextMemberships()
    throws RepositoryException {
    // A RepositoryException thrown by the item is passed on to the caller, not caught here.
    if(getItem() != null){
        return getItem().getContextMemberships();
    }else {
        return null;
    }
  }

  public RepositoryItemDescriptor getItemDescriptor()
    throws RepositoryException {
    if(getItem() != null) {
        return getItem().getItemDescriptor();
    }else {
        return null;
    }
  }

  /**
   * The property name goes to the item unchanged; with no item every name gives null, which looks
   * the same as a property with no value.
   */
  public Object getPropertyValue(String pPropertyName){
    if(getItem() != null){
        return getItem().getPropertyValue(pPropertyName);
    }else {
        return null;
    }
  }

  public Repository getRepository(){
      if(getItem() != null){
          return getItem().getRepository();
      }else {
          return null;
      }
  }

  public String getRepositoryId(){
    if(getItem() != null){
        return getItem().getRepositoryId();
      }else {
          return null;
      }
 }

  /**
   * With no item this answers false, so an empty model is never reported as a new, unsaved item.
   */
  public boolean isTransient(){
      if(getItem()!= null){
          return getItem().isTransient();
      }else {
          return false;
      }
  }

  public String getItemDisplayName(){
      if(getItem() != null){
          return getItem().getItemDisplayName();
      }else {
          return null;
      }
 }

}
