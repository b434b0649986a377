/*
 * An enum of the three ways a group joins its constraints: and, or, not. Each constant's name is
 * the element name of the group. valueOf is how DocumentSetConstraint.createFromXML decides
 * whether an element is a group. The static block registers a PropertyEditor so that string
 * property values convert to these constants.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * How the constraints of a group combine: the group element's name.
 */
public class BooleanExpressionType extends atg.core.util.Enum {

  /**
   * Tells EnumEditor which enum class to look names up in.
   */
  public static class BooleanExpressionTypeEditor extends EnumEditor {
    @Override
    public Class getEnumClass() {
      return BooleanExpressionType.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(BooleanExpressionType.class, BooleanExpressionTypeEditor.class);
  }

  protected BooleanExpressionType(final String enumName, final int ordinalVal) {
    super(enumName, ordinalVal);
  }

  /**
   * The names must equal the group element names, because ConstraintsGroup.createFromParser maps
   * an element name to its constant through valueOf.
   */
  public static final BooleanExpressionType AND = new BooleanExpressionType("and", 0);
  public static final BooleanExpressionType OR = new BooleanExpressionType("or", 1);
  public static final BooleanExpressionType NOT = new BooleanExpressionType("not", 2);

  /**
   * @param pName the name as written in request XML
   * @return the constant of that name, or null
   */
  public static BooleanExpressionType valueOf(final String pName) {
    // Any name other than these three, such as "prop", gives null. createFromXML relies on that
    // null to know an element is not a group.
    return (BooleanExpressionType)lookup(BooleanExpressionType.class, pName);
  }
}
