package atg.portal.framework.security;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.portal.framework.PortalSecurityPolicy;
import atg.portal.framework.Utilities;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.GenericSecuredObject;
import atg.security.SecurityException;

/**
 * Allows for the representation and manipulation of the
 *   access control structure for Folders, Communities, Pages and Gears.
 **/
public abstract class PersistedSecuredObject
  extends GenericSecuredObject
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/security/PersistedSecuredObject.java#2 $$Change: 768828 $";
  // The access control details for this portal element.
  private PersistedSecuredObjectDescriptor mDescriptor;
  // The repository item ID which this secured object wraps.
  private String                           mRepositoryId;
  // The time when the current ACL for this secured object was retrieved
  //  from the repository. 
  private long                             mAclTimestamp;

  /**
   * Constructor.
   * @param pDescriptor 
   * @param pRepositoryId 
   */
  public PersistedSecuredObject (PersistedSecuredObjectDescriptor pDescriptor,
                                 String                           pRepositoryId) {
    // A null descriptor leaves the object unsecured: hasAccess grants every right, the ACL reads
    // as null and ACL writes are ignored.
    mDescriptor   = pDescriptor;
    mRepositoryId = pRepositoryId;
  } // PersistedSecuredObject
  
  /**
   * Returns the ID of the repository item which this 
   *   secured object wraps.
   * @return the repository item ID.
   */
  public String getRepositoryId () {
    return mRepositoryId;
  } // getRepositoryId

  // Begin a transaction on the supplied demarcation.
  private void begin (TransactionDemarcation tm) {

    if (mDescriptor.getRepository() == null) {
      Utilities.logError("Null repository in secured object descriptor");
    }
      
    // Begin and end failures are logged, not thrown, so ACL reads and writes carry on without the
    // demarcation rather than failing.
    try { tm.begin(mDescriptor.getTransactionManager()); }
    catch (TransactionDemarcationException  e) {
      Utilities.logError(e);
    } // catch
  } // begin

  // End a transaction on the supplied demarcation.
  private void end (TransactionDemarcation tm) {
    try { tm.end(); }
    catch (TransactionDemarcationException e) {
      Utilities.logError(e);
    } // catch
  } // end
  
  /**
   * Invalidates the current ACL and resets the time-to-live value.
   **/
  public synchronized void invalidateAccessControlList () {
    // Zero marks the cache as empty, so the next read reloads from the repository.
    mAclTimestamp = 0;
    // Calls the superclass directly so only the in-memory ACL is cleared; this class's own
    // override would write null to the repository.
    try { super.unsecuredSetAccessControlList(null); }
    catch (SecurityException  e) {
      Utilities.logError(e);
    } // catch
  } // invalidateAccessControlList

  /**
   * Returns the descriptor for this secured object.
   * @return the secured object descriptor.
   */
  public PersistedSecuredObjectDescriptor getSecuredObjectDescriptor () {
    return mDescriptor;
  } // getSecuredObjectDescriptor
  
  /**
   * Sets the descriptor for this secured object.
   * @param pDescriptor the secured object descriptor.
   */
  public void setSecuredObjectDescriptor (PersistedSecuredObjectDescriptor pDescriptor) {
    mDescriptor = pDescriptor;
  } // setSecuredObjectDescriptor

  /**
   * Invalidates the cached effective ACL for this portal object.
   */
  protected void invalidateCachedEffectiveAccessControlList () {
    ((PortalSecurityPolicy) getSecurityContext() . getSecurityPolicy()) .
      invalidateCachedEffectiveAccessControlList(this);
  } // invalidateCachedEffectiveAccessControlList
  
  /**
   * Always returns true if this object has no secured object descriptor.
   **/
  public boolean hasAccess (AccessRight pRight)
    throws SecurityException
  {
    if (mDescriptor == null) {
      return true; }
    return super . hasAccess(pRight);
  } // hasAccess  
  
  /**
   * Returns the ACL for this portal object. The ACL will only be loaded
   *  from the repository if the cached ACL value has timed out.
   * @return the ACL.
   */
  public synchronized AccessControlList unsecuredGetAccessControlList ()
    throws SecurityException
  {
    if (mDescriptor == null) {
      return null; }

    AccessControlList    acl;
    RepositoryItem       item;
    TransactionDemarcation td;
    long                 now;

    now = System.currentTimeMillis();
    // A cached ACL is reused while its age is below the descriptor's lifetime. Example: lifetime
    // 60000 ms, loaded at 1000, reused up to now = 60999. A lifetime of zero or less always
    // reloads.
    if (mAclTimestamp != 0)  {
      if  ((now - mAclTimestamp) < mDescriptor.getAclCacheLifetime()) {
        return super . unsecuredGetAccessControlList(); }
    } // if
    
    td = new TransactionDemarcation();
    try {
      // The item lookup and ACL read share one transaction, which finally always ends.
      begin(td); 
      item = mDescriptor . getRepository() .
        getItem(mRepositoryId, mDescriptor.getDescriptorName());
      // A missing item is an error, not an empty ACL. On any failure the cache and timestamp stay
      // unchanged, so the next call retries.
      if (item == null) {
        throw new SecurityException("No item " + mRepositoryId + " in item descriptor " + mDescriptor.getDescriptorName()); }
      acl                 = mDescriptor . getAclManager() . getAcl(item, mSecurityContext);
      
    } // try
    catch (RepositoryException  e) {
      // Repository failures surface as SecurityException carrying only the message text.
      throw new SecurityException(e . toString());
    } // catch
    finally {
      end(td); 
    } // finally

    // Cache and timestamp change only after a successful load. Now was taken before the load, so
    // the lifetime counts from the start of the request.
    super . unsecuredSetAccessControlList(acl);
    mAclTimestamp = now;
    return acl;
  } // unsecuredGetAccessControlList

  /**
   * Sets the ACL for this portal object.
   * @param pAcl  the ACL.
   */
  public synchronized void unsecuredSetAccessControlList (AccessControlList  pAcl)
    throws SecurityException
  {
    if (mDescriptor == null) {
      return; }
    TransactionDemarcation td;
    MutableRepositoryItem              item;

    td = new TransactionDemarcation();
    try {
      begin(td); 
      // Uses getItemForUpdate because the ACL is written back to this item.
      item = mDescriptor.getRepository() .
        getItemForUpdate(mRepositoryId, mDescriptor.getDescriptorName());
      if (item == null) {
        throw new SecurityException("No item " + mRepositoryId + " in item descriptor " + mDescriptor.getDescriptorName()); }
      mDescriptor . getAclManager() . setAcl(item,  pAcl);
    } // try
    catch (RepositoryException  e) {
      throw new SecurityException(e.toString());
    } // catch
    finally {
      end(td); 
    } // finally

    // The repository is written first; if that throws, the cached ACL stays as it was. A writable
    // ACL is cached as a new read-only AccessControlList built from it, so the caller's object is
    // not marked read-only.
    if (pAcl != null) {
      if (! pAcl.isReadOnly()) {
        pAcl = new AccessControlList(pAcl);
        pAcl . setReadOnly(true); 
      } // if
    } // if
    super . unsecuredSetAccessControlList(pAcl);
    mAclTimestamp = System.currentTimeMillis();
    // Done last, after the new ACL is cached, so the policy's effective ACL for this object is
    // recomputed from the new one.
    invalidateCachedEffectiveAccessControlList();
  } // unsecuredSetAccessControlList

} // PersistedSecuredObject
