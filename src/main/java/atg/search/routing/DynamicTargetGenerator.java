/*
 * Builds a DynamicTarget that tells a search where to run: the search environment name, an
 * optional site-based document constraint group and an optional list of logical partition names.
 * generate validates the specifier and looks up the environment by the first content label and the
 * target type. It then asks the SiteIndexInfoService for the content ids linked to the specifier's
 * site ids. Those content ids decide both the site constraints and whether partitions are chosen
 * by shared id or by content label. The public getConstrainingSiteIds runs the same site logic on
 * its own and turns any failure into null. The site id property name and the prebuilt no-site
 * constraint are shared state that the setter keeps in step.
 */
package atg.search.routing;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.multisite.SiteIndexInfoService;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.search.ConstraintsGroup;
import atg.search.routing.command.search.DocumentSetConstraint;
import atg.search.routing.command.search.DynamicTarget;
import atg.search.routing.command.search.DynamicTargetSpecifier;
import atg.search.routing.command.search.PropConstraint;
import atg.search.routing.command.search.PropType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.FinderException;

public class DynamicTargetGenerator extends GenericService {

  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/DynamicTargetGenerator.java#2 $" +
      "$Change: 768669 $";

  // Instance Variables
  private SiteIndexInfoService siteIndexInfoService;
  private boolean enabled;
  /**
   * When true, getConstrainingSiteIds trims the specifier's site ids to the cached active ones
   * before it compares them with the sites linked to the content ids.
   */
  private boolean activeSitesOnly = true;

  /**
   * The property name used both by each per-site PropConstraint and inside noSiteConstraint.
   */
  private String mSiteIdPropertyName = "$siteId";

  /**
   * Built when the object is created, from the default "$siteId" name, and rebuilt by
   * setSiteIdPropertyName.
   */
  private DocumentSetConstraint noSiteConstraint = 
    DocumentSetConstraint.valueOf("<not><prop type=\"string\" name=\""+getSiteIdPropertyName()+"\"/></not>");

  /**
   * If true, only active sites can be targeted.
   **/
  public boolean isActiveSitesOnly() {
    return this.activeSitesOnly;
  }

  public void setActiveSitesOnly(boolean activeSitesOnly) {
    this.activeSitesOnly = activeSitesOnly;
  }

  public String getSiteIdPropertyName() {
    return mSiteIdPropertyName;
  }

  public void setSiteIdPropertyName(String pSiteIdPropertyName) {
    this.mSiteIdPropertyName = pSiteIdPropertyName;
    // Rebuilding here keeps noSiteConstraint naming the same property that
    // createSitePropConstraint reads on each call.
    this.noSiteConstraint =
      DocumentSetConstraint.valueOf("<not><prop type=\"string\" name=\""+getSiteIdPropertyName()+"\"/></not>");
  }

  /**
   * A FinderException from the repository home is wrapped in a RoutingRepositoryException that
   * names the label and target type, so callers see one checked type for lookup failures.
   */
  private SearchEnvironment getSearchEnvironmentByContentLabelAndTargetType(String contentLabel,
      String targetType) throws RoutingRepositoryException {

    try {
      SearchEnvironment env =
        RoutingSystemService.getRepositorySearchEnvironmentHome().findByContentLabelAndTargetType(contentLabel,
          targetType);
      return env;
    } catch (FinderException e) {
      throw new RoutingRepositoryException("No Search Environment found for content label '" + contentLabel +
          "' and target type '" + targetType + "'", e);
    }
  }

  /**
   * Create a new site property constraint for the specified site id.
   **/
  private PropConstraint createSitePropConstraint(String siteId) {
    // A string-typed constraint on the configured site id property; its value is the given site
    // id.
    PropConstraint siteProp = new PropConstraint();
    siteProp.setType(PropType.STRING);
    siteProp.setName(getSiteIdPropertyName());
    siteProp.setValue(siteId);
    return siteProp;
  }

  public DynamicTarget generate(DynamicTargetSpecifier pSpecifier) throws RoutingRepositoryException,
      RepositoryException, IncompleteCommandException {

    DynamicTarget target = new DynamicTarget();

    // A disabled specifier passes validation without the label or target type checks and returns
    // false, so the empty DynamicTarget is returned as is.
    if (isValidSpecifier(pSpecifier)) {

      // Only the first content label picks the environment; all labels are used later, when
      // partitions are chosen by label.
      SearchEnvironment env =
        getSearchEnvironmentByContentLabelAndTargetType(pSpecifier.getContentLabels().get(0),
          pSpecifier.getTargetType());

      // Covers a home that returns null instead of throwing a FinderException.
      if (env == null) {
        String err =
          "No Search Environment for content label '" + pSpecifier.getContentLabels().get(0) +
            "' and target type '" + pSpecifier.getTargetType() + "'";
        if (isLoggingError())
          logError(err);
        throw new RoutingRepositoryException(err);
      }

      if (isLoggingDebug())
        logDebug("Using Search Environment: " + env.getEnvName());

      target.setSearchEnvironmentName(env.getEnvName());

      Collection<String> contentIds = getContentIds(pSpecifier);
      // The copy keeps the specifier's original site ids, because getConstrainingSiteIds may
      // shrink the specifier's own list through retainAll.
      List<String> siteIds = pSpecifier.getSiteIds() == null ? null : new ArrayList<String>(pSpecifier.getSiteIds());
      
      // Content ids are fetched first, from the untrimmed site ids, and are then passed in.
      List<String> constrainingSiteIds = getConstrainingSiteIds(pSpecifier, contentIds);

      // Example: site ids [s1, s2] that both survive the active filter give a group with two site
      // PropConstraints plus noSiteConstraint.
      if(constrainingSiteIds != null && constrainingSiteIds.size() > 0) {
        ConstraintsGroup siteConstraint = new ConstraintsGroup();
        if (isLoggingDebug())
          logDebug("Adding Site Constraints Group: ");
        for (String siteId : constrainingSiteIds) {
          siteConstraint.add(createSitePropConstraint(siteId));
          if (isLoggingDebug())
            logDebug(getSiteIdPropertyName() +" = " + siteId);
        }
        siteConstraint.add(noSiteConstraint);
        target.setDocumentSetConstraint(siteConstraint);
      } else if (siteIds != null && siteIds.size() > 0) {
        // None of the specified sites constrain the search; only documents without a site id are allowed.
        ConstraintsGroup siteConstraint = new ConstraintsGroup();
        if (isLoggingInfo())
          logInfo("Site constraints are given for non-active sites only");
        if (isLoggingDebug())
          logDebug("Adding Site Constraints Group with noSiteConstraint ");
        siteConstraint.add(noSiteConstraint);
        target.setDocumentSetConstraint(siteConstraint);
      }

      // The raw list holds LogicalPartition objects, which getTargetContentSets casts one by one.
      List lps = env.getCurrentIndex().getLogicalPartitions();

      // No site ids, or sites with no linked content, make the target choose partitions by the
      // specifier's content labels. Validation guarantees that the label list is non-empty.
      if (contentIds == null || contentIds.isEmpty()) {

        target.setContentSets(getTargetContentSets(lps, null, pSpecifier.getContentLabels()));

      } else {

        if (contentIds != null && contentIds.size() > 0) { // Only site-based

          // Only set target content sets if there are more logical partitions than content ids.
          if (lps.size() > contentIds.size()) 
            target.setContentSets(getTargetContentSets(lps, contentIds, null));
        }
      }
    }

    return target;
  }

  /**
   * Determine the site ids that constrain the search for the given specifier.
   * Returns null if the specifier is not enabled, specifies no site ids, has no content ids,
   * or if an error occurs.
   **/
  public List<String> getConstrainingSiteIds(DynamicTargetSpecifier pSpecifier) {
    if(isLoggingDebug())
      logDebug("Entered getConstrainingSiteIds() : pSpecifier == " + pSpecifier);
    List<String> constrainingSiteIds = null;
    try {
      // A null specifier throws here and is caught below, so this method returns null for it as
      // well.
      if (isValidSpecifier(pSpecifier)) {
        Collection<String> contentIds = getContentIds(pSpecifier);
        constrainingSiteIds = getConstrainingSiteIds(pSpecifier, contentIds);
      }
      
    } catch (Exception ex) { // Log the failure and return null.
      logError(ex);
    }
    if(isLoggingDebug())
      logDebug("Leabing getConstrainingSiteIds() : constrainingSiteIds == " + constrainingSiteIds);
    return constrainingSiteIds;
  }

  /**
   * Returns null if pSpecifier specifies no site ids, if there are no content ids, or if fewer
   * sites are associated with the content ids than are specified.
   */
  private List<String> getConstrainingSiteIds(DynamicTargetSpecifier pSpecifier, Collection<String> pContentIds)
                                              throws RoutingRepositoryException, RepositoryException,
                                              IncompleteCommandException {
    if(isLoggingDebug()) 
      logDebug("Entered getConstrainingSiteIds() : pSpecifier == " + pSpecifier + " : pContentIds == " + pContentIds);
    List<String> constrainingSiteIds= null;
    List<String> specSiteIds = pSpecifier.getSiteIds();
    // Both lists must be non-empty, otherwise null is returned.
    if (pContentIds != null && pContentIds.size() >0 && specSiteIds != null && specSiteIds.size() > 0) {
      if (activeSitesOnly)
        specSiteIds.retainAll(getSiteIndexInfoService().getCachedActiveSiteIds());
      Collection<String> allSiteIds = getSiteIndexInfoService().getSiteIdsAssociatedWithContentIds(pContentIds);

      // Example: the specified sites [s1, s2, s3] are trimmed to the active [s1, s2]; if the
      // content ids link to only 1 site, then 1 < 2 and null is returned.
      if (allSiteIds.size() >= specSiteIds.size()) {
        // All content id site associations appear to exist for the specified site id(s).
        constrainingSiteIds = new ArrayList<String>(specSiteIds.size());
        constrainingSiteIds.addAll(specSiteIds);
      } 
    }
    if(isLoggingDebug())
      logDebug("Leaving getConstrainingSiteIds() : constrainingSiteIds == " + constrainingSiteIds);
    return constrainingSiteIds;
  }


  /**
   * Returns the content ids for the site id(s) and content label(s) specified by pSpecifier.
   *
   * Returns null if pSpecifier contains no site ids.
   **/
  private Collection<String> getContentIds(DynamicTargetSpecifier pSpecifier) throws RepositoryException {
    if(isLoggingDebug()) 
      logDebug("Entered getContentIds() : pSpecifier == " + pSpecifier);
    Collection<String> contentIds = null;
    List<String> specSiteIds = pSpecifier.getSiteIds();
    // Null or empty site ids leave contentIds null, which makes generate fall back to targeting by
    // content label.
    if (specSiteIds != null && specSiteIds.size() > 0) {
      // Get the content ids for the site id(s) and content labels of the specifier.
      contentIds = getSiteIndexInfoService().getContentIdsFor(specSiteIds, pSpecifier.getContentLabels());
      if (isLoggingDebug())
        for(String cid: contentIds)
          logDebug("Found contentId '" + cid + "'");
      
      // if No content ids are found, then maybe the caller is/was attempting to use disabled sites.
      if (isLoggingDebug() && contentIds.size() == 0) {
        StringBuffer msg = new StringBuffer("Request specifies site(s) that do not appear to be associated "
            + "with the target index: ");
        for (int i = 0; i < specSiteIds.size(); i++) {
          msg.append(specSiteIds.get(i)).append(' ');
        }
        logDebug(msg.toString());
      }
    }
    
    if(isLoggingDebug())
      logDebug("Leaving getContentIds() : contentIds == " + contentIds);
    return contentIds;
  }

  /**
   * Throws IncompleteCommandException for a null specifier. For an enabled specifier it also
   * throws when the target type is missing or the content labels are null or empty; otherwise it
   * returns the enabled flag.
   */
  private boolean isValidSpecifier(DynamicTargetSpecifier pSpecifier) throws IncompleteCommandException {

    if (pSpecifier == null) {
      String err = "No multisite target specifier for request.";
      if (isLoggingError())
        logError(err);
      throw new IncompleteCommandException(err);
    }

    // These checks apply only to enabled specifiers, so a disabled one may lack a type or labels.
    if (pSpecifier.isEnabled() && pSpecifier.getTargetType() == null) {
      String err = "No target type specified for request.";
      if (isLoggingError())
        logError(err);
      throw new IncompleteCommandException(err);
    }

    if (pSpecifier.isEnabled() && (pSpecifier.getContentLabels() == null || pSpecifier.getContentLabels().size() == 0)) {
      String err = "No content label(s) specified for request.";
      if (isLoggingError())
        logError(err);
      throw new IncompleteCommandException(err);
    }

    return pSpecifier.isEnabled();
  }

  /**
   * Returns the names of the partitions that match either filter, keeping the partition order; a
   * null filter is ignored, and if both are null the result is null.
   */
  private List getTargetContentSets(List pLogicalPartitions, Collection pSiteContentIds, List pContentLabels) {

    if (pSiteContentIds == null && pContentLabels == null)
      return null;

    List<String> lpNames = new ArrayList<String>();

    for (Object element : pLogicalPartitions) {
      LogicalPartition lp = (LogicalPartition) element;
      // Example: labels [a] and content ids [x] select a partition labelled a with shared id y,
      // and also one labelled b with shared id x.
      if (((pContentLabels != null && pContentLabels.contains(lp.getContentLabel())) || (pSiteContentIds != null && pSiteContentIds.contains(lp.getSharedId())))) {
        lpNames.add(lp.getName());
        if (isLoggingDebug())
          logDebug("Adding LogicalPartition: " + lp.getName() + ", label = " + lp.getContentLabel() +
              ", SharedId = " + lp.getSharedId() + ", ID = " + lp.getId());

      } else if (isLoggingDebug()) {
        logDebug("Excluding LogicalPartition: " + lp.getName() + ", label = " + lp.getContentLabel() +
            ", SharedId = " + lp.getSharedId() + ", ID = " + lp.getId());
      }
    }

    return lpNames;
  }

  public SiteIndexInfoService getSiteIndexInfoService() {
    return this.siteIndexInfoService;
  }

  public void setSiteIndexInfoService(SiteIndexInfoService siteIndexInfoService) {
    this.siteIndexInfoService = siteIndexInfoService;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
