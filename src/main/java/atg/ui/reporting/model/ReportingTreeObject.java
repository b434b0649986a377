/*
 * Gives registry entries the path form that the reporting tools show, as used by the tree
 * renderer, the template editor's heading and the editor task's name.
 */
package atg.ui.reporting.model;

import atg.service.registry.Descriptor;
import atg.service.registry.RegistryTreeObject;

/**
 * An entry of the reporting registry (a chart, a chart template or a folder
 * of them), as the reporting tools show it.
 */
public class ReportingTreeObject extends RegistryTreeObject
{
  public static String CLASS_VERSION = "$Id$";

  public ReportingTreeObject(Descriptor pDescriptor)
  {
    super(pDescriptor);
  }

  public ReportingTreeObject(String pPath, boolean pAllowsChildren)
  {
    super(pPath, pAllowsChildren);
  }

  /**
   * The path as the reporting tools show it: "/" for the registry's root, else the path with
   * the file extension of its last name dropped.
   */
  public static String getDisplayPath(String pPath)
  {
    if (pPath == null || pPath.length() == 0)
      return "/";
    int slash = pPath.lastIndexOf('/');
    int dot = pPath.lastIndexOf('.');
    // Only a dot after the last slash, and not right after it, counts: "/a/b.xml" gives "/a/b",
    // while "/v1.2/x" and "/a/.x" stay as they are.
    return (dot > slash + 1) ? pPath.substring(0, dot) : pPath;
  }
}
