package atg.ui.common;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;

/**
 * A panel that can be searched with a Finder dialog: it gives the pages of the
 * dialog, starts the search, describes and selects what was found.
 */
public interface Findable
{
  /** The title of the find dialog */
  String getTitle ();

  /** The smallest size of the find dialog */
  Dimension getMinimumSize ();

  /** Adds the pages holding the search criteria to pPages */
  void addPages (Frame pParent, Vector pPages);

  /** The renderer of the found objects */
  DefaultListCellRenderer getListCellRenderer ();

  /** Starts the search; the found objects go to pFinder */
  void find (Finder pFinder);

  /** Shows the description of a found object in pPanel */
  void display (DescriptionPanel pPanel, Object pObject);

  /** Opens a found object */
  boolean select (Object pObject);

  /** The status text shown when the search has ended */
  String getComplete ();
}
