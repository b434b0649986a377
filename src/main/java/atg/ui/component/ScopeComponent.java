/*
 * Combo box over a fixed list of three scope names, read and set as plain strings.
 */
package atg.ui.component;

import atg.ui.common.DevComboBox;

/**
 * Chooses the scope of a component: global, session or request.
 */
public class ScopeComponent extends DevComboBox
{
  static final String [] SCOPES = { "global", "session", "request" };

  public ScopeComponent()
  {
    super(SCOPES);
  }

  /** The chosen scope */
  public String getScope()
  {
    return (String) getSelectedItem();
  }

  /** Choose pScope; an unset scope is global. */
  public void setScope(String pScope)
  {
    // Null or empty becomes "global"; any other value is passed to the combo box unchanged.
    setSelectedItem((pScope == null || pScope.length() == 0) ? "global" : pScope);
  }
}
