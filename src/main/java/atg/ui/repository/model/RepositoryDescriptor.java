/*
 * Serializable value holder that bundles one repository's name, full path name, default item
 * descriptor name and item descriptor array; RepositoryAgent.getRepositoryDescriptors returns an
 * array of these.
 */
package atg.ui.repository.model;

import atg.repository.RepositoryItemDescriptor;

/**
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryDescriptor.java#2 $$Change: 768647 $
 */

public class RepositoryDescriptor implements java.io.Serializable {

  /**
   * A fixed serialVersionUID keeps older serialized forms readable; change it only when the field
   * layout changes incompatibly.
   */
  static final long serialVersionUID = 8550928586267959022L;

  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryDescriptor.java#2 $" +
    "$Change: 768647 $";

  //---------------------------------------------------------------------

  String mName;
  String mFullPathName;
  /**
   * Nothing here checks that this name matches an entry in mItemDescriptors.
   */
  String mDefaultItemDescriptorName;
  RepositoryItemDescriptor[] mItemDescriptors;

  //---------------------------------------------------------------------

  public RepositoryDescriptor (String pName
                                , String pFullPathName
                                , String pDefaultItemDescriptorName
                                , RepositoryItemDescriptor[] pItemDescriptors)
  {
    mName = pName;
    mFullPathName = pFullPathName;
    mDefaultItemDescriptorName = pDefaultItemDescriptorName;
    // The array reference is stored as given, not copied, so later changes the caller makes to it
    // show through getItemDescriptors.
    mItemDescriptors = pItemDescriptors;
  } //-- RepositoryDescriptor

  public void setName(String pName) 
  {
    mName = pName;
  } //-- setName

  public String getName()
  {
    return mName;
  } //-- getName
  
  public void setFullPathName(String pRep) 
  {
    mFullPathName = pRep;
  } //-- setFullPathName

  public String getFullPathName()
  {
    return mFullPathName;
  }
  
  public void setDefaultItemDescriptorName (String pName) 
  {
    mDefaultItemDescriptorName = pName;
  } //-- setDefaultItemDescriptorName

  public String getDefaultItemDescriptorName ()
  {
    return mDefaultItemDescriptorName;
  } //-- getDefaultItemDescriptorName

  /**
   * Sets the array of RepositoryItemDescriptor objects for a repository.
   */
  public void setItemDescriptors 
                (RepositoryItemDescriptor[] pDescriptors) 
  {
    mItemDescriptors = pDescriptors;
  } //-- setItemDescriptors
  
  /**
   * Returns the array of RepositoryItemDescriptor objects for a repository;
   */
  public RepositoryItemDescriptor[] getItemDescriptors ()
  {
    // Returns the stored array itself; editing its elements edits this descriptor's state.
    return mItemDescriptors;
  } //-- getItemDescriptors

} //-- class RepositoryDescriptor
