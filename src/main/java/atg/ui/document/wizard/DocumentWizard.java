package atg.ui.document.wizard;

import atg.service.modules.DocumentTemplate;
import atg.ui.common.DevApp;
import atg.ui.common.DevTextField;
import atg.ui.common.FontUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.common.wizard.Wizard;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This abstract class is the common superclass for various document wizards.
 */

public abstract class DocumentWizard extends Wizard
                                     implements DocumentDefinition
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/DocumentWizard.java#2 $$Change: 768621 $";

  /**
   * The label for the page where the user gets to type in the document path
   */
  static final String PAGE_LABEL
    = DevApp.getResourceString("documentWizardDocPathPageLabel");

  static final String DOC_WIZARD_TITLE_TITLE =
    DevApp.getResourceString("documentWizardTitlePageTitle");
  static final String DOC_WIZARD_TITLE_HELP = "documentWizardTitlePageHelpID";
  static final String DOC_WIZARD_TITLE_TEXT =
    DevApp.getResourceString("documentWizardTitlePageText");

  /**
   * The ProjectModel referenced by this wizard.
   */
  ProjectModel mProjectModel = null;

  DocumentTemplate mTemplate = null;

  /**
   * Interface method that should be implemented by all document wizards.
   *
   * @return the text to insert into the document
   */
  public abstract String getText();

  public abstract void addPages();

  public String getDefaultName() {
    // return the default name provided by the template.  If the template
    // does not have a default name, then return the page file's base name.

    String name = getTemplate().getDefaultName();

    if (name == null) {
      String templateFile = getTemplate().getTemplateFile();

      // Only '/' separates path parts. For example, "templates/page.jsp" gives "page.jsp", and a
      // name with no '/' is returned whole.
      int idx = templateFile.lastIndexOf('/');

      if (idx < 0) {
        name = templateFile;
      } else {
        name = templateFile.substring(idx + 1);
      }
    } // if

    return name;
  }

  /**
   * Sets the ProjectModel used by this wizard.
   *
   * @param pProjectModel the ProjectModel to use
   */
  public void setProjectModel(ProjectModel pProjectModel) {
    mProjectModel = pProjectModel;
  } // setProjectModel

  /**
   * Returns the ProjectModel currently in use by this wizard
   */
  public ProjectModel getProjectModel() {
    return mProjectModel;
  }

  public DocumentTemplate getTemplate() {
    return mTemplate;
  }

  public void setTemplate(DocumentTemplate pTemplate) {
    mTemplate = pTemplate;
    // pTemplate must be non-null; its default description becomes the wizard title.
    setTitle(pTemplate.getDefaultDescription());
  }

  /**
   * Formats the specified template according to the context defined by the
   * wizards and the selected options within those wizards.
   */
  protected String formatTemplate(String pTemplateFile, Object[] pFormatArgs) {
    try {
      InputStream templateStream =
        getProjectModel().getClient().getResourceAsStream(pTemplateFile);

      if (templateStream == null) {
        throw new FileNotFoundException(pTemplateFile);
      }

      // No charset is given, so the platform default charset decodes the template.
      Reader r = new InputStreamReader(templateStream);

      try {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[8192];
        int count;

        while ((count = r.read(buf)) > 0) {
          sb.append(buf, 0, count);
        }

        // MessageFormat treats {n} as placeholders and single quotes as quoting, so literal braces
        // or apostrophes in a template must be quoted. For example, "<title>{0}</title>" with
        // "Home" gives "<title>Home</title>".
        return MessageFormat.format(sb.toString(), pFormatArgs);
      } finally {
        r.close();
      }
    } catch (IOException exc) {
      // On a read failure the exception message is returned as the document text instead of being
      // thrown; for a missing resource that message is the file name.
      exc.printStackTrace();
      return exc.getMessage();
    }
  }

  public class DocumentWizardPage extends DefaultWizardPage {
    public DocumentWizardPage(String title) {
      super(title);
    }

    /**
     *
     * @param finishing that is true if we are on the last page.
     * @return true always.
     */
    public boolean validatePage(boolean finishing) {
      return true;
    }
  } // end of class DocumentWizard.DocumentWizardPage

  /**
   * This page prompts the users for an optional title for the new document.
   */
  public class DocumentTitlePage extends DefaultWizardPage {

    JTextArea mTitleArea;

    /**
     * Creates the title area, the explanatory text and the title field
     * of the page.
     */
    public DocumentTitlePage() {
      super("titlePage", true);

      // Four rows with zero columns, so the width comes from the layout.
      mTitleArea = new JTextArea(4, 0);

      String helpId = DOC_WIZARD_TITLE_HELP;

      // The template may still be unset when this page is built; then the default help id is used
      // and the title area starts empty.
      if ((getTemplate() != null) && (getTemplate().getHelpID() != null))  {
        helpId = getTemplate().getHelpID();
      } // if

      addTitleAreaField(DOC_WIZARD_TITLE_TITLE, helpId);
      addMultiLineLabelField(DOC_WIZARD_TITLE_TEXT, 5);
      add(Box.createVerticalStrut(5));

      if (
        (getTemplate() != null) &&
        (getTemplate().getDefaultDescription() != null)
      ) {
        mTitleArea.setText
          (getTemplate().getDefaultDescription());
      } // if

      mTitleArea.setFont(FontUtilities.getDefaultFont());

      add(new JScrollPane(mTitleArea));

      // Add some glue so we can handle window resizing
      add(Box.createVerticalGlue());
    } // DocumentWizard.DocumentTitlePage

    /**
     * Accepts any title.
     *
     * @param finishing that is true if we are on the last page.
     * @return true always.
     */
    public boolean validatePage(boolean finishing) {
      return true;
    } // validatePage

    public void pageShown() {
      mTitleArea.requestFocus();
    } // pageShown

    /**
     * Returns the typed-in page title string.
     *
     * @return the page title string
     */
    public String getTitleString() {
      // Trimmed, and may be empty, since validatePage accepts any title.
      return mTitleArea.getText().trim();
    } // getTitleString

  }

  public class LinkDestinationPage
         extends DocumentWizardPage
  {
    JTextField mLinkField = new DevTextField();

    public LinkDestinationPage(String pInstructions) {
      super("Link destination");

      addLabelArea(pInstructions);
      addSpacer();
      addIndented(mLinkField, 0, 0.0);
      addGlue();
    }

    public String getLinkDestination() {
      return mLinkField.getText().trim();
    }
  }

} // class DocumentWizard
