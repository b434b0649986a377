package atg.ui.hub.task;

import atg.ui.common.DevLabel;
import atg.ui.common.model.ProjectModel;
import atg.xcl.XclContext;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *  A demonstration Task that can be used initially for Hub testing.
 *
 */
public class DumbTask
  extends AbstractTask
{

  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/DumbTask.java#2 $$Change: 768621 $";
  //-------------------------------------
  JComponent mTaskComponent;

  //-------------------------------------
  public DumbTask () {
    // Fixed key under which this task's menus are looked up.
    super ("Dumb Task");
  }

  // TaskExtension interface

  /**
   *  Called prior to the Task being added to the Hub for the Task to perform
   *  any needed initialization.
   */
  public void init ()
    throws TaskInitializationException
  {
    // nothing to initialize.
  }

  /**
   *  Indicates whether or not the Task can shutdown.
   */
  public boolean shutdown () {
    return true;
  }

  /**
   *  Called after Task's have been shutdown and before the components
   *  in the Hub are destroyed.
   */
  public void destroy () {
    // Drops the reference to the last panel built by getComponent.
    mTaskComponent       = null;
  }

  // ProjectModel
  public void setProjectModel (ProjectModel pProjectModel) {
    super.setProjectModel (pProjectModel);
  }

  // Task
  /**
   *  Returns this dumb task's component.
   */
  public JComponent getComponent () {
    // Builds a new panel on every call; only the most recent one is kept in mTaskComponent.
    JPanel taskComponent = new JPanel();
    taskComponent.add (new DevLabel ("dumb task"));
    mTaskComponent = taskComponent;
    return mTaskComponent;
  }

    /**
     *  Return the menu definition XclContext to be used for this task.  Returns
     *  null because this dumb task has no menu definition.
     */
  public XclContext
    getMenuDefinition ()
  { return null ;
  } /* end of getMenuDefinition() */

  //-------------------------------------
}  // end of class
