/*
 * Provides a dialog base for choosing from a ProjectModel. The content pane uses a GridBagLayout,
 * and helper methods place labels, labelled fields, other components and the button bar into its
 * cells. OK and Cancel both dispose the dialog and record the outcome in mOk, which the caller
 * reads through isOk after a modal dialog returns. Closing the window counts as Cancel.
 * getOkButton creates the OK button lazily, and subclasses change what OK does by overriding ok.
 */
package atg.ui.common;

import atg.ui.common.model.ProjectModel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog for choosing something from the server the ProjectModel is connected to. The
 * subclass lays out its parts in the content pane's GridBagLayout and adds the OK, Cancel and
 * Help buttons with createButtonPanel; isOk tells whether the user chose OK.
 */
public class Picker extends JDialog
{
  /** The model of the server to choose from */
  protected ProjectModel mModel;

  /**
   * False until ok runs; cancel sets it back, so a dialog closed any way but OK reports false.
   */
  boolean mOk;
  protected DevButton mOkButton;
  DevButton mCancelButton;

  /** The picker's OK: the same as pressing its OK button */
  protected javax.swing.Action mOkAction = new javax.swing.AbstractAction() {
      public void actionPerformed(ActionEvent pEvent) {
        ok(pEvent);
      }
    };

  /** A modal picker */
  public Picker(Frame pFrame, ProjectModel pModel)
  {
    // Modal, so showing the dialog blocks until OK or Cancel disposes it.
    this(pFrame, pModel, true);
  }

  public Picker(Frame pFrame, ProjectModel pModel, boolean pModal)
  {
    super(pFrame, pModal);
    mModel = pModel;
    getContentPane().setLayout(new GridBagLayout());
    // The close box does nothing by itself; the listener below turns it into cancel, so mOk is
    // false and the dialog is disposed.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent pEvent) {
          cancel();
        }
      });
  }

  public ProjectModel getProjectModel()
  {
    return mModel;
  }

  /**
   * Places the OK, Cancel and Help buttons in the given cell of the content pane.
   * @param pHelpId the resource key of the help page's address
   */
  protected void createButtonPanel(int pX, int pY, int pWidth, int pHeight, String pHelpId)
  {
    JPanel panel = new JPanel(new HorizontalBarLayout(HorizontalBarLayout.RIGHT, 5));
    // The OK button comes from getOkButton, so a subclass may supply its own. It becomes the
    // default button only if it is a JButton; otherwise no default button is set.
    AbstractButton ok = getOkButton();
    ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          ok(pEvent);
        }
      });
    mCancelButton = new DevButton(DevApp.getResourceString("cancelText"), DevButton.CENTER);
    mCancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          cancel();
        }
      });
    DevButton help = new DevButton(new HelpAction(pHelpId, "helpText", getRootPane(), true));
    panel.add(ok);
    panel.add(mCancelButton);
    panel.add(help);

    // The bar is anchored to the east of its cell, with extra space above to set it off from the
    // fields.
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(pX, pY, pWidth, pHeight);
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(10, 5, 5, 5);
    getContentPane().add(panel, gbc);
    getRootPane().setDefaultButton(ok instanceof javax.swing.JButton ? (javax.swing.JButton) ok : null);
  }

  /**
   * Places the OK, Cancel and Help buttons, one above the other, in the given cell of the
   * content pane.
   * @param pHelpId the resource key of the help page's address
   */
  protected void createSideButtonPanel(int pX, int pY, String pHelpId)
  {
    // One column with as many rows as buttons, all the same size and 5 pixels apart.
    JPanel panel = new JPanel(new java.awt.GridLayout(0, 1, 5, 5));
    AbstractButton ok = getOkButton();
    ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          ok(pEvent);
        }
      });
    mCancelButton = new DevButton(DevApp.getResourceString("cancelText"), DevButton.CENTER);
    mCancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          cancel();
        }
      });
    DevButton help = new DevButton(new HelpAction(pHelpId, "helpText", getRootPane(), true));
    panel.add(ok);
    panel.add(mCancelButton);
    panel.add(help);

    // The panel always takes one cell and is anchored to its top.
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(pX, pY, 1, 1);
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(panel, gbc);
    getRootPane().setDefaultButton(ok instanceof javax.swing.JButton ? (javax.swing.JButton) ok : null);
  }

  /** Places pComponent in the given cell of the content pane. */
  protected void addComponent(int pX, int pY, int pWidth, int pHeight, java.awt.Component pComponent)
  {
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(pX, pY, pWidth, pHeight);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(pComponent, gbc);
  }

  /**
   * Places pField, after a label with the resource string pKey, in the given cell of the
   * content pane.
   */
  protected void createTextField(int pX, int pY, int pWidth, int pHeight,
                                 javax.swing.JTextField pField, String pKey)
  {
    JPanel panel = new JPanel(new java.awt.BorderLayout(5, 0));
    panel.add(new DevLabel(DevApp.getResourceString(pKey)), java.awt.BorderLayout.WEST);
    panel.add(pField, java.awt.BorderLayout.CENTER);
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(pX, pY, pWidth, pHeight);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The field row takes all spare width, so the text field stretches as the dialog widens.
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(panel, gbc);
  }

  /** Gives pComponent the focus when the dialog opens */
  public void setInitialFocusComponent(final java.awt.Component pComponent)
  {
    // Every call adds its own listener. The focus request happens when the window first opens, and
    // a null component is skipped.
    addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent pEvent) {
          if (pComponent != null)
            pComponent.requestFocus();
        }
      });
  }

  /** Places a label with the resource string pKey in the given cell of the content pane */
  protected void createLabel(int pX, int pY, int pWidth, int pHeight, String pKey)
  {
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(pX, pY, pWidth, pHeight);
    gbc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(new DevLabel(DevApp.getResourceString(pKey)), gbc);
  }

  /** The button that accepts the choice */
  public AbstractButton getOkButton()
  {
    // Created on the first call and reused, so both button panels and any callers share one OK
    // button.
    if (mOkButton == null)
      mOkButton = new DevButton(DevApp.getResourceString("okText"), DevButton.CENTER);
    return mOkButton;
  }

  /** Accepts the choice and closes the dialog */
  public void ok(ActionEvent pEvent)
  {
    // Set before dispose, so mOk is already true when a modal show returns.
    mOk = true;
    dispose();
  }

  /** Closes the dialog without a choice */
  void cancel()
  {
    mOk = false;
    dispose();
  }

  /** True if the user closed the dialog with OK */
  public boolean isOk()
  {
    return mOk;
  }
}
