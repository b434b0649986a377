package atg.web.targeting;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.secure.GenericSecuredRepositoryItemDescriptor;
import atg.nucleus.TimedOperationService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.nucleus.RepositoryGroupContainerService;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.event.VersionEvent;
import atg.versionmanager.event.VersionListener;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.VirtualFile;
import atg.vfs.repository.RepositoryVirtualFile;

/**
 *
 * This listener is responsible for listening for file-based repository items
 * being deleted or renamed and for the deletion of the associated configuration
 * data when that occurs.
 * <p>
 *
 */
public class SegmentVersionListener extends TimedOperationService
  implements VersionListener {

  /**
   * Not read in this class.
   */
  static public String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/targeting/SegmentVersionListener.java#3 $$Change: 788278 $";

  private VersionManager mVersionManager;

  /**
   * Sets the version manager to use.
   * @param pVersionManager the version manager to use
   */
  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }

  /**
   * Gets the version manager currently used.
   * @return the version manager currently used
   */
  public VersionManager getVersionManager() {
    return mVersionManager;
  }

  private RepositoryGroupContainerService mContainerService;

  /**
   * Sets the repository group container service to use.
   * @param pContainerService the repository group container service to use
   */
  public void setRepositoryGroupContainerService(RepositoryGroupContainerService pContainerService) {
    mContainerService = pContainerService;
  }

  /**
   * Gets the repository group container service currently used.
   * @return the repository group container service currently used
   */
  public RepositoryGroupContainerService getRepositoryGroupContainerService() {
    return mContainerService;
  }

  /**
   * Names are matched exactly and case-sensitively against an item descriptor or any of its
   * super-types. They must be set before events arrive, since checkItemDescriptor reads the
   * array's length.
   */
  private String[] mDescriptorNames;

  /**
   * Sets the names of the file-based repository item descriptors for 
   * which changes should be handled by this component.
   * @param pDescriptorNames the names of the file-based repository item descriptors
   */
  public void setDescriptorNames(String[] pDescriptorNames) {
    mDescriptorNames = pDescriptorNames;
  }

  /**
   * Gets the names of the file-based repository item descriptors for
   * which changes should be handled by this component.
   * @return the names of the file-based repository item descriptors
   */
  public String[] getDescriptorNames() {
    return mDescriptorNames;
  }

  public void doStartService() {
    // Registering here and removing in doStopService stops events reaching a stopped service. The
    // version manager must be set before start.
    mVersionManager.addVersionListener(this);
  }

  public void doStopService() {
    mVersionManager.removeVersionListener(this);
  }

  /**
   * Handles a VersionEvent indicating that a virtual file has been changed
   * or deleted by removing any existing configuration information.
   * Version and repository errors are logged.
   * @param pEvent a VersionEvent indicating a change of some type
   */
  public void managedItemChanged(VersionEvent pEvent) {
    try {
      AssetVersion assetVersion = pEvent.getAsset();

      // The null check keeps debug logging from failing on an event with no asset; that case
      // returns just below.
      if (isLoggingDebug() && assetVersion != null) logDebug("Asset version: " + assetVersion.getDisplayName() + ", status: " + assetVersion.getStatus());
      //  Currently only handle AssetVersions involving VirtualFiles.
      if (assetVersion == null ||
          !VirtualFile.class.isAssignableFrom(assetVersion.getResourceType()))
        return;

      //  Only interested in deleted (30) or modified (20) Assets.
      int statusCode = assetVersion.getStatusCode();
      // The status filter runs before any descriptor lookup. The second switch below relies on
      // only 20 and 30 getting past here.
      switch (statusCode) {
        case 20:
        case 30:
          break;
        default:
          return;
      }

      //  Need an ItemDescriptor to check, but it may live in the object store
      //  or in the repository.
      VersionManagerURI uri = assetVersion.getURI();
      RepositoryItemDescriptor assetID = null;
      //  First look in the object store to see if it's an RFragment.
      if (uri.getType() == -5) {
        // Resolved through the event's own version manager, not the configured one.
        assetID = uri.getRepositoryItemDescriptor(pEvent.getVersionManager());
      //  Check the repository for the item descriptor.
      } else {
        RepositoryItem item = assetVersion.getRepositoryItem();
        //  It might be null, for example if it's an RFragment.  That would mean
        //  the ItemDescriptor is not relevant to us anyway.
        if (item == null)
          return;
        assetID = item.getItemDescriptor();
      }

      // Secured and GSA descriptors also match through their super-types. Any other descriptor
      // type gets only an exact name match, with no super-type walk.
      boolean found = false;
      //  Registered ItemDescriptors may be a mixture of ItemDescriptors from
      //  different repositories.  We must handle both GenericSecuredRepositories
      //  and GSARepositories.
      if (assetID instanceof GenericSecuredRepositoryItemDescriptor)
        found = checkSecuredItemDescriptor((GenericSecuredRepositoryItemDescriptor)assetID);
      else if (assetID instanceof GSAItemDescriptor)
        found = checkGSAItemDescriptor((GSAItemDescriptor)assetID);
      else
        found = checkItemDescriptor(assetID);

      if (isLoggingDebug())
        logDebug("Item descriptor of deleted or modified asset (" + assetID.getItemDescriptorName() + ") " + (found?"":"not ") + "found.");

      // If not interested in this item descriptor, simply return.
      if (!found)
        return;

      // Deletion and rename handling both need the head file's path; with no head file nothing is
      // removed.
      RepositoryVirtualFile headFile = assetVersion.getVirtualFile();

      if (headFile == null)
        return;

      String headPath = headFile.getAbsolutePath();

      switch (statusCode) {
        case 30:
          //  If it's reset (event type 5), people want the object itself restored.
          //  One would still assume it's targeted so that the segments
          //  referring to it would continue to function.
          if (pEvent.getEventType() == 5)
            break;
          // Removes the configuration keyed by the deleted file's own path.
          deleteConfiguration(headFile);
          break;

        case 20:
          //  Get the parent version.
          AssetVersion parentVersion = assetVersion.getParentVersion();
          // With no parent version there is no earlier path to compare, so the event is ignored.
          if (parentVersion == null)
            return;
          RepositoryVirtualFile parentFile = parentVersion.getVirtualFile();
          String parentPath = parentFile.getAbsolutePath();
          
          //  If no path change, we can ignore this from a configuration
          //  perspective.
          if (headPath.equals(parentPath))
            return;

          if (isLoggingDebug())
            logDebug("Item was renamed, deleting old configuration");

          //  If it was reset, the configuration on the new location needs to be
          //  cleared out.  Otherwise, the old configuration needs to be cleared.
          RepositoryVirtualFile fileForRemoval = 
            (pEvent.getEventType() == 5 ? headFile :
                                          parentFile);
          // Only a path change reaches here; content edits at the same path returned above.
          deleteConfiguration(fileForRemoval);
          break;
      }
    }
    catch (VersionException ve) {
      if (isLoggingError())
        logError(ve);
    }
    catch (RepositoryException re) {
      if (isLoggingError())
        logError(re);
    }
  }

  /**
   * Deletes the configuration for a particular file. The path associated with the
   * file should be unique within the name-spaced configuration hierarchy.
   * @param pFile a RepositoryVirtualFile
   */
  protected void deleteConfiguration(RepositoryVirtualFile pFile) {
    // The start time is taken before the deletion so the timed-operation figures include it. If
    // the deletion throws, notifyHandledRequest is not reached.
    long start = getRequestStartTime();

    String filePath = pFile.getAbsolutePath();
    // The path is expected to end with .properties; the suffix is cut by length without checking
    // it, so /seg/Young.properties becomes /seg/Young. A path shorter than the suffix throws
    // StringIndexOutOfBoundsException.
    String path = filePath.substring(0, filePath.length() - ".properties".length());

    if (isLoggingDebug())
      logDebug("Deleting configuration at path " + path);
    getRepositoryGroupContainerService().deleteConfiguration(path);
    
    notifyHandledRequest(start);
  }

  /**
   * Checks whether the specified item descriptor should be listened to, or it matches one
   * of its super-types.
   * @param pAssetID a repository item descriptor
   * @return <code>true</code> if it is to be listened to, </code>false</code> if not.
   */
  protected boolean checkSecuredItemDescriptor(GenericSecuredRepositoryItemDescriptor pAssetID) {
    //  If it's directly listed, return true.
    if (checkItemDescriptor(pAssetID))
      return true;

    //  Check each of the super-item descriptors until either a match is
    //  found or the local descriptors are reached.
    RepositoryItemDescriptor superTypeDescriptor = pAssetID.getParentItemDescriptor();
    // The walk ends with no match at a descriptor that has no parent.
    if (superTypeDescriptor == null)
      return false;

    // A secured parent continues this walk. A GSA parent hands over to the GSA walk, which then
    // follows only GSA super-types. Any other parent type ends the search.
    if (superTypeDescriptor instanceof GenericSecuredRepositoryItemDescriptor)
      return checkSecuredItemDescriptor((GenericSecuredRepositoryItemDescriptor)superTypeDescriptor);

    //  There can be a mix of ItemDescriptor objects in the hierarchy.  Check it.
    if (superTypeDescriptor instanceof GSAItemDescriptor)
      return checkGSAItemDescriptor((GSAItemDescriptor)superTypeDescriptor);
      
    //  Nope, not it.
    return false;
  }

  /**
   * Checks whether the specified item descriptor should be listened to, or it matches one
   * of its super-types.  Only the super-type hierarchy of the GSAItemDescriptor is checked.
   * @param pAssetID a repository item descriptor
   * @return <code>true</code> if it is to be listened to, </code>false</code> if not.
   */
  protected boolean checkGSAItemDescriptor(GSAItemDescriptor pAssetID) {
    //  If it's directly listed, return true.
    if (checkItemDescriptor(pAssetID))
      return true;

    //  Check each of the super-item descriptors until either a match is
    //  found or the local descriptors are reached.
    GSAItemDescriptor superTypeDescriptor = pAssetID.getSuperTypeDescriptor();
    // Recursion stops at the root descriptor, whose super-type is null, so depth equals the
    // hierarchy depth.
    if (superTypeDescriptor != null)
      return checkGSAItemDescriptor(superTypeDescriptor);
      
    //  Nope, not it.
    return false;
  }

  /**
   * Checks whether the specified item descriptor should be listened to.
   * This method is used multiple times for each ItemDescriptor hierarchy.
   * @param pAssetID a repository item descriptor
   * @return <code>true</code> if it is to be listened to, </code>false</code> if not.
   */
  protected boolean checkItemDescriptor(RepositoryItemDescriptor pAssetID) {
    // Exact, case-sensitive comparison with each configured name; an empty array matches nothing.
    // An unset array throws NullPointerException.
    String assetIDName = pAssetID.getItemDescriptorName();
    String[] descriptorNames = getDescriptorNames();
    for (int i = 0; i < descriptorNames.length; i++)
      if (assetIDName.equals(descriptorNames[i]))
        return true;
    return false;
  }

}
