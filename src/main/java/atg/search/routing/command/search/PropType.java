/*
 * Enumerates the five value types a property constraint can declare, keyed by the type attribute
 * text. Loading the class registers PropTypeEditor with PropertyEditorManager so text property
 * values convert to these constants. PropConstraint resolves its type attribute through valueOf.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * The type of a property constraint's value: its type attribute.
 */
public class PropType extends atg.core.util.Enum {

  public static class PropTypeEditor extends EnumEditor {
    @Override
    public Class getEnumClass() {
      return PropType.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(PropType.class, PropTypeEditor.class);
  }

  protected PropType(final String enumName, final int ordinalVal) {
    super(enumName, ordinalVal);
  }

  /**
   * Ordinals 0 to 4 follow declaration order.
   */
  public static final PropType STRING = new PropType("string", 0);
  public static final PropType INTEGER = new PropType("integer", 1);
  public static final PropType FLOAT = new PropType("float", 2);
  public static final PropType DATE = new PropType("date", 3);
  public static final PropType BOOLEAN = new PropType("boolean", 4);

  /**
   * @param pName the name as written in request XML
   * @return the constant of that name, or null
   */
  public static PropType valueOf(final String pName) {
    return (PropType)lookup(PropType.class, pName);
  }
}
