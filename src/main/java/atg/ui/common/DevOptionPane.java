package atg.ui.common;

import javax.swing.JOptionPane;

/**
 * The option pane of the desktop tools; the dialogs are those of JOptionPane.
 */
public class DevOptionPane extends JOptionPane
{
}
