/*
 * Enumerates the six comparison operators a numeric constraint can carry, each with the op text
 * used in request XML. When the class loads, the static block registers NumOpEditor with
 * PropertyEditorManager so text property values convert to these constants, and valueOf resolves a
 * constant from its XML name.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * How a numeric property ranking expression compares its value: its op attribute.
 */
public class NumOp extends atg.core.util.Enum {

  public static class NumOpEditor extends EnumEditor {
    @Override
    public Class getEnumClass() {
      return NumOp.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(NumOp.class, NumOpEditor.class);
  }

  protected NumOp(final String enumName, final int ordinalVal) {
    super(enumName, ordinalVal);
  }

  /**
   * The first argument is the op attribute text, and ordinals run 0 to 5 in declaration order.
   */
  public static final NumOp EQUAL = new NumOp("eq", 0);
  public static final NumOp NOT_EQUAL = new NumOp("ne", 1);
  public static final NumOp LESS_THAN = new NumOp("lt", 2);
  public static final NumOp LESS_THAN_OR_EQUAL = new NumOp("lteq", 3);
  public static final NumOp GREATER_THAN = new NumOp("gt", 4);
  public static final NumOp GREATER_THAN_OR_EQUAL = new NumOp("gteq", 5);

  /**
   * @param pName the name as written in request XML
   * @return the constant of that name
   */
  public static NumOp valueOf(final String pName) {
    return (NumOp)lookup(NumOp.class, pName);
  }
}
