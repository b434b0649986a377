package atg.eclipse.framework.extension;

/**
 * An OSGi service that a host bundle may register to tell the plug-ins where the installation
 * root is and to keep it: the core plug-in reads the root from it, lets it judge a root the
 * user types and hands it a new root to store. Without such a service the plug-ins keep the
 * root in their own preferences.
 */
public interface ATGLocationService
{
  /** Returns the installation root that the host knows, or null */
  public String getDynamoRoot();

  /**
   * Stores pDynamoRoot as the installation root; with pValidate the host first checks it.
   * Returns whether the root was stored.
   */
  public boolean setDynamoConfiguration(String pDynamoRoot, boolean pValidate);

  /** Returns whether isValid may be asked about roots */
  public boolean performsValidation();

  /** Returns whether pDynamoRoot is an installation root that the host accepts */
  public boolean isValid(String pDynamoRoot);
}
