package atg.portal.framework.security;

import atg.beans.DynamicPropertyDescriptor;
import atg.portal.framework.Utilities;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.security.util.AclManager;
import atg.security.util.NullAclManager;
import atg.security.util.StringAclManager;
import atg.security.util.StringFragmentAclManager;

import javax.transaction.TransactionManager;

/**
 *
 * Describes the mechanism and details of access control list persistence
 *  in the properties of a repository item.
 **/
public class PersistedSecuredObjectDescriptor
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/security/PersistedSecuredObjectDescriptor.java#2 $$Change: 768828 $";

  // The repository to look-up and persist access controls to/from.
  private MutableRepository                mRepository;
  // The transaction manager.
  private TransactionManager               mTransactionManager;
  // The name of the repository item descriptor whose
  //   items contain the ACL for this portal object,
  private String                           mDescriptorName;
  // The ACL manager in effect for this portal object.
  private AclManager                       mAclManager;
  // The property name of the item in the repository. 
  private String                           mAclPropertyName;
  // The length of time for an ACL to be cached for, if one 
  //   has previously been retrieved successfully. If this time
  //   is not expired then the ACL will be retrieved in-process,
  //   rather than from the repository.
  private int                              mAclLifetime;
  // The lock to use when creating an ACL manager.
  private final Object                     mAclManagerLock = new Object();

  /**
   * Returns the time that the ACL for this object can be cached for (in ms).
   * @return the length of time the ACL can be cached for.
   */
  public int getAclCacheLifetime () {
    // In milliseconds. PersistedSecuredObject reuses a loaded ACL only while its age is below
    // this, so zero or a negative value turns caching off.
    return mAclLifetime;
  } // getAclCacheLifetime

  /**
   * Sets the time that the ACL for this object can be cached for.
   * @param mLifetimeMs the length of time that the ACL can be cached for, in milliseconds.
   */
  public void setAclCacheLifetime (int mLifetimeMs) {
    mAclLifetime = mLifetimeMs;
  } // setAclCacheLifetime
  
  /**
   * Returns the repository item property which contains the ACL for this portal object.
   * @return the ACL property name.
   */
  public String getAclPropertyName () {
    return mAclPropertyName;
  } // getAclPropertyName
  
  /**
   * Sets the repository item property which contains the ACL for this portal object.
   * @param pAclPropertyName the ACL property name.
   */
  public void setAclPropertyName (String  pAclPropertyName) {
    mAclPropertyName = pAclPropertyName;
    // The manager is bound to a property name, so clearing it makes getAclManager build a new one
    // for the new property on next use.
    mAclManager      = null;
  } // setAclPropertyName
  
  /**
   * Returns the repository item descriptor which contains the ACL for this portal object.
   * @return the item descriptor name.
   */
  public String getDescriptorName () {
    return mDescriptorName;
  } // getDescriptorName
  
  /**
   * Sets the repository item descriptor which contains the ACL for this portal object.
   * @param pDescriptorName the item descriptor name.
   */
  public void setDescriptorName (String  pDescriptorName) {
    mDescriptorName = pDescriptorName;
  } // setDescriptorName
  
  /**
   * Returns the repository in which the ACL for this portal object is persisted.
   * @return the MutableRepository.
   */
  public MutableRepository getRepository () {
    return mRepository;
  } // getRepository

  /**
   * Sets the repository in which the ACL for this portal object is persisted.
   * @param pRepository the MutableRepository.
   */
  public void setRepository (MutableRepository  pRepository) {
    mRepository = pRepository;
  } // setRepository
  
  /**
   * Returns the transaction manager.
   * @return the TransactionManager.
   */
  public TransactionManager getTransactionManager () {
    return mTransactionManager;
  } // getTransactionManager

  /**
   * Sets the transaction manager.
   * @param pTransactionManager the TransactionManager.
   */
  public void setTransactionManager (TransactionManager  pTransactionManager) {
    mTransactionManager = pTransactionManager;
  } // setTransactionManager
  
  /**
   * Returns the manager that converts an ACL to the applicable string storage
   *  mechanism for the underlying portal object.
   * @return the AclManager.
   */
  public AclManager getAclManager () {

    // Built lazily under a dedicated lock so concurrent callers create at most one manager.
    synchronized (mAclManagerLock) {

      RepositoryItemDescriptor    desc;
      DynamicPropertyDescriptor   propDesc;
      Class<?> c;
      if (mAclManager == null) {
        try {
          // Needs the repository, descriptor name and ACL property name to be set before the first
          // call.
          desc     = mRepository.getItemDescriptor(mDescriptorName);
          propDesc = desc . getPropertyDescriptor(mAclPropertyName);
          // If the item descriptor has no such property, the ACL is handled by a NullAclManager.
          if (propDesc == null) {
            mAclManager = new NullAclManager(); }
          else {
            c = propDesc.getPropertyType();
            // Array-typed properties hold the ACL in fragments. The property's maxFragmentSize
            // attribute sets the fragment length and must parse as an int; without it 254 is used.
            if (c.isArray()) {
              String maxLen = (String) propDesc.getValue("maxFragmentSize");
              int len;
              if (maxLen != null)
                len = Integer.parseInt(maxLen);
              else
                len = 254;
              
              mAclManager = new StringFragmentAclManager(mAclPropertyName, len, true);
            }
            else {
              mAclManager = new StringAclManager(mAclPropertyName, true);
            }
          }
        }
        catch (RepositoryException  e) {
          // The error is logged and null is returned; mAclManager stays null, so the next call
          // tries again.
          Utilities.logError(e);
        } 
      }
      return mAclManager;
    }
  } // getAclManager

} // PersistedSecuredObjectDescriptor
