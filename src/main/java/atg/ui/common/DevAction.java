/*
 * Base class for the tools' Swing actions, each keyed by a resource name. The constructor fills
 * the standard Action values from DevApp's resources and falls back to the key itself as the name;
 * subclasses supply actionPerformed. DevActionSet finds actions by getKey when it builds menus.
 */
package atg.ui.common;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An action of the desktop tools, identified by a resource key. Set up from the resources, its
 * name is the string of the key (the key itself if the resources lack it, as for a hub task
 * named by its application); the optional keys key+"Mnem" (mnemonic letter), key+"Tip"
 * (tooltip), key+"Accel" (keystroke, as UIUtilities.getKeyStroke reads it) and key+"Icon"
 * (image path) add the rest.
 */
public abstract class DevAction extends AbstractAction
{
  /**
   * The resource key, also stored as the action command; it stays null for actions made with the
   * no-argument constructor.
   */
  String mKey;

  /** An action set up by its properties, as a template builds it */
  public DevAction()
  {
  }

  public DevAction(String pKey)
  {
    this(pKey, true);
  }

  /**
   * @param pKey the resource key, also the action command
   * @param pInitFromResources if false only the name is read (the key itself if the resources
   * lack it), with no mnemonic, tip or icon
   */
  public DevAction(String pKey, boolean pInitFromResources)
  {
    mKey = pKey;
    putValue(Action.ACTION_COMMAND_KEY, pKey);
    if (!pInitFromResources) {
      // A null key skips the lookup, so the name is left null.
      String name = (pKey == null) ? null : DevApp.getOptionalResourceString(pKey);
      putValue(Action.NAME, (name != null) ? name : pKey);
      return;
    }
    String name = DevApp.getOptionalResourceString(pKey);
    putValue(Action.NAME, (name != null) ? name : pKey);
    String mnem = DevApp.getOptionalResourceString(pKey + "Mnem");
    if (mnem != null && mnem.length() > 0)
      putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(mnem.charAt(0))));
    String tip = DevApp.getOptionalResourceString(pKey + "Tip");
    if (tip != null)
      putValue(Action.SHORT_DESCRIPTION, tip);
    String accel = DevApp.getOptionalResourceString(pKey + "Accel");
    // A blank accelerator is ignored, so an empty key+"Accel" entry leaves the action without one.
    if (accel != null && accel.trim().length() > 0) {
      KeyStroke ks = UIUtilities.getKeyStroke(accel);
      putValue(Action.ACCELERATOR_KEY, ks);
    }
    // Presence is checked first because getResourceIcon reads through getResourceString, which
    // throws MissingResourceException when no bundle has the key.
    if (DevApp.getOptionalResourceString(pKey + "Icon") != null) {
      Icon icon = DevApp.getResourceIcon(pKey + "Icon");
      if (icon != null)
        putValue(Action.SMALL_ICON, icon);
    }
  }

  /** The resource key */
  public String getKey()
  {
    return mKey;
  }

  /** The text of the action's menu item */
  public String getMenuText()
  {
    // The name set at construction (the resource string or the key itself), unless a later
    // putValue of NAME replaced it.
    return (String) getValue(Action.NAME);
  }
}
