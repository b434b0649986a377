/*
 * Enumerates the five arithmetic steps a ranking group can apply, each named by the XML element
 * that wraps its value. Loading the class registers OpTypeEditor with PropertyEditorManager so
 * text property values convert to these constants, and valueOf finds a constant by that element
 * name.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * The arithmetic step of a ranking group: the element that wraps its value.
 */
public class OpType extends atg.core.util.Enum {

  public static class OpTypeEditor extends EnumEditor {
    @Override
    public Class getEnumClass() {
      return OpType.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(OpType.class, OpTypeEditor.class);
  }

  protected OpType(final String enumName, final int ordinalVal) {
    super(enumName, ordinalVal);
  }

  /**
   * Ordinals 0 to 4 follow declaration order.
   */
  public static final OpType ADD = new OpType("add", 0);
  public static final OpType SUBTRACT = new OpType("sub", 1);
  public static final OpType MULTIPLY = new OpType("mult", 2);
  public static final OpType DIVIDE = new OpType("div", 3);
  public static final OpType SET = new OpType("set", 4);

  /**
   * @param pName the name as written in request XML
   * @return the constant of that name
   */
  public static OpType valueOf(final String pName) {
    return (OpType)lookup(OpType.class, pName);
  }
}
