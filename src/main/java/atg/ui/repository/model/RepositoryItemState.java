package atg.ui.repository.model;

import atg.adapter.gsa.GSAItem;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeanState;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.ConcurrentUpdateException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.content.ContentRepositoryFolder;
import atg.repository.content.ContentRepositoryItem;
import atg.repository.content.FolderItem;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.security.AccessRight;
import atg.security.ClientSecuredObject;
import atg.ui.common.EditingStatusFlaggedObject;
import atg.ui.security.acl.PrincipalPersona;

import java.beans.IntrospectionException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

/** This class represents the data for a RepositoryItem as seen in the UI,
 * together with the name of the repository it belongs to.
 *
 **/
//---------------------------------------------------------------------------------------

public class RepositoryItemState 
  extends DynamicBeanState
  implements ClientRepositoryItem, SecuredClientRepositoryItem, EditingStatusFlaggedObject
{
  //---------------------------------------------------------------------------------------

  /**
   * static serialVersionUID. 
   */
  static final long serialVersionUID = 3500763811385146968L;
  //************************************************************************
  //
  // Constants
  //
  //************************************************************************

  public static final String ITEM_DISPLAY_NAME = "ITEM_DISPLAY_NAME";
  //-------------------------------------
  // Member variables
  //-------------------------------------
  
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryItemState.java#2 $$Change: 768647 $";
      
  /** Static Bean info resolver */
  static RepositoryItemDescriptorResolver sItemDescriptorResolver = null;

  //---------------------------------------------------------------------------------------
 
  boolean mIsSecured = false;
  ClientSecuredObject mClientSecuredImpl = null;  
  Map mPropertyRightsMap = null;
  Map mPropertyAllowedRightsMap = null;
  PrincipalPersona mACLOwner = null;
    
  /** Used to map the repository item - used for quick lookups */
  String mRepositoryId;

  /** The name of the repository that repository items belong to **/
  String mRepositoryName;

  /** Display name of this item */
  String mItemDisplayName;
  
  /** The item descriptor name of this repository item */
  String mItemDescriptorName;
    
  /** Flag specifying whether or not this item is mutable */
  boolean mMutable;
    
  /** Flag specifying whether or not this item is transient */
  boolean mTransient;

  /**
   * The version number of the repository item. May be NULL if the item
   * does not actually implement versioning.
   */
  Number mVersion;

  //---------------------------------------------------------------------------------------
  /**
   * Set this item's Repository Id String
   * @param pRepositoryId a descriptive String
   **/  
  public void setRepositoryId(String pRepositoryId) {
    mRepositoryId = pRepositoryId;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Return this item's repository ID
   * @return this item's repository ID
   **/  

  public String getRepositoryId() {
    return mRepositoryId;
  }

  //---------------------------------------------------------------------------------------
  /**
   * Set this item's Repository Name String
   * @param pRepositoryName a descriptive String
   **/  
  public void setRepositoryName(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Return this item's repository name
   * @return this item's repository name
   **/  

  public String getRepositoryName() {
    return mRepositoryName;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Set this item's display name String
   * @param pItemDisplayName a descriptive String
   **/
  
  public void setName(String pItemDisplayName) {
    String oldValue = mItemDisplayName;
    mItemDisplayName = pItemDisplayName;
    // A change event is fired only when the name really changes, with null handled on either side.
    if((oldValue == null && mItemDisplayName != null) || (oldValue != null && !oldValue.equals(mItemDisplayName)))
    {
      firePropertyChange(RepositoryItemState.ITEM_DISPLAY_NAME,oldValue,mItemDisplayName);
    }
  }  
    

  //---------------------------------------------------------------------------------------

  /**
   * Return this item's display name
   * @return this item's name String
   **/
  
  public String getName() {
    return mItemDisplayName;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Set this item's item descriptor name String
   * @param pItemDescriptorName a descriptive String
   **/
  
  public void setItemDescriptorName(String pItemDescriptorName) {
    mItemDescriptorName = pItemDescriptorName;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Return this item's item descriptor name
   * @return Item descriptor this item belongs to
   **/
  
  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }
    
  //---------------------------------------------------------------------------------------

  /**
   * Set this item's mutable state
   * @param pMutable whether or not the item is mutable
   **/
  
  public void setMutable(boolean pMutable) {
    mMutable = pMutable;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Return this item's mutable state
   * @return Mutable state
   **/
  
  public boolean isMutable() {
    return mMutable;
  }
  //---------------------------------------------------------------------------------------

  /**
   * Set this item's transient state
   * @param pTransient whether or not the item is transient
   **/
  
  public void setTransient(boolean pTransient) {
    mTransient = pTransient;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Return this item's transient state
   * @return Transient state
   **/
  
  public boolean isTransient() {
    return mTransient;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Set this item's version number
   * @param pVersion the version number
   **/
  
  public void setVersionNumber(Number pVersion) {
    mVersion = pVersion;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Return this item's version number
   * @return the version number
   **/
  
  public Number getVersionNumber() {
    return mVersion;
  }

  //---------------------------------------------------------------------------------------
  /** Path of the item, if it is a folder item. */
  
  String mItemPath = null;
  
  /**
   * Set this node's Item's path
   * @param pItemPath this node's path
   **/
  public void setItemPath(String pItemPath) {
    mItemPath = pItemPath;
  }

  //---------------------------------------------------------------------------------------

  /**
   * Return this item's item's path (if applicable) else null.
   *
   * @return the item's path
   **/
  public String getItemPath() {
    return mItemPath;
  }

  //---------------------------------------------------------------------------------------------
  // Repository item type
  //---------------------------------------------------------------------------------------------

  /** Specifies whether or not this item is a content item. */
  boolean mIsContentItem = false;

  /**
   * Return true if this item is a content item, else false.
   * @return true/false
   */
  public boolean isContentItem() {
    return mIsContentItem;
  }

  //---------------------------------------------------------------------------------------------

  /** Specifies whether or not this item is a content folder. */
  boolean mIsFolder = false;
  
  public boolean isFolder()
  {
    return mIsFolder;
  }


  String mIconName;
  public void setIconName(String pIconName) {
    mIconName = pIconName;
  }
  public String getIconName() {
    return mIconName;
  }

  //---------------------------------------------------------------------------------------------

  /** Specifies whether or not this item represents a check-out of an existing, versioned item */
  boolean mCheckedOut = false;
  
  public void setCheckedOut(boolean pCheckedOut)
  {
    mCheckedOut = pCheckedOut;
  }
  public boolean isCheckedOut()
  {
    return mCheckedOut;
  }
  
  //---------------------------------------------------------------------------------------------

  /** Specifies whether or not this item represents a new item being added to the select/checkout view. */
  boolean mAdded = false;
  
  public void setAdded(boolean pAdded)
  {
    mAdded = pAdded;
  }
  public boolean isAdded()
  {
    return mAdded;
  }

  //************************************************************************
  //
  // Constructors - Destructors
  //
  //************************************************************************

  //-------------------------------------
  /**
   * Constructor using a RepositoryItem to initialize the state. Any repository items
   * found in the property values are replaced with nodes.
   * @param pBean A RepositoryItem object
   * @exception IntrospectionException If the item is dynamic but does not have
   * valid property descriptors for each of its properties.
   **/
  public RepositoryItemState(Object pBean) 
    throws IntrospectionException 
  {
    this(pBean, null);
  }

  //-------------------------------------
  /**
   * Same as #RepositoryItemState(Object), but takes a factory used to create the
   * RepositoryLinkNode objects that replace repository items during the conversion.
   * @param pBean A RepositoryItem object
   * @param pRepositoryLinkNodeFactory The factory to be used for creating repository link nodes.
   * @exception IntrospectionException If the item is dynamic but does not have
   * valid property descriptors for each of its properties.
   **/
  public RepositoryItemState(Object pBean, RepositoryLinkNodeFactory pRepositoryLinkNodeFactory) 
    throws IntrospectionException 
  {
    super(pBean);

    // Stays false for beans that are not RepositoryItems.
    mMutable = false;

    if(pBean instanceof RepositoryItem) {
      RepositoryItem item = (RepositoryItem)pBean;
      mRepositoryName = item.getRepository().getRepositoryName();
      mRepositoryId = item.getRepositoryId();
      mItemDisplayName = item.getItemDisplayName();
      mTransient = item.isTransient();
      mMutable = item instanceof MutableRepositoryItem;
      if (item instanceof FolderItem)
        mItemPath = ((FolderItem)item).getItemPath();
      else
        mItemPath = null;

      if (item instanceof ContentRepositoryItem)
        mIsContentItem = true;

      if (item instanceof ContentRepositoryFolder)
        mIsFolder = true;
        
      // If the descriptor lookup fails, the failure is only printed. mItemDescriptorName and
      // mIconName then stay null.
      try {
        RepositoryItemDescriptor desc = item.getItemDescriptor();
        mItemDescriptorName = desc.getItemDescriptorName();
        mIconName = NodeUtilities.getIconName(desc);
      } catch (RepositoryException re) {
        System.out.println("RepositoryItemNode: Repository Exception: " + re);
      }
      mMutable = item instanceof MutableRepositoryItem;

      // get the version number if it's a GSAItem
      if (item instanceof GSAItem)
      {
        // The version is read only for GSAItems whose descriptor declares a version property.
        // Every other item keeps a null mVersion. The property value must be a Number, or the cast
        // throws ClassCastException.
        GSAItemDescriptor itemDesc = (GSAItemDescriptor)((GSAItem)item).getItemDescriptor();
        RepositoryPropertyDescriptor versionPropertyDescrip = itemDesc.getVersionProperty();
        if (versionPropertyDescrip != null)
          setVersionNumber((Number)item.getPropertyValue(versionPropertyDescrip.getName()));
      }
    }
    // This runs for every bean, not only for RepositoryItems. The one-argument constructor passes
    // a null factory through to this call.
    replaceRepositoryItems(pRepositoryLinkNodeFactory);
    // Deltas are cleared last, so a new state starts with no modified properties. This includes
    // any values just written by replaceRepositoryItems, so applyChanges will not push them back
    // as edits.
    clearDeltas();
  }
  
  //---------------------------------------------------------------------------------------
  /**
   * Returns the property value for the property with the given name.  Checks
   * for DerivedPropertyDescriptors first and returns the calculated value
   * from the DPD if necessary.  Otherwise, just returns the property value
   * normally.
   */
  public Object getPropertyValue(String pName) {
    Object propertyDescriptor = getPropertyDescriptor(pName);
    
    // Get the real repository property descriptor, check to see if it is derived
    if (propertyDescriptor instanceof WrappedRepositoryPropertyDescriptor) {
      propertyDescriptor = ((WrappedRepositoryPropertyDescriptor)propertyDescriptor).getRepositoryPropertyDescriptor();
    }
    
    // Get the derived property value if necessary
    if (propertyDescriptor instanceof DerivedPropertyDescriptor) {
      return ((DerivedPropertyDescriptor)propertyDescriptor).getPropertyValue(this);
    } 

    return super.getPropertyValue(pName);
  }

  /**
   * If the property has a DerivedPropertyDescriptor, sets the property through
   * that descriptor.
   */
  public void setPropertyValue(String pName, Object pValue) {
    Object propertyDescriptor = getPropertyDescriptor(pName);
    
    // Get the real repository property descriptor, check to see if it is derived
    if (propertyDescriptor instanceof WrappedRepositoryPropertyDescriptor) {
      propertyDescriptor = ((WrappedRepositoryPropertyDescriptor)propertyDescriptor).getRepositoryPropertyDescriptor();
    }    
    
    // A derived descriptor receives the write itself. The base state's value is not set on this
    // path.
    if (propertyDescriptor instanceof DerivedPropertyDescriptor) {
      ((DerivedPropertyDescriptor)propertyDescriptor).setPropertyValue(this, pValue);
    } else {
      super.setPropertyValue(pName,pValue);
    }
  }

  //-------------------------------------
  /**
   * replaceRepositoryItems() examines the propeties for this state, and replaces any repository items with 
   * nodes.
   * @param pRepositoryLinkNodeFactory The factory to be used for creating repository link nodes.
   **/

  void replaceRepositoryItems(RepositoryLinkNodeFactory pRepositoryLinkNodeFactory) {
    String[] props = getPropertyNames();
    for(int j=0 ; props!=null && j<props.length ; j++) {
      String propName = props[j];
     
      // get the repository property descriptor (either static or dynamic
      // if it is one of these)
      Object propertyDescriptor = getPropertyDescriptor(propName);
      if (propertyDescriptor instanceof WrappedRepositoryPropertyDescriptor)
        propertyDescriptor = ((WrappedRepositoryPropertyDescriptor)propertyDescriptor).getRepositoryPropertyDescriptor();
      // Non-repository properties and derived properties are skipped. A derived value is computed
      // from this state, so it cannot hold items to replace.
      if ((!(propertyDescriptor instanceof RepositoryPropertyDescriptor)) ||
        (propertyDescriptor instanceof DerivedPropertyDescriptor))
        continue;
     
      Object oldValue = getPropertyValue(propName);
      Object newValue = oldValue;
     
      // The method will return a new value object iff it finds repository items that
      // it needs to replace.
      newValue = NodeUtilities.replaceRepositoryItemsWithNodes(pRepositoryLinkNodeFactory,
                (RepositoryPropertyDescriptor)propertyDescriptor,
                getRepositoryName(),
                oldValue);
      // This is a reference comparison on purpose. The same object coming back means nothing was
      // replaced, so untouched properties are not written.
      if(newValue != oldValue) {
        setPropertyValue(propName,newValue);
      }
    }
  }

  //-------------------------------------
  /**
   * Copies the state data in this state to the specified RepositoryItemState object. This
   * method is intended for use by UI components that need to duplicate a RepositoryItemState
   * for temporary view purposes.
   **/
  
  public void copyInto(RepositoryItemState pState) {
    copyInto(pState, true /* clearDeltas */, true /* copyId */, false /* not duplicating item */, null);
  }
  
  //-------------------------------------
  /**
   * Copies the state data in this state to the specified RepositoryItemState object. This
   * method is intended for use by UI components that need to duplicate a RepositoryItemState
   * for temporary view purposes.
   **/
  
  public void copyInto(RepositoryItemState pState, boolean pClearDeltas, boolean pCopyId) {
    copyInto(pState, pClearDeltas, pCopyId, false /* not duplicating item */, null);
  }
  
  //-------------------------------------
  /**
   * Copies the state data in this state to the specified RepositoryItemState object. This
   * method is intended for use by UI components that need to duplicate a RepositoryItemState
   * for temporary view purposes.
   **/
  
  public void copyInto(RepositoryItemState pState, boolean pClearDeltas, boolean pCopyId, boolean pDuplicatingItem, Map pExcludedProperties) {
    pState.setRepositoryName(getRepositoryName());
    if(pCopyId)
      pState.setRepositoryId(getRepositoryId());
    // setName fires an ITEM_DISPLAY_NAME change on the target only when the name actually differs.
    pState.setName(getName());
    pState.setItemDescriptorName(getItemDescriptorName());
    pState.setMutable(isMutable());
    pState.setTransient(isTransient());
    pState.setItemPath(getItemPath());
    pState.setIconName(getIconName());
    pState.setVersionNumber(getVersionNumber());
    // The target receives the same secured object and the same rights maps by reference. It shares
    // them with this state rather than holding copies.
    pState.configurePropertySecurityStates(mClientSecuredImpl,mPropertyRightsMap,mPropertyAllowedRightsMap);
    pState.setClientSecuredObject(mClientSecuredImpl);
    
    Collection excludedPropNames = null;
    // Exclusions are keyed by item descriptor name, and each maps to a collection of property
    // names. A null map, or no entry for this descriptor, excludes nothing.
    if (pExcludedProperties != null)
      excludedPropNames = (Collection)pExcludedProperties.get(getItemDescriptorName());
    String[] propertyNames = getPropertyNames();
    for(int i = 0; propertyNames != null && i<propertyNames.length; i++) {
      String name = propertyNames[i];
      // The target's current value is read before anything is written. Only values that differ by
      // equals are then set, so equal properties on the target are left alone.
      Object oldValue = pState.getPropertyValue(name);
      Object value = getPropertyValue(name);
      // Every property descriptor here must be a RepositoryPropertyDescriptor, or the cast throws
      // ClassCastException. A null descriptor would fail at isWritable.
      RepositoryPropertyDescriptor desc = (RepositoryPropertyDescriptor)getPropertyDescriptor(name);
      if (desc instanceof WrappedRepositoryPropertyDescriptor)
        desc = ((WrappedRepositoryPropertyDescriptor)desc).getRepositoryPropertyDescriptor();

      // Read-only properties are never copied.
      if (desc.isWritable()) {
          // Only clone properties that are enabled for cloning.
          if (pDuplicatingItem) {
              // The "cloneable" attribute is honoured only when duplicating an item. Only a
              // case-insensitive "false" skips the property; an absent or other value copies it.
              String cloneable = (String)desc.getValue("cloneable");
              if((cloneable != null) &&
                      cloneable.equalsIgnoreCase("false")){
                  continue;
              }
          }
        // also ignore any properties that the caller has specifically specified
        // should be ignored.
        if ((excludedPropNames == null) || (!excludedPropNames.contains(name))) {
          // ID properties are never copied
          if (!desc.isIdProperty()) {          
            boolean copyValues = true;
            
            // Derived properties are not copied, because their value is computed, not stored.
            if((desc instanceof DerivedPropertyDescriptor) // can't set the property
              || (desc instanceof WrappedRepositoryPropertyDescriptor) 
                 && ((WrappedRepositoryPropertyDescriptor)desc).getRepositoryPropertyDescriptor() 
                      instanceof DerivedPropertyDescriptor)
              copyValues = false;
            
            if((copyValues)
                    && ((oldValue == null && value != null) || (oldValue != null && !oldValue.equals(value)))) {
              pState.setPropertyValue(name,value);
            }
          }
        }
      }
    }
    // With the default overloads, the copy starts with no recorded modifications.
    if (pClearDeltas)
      pState.clearDeltas();
  }

  //-------------------------------------

  /**
   * Writes the writable, cloneable, non-ID properties of this state into the
   * given bean, converting nodes back to repository items.
   **/

  public void duplicateInto(Object pItem, RepositoryAgentImpl pAgent) 
      throws PropertyNotFoundException 
  {
    duplicateInto(pItem, pAgent, null);
  }
  
  //-------------------------------------
  /**
   * Writes the writable, cloneable, non-ID properties of this state into the
   * given bean, converting nodes back to repository items. Properties listed
   * for this item descriptor in pExcludedProperties are skipped.
   **/

  public void duplicateInto(Object pItem, RepositoryAgentImpl pAgent, Map pExcludedProperties) 
      throws PropertyNotFoundException 
  {
    Collection excludedPropNames = null;
    if (pExcludedProperties != null)
      excludedPropNames = (Collection)pExcludedProperties.get(getItemDescriptorName());
    String[] propertyNames = getPropertyNames();
    for(int i = 0; propertyNames != null && i<propertyNames.length; i++) {
      String name = propertyNames[i];
      RepositoryPropertyDescriptor desc = (RepositoryPropertyDescriptor)getPropertyDescriptor(name);
      if (desc instanceof WrappedRepositoryPropertyDescriptor)
        desc = ((WrappedRepositoryPropertyDescriptor)desc).getRepositoryPropertyDescriptor();
        
      // Unlike copyInto, the "cloneable" attribute is always checked here. The test below also
      // skips ID properties and GSA properties that are parts of a composite ID, meaning
      // getIdPartIndices is non-null.
      if(desc.isWritable()) {
          // Only clone properties that are enabled for cloning.
          String cloneable = (String)desc.getValue("cloneable");
          if((cloneable != null) &&
                  cloneable.equalsIgnoreCase("false")){
              continue;
          }
        // also ignore any properties that the caller has specifically specified
        // should be ignored.
        if ((excludedPropNames == null) || (!excludedPropNames.contains(name))) {
          // ID properties and parts of composite IDs are never copied
          if (!desc.isIdProperty()
              && !( (desc instanceof GSAPropertyDescriptor) &&
              ( ((GSAPropertyDescriptor) desc).getIdPartIndices() != null) ) )
          {          
            Object value = getPropertyValue(name);
            // Nodes in the value are turned back into repository items before the value is written
            // to the target bean.
            value = NodeUtilities.convertBackToRepositoryItem(pAgent,desc,value, isSecured());
            DynamicBeans.setPropertyValue(pItem,name,value);
          }
        }
      }
    }  
  } 

  //-------------------------------------
  
  public boolean equals(Object pObj) {
    // Two states are equal when repository id, item descriptor name and repository name all match.
    // The same test is applied against a RepositoryItemNode. Without an id, as hashCode, a state
    // equals only itself.
    if (getRepositoryId() == null)
      return pObj == this;
    if(pObj instanceof RepositoryItemState) {
      RepositoryItemState item = (RepositoryItemState)pObj;
      if (getRepositoryId().equals(item.getRepositoryId()) && 
              Objects.equals(getItemDescriptorName(), item.getItemDescriptorName()) &&
              Objects.equals(getRepositoryName(), item.getRepositoryName()))
        return true;
    }
    else if(pObj instanceof RepositoryItemNode) {
      RepositoryItemNode item = (RepositoryItemNode)pObj;
      if (getRepositoryId().equals(item.getRepositoryId()) &&
        Objects.equals(getItemDescriptorName(), item.getItemDescriptorName()) &&
        Objects.equals(getRepositoryName(), item.getRepositoryName()))
      {
        return true;
      }
    }
    return false;
  }

  //-------------------------------------
  
  public int hashCode() {
    // The hash uses only the repository id, which equal objects always share. With a null id it
    // falls back to the superclass hash.
    if(getRepositoryId() != null)
      return getRepositoryId().hashCode();
    return super.hashCode();
  }

  //-------------------------------------

  /**
   * Writes the modified, writable properties of this state into the given bean,
   * converting nodes back to repository items.
   **/

  public void applyChanges(Object pBean, RepositoryAgentImpl pAgent) 
    throws PropertyNotFoundException,ConcurrentUpdateException 
  {
    // Only properties this state recorded as modified are written back.
    Enumeration e = getModifiedProperties().elements();
    while(e.hasMoreElements()) {
      String name = (String)e.nextElement();
      Object stateValue = getPropertyValue(name);
      // try to get the original value of the property that is being changed
      Object oldValue = DynamicBeans.getPropertyValue(pBean, name);
      RepositoryPropertyDescriptor desc = (RepositoryPropertyDescriptor)getPropertyDescriptor(name);
      if (!(desc.isWritable()))
      	continue;
      stateValue = NodeUtilities.convertBackToRepositoryItem(pAgent,desc,stateValue, isSecured());
      DynamicBeans.setPropertyValue(pBean,name,stateValue);

      // check if the old value was a repository item that needs removing (if the property is owned by the
      // repository item in which case it should be deleted as well)
      if (desc instanceof WrappedRepositoryPropertyDescriptor)
        desc = ((WrappedRepositoryPropertyDescriptor)desc).getRepositoryPropertyDescriptor();
      // Owned-item removal happens only when "ownedProperty" is a case-insensitive "true" and the
      // bean is a RepositoryItem.
      String owned = (String)desc.getValue("ownedProperty");
      if ((owned != null) && (owned.equalsIgnoreCase("true")) &&
		  (pBean instanceof RepositoryItem))
      {
      	// remove any repository items associated
		Object newValue = ((RepositoryItem)pBean).getPropertyValue(name);
		NodeUtilities.removeOwnedItems(pAgent, desc, oldValue, newValue);
      }
    }
  }

  //-------------------------------------

  protected Object replaceBeanInfo(DynamicBeanInfo pInfo) { 
    // When serialized, the bean info is replaced by a key holding the repository name and item
    // descriptor name. resolveBeanInfo turns that key back into the descriptor on the reading
    // side.
    return new RepositoryItemDescriptorKey(getRepositoryName(),getItemDescriptorName()); 
  }

  //-------------------------------------

  protected DynamicBeanInfo resolveBeanInfo(Object pValue) {
    // Only keys written by replaceBeanInfo are resolved here. Any other value goes to the
    // superclass.
    if(pValue instanceof RepositoryItemDescriptorKey) {
      RepositoryItemDescriptorKey key = (RepositoryItemDescriptorKey)pValue;
      // sItemDescriptorResolver starts as null, so setItemDescriptorResolver must be called before
      // any state is deserialized. Otherwise this line throws a NullPointerException.
      return sItemDescriptorResolver.getRepositoryItemDescriptor(key.getRepositoryName(),key.getItemDescriptorName());
    }
    return super.resolveBeanInfo(pValue);
  }

  //-------------------------------------

  public static void setItemDescriptorResolver(RepositoryItemDescriptorResolver pResolver) {
    sItemDescriptorResolver = pResolver;
  }

  //-------------------------------------

  public static RepositoryItemDescriptor getRepositoryItemDescriptor(String pRepositoryName, String pItemDescriptorName) {
    return sItemDescriptorResolver.getRepositoryItemDescriptor(pRepositoryName, pItemDescriptorName);
  }

  /*
   *  
   * Implementing the SecuredClientRepositoryItem interface 
   * 
   */
  
  public boolean isSecured() {
    // With no secured object, the item reports itself as not secured, with no owner or ACL
    // support, and no access right applies.
    boolean retValue = false;
    if (mClientSecuredImpl != null)
      retValue = mClientSecuredImpl.isSecured();
    return retValue;
  }
  
  public boolean isOwnerSupported() {
    boolean retValue = false;
    if (mClientSecuredImpl != null)
      retValue = mClientSecuredImpl.isOwnerSupported();
    return retValue;
  }

  public boolean isACLSupported() {
    boolean retValue = false;
    if (mClientSecuredImpl != null)
      retValue = mClientSecuredImpl.isACLSupported();
    return retValue;                                
  }

  public boolean doesAccessRightApply(AccessRight pRight) {
    boolean retValue = false;
    if (mClientSecuredImpl != null)
      retValue = mClientSecuredImpl.doesAccessRightApply(pRight);
    return retValue;
  }
  
  public boolean doesAccessRightApply(String pRightName) {
    boolean retValue = false;
    if (mClientSecuredImpl != null)
      retValue = mClientSecuredImpl.doesAccessRightApply(pRightName);
    return retValue;
  }
  
  public boolean hasAccess(AccessRight pRight) {
    // Unlike the checks above, access defaults to true when there is no secured object.
    boolean retValue = true;
    if (mClientSecuredImpl != null)
      retValue = mClientSecuredImpl.hasAccess(pRight);
    return retValue;
  }
  
  public boolean hasAccess(String pRightName) {
    boolean retValue = true;
    if (mClientSecuredImpl != null)
      retValue = mClientSecuredImpl.hasAccess(pRightName);
    return retValue;
  }

  public boolean hasPropertyAccess(String pPropertyName, AccessRight pRight) {
    // Both the item-level right and the property-level right must be granted.
    return (hasAccess(pRight) && hasPropertyAccess(pPropertyName,pRight.getName()));
  }

  public boolean hasPropertyAccess(String pPropertyName, String pRightName) {
    // rights attribute not valid for property unless is secured
    boolean retValue = true;
    // A property is restricted only when mIsSecured is true and the allowed-rights map has a
    // Vector for it. A missing or non-Vector entry allows every right.
    if (mIsSecured && mPropertyAllowedRightsMap != null) {
      Object obj = mPropertyAllowedRightsMap.get(pPropertyName);
      if (obj!=null && obj instanceof Vector) {
        retValue = ((Vector)obj).contains(pRightName);
      }
    }
    return (hasAccess(pRightName) && retValue);
  }

  public PrincipalPersona getACLOwner() {
    return mACLOwner;
  }
  
  public void setACLOwner(PrincipalPersona pOwner) {
      mACLOwner = pOwner;
  }

  public ClientSecuredObject getClientSecuredObject() {
    return mClientSecuredImpl;
  }
  
  public void setClientSecuredObject(ClientSecuredObject pObj) {
    mClientSecuredImpl = pObj;
  }
   
  public void configurePropertySecurityStates(ClientSecuredObject pObj, Map pPropRights, Map pPropAllowedRights) {
    // The maps are stored by reference, not copied.
    mClientSecuredImpl = pObj;
    mPropertyRightsMap = pPropRights;
    mPropertyAllowedRightsMap = pPropAllowedRights;
  }

  public String toString() {
    // This uses hashCode, so two equal states print the same hash.
    return "RepositoryItemState [" +
    getRepositoryId() + "," + 
    getName() + 
    "] @" + 
    Integer.toHexString(hashCode());
  }
}
