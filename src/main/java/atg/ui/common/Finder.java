/*
 * Shows a non-modal find dialog for a Findable, which supplies the criteria pages, the cell
 * renderer and the search itself, and reports back through handleEvent and setFindControl. Find
 * clears the previous results and calls Findable.find with this dialog. FOUND events append to the
 * list, SEARCHING events update the status line, and COMPLETE clears the control and disables
 * Stop. Selecting a result shows it in the description panel, and a double click hands it to
 * Findable.select. Every dialog opened by findEditor stays in the static sFinders list until it
 * closes, so closeAll can dispose them all.
 */
package atg.ui.common;

import atg.ui.common.model.ClientEventHandler;
import atg.ui.common.model.FindControl;
import atg.ui.common.model.FindEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The find dialog of a Findable: its pages hold the criteria, Find starts the
 * search, the found objects are listed as the find events come in, and a
 * double click opens one.
 */
public class Finder extends JDialog
  implements ClientEventHandler
{
  /**
   * Holds every dialog opened by findEditor until its windowClosed listener removes it; closeAll
   * walks a copy of this list.
   */
  static Vector sFinders = new Vector ();

  Findable mFindable;
  /**
   * The handle of the running search, or null when none runs. The Findable sets it through
   * setFindControl, and stop or a COMPLETE event clears it.
   */
  FindControl mFindControl;
  DefaultListModel mFoundModel = new DefaultListModel ();
  JList mFoundList = new JList (mFoundModel);
  DescriptionPanel mDescription = new DescriptionPanel ();
  DevLabel mStatusText = new DevLabel (" ");
  JButton mFindButton;
  JButton mStopButton;

  public Finder (Frame pParent, Findable pFindable)
  {
    super (pParent, pFindable.getTitle (), false);
    mFindable = pFindable;

    Vector pages = new Vector ();
    mFindable.addPages (pParent, pages);
    JTabbedPane tabs = new JTabbedPane ();
    for (int i = 0; i < pages.size (); i++) {
      Component page = (Component) pages.elementAt (i);
      // A page with no name gets the Findable's title as its tab label.
      tabs.addTab (page.getName () == null ? mFindable.getTitle () : page.getName (), page);
    }

    mFoundList.setCellRenderer (mFindable.getListCellRenderer ());
    mFoundList.addListSelectionListener (new ListSelectionListener () {
        public void valueChanged (ListSelectionEvent e)
        {
          // Only a settled selection updates the description, so dragging across the list doesn't
          // redraw it for every row passed.
          if (!e.getValueIsAdjusting () && mFoundList.getSelectedValue () != null)
            mFindable.display (mDescription, mFoundList.getSelectedValue ());
        }
      });
    mFoundList.addMouseListener (new MouseAdapter () {
        public void mouseClicked (MouseEvent e)
        {
          // A double click without a selection is ignored.
          if (e.getClickCount () == 2 && mFoundList.getSelectedValue () != null)
            mFindable.select (mFoundList.getSelectedValue ());
        }
      });

    mFindButton = new JButton (DevApp.getResourceString ("findText"));
    mFindButton.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent e)
        {
          find ();
        }
      });
    mStopButton = new JButton (DevApp.getResourceString ("stopText"));
    mStopButton.setEnabled (false);
    mStopButton.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent e)
        {
          stop ();
        }
      });
    JPanel buttons = new JPanel (new FlowLayout (FlowLayout.RIGHT));
    buttons.add (mFindButton);
    buttons.add (mStopButton);

    JPanel top = new JPanel (new BorderLayout ());
    top.add (tabs, BorderLayout.CENTER);
    top.add (buttons, BorderLayout.SOUTH);

    JPanel bottom = new JPanel (new BorderLayout ());
    bottom.add (mDescription, BorderLayout.CENTER);
    bottom.add (mStatusText, BorderLayout.SOUTH);

    // Criteria and buttons sit on top, the result list fills the center and grows with the dialog,
    // and the description and status line stay at the bottom.
    getContentPane ().setLayout (new BorderLayout (0, 5));
    getContentPane ().add (top, BorderLayout.NORTH);
    getContentPane ().add (new JScrollPane (mFoundList), BorderLayout.CENTER);
    getContentPane ().add (bottom, BorderLayout.SOUTH);
    setDefaultCloseOperation (DISPOSE_ON_CLOSE);
    addWindowListener (new WindowAdapter () {
        // Closing the dialog stops any running search and drops the dialog from sFinders.
        public void windowClosed (WindowEvent e)
        {
          stop ();
          sFinders.removeElement (Finder.this);
        }
      });
  }

  /** Clears the found list and asks the Findable to search */
  public void find ()
  {
    // Any earlier search is stopped before the list and labels are cleared.
    stop ();
    mFoundModel.clear ();
    mDescription.setText ("");
    mStatusText.setText (" ");
    mFindable.find (this);
    // For a search that keeps running, the Findable calls setFindControl during find. If no
    // control was set, or a COMPLETE event already cleared it (as when the search finished
    // synchronously on the event thread), Stop stays disabled.
    mStopButton.setEnabled (mFindControl != null);
  }

  /** Stops the running search, if any */
  public void stop ()
  {
    if (mFindControl != null) {
      mFindControl.stop ();
      mFindControl = null;
    }
    // The null check lets stop run even when the Stop button hasn't been created yet.
    if (mStopButton != null)
      mStopButton.setEnabled (false);
  }

  /** Sets the control of the search now running */
  public void setFindControl (FindControl pFindControl)
  {
    mFindControl = pFindControl;
  }

  /** The objects found so far */
  public Object [] getFoundObjects ()
  {
    return mFoundModel.toArray ();
  }

  /** Takes the find events of the running search */
  public void handleEvent (Object pEvent)
  {
    // Events of other types are ignored, as are FindEvent ids other than the three handled below.
    if (!(pEvent instanceof FindEvent))
      return;
    final FindEvent event = (FindEvent) pEvent;
    Runnable r = new Runnable () {
        public void run ()
        {
          switch (event.getId ()) {
          case FindEvent.SEARCHING:
            // When the event has no path, the label gets a single space, as it starts with, rather
            // than empty text.
            mStatusText.setText (event.getPath () == null ? " " : event.getPath ());
            break;
          case FindEvent.FOUND:
            mFoundModel.addElement (event.getFoundObject ());
            break;
          case FindEvent.COMPLETE:
            mFindControl = null;
            mStopButton.setEnabled (false);
            mStatusText.setText (mFindable.getComplete ());
            break;
          }
        }
      };
    // A search may report from another thread, so the list model and labels are only touched on
    // the event dispatch thread: directly when already on it, otherwise queued.
    if (SwingUtilities.isEventDispatchThread ())
      r.run ();
    else
      SwingUtilities.invokeLater (r);
  }

  /** Opens a find dialog for pFindable */
  public static Finder findEditor (Findable pFindable)
  {
    Frame parent = null;
    // A Findable that is a component gives the dialog its enclosing frame as owner; otherwise the
    // dialog has no owner.
    if (pFindable instanceof Component)
      parent = (Frame) SwingUtilities.getAncestorOfClass (Frame.class, (Component) pFindable);
    Finder finder = new Finder (parent, pFindable);
    sFinders.addElement (finder);
    finder.pack ();
    // The packed size grows to the Findable's minimum size in each dimension separately: packed
    // 300 by 200 with a minimum of 400 by 150 gives 400 by 200.
    finder.setSize (Math.max (finder.getWidth (), pFindable.getMinimumSize ().width),
                    Math.max (finder.getHeight (), pFindable.getMinimumSize ().height));
    // The dialog is not modal, so this returns at once with the dialog still open.
    finder.setVisible (true);
    return finder;
  }

  /** Closes every open find dialog */
  public static void closeAll ()
  {
    // Works on a copy, since disposing a dialog fires its windowClosed listener, which removes it
    // from sFinders.
    Vector finders = (Vector) sFinders.clone ();
    for (Enumeration e = finders.elements (); e.hasMoreElements (); )
      ((Finder) e.nextElement ()).dispose ();
    // Empties the list right away; a later removal by a dialog's windowClosed listener then finds
    // nothing to remove.
    sFinders.removeAllElements ();
  }
}
