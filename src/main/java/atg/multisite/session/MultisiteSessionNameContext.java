package atg.multisite.session;

import atg.nucleus.Nucleus;
import atg.nucleus.logging.LogListener;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.servlet.SessionNameContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 *  MultisiteSessionNameContext behaves like a SessionNameContext
 *  except that it works with MultisiteComponentSessionManager (via its proxy factory -
 *  MultisiteSessionComponentProxyFactory) to keep track of the Sites
 *  used in the session.
 * For more information, see MultisiteSessionComponentProxyFactory.
 */
public class MultisiteSessionNameContext extends SessionNameContext {
  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/multisite/session/MultisiteSessionNameContext.java#2 $$Change: 768647 $";

  /**
   * Root context name prefix.
   */
  public static final String ROOT_CONTEXT_PREFIX = "atg.rootContext-";
  MultisiteSessionComponentProxyFactory mSessionComponentProxyFactory;
  /**
   * Copy-on-write, so saveSessionData can iterate a snapshot while proxy callbacks add IDs;
   * duplicates are ignored. The live set is returned and callers add to it directly.
   */
  Set<String> mKnownSiteIds = new CopyOnWriteArraySet<String>();

  /**
   * Constructor
   * @param pNucleus nucleus
   */
  public MultisiteSessionNameContext(Nucleus pNucleus) {
    super(pNucleus);
  }

  /**
   * Gets the known site ids that this name context has done proxying under.
   *
   * @return Returns the knownSiteIds.
   */
  public Set<String> getKnownSiteIds() {
    return mKnownSiteIds;
  }

  /**
   * Gets the component proxy factory for this session name context.
   * @return the component proxy factory.
   */
  public MultisiteSessionComponentProxyFactory getComponentProxyFactory() {
    return mSessionComponentProxyFactory;
  }

  /**
   * Sets the session component proxy factory.
   * @param pSessionComponentProxyFactory The componentProxyFactory to set.
   */
  public void setComponentProxyFactory(MultisiteSessionComponentProxyFactory pSessionComponentProxyFactory) {
    mSessionComponentProxyFactory = pSessionComponentProxyFactory;
  }

  /** Prevent log listeners from getting added to the context twice. */
  @Override
  public void addLogListener(LogListener pListener) {
    // Containment is tested with equals against the current listener array.
    if (getLogListeners() != null && !Arrays.asList(getLogListeners()).contains(pListener)) {
      super.addLogListener(pListener);
    }
  }

  /**
   * Saves the session data of the current request, clears this name context and
   * restores the session data again, with session backup temporarily turned on.
   * For debugging.
   */
  public void debugResetAndRestoreCurrentSession() {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request == null) {
      return;
    }
    MultisiteComponentSessionManager sessionManager =
        (MultisiteComponentSessionManager) request.resolveName("/atg/dynamo/servlet/sessiontracking/GenericSessionManager");
    // The backup flag is forced on for the save and restore round trip and put back in finally
    // even if either step throws.
    boolean bBackingUpSessions = sessionManager.isBackingUpSessions();
    try {
      sessionManager.setBackingUpSessions(true);
      sessionManager.saveSessionData(request);
      // Clearing between save and restore means the restored state comes only from what was saved.
      clearAllForDebugging();
      sessionManager.restoreSessionData(request);
    } finally {
      sessionManager.setBackingUpSessions(bBackingUpSessions);
    }
  }

  /**
   * Removes all elements of this name context and the known site ids.
   * For use with debugResetAndRestoreCurrentSession().
   */
  private void clearAllForDebugging() {
    // Names are copied first so elements are not removed while the enumeration is in use.
    List<String> listNames = new ArrayList<String>();
    for (Enumeration<?> enumNames = listElementNames(); enumNames.hasMoreElements();) {
      listNames.add((String)enumNames.nextElement());
    }
    for (String strName : listNames) {
      removeElement(strName);
    }
    mKnownSiteIds.clear();
    System.gc();
  }
}
