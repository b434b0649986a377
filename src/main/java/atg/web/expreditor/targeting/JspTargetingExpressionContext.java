/*
 * Serves as the server-side targeting context. It resolves the item repository path through
 * Nucleus, exposes the chosen item type's descriptor as the content bean info, and builds a
 * repository node listing every item descriptor. The JspExpressionContext methods all forward to
 * one replaceable JspExpressionContextImpl, and the ApplicationLogging methods forward to an
 * ApplicationLoggingImpl. As a Nucleus service, startService records the starting Nucleus and
 * names the logger after the component before calling the doStartService hook. Until then,
 * getNucleus falls back to the global Nucleus.
 */
package atg.web.expreditor.targeting;

import atg.beans.DynamicBeanInfo;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;
import atg.nucleus.ServiceListener;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.ui.common.model.ProjectModel;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.targeting.TargetingExpressionContext;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.repository.model.RepositoryViewNode;
import atg.web.expreditor.JspExpressionContext;
import atg.web.expreditor.JspExpressionContextImpl;
import java.beans.IntrospectionException;

/**
 * The targeting expression context of the JSP expression editor. The item repository is named
 * by its Nucleus path and resolved on the server; the JSP editor names come from a
 * JspExpressionContextImpl this context delegates to, and logging goes through its own
 * ApplicationLoggingImpl, so the context can be configured and used as a Nucleus component.
 */
public class JspTargetingExpressionContext
  extends TargetingExpressionContext
  implements JspExpressionContext, ApplicationLogging, ServiceListener
{
  //-------------------------------------
  // Properties
  //-------------------------------------

  private JspExpressionContextImpl mJspExpressionContext = new JspExpressionContextImpl();
  /**
   * Named after the runtime class, so a subclass logs under its own class name until startService
   * sets the component path.
   */
  private ApplicationLoggingImpl mLogging = new ApplicationLoggingImpl(getClass().getName());
  private String mGroupPropertyToFilter;
  /**
   * Stays null until startService receives an event that carries a Nucleus.
   */
  private Nucleus mNucleus;

  /** The context that supplies the JSP editor names. */
  public JspExpressionContextImpl getJspExpressionContext() {
    return mJspExpressionContext;
  }

  /**
   * Every JSP editor method forwards to this object, so it must not be set to null.
   */
  public void setJspExpressionContext(JspExpressionContextImpl pJspExpressionContext) {
    mJspExpressionContext = pJspExpressionContext;
  }

  /** The name of a group left out of the group choices, such as the group being edited. */
  public String getGroupPropertyToFilter() {
    return mGroupPropertyToFilter;
  }

  public void setGroupPropertyToFilter(String pGroupPropertyToFilter) {
    mGroupPropertyToFilter = pGroupPropertyToFilter;
  }

  //-------------------------------------
  // Nucleus life cycle
  //-------------------------------------

  /** Keeps the Nucleus that started this context, then calls doStartService. */
  public void startService(ServiceEvent pEvent) throws ServiceException {
    // Without an event or its Nucleus, the context keeps using the global Nucleus and the
    // class-name logger.
    if (pEvent != null && pEvent.getNucleus() != null) {
      mNucleus = pEvent.getNucleus();
      // unresolveName gives this component's Nucleus path. It is null when the component is not
      // registered, and the identifier is then left unchanged.
      String name = mNucleus.unresolveName(this);
      if (name != null)
        mLogging.setLoggingIdentifier(name);
    }
    // Called in either case, after the Nucleus and logger are set up, so subclasses can use both
    // inside doStartService.
    doStartService();
  }

  public void stopService() throws ServiceException {
    // stopService does no cleanup of its own, and mNucleus stays set after stopping.
    doStopService();
  }

  /** Called when the context starts as a Nucleus component, after its properties are set. */
  public void doStartService() throws ServiceException {
  }

  /** Called when the context stops as a Nucleus component. */
  public void doStopService() throws ServiceException {
  }

  /** The Nucleus that started this context, or the global Nucleus. */
  public Nucleus getNucleus() {
    // The fallback lets the repository lookups work before the context is started as a component,
    // or without it ever being started.
    return (mNucleus != null) ? mNucleus : Nucleus.getGlobalNucleus();
  }

  //-------------------------------------
  // TargetingExpressionContext
  //-------------------------------------

  /**
   * Resolves the item repository, a Nucleus path, through the global Nucleus.
   * @return the repository, or null when no repository is set or it does not resolve
   */
  public Repository getRepository() {
    // The inherited item repository is a Nucleus path, not a repository object.
    String path = getItemRepository();
    Nucleus nucleus = getNucleus();
    if (path == null || nucleus == null)
      return null;
    Object repository = nucleus.resolveName(path);
    if (repository instanceof Repository)
      return (Repository)repository;
    // This is also reached when nothing resolves at the path, and then it logs null as the found
    // object.
    if (isLoggingError())
      logError("item repository " + path + " is not a repository: " + repository);
    return null;
  }

  /**
   * The item descriptor of the item type in the item repository; the repository's default
   * view when no item type is set.
   */
  public DynamicBeanInfo getContentItemBeanInfo() throws IntrospectionException {
    Repository repository = getRepository();
    if (repository == null)
      return null;
    String itemType = getItemType();
    // Example: with no item type and a default view "article", the "article" descriptor is
    // returned; with neither set, the result is null.
    if (itemType == null)
      itemType = repository.getDefaultViewName();
    if (itemType == null)
      return null;
    try {
      return repository.getItemDescriptor(itemType);
    }
    catch (RepositoryException exc) {
      // The repository error is wrapped to fit the IntrospectionException the method declares and
      // kept as the cause.
      IntrospectionException ie = new IntrospectionException(exc.getMessage());
      ie.initCause(exc);
      throw ie;
    }
  }

  /** There is no client project on the server side. */
  public ProjectModel getProjectModel() {
    // Callers of this context must be ready for a null project model.
    return null;
  }

  /** A node describing the item repository and its item descriptors. */
  protected RepositoryNode getRepositoryNode() {
    Repository repository = getRepository();
    if (repository == null)
      return null;
    String name = repository.getRepositoryName();
    // The node is keyed by the Nucleus path and shows the repository's own name.
    RepositoryNode node = new RepositoryNode(getItemRepository(), name);
    String[] names = repository.getItemDescriptorNames();
    // A repository that reports no descriptor names gives a node with an empty view array rather
    // than null.
    if (names == null)
      names = new String[0];
    RepositoryViewNode[] views = new RepositoryViewNode[names.length];
    for (int i = 0; i < names.length; i++)
      views[i] = new RepositoryViewNode(getItemRepository(), names[i], names[i], false, null, null);
    node.setViews(views);
    // This may be null when the repository has no default view.
    node.setDefaultView(repository.getDefaultViewName());
    return node;
  }

  //-------------------------------------
  // JspExpressionContext
  //-------------------------------------

  public String getJspEditor(Expression pExpression) {
    // All JSP editor names from here down come from mJspExpressionContext, so replacing it through
    // the setter changes them all together.
    return mJspExpressionContext.getJspEditor(pExpression);
  }

  public String getJspEditorContextRoot(Expression pExpression) {
    return mJspExpressionContext.getJspEditorContextRoot(pExpression);
  }

  public String getDefaultSequenceExpressionJspEditor() {
    return mJspExpressionContext.getDefaultSequenceExpressionJspEditor();
  }

  public String getDefaultSequenceExpressionJspEditorContextRoot() {
    return mJspExpressionContext.getDefaultSequenceExpressionJspEditorContextRoot();
  }

  public String getDefaultChoiceExpressionJspEditor() {
    return mJspExpressionContext.getDefaultChoiceExpressionJspEditor();
  }

  public String getDefaultChoiceExpressionJspEditorContextRoot() {
    return mJspExpressionContext.getDefaultChoiceExpressionJspEditorContextRoot();
  }

  public String getDefaultTokenExpressionJspEditor() {
    return mJspExpressionContext.getDefaultTokenExpressionJspEditor();
  }

  public String getDefaultTokenExpressionJspEditorContextRoot() {
    return mJspExpressionContext.getDefaultTokenExpressionJspEditorContextRoot();
  }

  public String getDefaultButtonExpressionJspEditor() {
    return mJspExpressionContext.getDefaultButtonExpressionJspEditor();
  }

  public String getDefaultButtonExpressionJspEditorContextRoot() {
    return mJspExpressionContext.getDefaultButtonExpressionJspEditorContextRoot();
  }

  public String getDefaultLiteralExpressionJspEditor() {
    return mJspExpressionContext.getDefaultLiteralExpressionJspEditor();
  }

  public String getDefaultLiteralExpressionJspEditorContextRoot() {
    return mJspExpressionContext.getDefaultLiteralExpressionJspEditorContextRoot();
  }

  public String getExpressionEditorFormHandler(Expression pExpression) {
    return mJspExpressionContext.getExpressionEditorFormHandler(pExpression);
  }

  public String getDefaultExpressionEditorFormHandler() {
    return mJspExpressionContext.getDefaultExpressionEditorFormHandler();
  }

  public String getDebugJspEditor() {
    return mJspExpressionContext.getDebugJspEditor();
  }

  public String getDebugJspEditorContextRoot() {
    return mJspExpressionContext.getDebugJspEditorContextRoot();
  }

  public boolean getUseDebugJspEditor() {
    return mJspExpressionContext.getUseDebugJspEditor();
  }

  /**
   * Only the delegate is reset; the repository settings and the recorded Nucleus stay.
   */
  public void reset() {
    mJspExpressionContext.reset();
  }

  //-------------------------------------
  // ApplicationLogging
  //-------------------------------------

  public boolean isLoggingError() { return mLogging.isLoggingError(); }
  /**
   * All logging calls go to mLogging, so the flags and messages here share the identifier set in
   * startService.
   */
  public void setLoggingError(boolean pLogging) { mLogging.setLoggingError(pLogging); }
  public void logError(String pMessage) { mLogging.logError(pMessage); }
  public void logError(Throwable pThrowable) { mLogging.logError(pThrowable); }
  public void logError(String pMessage, Throwable pThrowable) { mLogging.logError(pMessage, pThrowable); }
  public boolean isLoggingWarning() { return mLogging.isLoggingWarning(); }
  public void setLoggingWarning(boolean pLogging) { mLogging.setLoggingWarning(pLogging); }
  public void logWarning(String pMessage) { mLogging.logWarning(pMessage); }
  public void logWarning(Throwable pThrowable) { mLogging.logWarning(pThrowable); }
  public void logWarning(String pMessage, Throwable pThrowable) { mLogging.logWarning(pMessage, pThrowable); }
  public boolean isLoggingInfo() { return mLogging.isLoggingInfo(); }
  public void setLoggingInfo(boolean pLogging) { mLogging.setLoggingInfo(pLogging); }
  public void logInfo(String pMessage) { mLogging.logInfo(pMessage); }
  public void logInfo(Throwable pThrowable) { mLogging.logInfo(pThrowable); }
  public void logInfo(String pMessage, Throwable pThrowable) { mLogging.logInfo(pMessage, pThrowable); }
  public boolean isLoggingDebug() { return mLogging.isLoggingDebug(); }
  public void setLoggingDebug(boolean pLogging) { mLogging.setLoggingDebug(pLogging); }
  public void logDebug(String pMessage) { mLogging.logDebug(pMessage); }
  public void logDebug(Throwable pThrowable) { mLogging.logDebug(pThrowable); }
  public void logDebug(String pMessage, Throwable pThrowable) { mLogging.logDebug(pMessage, pThrowable); }
}
