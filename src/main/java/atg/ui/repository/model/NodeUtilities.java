package atg.ui.repository.model;

import atg.beans.DynamicBeanDescriptor;
import atg.repository.RepositoryItemDescriptor;

/**
 * Helpers that turn server-side repository objects into what the client
 * tools show.
 */
public class NodeUtilities
{
  /** The attribute of an item descriptor that names the icon of its items. */
  static final String ICON_ATTRIBUTE = "icon";

  /**
   * The name of the icon file for items of pDescriptor, from the descriptor's
   * "icon" attribute; null if it has none.
   */
  public static String getIconName(RepositoryItemDescriptor pDescriptor)
  {
    DynamicBeanDescriptor bd = pDescriptor.getBeanDescriptor();
    if (bd == null)
      return null;
    Object icon = bd.getValue(ICON_ATTRIBUTE);
    return (icon == null) ? null : icon.toString();
  }
}
