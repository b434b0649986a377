package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * Enum for refine count type.
 */
public class RefineCountType extends atg.core.util.Enum {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RefineCountType.java#2 $$Change: 768669 $";

  /**
   * Constructor.
   * 
   * @param enumName name of count type
   * @param ordinalVal ordinal value
   */
  protected RefineCountType(String enumName, int ordinalVal) {
    super(enumName, ordinalVal);
  }
  
  /**
   * Ordinals 0 and 1 are fixed here, and valueOf finds instances by these names.
   */
  public static final RefineCountType GROUP = new RefineCountType("group", 0);
  public static final RefineCountType ITEM = new RefineCountType("item", 1);
  
  /**
   * Editor class for the enum to be used with PropertyEditorManager. 
   */
  public static class RefineCountTypeEditor extends EnumEditor {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RefineCountType.java#2 $$Change: 768669 $";

    /*
     * (non-Javadoc)
     * 
     * @see atg.core.util.Enum.EnumEditor#getEnumClass()
     */
    @Override
    public Class getEnumClass() {
      return RefineCountType.class;
    }
  }
  
  static {
    // Runs once at class initialization, after the constants above, so PropertyEditorManager can
    // find the editor for this type.
    PropertyEditorManager.registerEditor(RefineCountType.class, 
        RefineCountTypeEditor.class);
  }
  /**
   * Looks up by enum name, such as group or item. The cast assumes lookup yields a
   * RefineCountType.
   */
  public static RefineCountType valueOf(String pName) {
    return (RefineCountType) lookup(RefineCountType.class, pName);
  }
}
