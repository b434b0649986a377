/*
 * Enumerates the three relevance kinds a relevance ranking expression can test (text, title and
 * property), keyed by their type attribute text. Loading the class registers RelevanceTypeEditor
 * with PropertyEditorManager so text property values convert to these constants, and valueOf
 * resolves a constant from its XML name.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * Which relevance a relevance ranking expression tests: its type attribute.
 */
public class RelevanceType extends atg.core.util.Enum {

  public static class RelevanceTypeEditor extends EnumEditor {
    @Override
    public Class getEnumClass() {
      return RelevanceType.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(RelevanceType.class, RelevanceTypeEditor.class);
  }

  protected RelevanceType(final String enumName, final int ordinalVal) {
    super(enumName, ordinalVal);
  }

  public static final RelevanceType TEXT = new RelevanceType("text", 0);
  public static final RelevanceType TITLE = new RelevanceType("title", 1);
  public static final RelevanceType PROPERTY = new RelevanceType("property", 2);

  /**
   * @param pName the name as written in request XML
   * @return the constant of that name
   */
  public static RelevanceType valueOf(final String pName) {
    return (RelevanceType)lookup(RelevanceType.class, pName);
  }
}
