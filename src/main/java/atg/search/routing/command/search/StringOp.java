/*
 * Defines the four string operations as constants of the Enum base, each with its XML name and an
 * ordinal from 0 to 3. valueOf maps XML names back to these constants.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * How a ranking expression compares a string value: its op attribute.
 */
public class StringOp extends atg.core.util.Enum {

  /**
   * Tells the registered property editor which enum class to convert strings into.
   */
  public static class StringOpEditor extends EnumEditor {
    @Override
    public Class getEnumClass() {
      return StringOp.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(StringOp.class, StringOpEditor.class);
  }

  protected StringOp(final String enumName, final int ordinalVal) {
    super(enumName, ordinalVal);
  }

  public static final StringOp EQUAL = new StringOp("equal", 0);
  public static final StringOp NOT_EQUAL = new StringOp("notequal", 1);
  public static final StringOp CONTAINS = new StringOp("contains", 2);
  public static final StringOp STARTS_WITH = new StringOp("startswith", 3);

  /**
   * @param pName the name as written in request XML
   * @return the constant of that name
   */
  public static StringOp valueOf(final String pName) {
    // lookup searches this class's constants by name; for example, "startswith" gives STARTS_WITH.
    return (StringOp)lookup(StringOp.class, pName);
  }
}
