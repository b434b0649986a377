package atg.ui.common;

import javax.swing.DefaultComboBoxModel;

/**
 * The combo box model of the desktop tools.
 */
public class DevDefaultComboBoxModel extends DefaultComboBoxModel
{
}
