package atg.ui.common;

import javax.swing.DefaultListModel;

/**
 * The list model of the desktop tools.
 */
public class DevDefaultListModel extends DefaultListModel
{
}
