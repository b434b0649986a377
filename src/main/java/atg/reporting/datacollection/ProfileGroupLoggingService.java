package atg.reporting.datacollection;

import atg.core.util.ResourceUtils;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemGroup;
import atg.repository.content.ContentRepositoryItem;
import atg.repository.nucleus.RepositoryGroupContainer;
import atg.service.datacollection.GenericDataListenerService;
import atg.service.dynamo.LangLicense;

import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 *  Logs profile-content group relationships based on matching
 *  profiles and content to the various types of group membership criteria.
 *  This is accomplished by interrogating group registries.
 *  <P>
 *  The service is a specialized <code>GenericDataListenerService</code>.
 *  It provides, by way of the <code>logProfileGroupMembership</code> method,
 *  a convenient way to record content->profile->group membership relationships.
 *
 */
public class ProfileGroupLoggingService extends GenericDataListenerService {

  static public String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/reporting/datacollection/ProfileGroupLoggingService.java#2 $$Change: 768647 $";

  // ---------------------------------------
  /**
   *  The name of the bundle we'll use when looking for resources for
   *  this component.
   */
  final static String MY_RESOURCE_NAME = "atg.reporting.datacollection.LoggingResources";
  /**
   * Loaded once when the class is loaded, in the licensed default locale. Every message this class
   * logs or throws is looked up in this bundle.
   */
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());


  // ---------------------------------------
  //  Property:  EnableLogging

  /**
   *  The switch controlling whether to log or not to log
   */
  boolean mEnableLogging = true;
  /**
   *  Set whether logging is enabled
   */
  public void setEnableLogging (boolean pEnableLogging) { mEnableLogging = pEnableLogging; }
  /**
   *  Get whether logging is enabled
   */
  public boolean isEnableLogging() { return (mEnableLogging); }

  // ---------------------------------------
  //  Property:  EnableContentNameTruncation

  /**
   *  Controls whether the service should truncate the
   *  contentId to the max database column length
   */
  boolean mEnableContentNameTruncation = true;
  /**
   *  Sets whether the service should truncate the
   *  contentId to the max database column length
   */
  public void setEnableContentNameTruncation (boolean pEnableContentNameTruncation) {
    mEnableContentNameTruncation = pEnableContentNameTruncation;
  }
  /**
   *  Gets whether the service should truncate the
   *  contentId to the max database column length
   */
  public boolean isEnableContentNameTruncation() { return (mEnableContentNameTruncation); }

  // ---------------------------------------
  //  Property:  MaxLengthContentName

  /**
   *  The maximum number of characters to insert into the
   *  content id field of the ContentLog table.
   */
  int mMaxLengthContentName = 254;
  /**
   *  Set maximum number of characters to insert into the
   *  content id field of the ContentLog table.
   */
  public void setMaxLengthContentName (int pMaxLengthContentName) {
    // This value is used as the end index of substring, so it must not be negative while
    // truncation is on. With 254, a 300-character name keeps characters 0 to 253.
    mMaxLengthContentName = pMaxLengthContentName;
  }
  /**
   *  Get maximum number of characters to insert into the
   *  content id field of the ContentLog table.
   */
  public int getMaxLengthContentName() { return (mMaxLengthContentName); }

  // ---------------------------------------
  //  Property:  TotalItemCount
  long mTotalItemCount = 0;
  public long getTotalItemCount() { return mTotalItemCount; }
  public void incrementTotalItemCount() { mTotalItemCount++; }

  // ------------------
  /**
   *  Holds the repository group container that attests to profile group membership
   */
  RepositoryGroupContainer mProfileGroupRegistry;
  /**
   *  Set the repository group container that attests to profile group membership
   */
  public void setProfileGroupRegistry (RepositoryGroupContainer pProfileGroupRegistry) {
    mProfileGroupRegistry = pProfileGroupRegistry;
  }
  /**
   *  Get the repository group container that attests to profile group membership
   */
  public RepositoryGroupContainer getProfileGroupRegistry() { return (mProfileGroupRegistry); }

  // ------------------
  /**
   *  Holds the group container that contains segment groups
   */
  RepositoryGroupContainer mContentGroupRegistry;
  /**
   * Set the repository group container that attests to content group membership
   */
  public void setContentGroupRegistry (RepositoryGroupContainer pContentGroupRegistry) {
    mContentGroupRegistry = pContentGroupRegistry;
  }

  /**
   * Get the repository group container that attests to content group membership
   */
  public RepositoryGroupContainer getContentGroupRegistry() { return (mContentGroupRegistry); }

  // ------------------
  /**
   *  Holds the profile groups that we want to group against
   */
  String[] mProfileGroupNames = null;
  /**
   *  Set profile groups names to associate content with
   */
  public void setProfileGroupNames (String[] pProfileGroupNames) { mProfileGroupNames = pProfileGroupNames; }
  /**
   *  Get profile groups names to associate content with
   */
  public String[] getProfileGroupNames() { return mProfileGroupNames; }

  // ------------------
  /**
   *  Holds the content groups that we want to group against
   */
  String[] mContentGroupNames;
  /**
   *  Set content group names to associate content with
   */
  public void setContentGroupNames (String[] pContentGroupNames) { mContentGroupNames = pContentGroupNames; }
  /**
   *  Get content group names to associate content with
   */
  public String[] getContentGroupNames() { return mContentGroupNames; }

  // -----------------------------------------------

  /**
   *  Starts the service, logging whether logging is enabled or disabled.
   *
   * @exception ServiceException if there was a problem starting up
   */
  public void doStartService () throws ServiceException {

    // if logging is disabled, don't try.
    if (!isEnableLogging()) {
      // Disabling logging here only changes the startup message. logContentViewed checks the flag
      // again on every call and throws while it is off.
      if (isLoggingInfo()) {
        logInfo (ResourceUtils.getMsgResource ("loggingDisabled", MY_RESOURCE_NAME, sResourceBundle));
      }
      return;
    }

    if (isLoggingInfo())
      logInfo (ResourceUtils.getMsgResource ("loggingEnabled", MY_RESOURCE_NAME, sResourceBundle));

  } // end of doStartService()

  //-------------------------------------

  /**
   * Creates the group membership log entries for a profile/content combination.
   * Interrogates a registry of groups that can contain both segment and content
   * group types.
   *
   * @param pProfile - the profile for which to compute group membership
   * @param pContent - the content object to check against the group registry entries.
   * @exception LoggingException - if there was a problem while generating
   *  the event.
   */
  public void logProfileGroupMembership (RepositoryItem pProfile, ContentRepositoryItem pContent)
    throws LoggingException {

    // If no content, return
    if (pContent == null) return;

    // Match content against appropriate content groups in the content group registry
    String contentRepositoryName = pContent.getRepository().getRepositoryName();

    // pContent.getRepository() and getContentGroupRegistry() must both be non-null on this path,
    // because neither is checked. Configured names limit the check to those groups; otherwise
    // every group the registry holds for this repository is tested.
    if (getContentGroupNames() != null) {

      int num = getContentGroupNames().length;
      for (int c=0; c < num; c++) {
        String groupName = getContentGroupNames()[c];
        // An unknown name yields null and is skipped without any message.
        RepositoryItemGroup group =
          getContentGroupRegistry().getGroup (contentRepositoryName, groupName);
        if (group != null) {
          boolean member = group.isGroupMember (pContent);
          // From here on the registry's own group name is used, not the configured string.
          groupName = group.getGroupName();
          if (isLoggingDebug()) {
            logDebug ("checking content group: " + pContent.getRepositoryId() + " " + groupName + "=" + member);
          }
          if (member) {
            // Each matching content group name becomes the content name for the profile-group
            // pass. So if 2 content groups match and 3 profile groups match, 6 entries are sent.
            logProfileGroupMembership (pProfile, groupName);
          }
        }
      } // end loop over configured groups

    }
    else {  // iterate over all content groups

      // A null enumeration means no groups; null elements inside it are skipped.
      Enumeration groups = getContentGroupRegistry().getGroups (contentRepositoryName);
      if (groups != null) {
        while (groups.hasMoreElements()) {
          RepositoryItemGroup group = (RepositoryItemGroup) groups.nextElement();
          if (group != null) {
            boolean member = group.isGroupMember (pContent);
            String groupName = group.getGroupName();
            if (isLoggingDebug()) {
              logDebug ("checking content group: " + pContent.getRepositoryId() + " " + groupName + "=" + member);
            }
            if (member) {
              logProfileGroupMembership (pProfile, groupName);
            }
          }
        } // end loop over group enumeration
      } // end if groups

    } // end if configured/enumerated content groups

  } // end method logProfileGroupMembership

  //-------------------------------------

  /**
   * Creates the group membership log entries for a profile/content 'id' combination.
   * This alternate version of the method allows for a content that may not have
   * a repository association.
   * <p>
   * Interrogates a configured registry of profile groups.
   *
   * @param pProfile - the profile for which to compute group membership
   * @param pContentName -  the content 'id' to log for each matching profile group
   * @exception LoggingException - if there was a problem while generating the event.
   */
  public void logProfileGroupMembership (RepositoryItem pProfile, String pContentName)
    throws LoggingException {

    // If no content, no profile or no profile group registry, do nothing
    if (pProfile != null && pContentName != null && getProfileGroupRegistry() != null) {

      // pProfile.getRepository() must be non-null; only the profile itself, the content name and
      // the registry are checked above.
      String profileRepositoryName = pProfile.getRepository().getRepositoryName();

      // If profile group names are configured, check only those groups
      if (getProfileGroupNames() != null) {

        // Profile groups are looked up in the profile repository's namespace, not the content
        // repository's.
        int num = getProfileGroupNames().length;
        for (int c=0; c < num; c++) {

          String groupName = getProfileGroupNames()[c];

          RepositoryItemGroup group =
            getProfileGroupRegistry().getGroup (profileRepositoryName, groupName);

          if (group != null) {

            boolean member = group.isGroupMember (pProfile);
            groupName = group.getGroupName();
            if (isLoggingDebug()) {
              logDebug ("checking profile group: " + pProfile.getRepositoryId() + " " + groupName + "=" + member);
            }
            if (member) {
              // If logging is disabled, this throws, which stops the loop and leaves the remaining
              // groups unchecked.
              logContentViewed (groupName, pContentName);
            }

          }

        } // end loop over configured groups

      }
      else {  // iterate over all profile groups

        // This path does the same as the configured-names path above, but for every profile group
        // the registry returns.
        Enumeration groups = getProfileGroupRegistry().getGroups (profileRepositoryName);
        if (groups != null) {

          while (groups.hasMoreElements()) {

            RepositoryItemGroup group = (RepositoryItemGroup) groups.nextElement();

            if (group != null) {
              boolean member = group.isGroupMember (pProfile);
              String groupName = group.getGroupName();
              if (isLoggingDebug()) {
                logDebug ("checking profile group: " + pProfile.getRepositoryId() + " " + groupName + "=" + member);
              }
              if (member) {
                logContentViewed (groupName, pContentName);
              }
            }

          } // end loop over group enumeration

        } // end if groups found

      } // end if configured versus enumerated profile groups

    } // end if id's of interrogation target non-null

  } // end method logProfileGroupMembership

  //-------------------------------------

  /**
   * Logs a single content/profile group membership relationship.
   *
   * @param pProfileGroupName group name to relate to content
   * @param pContentName content id to relate to group
   * @exception LoggingException - if logging is disabled or there was a problem
   *  while generating the event.
   */
  public void logContentViewed (String pProfileGroupName, String pContentName)
    throws LoggingException {

    // if logging is disabled, generate exception describing that.
    if (! isEnableLogging()) {
      // The component name fills the message, so the exception says which service refused.
      Object[] args = { getName() };
      String text = ResourceUtils.getMsgResource ("loggingDisabledNamed", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new LoggingException (text);
    }

    // Truncation happens while the entry is built, so the entry that is sent never holds the
    // untruncated name when truncation applies.
    ProfileGroupLogEntry logEntry = createProfileGroupLogEntry (pProfileGroupName, pContentName);
    sendDataItem (logEntry);
    // The count goes up only after sendDataItem returns. If sending throws, that entry is not
    // counted.
    incrementTotalItemCount();

  } // end method logContentViewed

  //-------------------------------------

  /**
   * Creates a <code>ProfileGroupLogEntry</code> object with the
   * supplied parameters.
   *
   * @param pProfileGroupName - the profile group component of the log entry
   * side of the relationship
   * @param pContentName - the content id to which this log entry pertains.
   * @exception LoggingException - if there was a problem while generating
   *  the event.
   */
  ProfileGroupLogEntry createProfileGroupLogEntry (String pProfileGroupName, String pContentName)
    throws LoggingException {

    // The time is when the entry is built, which is after the group membership checks.
    long timestamp = System.currentTimeMillis();

    // truncate string if necessary.
    if (isEnableContentNameTruncation() &&
        pContentName != null &&
        pContentName.length() > getMaxLengthContentName()) {

      // A null name or one of max length or less is passed through unchanged.
      String truncId = pContentName.substring (0, getMaxLengthContentName());
      return (new ProfileGroupLogEntry (timestamp, pProfileGroupName, truncId));
    }

    return (new ProfileGroupLogEntry(timestamp, pProfileGroupName, pContentName));
  }

} // end of ProfileGroupLoggingService
