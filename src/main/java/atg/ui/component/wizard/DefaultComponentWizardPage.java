/*
 * Gives the component wizards a page type of their own that behaves exactly like the common wizard
 * page, passing every constructor argument through unchanged.
 */
package atg.ui.component.wizard;

import atg.ui.common.wizard.DefaultWizardPage;

/**
 * A page of a component wizard, laid out like the other wizard pages.
 */
public class DefaultComponentWizardPage extends DefaultWizardPage
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * @param pStem the resource key stem of the wizard
   * @param pTitle the page title
   * @param pTextLines the lines shown of the page text
   * @param pAddText whether the page starts with its text (pStem + "Text" + pTitle)
   */
  public DefaultComponentWizardPage(String pStem, String pTitle, int pTextLines, boolean pAddText)
  {
    super(pStem, pTitle, pTextLines, pAddText);
  }
}
