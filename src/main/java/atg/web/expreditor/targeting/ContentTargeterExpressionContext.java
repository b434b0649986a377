/*
 * Gives a content targeter's JSP targeting context a second repository, the profile repository,
 * next to the inherited item repository. The two string properties name it. getProfileRepository
 * resolves the path through getNucleus, and getMergedProfileBeanInfo uses that repository to fetch
 * the descriptor of the profile type, falling back to the repository's default view. Both setters
 * fire property changes, so listeners on the context can react when either one is set.
 */
package atg.web.expreditor.targeting;

import atg.beans.DynamicBeanInfo;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import java.beans.IntrospectionException;

/**
 * The JSP targeting context of a content targeter: besides the content items, the rules read
 * the properties of a profile, whose repository (a Nucleus path) and item type are set here.
 */
public class ContentTargeterExpressionContext
  extends JspTargetingExpressionContext
{
  //-------------------------------------
  // Properties
  //-------------------------------------

  private String mProfileRepositoryPath;
  private String mProfileType;

  /** The Nucleus path of the profile repository. */
  public String getProfileRepositoryPath() {
    return mProfileRepositoryPath;
  }

  public void setProfileRepositoryPath(String pProfileRepositoryPath) {
    String old = mProfileRepositoryPath;
    mProfileRepositoryPath = pProfileRepositoryPath;
    // The event fires after the field is set, so a listener that reads the property while reacting
    // sees the new path, for example a property choice expression rebuilding its choices.
    firePropertyChange("profileRepositoryPath", old, pProfileRepositoryPath);
  }

  /** The item type of the profile; the repository's default view when null. */
  public String getProfileType() {
    return mProfileType;
  }

  public void setProfileType(String pProfileType) {
    String old = mProfileType;
    mProfileType = pProfileType;
    firePropertyChange("profileType", old, pProfileType);
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /** The profile repository, resolved through the global Nucleus; null when it does not resolve. */
  public Repository getProfileRepository() {
    // getNucleus gives the Nucleus that started this component, or the global one before then.
    Nucleus nucleus = getNucleus();
    if (mProfileRepositoryPath == null || nucleus == null)
      return null;
    Object repository = nucleus.resolveName(mProfileRepositoryPath);
    if (repository instanceof Repository)
      return (Repository)repository;
    // This is also reached when nothing resolves at the path, and the message then ends with null.
    if (isLoggingError())
      logError("profile repository " + mProfileRepositoryPath + " is not a repository: " + repository);
    return null;
  }

  /**
   * The item descriptor of the profile type in the profile repository, which holds the
   * properties of the profile together with its group properties.
   */
  public DynamicBeanInfo getMergedProfileBeanInfo() throws IntrospectionException {
    Repository repository = getProfileRepository();
    if (repository == null)
      return null;
    String type = mProfileType;
    // Example: with no profile type and a default view named "user", the "user" descriptor is
    // returned; with neither set, the result is null.
    if (type == null)
      type = repository.getDefaultViewName();
    if (type == null)
      return null;
    try {
      return repository.getItemDescriptor(type);
    }
    catch (RepositoryException exc) {
      // The method may only throw IntrospectionException, so the repository error is wrapped and
      // kept as its cause.
      IntrospectionException ie = new IntrospectionException(exc.getMessage());
      ie.initCause(exc);
      throw ie;
    }
  }
}
