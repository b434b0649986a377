/*
 * Splits a property path into the component path and the property steps that follow it.
 */
package atg.droplet;

/**
 * Splits the names that pages use for component properties, such as
 * "/atg/userprofiling/Profile.address.city".
 */
public class DropletNames
{
  /**
   * Returns the component part of a property path: "/atg/userprofiling/Profile"
   * for "/atg/userprofiling/Profile.address.city"; a path without a property
   * is returned as it is.
   */
  public static String getComponentPath(String pPath) {
    if (pPath == null)
      return null;
    // The search starts after the last '/', so dots in folder names are skipped: "/a.b/C.x" gives
    // "/a.b/C".
    int dot = pPath.indexOf('.', pPath.lastIndexOf('/') + 1);
    return dot < 0 ? pPath : pPath.substring(0, dot);
  }
}
