package atg.eclipse.assembler.wizard;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * This is a very simple page that shows a context roots group.
 * 
 */
public class AssemblerWizardContextRootsPage extends WizardPage {

  /**
   * @param pageName
   */
  public AssemblerWizardContextRootsPage(String pageName, String title, ImageDescriptor titleImage) {
    // Arguments pass straight to WizardPage; titleImage may be null.
    super(pageName, title, titleImage);
  }

  /**
   * involks creation of the contents of this wizard
   * @param pParent
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite pParent) {

    // create the topmost control                      
    Composite control = new Composite(pParent, SWT.NONE);
    // FillLayout stretches the single group over the whole page area.
    control.setLayout(new FillLayout());

    // the box
    Group group = new Group(control, SWT.NONE);
    // The group holds only an empty label. setControl must be called afterwards or the wizard has
    // no control to show for this page.
    group.setText(Messages.AssemblerWizardContextRootsPage_ContextRoots);

    // create the error display
    new Label(group, SWT.NONE);

    // and we're setup
    setControl(control);
  }
}
