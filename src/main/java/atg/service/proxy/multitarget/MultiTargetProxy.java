package atg.service.proxy.multitarget;

/**
 * Implemented by the proxies that a MultiTargetComponentProxyFactory makes:
 * each call goes to the target of the current proxy context.
 */
public interface MultiTargetProxy
{
  /** The object that calls on the proxy go to in the current proxy context */
  public Object getCurrentProxyTarget();
}
