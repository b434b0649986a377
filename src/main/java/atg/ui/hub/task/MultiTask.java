/*
 * Groups several tasks under one task key, fans lifecycle calls out to them in list order and
 * tracks one current entry for startTask. init, destroy, setProjectModel and
 * setTransientTaskManager reach every entry. shutdown and stopTask stop at the first refusal, and
 * shouldInstall is true if any entry says so. Entries are MultiTaskInfo objects that can be found
 * by task key or by identifier. For the group itself, the menu, toolbar and menu-definition
 * getters return null.
 */
package atg.ui.hub.task;

import atg.ui.common.DevActionSet;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.hub.Hub;
import atg.xcl.XclContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 *  This class handles a task when there is more than one way to work
 *  with the process in the task.
 *
 */
public abstract class MultiTask
  extends AbstractTask
{
  //-------------------------------------
  public final static int      TASK_ID = 0;
  public final static int      TASK_OBJECT = 1;
  public final static int      TASK_MENU = 2;
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/MultiTask.java#2 $$Change: 768621 $";
  //-------------------------------------
  private ArrayList mTasks;
  private MultiTaskInfo mCurrentTaskInfo;

  //-------------------------------------
  public MultiTask (String pTaskKey) {
    super (pTaskKey);
    mTasks = new ArrayList ();
  }

  /**
   * The caller's list is stored as given, so later changes to it show up here. Its first entry
   * becomes current; an empty list leaves current null, and startTask then does nothing.
   */
  public MultiTask (String pTaskKey,
                    ArrayList pTasks) {
    this (pTaskKey);
    mTasks         = pTasks;
    if (mTasks.size() > 0) {
      mCurrentTaskInfo = (MultiTaskInfo)getTaskInfos().get (0);
    }
  }
  //-------------------------------------
  public ArrayList getTaskInfos () {
    return mTasks;
  }

  public void setCurrentTaskInfo (int pCurrentTaskIndex) {
    // ArrayList.get throws IndexOutOfBoundsException for an index outside the list.
    mCurrentTaskInfo =
      (MultiTaskInfo)getTaskInfos().get (pCurrentTaskIndex);
  }

  public void setCurrentTaskInfo (MultiTaskInfo pMultiTaskInfo) {
    mCurrentTaskInfo = pMultiTaskInfo;
  }

  public MultiTaskInfo getCurrentTaskInfo () {
    return mCurrentTaskInfo;
  }

  public MultiTaskInfo getTaskInfoByTaskKey (String pTaskKey) {
    Iterator i = getTaskInfos().iterator();

    while (i.hasNext()) {
      MultiTaskInfo ti = (MultiTaskInfo)i.next();
      // Matches on the task's key, not the entry identifier, so every task checked needs a
      // non-null key; returns the first match or null.
      if (ti.getTask().getTaskKey().equals (pTaskKey)) {
        return ti;
      }
    }
    return null;
  }

  public Task getTaskByIdentifier (String pIdentifier) {
    Iterator i = getTaskInfos().iterator();

    while (i.hasNext()) {
      MultiTaskInfo ti = (MultiTaskInfo)i.next();
      // Matches on the entry identifier, which differs from the task key when it was set through
      // MultiTaskInfo's two-argument constructor. pIdentifier must be non-null; entries with a
      // null identifier never match.
      if (pIdentifier.equals (ti.getIdentifier())) {
        return ti.getTask();
      }
    }
    return null;
  }

  protected void refreshMenuAndToolbar() {
    // The global application must be a Hub, or the cast throws ClassCastException.
    Hub hub = (Hub)DevApp.getGlobalApp();
    hub.reloadMenu ();
  }
  
  protected boolean initializeTask (MultiTaskInfo pTaskInfo, 
                                    Vector pInitErrors) {

    Task task = pTaskInfo.getTask();

    try {
      // init runs before the model is assigned. On failure, the message is added to pInitErrors
      // when a list was given, false is returned and the model is never set.
      task.init ();
    } catch (TaskInitializationException tie) {
      if (pInitErrors != null) pInitErrors.addElement (tie.getMessage());
      return false;
    }

    // getProjectModel returns the model stored on this object, or the global application's model
    // when none is stored.
    task.setProjectModel (getProjectModel());

    return true;
  }

  //---------------------------------------------------------------------------
  // ExtendedTask
  
  /**
   *  Called prior to the Task being added to the Hub for the Task to perform
   *  any needed initialization.  Initializes every contained task.
   */
  public void init () 
    throws TaskInitializationException {
    Iterator i = getTaskInfos().iterator();
    
    while (i.hasNext()) {
      MultiTaskInfo ti = (MultiTaskInfo)i.next();
      // An exception from one task leaves all later tasks uninitialized.
      ti.getTask().init();
    } // end while
  }
  
  /**
   *  Indicates whether or not the Task can shutdown.
   */
  public boolean shutdown () {
    Iterator i = getTaskInfos().iterator();

    while (i.hasNext()) {
      MultiTaskInfo ti = (MultiTaskInfo)i.next();
      // The first refusal ends the loop, so later tasks are not asked to shut down.
      if (!ti.getTask().shutdown()) {
        return false;
      }
    }

    return true;
  }
  
  /**
   *  Called after Task's have been shutdown and before the components
   *  in the Hub are destroyed.
   */
  public void destroy () {
    Iterator i = getTaskInfos().iterator();
    
    while (i.hasNext()) {
      MultiTaskInfo ti = (MultiTaskInfo)i.next();
      ti.getTask().destroy();
    } // end while
  }
  
  public void setProjectModel (ProjectModel pProjectModel) {
    Iterator i = getTaskInfos().iterator();
    
    while (i.hasNext()) {
      MultiTaskInfo ti = (MultiTaskInfo)i.next();
      ti.getTask().setProjectModel(pProjectModel);
    }
  }

  public boolean shouldInstall () {
    boolean shouldInstall = false;
    Iterator i = getTaskInfos().iterator();

    while (i.hasNext()) {
      MultiTaskInfo ti = (MultiTaskInfo)i.next();
      shouldInstall |= ti.getTask().shouldInstall();
    }

    return shouldInstall;
  }

  public void setTransientTaskManager (TransientTaskManager pTransientTaskManager) {
    Iterator i = getTaskInfos().iterator();

    while (i.hasNext()) {
      MultiTaskInfo ti = (MultiTaskInfo)i.next();
      ti.getTask().setTransientTaskManager(pTransientTaskManager);
    }
  }

  public DevActionSet getMenuBar () {
    return null;
  }

  public DevActionSet getToolBar () {
    return null;
  }

  public XclContext getMenuDefinition () {
    return null;
  }

  //---------------------------------------------------------------------------
  // Task

  public void startTask () {
    if (getCurrentTaskInfo() != null) {
      getCurrentTaskInfo().getTask().startTask();
    }
  }
  
  public boolean stopTask () {
    Iterator i = getTaskInfos().iterator();
    
    while (i.hasNext()) {
      MultiTaskInfo ti = (MultiTaskInfo)i.next();
      if (!ti.getTask().stopTask()) {
        return false;
      }
    } // end while
    
    return true;
  }
  
  //-------------------------------------
}  // end of class
