/*
 * Defines a fixed set of named constants on top of atg.core.util.Enum: any, content and weighted,
 * with ordinals 0 to 2. It also registers a property editor so string values can be turned into
 * those constants. valueOf resolves a name through the inherited lookup.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * specifies ways to apply Term constraints in a searchtransaction
 */

public class TermCountType extends atg.core.util.Enum {
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/TermCountType.java#2 $$Change: 768669 $";


  /**
   * Tells the inherited editor which enum class to resolve names against.
   */
  public static class TermCountTypeEditor extends EnumEditor {
    public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/TermCountType.java#2 $$Change: 768669 $";


    @Override
    public Class getEnumClass() {
      return TermCountType.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(TermCountType.class,
        TermCountTypeEditor.class);
  }

  /**
   *
   * @param enumName
   *          The Enum name
   * @param ordinalVal
   *          the integer value
   */
  private TermCountType(final String enumName, final int ordinalVal) {
    // The constructor is private, so the three constants below are the only instances.
    super(enumName, ordinalVal);
  }

  /**
   * Each constant is created once at class initialization with its name and ordinal.
   */
  public static final TermCountType ANY = new TermCountType("any", 0);
  public static final TermCountType CONTENT = new TermCountType("content", 1);
  public static final TermCountType WEIGHTED = new TermCountType("weighted", 2);

  /**
   * get the TermCountType based on the string
   *
   * @param pName
   *          the TermCountType string
   * @return the associated TermCountType
   */
  public static TermCountType valueOf(final String pName) {
    return (TermCountType)lookup(TermCountType.class, pName);
  }
}
