package atg.nucleus;

/** Looks after the components of one scope ("session", "request", "window"...). */
public interface ScopeManager
{
  /** The name of the scope this manager looks after */
  public String getManagedScopeName();
}
