/*
 * Runs a series of DefaultWizardPage objects in a modal JDialog, showing one at a time in a
 * CardLayout whose card names are the page indices. mCurrent holds the index of the shown page,
 * and findPage walks from it in either direction past pages marked to skip; both navigation and
 * updateButtons rely on it. Moving forward asks the shown page to validate first, moving back does
 * not, and Finish validates with pFinish true before closing. showDialog builds the dialog and its
 * buttons, blocks until the dialog closes and then drops them, so the card and button fields are
 * non-null only while the dialog is up.
 */
package atg.ui.common.wizard;

import atg.ui.common.DevButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A wizard: a series of pages shown one at a time in a modal dialog with
 * Back, Next, Finish and Cancel buttons. A page is left forward only once
 * it validates; pages marked to be skipped are passed over both ways.
 * Finish validates the page shown as the last one and closes the dialog;
 * isFinished tells afterwards whether the wizard was finished or cancelled.
 */
public class Wizard
{
  /**
   * Pages in the order they were added; a page's index here is also its card name in mCards.
   */
  Vector mPages = new Vector();
  String mTitle;
  /**
   * -1 until a page is shown, so findPage(-1, 1) starts its search at page 0.
   */
  int mCurrent = -1;
  /**
   * Set true only by finish, after validation; showDialog and cancel reset it to false.
   */
  boolean mFinished = false;
  /**
   * Gate on Next and Finish set by the shown page through enableNext; showPage resets it to true
   * for each page.
   */
  boolean mNextEnabled = true;

  JDialog mDialog;
  JPanel mCards;
  JButton mBackButton;
  JButton mNextButton;
  JButton mFinishButton;

  public String getTitle()
  {
    return mTitle;
  }

  public void setTitle(String pTitle)
  {
    mTitle = pTitle;
    if (mDialog != null)
      mDialog.setTitle(pTitle);
  }

  /** Adds a page after the ones added before. */
  public void addPage(DefaultWizardPage pPage)
  {
    mPages.addElement(pPage);
    pPage.setWizard(this);
    // While the dialog is up, the new page also becomes a card at once, named by its index, so
    // pages can be added during the wizard.
    if (mCards != null)
      mCards.add(pPage, String.valueOf(mPages.size() - 1));
  }

  public int getPageCount()
  {
    return mPages.size();
  }

  public DefaultWizardPage getPage(int pIndex)
  {
    return (DefaultWizardPage) mPages.elementAt(pIndex);
  }

  /** The page shown, or null before the wizard is shown. */
  public DefaultWizardPage getCurrentPage()
  {
    return (mCurrent < 0 || mCurrent >= mPages.size()) ? null : getPage(mCurrent);
  }

  /** True if the wizard was closed with Finish. */
  public boolean isFinished()
  {
    return mFinished;
  }

  /** Lets the shown page allow or stop the move to the next page. */
  public void enableNext(boolean pEnable)
  {
    // Kept until showPage moves to another page, which resets it to true.
    mNextEnabled = pEnable;
    updateButtons();
  }

  //-------------------------------------
  // Moving between pages

  /** The next page from pFrom on in direction pStep not to be skipped, or -1. */
  int findPage(int pFrom, int pStep)
  {
    // The search starts one step away from pFrom and stops at either end. With pages 0 to 3 and
    // page 1 marked to skip, findPage(0, 1) returns 2, findPage(2, -1) returns 0 and findPage(3,
    // 1) returns -1.
    for (int i = pFrom + pStep; i >= 0 && i < mPages.size(); i += pStep) {
      if (!getPage(i).getSkipPage())
        return i;
    }
    return -1;
  }

  void showPage(int pIndex)
  {
    mCurrent = pIndex;
    // The gate is reset before init, so a page whose init or pageShown calls enableNext(false)
    // keeps Next and Finish disabled.
    mNextEnabled = true;
    DefaultWizardPage page = getPage(pIndex);
    page.init();
    if (mCards != null)
      ((CardLayout) mCards.getLayout()).show(mCards, String.valueOf(pIndex));
    updateButtons();
    // pageShown comes last, so focus goes to a page that is already the shown card and whose
    // buttons are already set.
    page.pageShown();
  }

  /** Goes to the next page if the shown one validates. */
  public void next()
  {
    int next = findPage(mCurrent, 1);
    // Validation is asked only when a later unskipped page exists; otherwise the shown page is not
    // validated and nothing happens.
    if (next >= 0 && getCurrentPage().validatePage(false))
      showPage(next);
  }

  /** Goes back to the previous page. */
  public void previous()
  {
    int previous = findPage(mCurrent, -1);
    if (previous >= 0)
      showPage(previous);
  }

  /** Finishes the wizard if the shown page validates for finishing. */
  public void finish()
  {
    DefaultWizardPage page = getCurrentPage();
    // With no page shown (no pages at all, or all of them skipped) the wizard finishes without
    // validation.
    if (page != null && !page.validatePage(true))
      return;
    mFinished = true;
    close();
  }

  public void cancel()
  {
    // The Cancel button and the window's close box both end here, with mFinished false.
    mFinished = false;
    close();
  }

  void close()
  {
    if (mDialog != null) {
      mDialog.setVisible(false);
      // Hiding the dialog ends the modal setVisible(true) call in showDialog, which then clears
      // the widget fields.
      mDialog.dispose();
    }
  }

  /** Enables the buttons for the page shown. */
  public void updateButtons()
  {
    // The buttons exist only during showDialog; before or after it this does nothing.
    if (mBackButton == null)
      return;
    boolean hasNext = findPage(mCurrent, 1) >= 0;
    mBackButton.setEnabled(findPage(mCurrent, -1) >= 0);
    mNextButton.setEnabled(hasNext && mNextEnabled);
    // Finish is enabled only when no later unskipped page remains, and it shares the enableNext
    // gate with Next; the Enter key triggers whichever of the two leads.
    mFinishButton.setEnabled(!hasNext && mNextEnabled);
    if (mDialog != null)
      mDialog.getRootPane().setDefaultButton(hasNext ? mNextButton : mFinishButton);
  }

  //-------------------------------------
  /**
   * Shows the wizard in a modal dialog over pOwner, from its first page on,
   * and returns once it is finished or cancelled.
   */
  public void showDialog(Frame pOwner)
  {
    mFinished = false;
    mDialog = new JDialog(pOwner, mTitle, true);
    // The close box is sent to cancel, so closing the window leaves mFinished false and tears the
    // dialog down the same way the Cancel button does.
    mDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    mDialog.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent e)
        {
          cancel();
        }
      });

    mCards = new JPanel(new CardLayout());
    mCards.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // Pages added before showing become cards named by their index, the names showPage switches
    // by.
    for (int i = 0; i < mPages.size(); i++)
      mCards.add((Component) mPages.elementAt(i), String.valueOf(i));

    mBackButton = button("wizardPrevText", new ActionListener() {
        public void actionPerformed(ActionEvent e) { previous(); }
      });
    mNextButton = button("wizardNextText", new ActionListener() {
        public void actionPerformed(ActionEvent e) { next(); }
      });
    mFinishButton = button("wizardFinishText", new ActionListener() {
        public void actionPerformed(ActionEvent e) { finish(); }
      });
    JButton cancelButton = button("wizardCancelText", new ActionListener() {
        public void actionPerformed(ActionEvent e) { cancel(); }
      });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(mBackButton);
    buttons.add(mNextButton);
    buttons.add(mFinishButton);
    buttons.add(cancelButton);

    mDialog.getContentPane().setLayout(new BorderLayout());
    mDialog.getContentPane().add(mCards, BorderLayout.CENTER);
    mDialog.getContentPane().add(buttons, BorderLayout.SOUTH);

    // The first page not marked to skip. If there is none, no page is shown and only the buttons
    // are set, leaving Back and Next disabled and Finish enabled unless enableNext(false) was
    // called.
    int first = findPage(-1, 1);
    if (first >= 0)
      showPage(first);
    else
      updateButtons();
    mDialog.pack();
    mDialog.setLocationRelativeTo(pOwner);
    // Blocks here, because the dialog is modal, until finish or cancel hides it.
    mDialog.setVisible(true);

    // Cleared after the dialog closes, so addPage and updateButtons stop touching its widgets;
    // mCurrent keeps the index of the last page shown.
    mDialog = null;
    mCards = null;
    mBackButton = mNextButton = mFinishButton = null;
  }

  JButton button(String pKey, ActionListener pListener)
  {
    JButton b = new DevButton(pKey);
    b.addActionListener(pListener);
    return b;
  }
}
