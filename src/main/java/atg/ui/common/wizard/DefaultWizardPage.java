/*
 * Builds one page of a wizard as a Swing panel whose DocumentLayout places components row by row.
 * The add* methods move the layout's shared default constraints on before and after each
 * component, so each part sits in a row of its own. The page also holds the state a Wizard reads
 * as it moves between pages: a title, a help id, a skip flag, the component to focus when shown,
 * and a back reference set when the page is added. validatePage, init and render are hooks that
 * here accept, do nothing and return an empty string, so subclasses override them to check input
 * or to prepare fields each time the page appears.
 */
package atg.ui.common.wizard;

import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.FontUtilities;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraintConstants;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A page of a Wizard. Its components are laid out by a DocumentLayout: in
 * rows, from top to bottom; the add* methods put the usual parts of a page
 * (texts, spacers, indented fields) each in a row of its own.
 */
public class DefaultWizardPage extends JPanel
  implements WizardPage, DocumentConstraintConstants
{
  /** Default size of wizard entries. */
  public static final Dimension DEFAULT_WIZARD_ENTRY_SIZE = DevApp.getResourceSize("defaultWizardEntrySize");

  /** Default size of the space between the parts of a page. */
  public static final Dimension DEFAULT_WIZARD_SPACER_SIZE = DevApp.getResourceSize("defaultWizardSpacerSize");

  /** Default indentation of indented entries. */
  public static final Dimension DEFAULT_WIZARD_INDENT_SIZE = DevApp.getResourceSize("defaultWizardIndentSize");

  /**
   * Returned by getTitle and replaceable through setTitle; the value given to the constructor also
   * forms the resource key of the optional page text.
   */
  String mTitle;
  /**
   * Null until addTitleAreaField stores a help id.
   */
  String mHelpID;
  /**
   * The component pageShown focuses; when it is null, nothing is focused.
   */
  Component mFirstComponent;
  /**
   * Read by Wizard.findPage: when true, the page is passed over in both directions, and if every
   * page is marked, the wizard shows none.
   */
  boolean mSkipPage = false;
  /**
   * Back reference set by Wizard.addPage; null while the page belongs to no wizard.
   */
  Wizard mWizard;

  public DefaultWizardPage(String pTitle)
  {
    // With pAddText false no text is looked up, so the page starts empty and the line count of 1
    // has no effect.
    this(null, pTitle, 1, false);
  }

  /**
   * @param pTitle the page title
   * @param pAddText whether the page starts with its text, looked up under
   * "Text" + pTitle (left out when no bundle has it)
   */
  public DefaultWizardPage(String pTitle, boolean pAddText)
  {
    this(null, pTitle, 1, pAddText);
  }

  /**
   * @param pStem the resource key stem of the wizard
   * @param pTitle the page title
   * @param pTextLines the lines shown of the page text
   * @param pAddText whether the page starts with its text, looked up under
   * pStem + "Text" + pTitle (left out when no bundle has it)
   */
  public DefaultWizardPage(String pStem, String pTitle, int pTextLines, boolean pAddText)
  {
    // The DocumentLayout has to be in place before any add* call, because defcon casts getLayout()
    // to it.
    super(new DocumentLayout());
    mTitle = pTitle;
    if (pAddText) {
      // A null stem adds no prefix: title Name gives the key TextName, and stem Proj with the same
      // title gives ProjTextName. A null lookup result leaves the page without text.
      String text = DevApp.getOptionalResourceString((pStem == null ? "" : pStem) + "Text" + pTitle);
      if (text != null)
        addMultiLineLabelField(text, pTextLines);
    }
  }

  /**
   * All add* methods work through this one constraints object and move its current row, so the
   * order of their calls is the top-to-bottom order of the rows.
   */
  DefaultDocumentConstraints defcon()
  {
    return ((DocumentLayout) getLayout()).getDefaultDocumentConstraints();
  }

  //-------------------------------------
  // WizardPage

  public String getTitle()
  {
    return mTitle;
  }

  public void setTitle(String pTitle)
  {
    mTitle = pTitle;
  }

  /** Accepts by default, so the wizard may always move on or finish. */
  public boolean validatePage(boolean pFinish)
  {
    return true;
  }

  /**
   * Wizard.showPage calls this each time the page is about to be shown, also when coming back to
   * it; it is empty here.
   */
  public void init()
  {
  }

  public String render()
  {
    return "";
  }

  public String getHelpID()
  {
    return mHelpID;
  }

  /** Called when the page is shown: focuses the first field. */
  public void pageShown()
  {
    // Focus is requested later on the event queue, so it happens after the current event,
    // including the wizard's card switch, has finished.
    if (mFirstComponent != null)
      SwingUtilities.invokeLater(new Runnable() {
          public void run()
          {
            mFirstComponent.requestFocus();
          }
        });
  }

  public void setFirstField(Component pComponent)
  {
    mFirstComponent = pComponent;
  }

  public Component getFirstField()
  {
    return mFirstComponent;
  }

  /** A page to skip when moving forward or back. */
  public boolean getSkipPage()
  {
    return mSkipPage;
  }

  public void setSkipPage(boolean pSkipPage)
  {
    mSkipPage = pSkipPage;
  }

  public Wizard getWizard()
  {
    return mWizard;
  }

  public void setWizard(Wizard pWizard)
  {
    mWizard = pWizard;
  }

  //-------------------------------------
  // Page parts

  /** Adds pText in a read-only, wrapping text area of pRows lines. */
  public JTextArea addMultiLineLabelField(String pText, int pRows)
  {
    // Zero columns leaves the width to the layout; with pRows 0, as addLabelArea passes, the
    // height comes from the text alone.
    JTextArea area = new JTextArea(pText, pRows, 0);
    area.setEditable(false);
    // Not focusable, so tabbing passes over the text and focus stays with the page's fields.
    area.setFocusable(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    // Transparent and in the label font, so the area reads as a label on the page background.
    area.setOpaque(false);
    area.setFont(UIManager.getFont("Label.font"));
    // Starting a new row before and after the area keeps the text alone in its row, whatever was
    // added before it or comes after it.
    defcon().nextRow();
    add(area, defcon().getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL, 0, SIZE_NATURAL, 0)));
    defcon().nextRow();
    return area;
  }

  /** Adds the heading of the page, pTitle, and remembers its help id. */
  public void addTitleAreaField(String pTitle, String pHelpID)
  {
    // Kept for getHelpID; a later call replaces the help id of an earlier one.
    mHelpID = pHelpID;
    DevLabel label = new DevLabel(pTitle);
    label.setFont(FontUtilities.getDefaultFont().deriveFont(java.awt.Font.BOLD));
    defcon().nextRow();
    add(label, defcon().getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL, 0, SIZE_NATURAL, 0)));
    defcon().getConstraintsForVerticalSpace(DEFAULT_WIZARD_SPACER_SIZE.height);
  }

  /** Adds pText as the instructions of the page. */
  public JTextArea addLabelArea(String pText)
  {
    return addMultiLineLabelField(pText, 0);
  }

  /** Adds the default space between the parts of a page. */
  public void addSpacer()
  {
    defcon().getConstraintsForVerticalSpace(DEFAULT_WIZARD_SPACER_SIZE.height);
  }

  /**
   * Adds pComponent in a row of its own, as wide as the row, indented by
   * pIndent times the default indentation. pWeightY above 0 lets it share
   * the page's spare height with the other rows that fill.
   */
  public void addIndented(Component pComponent, int pIndent, double pWeightY)
  {
    // The indent is counted in default indents: with pIndent 2 and a default indent width of 20,
    // the component starts 40 pixels in, and pIndent 0 means no indent.
    int indent = pIndent * DEFAULT_WIZARD_INDENT_SIZE.width;
    // The width always fills, with a minimum. The height fills only when pWeightY is positive and
    // otherwise stays natural, so only the sign of pWeightY matters here.
    DocumentConstraints size = DocumentConstraints.size
      (SIZE_FILL | SIZE_MINIMUM, 0, (pWeightY > 0) ? SIZE_FILL | SIZE_MINIMUM : SIZE_NATURAL, 0);
    defcon().nextRow();
    add(pComponent, defcon().getConstraintsForOnRight(size, indent));
    defcon().nextRow();
  }

  /** Adds what takes up the rest of the page's height below its parts. */
  public void addGlue()
  {
    defcon().nextRow();
    // Glue that fills both ways takes the leftover height, so the rows added before it stay at the
    // top of the page.
    add(Box.createVerticalGlue(), defcon().getConstraintsForOnRight
        (DocumentConstraints.size(SIZE_FILL, 0, SIZE_FILL, 0)));
    defcon().nextRow();
  }
}
