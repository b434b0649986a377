/*
 * Holds log message text used when a shadow repository cannot be resolved.
 */
package atg.deployment.common;

/** Messages the deployment agent's helpers log. */
public class RConstants
{
  public static final String CMS_RESOLVE_FAILED = "Could not resolve the shadow repository of the catalog for its maintenance";
}
