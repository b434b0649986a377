package atg.ui.repository;

/**
 * Editor for text properties, with media tool integration.
 */

public class MediaTextEditor extends MediaEditor{

  /**
   * This is the only member; everything else is inherited from MediaEditor.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/MediaTextEditor.java#2 $$Change: 768647 $";
}
