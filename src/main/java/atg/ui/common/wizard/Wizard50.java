/*
 * Hosts a wizard in a modal JDialog whose pages and navigation are held by a Wizard50ContentPanel.
 * createWizard must run before the dialog is shown. It builds the panel through the overridable
 * createContentPanel, gives it the project model, pathname, card panel and buttons, and wires Back
 * and Next straight to the panel. The dialog disposes itself when the panel fires an action while
 * it reports itself finished, or on Cancel or the close box; validateWizard then tells finishing
 * from cancelling.
 */
package atg.ui.common.wizard;

import atg.ui.common.CardPanel;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.HelpAction;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal wizard dialog: its pages (WizardPage50) lie in a content panel
 * with Back, Next/Finish and Cancel buttons. The dialog closes when the last
 * page is finished or the wizard is cancelled; validateWizard tells which.
 */
public class Wizard50 extends JDialog
{
  /**
   * The project model passed to the content panel in createWizard.
   */
  protected ProjectModel mModel;
  /**
   * Null until createWizard runs; until then validateWizard returns false.
   */
  protected Wizard50ContentPanel mContentPanel;
  protected HelpAction mHelpAction;

  public Wizard50(Frame pFrame, ProjectModel pModel)
  {
    super(pFrame, true);
    mModel = pModel;
    // The close box does nothing by itself and goes through cancelWizard, the same path as the
    // Cancel button.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          cancelWizard();
        }
      });
  }

  public ProjectModel getProjectModel()
  {
    return mModel;
  }

  public Wizard50ContentPanel getContentPanel()
  {
    return mContentPanel;
  }

  /**
   * Make the content panel and its buttons; the wizard creates something
   * under pPathname (the folder the user started from).
   */
  public void createWizard(String pPathname)
  {
    // Built through createContentPanel so a subclass can supply its own panel type.
    mContentPanel = createContentPanel();
    mContentPanel.setProjectModel(mModel);
    mContentPanel.setPathname(pPathname);
    // The layout is set here, so a panel from createContentPanel gets a BorderLayout whatever
    // layout it had.
    mContentPanel.setLayout(new BorderLayout(5, 5));
    mContentPanel.setBorder(UIUtilities.createGeneralPaneBorder());

    CardPanel cards = new CardPanel();
    mContentPanel.setCardPanel(cards);
    mContentPanel.add(cards, BorderLayout.CENTER);

    DevButton previous = new DevButton("wizardPrevText");
    DevButton next = new DevButton("wizardNextText");
    DevButton cancel = new DevButton("wizardCancelText");
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(previous);
    buttons.add(next);
    buttons.add(cancel);
    mContentPanel.add(buttons, BorderLayout.SOUTH);
    mContentPanel.setPreviousButton(previous);
    mContentPanel.setNextButton(next);
    mContentPanel.setCancelButton(cancel);

    previous.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          mContentPanel.previousPage();
        }
      });
    next.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          mContentPanel.nextPage();
        }
      });
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          cancelWizard();
        }
      });
    // An action event from the panel closes the dialog only once the panel reports itself
    // finished; any other event leaves it open.
    mContentPanel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (mContentPanel.isFinished())
            dispose();
        }
      });
    getContentPane().add(mContentPanel, BorderLayout.CENTER);
  }

  /** The panel of the pages and their buttons */
  protected Wizard50ContentPanel createContentPanel()
  {
    return new Wizard50ContentPanel();
  }

  /**
   * Only disposes the dialog; nothing here marks the panel finished, so validateWizard reports
   * whatever the panel says.
   */
  void cancelWizard()
  {
    dispose();
  }

  /** Whether the wizard was finished (not cancelled) */
  public boolean validateWizard()
  {
    // False also when createWizard was never called.
    return mContentPanel != null && mContentPanel.isFinished();
  }
}
