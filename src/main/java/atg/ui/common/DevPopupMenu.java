package atg.ui.common;

import javax.swing.JPopupMenu;

/**
 * The popup menu of the desktop tools.
 */
public class DevPopupMenu extends JPopupMenu
{
}
