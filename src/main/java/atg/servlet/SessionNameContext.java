package atg.servlet;

import atg.nucleus.GenericContext;
import atg.nucleus.Nucleus;

/**
 * The context that holds the session-scoped components of one HTTP session,
 * by absolute name. ServletUtil.getSessionNameContext keeps one in each
 * session.
 */
public class SessionNameContext extends GenericContext
  implements java.io.Serializable
{
  /** the session attribute that holds the context */
  public static final String SESSION_ATTRIBUTE = "atg.servlet.SessionNameContext";

  transient Nucleus mSessionNucleus;

  public SessionNameContext(Nucleus pNucleus) {
    mSessionNucleus = pNucleus;
  }

  /** The Nucleus the components of this session come from */
  public Nucleus getNucleus() {
    return mSessionNucleus == null ? Nucleus.getGlobalNucleus() : mSessionNucleus;
  }
}
