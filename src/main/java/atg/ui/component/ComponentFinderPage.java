/*
 * Builds the two fields of a component search and turns their text into a ComponentFinderFilter,
 * with blank entries replaced by defaults.
 */
package atg.ui.component;

import atg.ui.common.DefaultFinderPage;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Frame;

import javax.swing.JTextField;

/**
 * The find page of the component browser: a name pattern ("*" for any run
 * of characters) and the folder the search starts from, first the folder
 * selected in the browser.
 */
public class ComponentFinderPage extends DefaultFinderPage
{
  Frame mParent;
  ProjectModel mModel;
  /**
   * These have no initializers, so the values createPage assigns during the super constructor
   * survive; an initializer would reset them to null once super returns.
   */
  JTextField mNameField;
  JTextField mStartField;

  public ComponentFinderPage (Frame pParent, ProjectModel pModel, ComponentSelectorPanel pSelector)
  {
    super ();
    mParent = pParent;
    mModel = pModel;
    String start = "/";
    ComponentTreeObject comp = (pSelector == null) ? null : pSelector.getSelectedComponentTreeObject ();
    if (comp != null)
      start = comp.isNameContext () ? comp.getPathname () : comp.getParentPathname ();
    mStartField.setText (start);
  }

  /** Places the name and start folder fields; called by the super constructor */
  public void createPage ()
  {
    mNameField = new JTextField ("*", 30);
    mStartField = new JTextField ("/", 30);
    addComponent (0, 0, 2, 1, mNameField, "componentfindNameLabel");
    addComponent (0, 1, 2, 1, mStartField, "componentfindStartLabel");
  }

  /** The criteria typed: the name pattern ("*" if empty) under the start folder */
  public ComponentFinderFilter getFinderFilter ()
  {
    String name = mNameField.getText ().trim ();
    // A blank name becomes "*" and a blank start "/", so the filter never gets empty criteria.
    if (name.length () == 0)
      name = "*";
    String start = mStartField.getText ().trim ();
    if (start.length () == 0)
      start = "/";
    return new ComponentFinderFilter (name, start);
  }
}
