/*
 * Immutable pair of a name and a context root, built fresh by WebAppRegistry for each lookup;
 * neither value is checked for null.
 */
package atg.service.webappregistry;

/** A web application of the server: its name and the context root it is served under. */
public class WebApp
{
  private final String mName;
  private final String mContextRoot;

  public WebApp(String pName, String pContextRoot) {
    mName = pName;
    mContextRoot = pContextRoot;
  }

  public String getName() { return mName; }

  /** The context root, for example "/b2bstore". */
  public String getContextRoot() { return mContextRoot; }
}
