/*
 * Builds the initial page layout for a perspective. It registers shortcuts for wizards, views and
 * other perspectives, adds an action set, and then splits the editor area into a left folder and a
 * bottom folder that hold the starting views. The left folder is created first and the bottom
 * folder second, and the order matters because the second split works on the editor area that
 * remains after the first.
 */
package atg.eclipse.component;

import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The ATG perspective factory.
 */
public class NucleusPerspective
  implements IPerspectiveFactory {

  /**
   * The version number of this class.
   */
  protected static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/NucleusPerspective.java#1 $$Change: 735822 $"; //$NON-NLS-1$

  /**
   * Each constant is an extension identifier that the workbench resolves by its exact string.
   */
  private static final String COMPONENTTREEVIEWID =
    "atg.eclipse.component.browser.ComponentTreeView"; //$NON-NLS-1$
  private static final String REPEDITORPERSPECTIVEID =
    "atg.eclipse.repository.perspective"; //$NON-NLS-1$
  /**
   * Public, unlike the other identifiers, so code outside this class can refer to the view.
   */
  public static final String ATTRIBUTEEDITOR_ID =
    "atg.eclipse.repository.attribute.AttributeView"; //$NON-NLS-1$
  private static final String ASSEMBLERACTION =
    "atg.assembler.actionSet"; //$NON-NLS-1$
  private static final String PROJECTWIZARD =
    "atg.eclipse.project.wizard.ProjectWizard"; //$NON-NLS-1$

  private static final String EXISTINGMODULEWIZARD =
    "atg.eclipse.project.wizard.ExistingATGModuleWizard"; //$NON-NLS-1$
  private static final String J2EEAPPWIZARD =
    "atg.eclipse.project.wizard.J2eeApplicationWizard"; //$NON-NLS-1$

  private static final String WEBAPPWIZARD =
    "atg.eclipse.project.wizard.WebApplicationWizard"; //$NON-NLS-1$

  private static final String STANDALONEWEBAPPWIZARD =
    "atg.eclipse.project.wizard.StandAloneWebApplicationWizard"; //$NON-NLS-1$

  /**
   * Listed among the perspective shortcuts so the user can switch to it directly.
   */
  private static final String JAVAPERSPECTIVE =
    "org.eclipse.jdt.ui.JavaPerspective"; //$NON-NLS-1$

  // TODO Need to find a way to not hard-code the "snippets" view id
  private static final String SNIPPETSVIEW_ID =
    "org.eclipse.wst.common.snippets.internal.ui.SnippetsView"; //$NON-NLS-1$

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
   */
  public void createInitialLayout(IPageLayout pLayout) {
    
    // The new-wizard shortcuts appear in the order they are added.
    pLayout.addNewWizardShortcut(PROJECTWIZARD);
    pLayout.addNewWizardShortcut(EXISTINGMODULEWIZARD);
    pLayout.addNewWizardShortcut(J2EEAPPWIZARD);
    pLayout.addNewWizardShortcut(WEBAPPWIZARD);
    pLayout.addNewWizardShortcut(STANDALONEWEBAPPWIZARD);
    pLayout.addShowViewShortcut(COMPONENTTREEVIEWID);
    pLayout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
    pLayout.addShowViewShortcut(JavaUI.ID_PACKAGES);
    pLayout.addShowViewShortcut("org.eclipse.ui.views.ResourceNavigator"); //$NON-NLS-1$
    pLayout.addShowViewShortcut(ATTRIBUTEEDITOR_ID);
    // Shortcuts only make these items easy to reach; they do not open them.
    pLayout.addPerspectiveShortcut(REPEDITORPERSPECTIVEID);
    pLayout.addPerspectiveShortcut(JAVAPERSPECTIVE);
    pLayout.addActionSet(ASSEMBLERACTION);
    IFolderLayout lFolder;

    // The ratio 0.33 gives about a third of the editor area's current width to the new left folder
    // and leaves about two thirds for the editor.
    lFolder =
      pLayout.createFolder(
        "left", //$NON-NLS-1$
        IPageLayout.LEFT,
        (float) 0.33,
        pLayout.getEditorArea());
    lFolder.addView(JavaUI.ID_PACKAGES);
    lFolder.addView(COMPONENTTREEVIEWID);
    // A placeholder reserves a slot without opening the view, so if the user opens the navigator
    // later it docks in this folder.
    lFolder.addPlaceholder("org.eclipse.ui.views.ResourceNavigator"); //$NON-NLS-1$

    // With ratio 0.8 the editor keeps about 80% of the height and the bottom folder gets about
    // 20%, and it spans only the width left after the left split.
    lFolder =
      pLayout.createFolder(
        "bottom", //$NON-NLS-1$
        IPageLayout.BOTTOM,
        (float) 0.8,
        pLayout.getEditorArea());

    // Add the Snippets View to the bottom folder
    lFolder.addView(SNIPPETSVIEW_ID);

    // Add the Property Sheet View to the bottom folder
    lFolder.addView(IPageLayout.ID_PROP_SHEET);

  }

}
