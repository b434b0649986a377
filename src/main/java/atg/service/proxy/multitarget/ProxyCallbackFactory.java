package atg.service.proxy.multitarget;

/**
 * What a ProxyCallback asks its factory: which proxy context is current for a
 * component, whether the component has its own target there, and a new
 * target when it has none yet.
 */
public interface ProxyCallbackFactory
{
  /** The current proxy context of the component, or null for the shared one */
  public String getProxyContextKey(String pComponentPath);

  /** Makes the shared (null) context current for calls on the shared target */
  public void pushNullProxyContextKey(String pComponentPath);

  /** Undoes pushNullProxyContextKey; returns the key that was current, if known */
  public String popProxyContextKey(String pComponentPath);

  /**
   * TRUE if the component has its own target in pProxyContext, FALSE if it is
   * deleted there, null if the context shares the null context's target.
   */
  public Boolean getProxyContextOverride(String pNucleusPath, String pProxyContext);

  /** Creates, configures and starts a new instance of the component for pProxyContext */
  public Object createProxyTarget(ProxyCallback pCallback, String pProxyContext);
}
