/*
 * Menus whose text is looked up from the application resources by key, optionally with a mnemonic
 * from a second key, or taken from an action.
 */
package atg.ui.common;

import javax.swing.JMenu;

/**
 * A menu whose label, and optionally mnemonic, come from the resources.
 */
public class DevMenu extends JMenu
{
  /** A menu without a label, as a template builds it */
  public DevMenu()
  {
  }

  public DevMenu(String pKey)
  {
    super(DevApp.getResourceString(pKey));
  }

  /**
   * @param pMnemonicKey the key of a string whose first letter is the mnemonic
   */
  public DevMenu(String pKey, String pMnemonicKey)
  {
    this(pKey);
    String mnem = DevApp.getOptionalResourceString(pMnemonicKey);
    // A missing or empty mnemonic string leaves the menu without one; "file" gives mnemonic F.
    if (mnem != null && mnem.length() > 0)
      setMnemonic(Character.toUpperCase(mnem.charAt(0)));
  }

  /** A menu named after pAction */
  public DevMenu(DevAction pAction)
  {
    super(pAction);
  }
}
