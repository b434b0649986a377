/*
 * Declares a subclass of MediaEditor that adds a version string and nothing else.
 */
package atg.ui.repository;

public class MediaInternalBinaryEditor extends MediaEditor{
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/MediaInternalBinaryEditor.java#2 $$Change: 768647 $";
}
