package atg.web.assetmanager.editor.targeting;

public class SegmentFormHandler
  extends ContentGroupFormHandler
{
  public static String CLASS_VERSION =
"$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/targeting/SegmentFormHandler.java#2 $$Change: 768822 $";

  // ---------------------------------------------------------------------------
  // editable unless the "editable" property is set to something other than "true"
  public boolean isEditable()
  {
    String prop = getProperties().getProperty("editable");
    // A missing property, or "true" in any case (such as "TRUE"), means editable. Any other value,
    // including an empty one, means read-only.
    return prop == null || prop.equalsIgnoreCase("true");
  }

}
