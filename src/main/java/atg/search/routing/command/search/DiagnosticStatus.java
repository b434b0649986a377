/*
 * An enum of the statuses the engine reports for a looked-up term: found, notfound and stopword.
 * valueOf maps the engine's status attribute text to a constant. The static block registers a
 * PropertyEditor so that string property values convert to these constants.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * The status the engine reports for a looked-up term: its status attribute.
 */
public class DiagnosticStatus extends atg.core.util.Enum {

  /**
   * Tells EnumEditor which enum class to look names up in.
   */
  public static class DiagnosticStatusEditor extends EnumEditor {
    @Override
    public Class getEnumClass() {
      return DiagnosticStatus.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(DiagnosticStatus.class, DiagnosticStatusEditor.class);
  }

  protected DiagnosticStatus(final String enumName, final int ordinalVal) {
    super(enumName, ordinalVal);
  }

  public static final DiagnosticStatus FOUND = new DiagnosticStatus("found", 0);
  /**
   * The name is "notfound", with no separator, because names are matched exactly against the
   * engine's text.
   */
  public static final DiagnosticStatus NOT_FOUND = new DiagnosticStatus("notfound", 1);
  public static final DiagnosticStatus STOPWORD = new DiagnosticStatus("stopword", 2);

  /**
   * @param pName the status as the engine writes it
   * @return the constant of that name, or null
   */
  public static DiagnosticStatus valueOf(final String pName) {
    // Text that matches none of the three names gives null.
    return (DiagnosticStatus)lookup(DiagnosticStatus.class, pName);
  }
}
