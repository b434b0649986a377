package atg.ui.document.wizard;

import atg.ui.common.model.ProjectModel;
import atg.ui.common.wizard.Wizard;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.document.sgmleditor.DynamoPageEditorFrame;
import atg.ui.document.sgmleditor.ElementEditor;
import atg.ui.document.sgmleditor.SGMLElement;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ElementInsertionWizard extends Wizard
                                             implements ElementEditor
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/ElementInsertionWizard.java#2 $$Change: 768621 $";

  protected ComponentTreeObject mComponent = null;
  protected String mOutputDefault = "";
  public ProjectModel mProjectModel = null;
  public SGMLElement mCurrentElement = null;

  /**
   * Keep track of the contained element editors so we can dispatch element
   * changes.
   */
  Vector mElementEditors = new Vector();
  private DynamoPageEditorFrame mPageEditorFrame;

  /**
   * Interface method that should be implemented by all element insertion wizards
   */
  public abstract String getResult();

  public abstract void addPages();

  /**
   * Implementation of ElementEditor interface.
   */
  public void setElement(ProjectModel model, SGMLElement elem, boolean documentChanged)
  {
    // The model and element are stored first, then the same arguments are forwarded to every
    // contained editor in vector order.
    mProjectModel = model;
    mCurrentElement = elem;
    Enumeration e = mElementEditors.elements();
    while (e.hasMoreElements())
      ((ElementEditor) e.nextElement()).setElement(model,elem,documentChanged);
  }

  public SGMLElement getElement()
  {
    return mCurrentElement;
  }

  /**
   * Implementation of ElementEditor interface.
   */
  public void setPageEditorFrame(DynamoPageEditorFrame pef)
  {
    mPageEditorFrame = pef;
  }

  public DynamoPageEditorFrame getPageEditorFrame()
  {
    return mPageEditorFrame;
  }

  /**
   * Implementation of ElementEditor interface.
   */
  public void frameClosing()
  {
  }

  /**
   * Sets the component being instanced.
   */
  public void setComponentTreeObject(ComponentTreeObject pComponent) {
    mComponent = pComponent;
  }

  public ComponentTreeObject getComponentTreeObject() {
    return mComponent;
  }

  public boolean validateWizard()
  {
    // The base wizard accepts any input; subclasses override this to add checks.
    return true;
  }

  /**
   * Returns the output parameter's default text
   */
  public String getOutputParamDefault() {
    return mOutputDefault;
  }

  /**
   * Sets the output parameter's default text; null becomes an empty string
   */
  public void setOutputParamDefault(String pText) {
    // Null is stored as "", so this setter never leaves mOutputDefault null.
    mOutputDefault = pText!=null?pText:"";
  }

  /**
   * Returns the ProjectModel currently in use by this wizard
   */
  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }

  /**
   * Sets the ProjectModel currently in use by this wizard
   */
  public void setProjectModel(ProjectModel pm)
  {
    mProjectModel = pm;
  }

  /**
   * Getter that retrieves a component at the given pathname.
   *
   * <p>Subclasses may override this method to provide their own
   * component hierarchy.
   */
  public ComponentTreeObject getComponentTreeObject(String pathname)
  {
    // Callers get null when access is denied. mProjectModel must already be set, through
    // setProjectModel or setElement.
    try {
      // return the component found at the specified name or null
      // if access is denied.
      return mProjectModel.getComponentClient().getComponent(pathname);
    } catch (atg.security.SecurityException se) {
      return null;
    }
  }

} // ElementInsertionWizard
