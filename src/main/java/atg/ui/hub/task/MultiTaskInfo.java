/*
 * Holds one task together with its identifier and the menu bar, toolbar and task extensions that
 * go with it inside a MultiTask. The identifier starts as the task key and can be replaced; the
 * other fields are plain holders that callers set.
 */
package atg.ui.hub.task;

import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 *  Provides access to Tasks, ToolBars, and MenuBars
 *  for extended Tasks.
 *
 */
public class MultiTaskInfo
{
  //--------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/MultiTaskInfo.java#2 $$Change: 768621 $";
  //--------------------------------------------
  private String            mIdentifier;
  private Task              mTask;
  private JMenuBar          mMenuBar;
  private JToolBar          mToolBar;
  private Vector            mExtensions;

  //--------------------------------------------
  public MultiTaskInfo (Task pTask) {
    mTask          = pTask;
    setIdentifier (pTask.getTaskKey());
  }

  public MultiTaskInfo (Task pTask, String pTaskIdentifier) {
    this (pTask);
    // The given identifier replaces the task key set by the one-argument constructor. pTask must
    // still be non-null, since that constructor reads its key.
    setIdentifier (pTaskIdentifier);
  }
  //--------------------------------------------
  public String getIdentifier () {
    return mIdentifier;
  }

  public void setIdentifier (String pIdentifier) {
    mIdentifier = pIdentifier;
  }

  public JToolBar getToolBar () {
    return mToolBar;
  }

  public void setToolBar (JToolBar pToolBar) {
    mToolBar = pToolBar;
  }

  public JMenuBar getMenuBar () {
    return mMenuBar;
  }

  public void setMenuBar (JMenuBar pMenuBar) {
    mMenuBar = pMenuBar;
  }

  public Task getTask () {
    return mTask;
  }


  public void addTaskExtension (TaskExtension pExtension) {
    // The vector is created on first add, so getTaskExtensions returns null until an extension has
    // been added.
    if (mExtensions == null) {
      mExtensions          = new Vector ();
    }
    mExtensions.addElement (pExtension);
  }

  public Vector getTaskExtensions () {
    return mExtensions;
  }
  //--------------------------------------------
}  // end of class
