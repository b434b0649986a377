/*
 * Shows one J2EE application as a tab pane whose tabs are sub tasks supplied by connectors.
 * addConnector asks a connector to initialize against this task. Once the connector is ready,
 * initialized records it a single time and lets it add its sub tasks through refreshTasks, and
 * later refreshTasks calls reach every recorded connector. A sub task goes into the task list and
 * the tab pane at the lowest position any connector asks for. Picking a tab fires the change
 * listener, which makes the matching sub task current and starts it.
 */
package atg.ui.j2edit;

import atg.ui.common.model.ProjectModel;
import atg.ui.hub.task.MultiTask;
import atg.ui.hub.task.MultiTaskInfo;
import atg.ui.hub.task.Task;
import atg.ui.j2edit.model.J2eeContainerApplicationDirectoryClient;
import atg.ui.j2edit.model.J2eeModuleInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The task of one J2EE application of a module: one tab per sub task. The sub tasks are
 * added by the <code>AppTaskConnector</code>s given to it.
 */
public class J2eeAppTask extends MultiTask
{
  J2eeContainerApplicationDirectoryClient mDirectoryClient;
  J2eeModuleInfo mJ2eeModuleInfo;
  String mJ2eeApplicationName;

  /** The connectors that finished initializing */
  List<AppTaskConnector> mConnectors = new ArrayList<AppTaskConnector>();

  JTabbedPane mComponent = new JTabbedPane();

  ProjectModel mProjectModel;

  public J2eeAppTask(J2eeContainerApplicationDirectoryClient pDirectoryClient,
                     J2eeModuleInfo pJ2eeModuleInfo, String pJ2eeApplicationName)
  {
    // The task key joins the module and application names, so module Store with application shop
    // gives Store:shop.
    super(pJ2eeModuleInfo.getModuleName() + ":" + pJ2eeApplicationName);
    mDirectoryClient = pDirectoryClient;
    mJ2eeModuleInfo = pJ2eeModuleInfo;
    mJ2eeApplicationName = pJ2eeApplicationName;
    // Inserting the first tab also selects it and fires this listener, so tabSelected can run from
    // inside addTaskInfo.
    mComponent.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent pEvent) {
          tabSelected();
        }
      });
  }

  /** Makes the sub task of the selected tab the current one and starts it. */
  void tabSelected()
  {
    for (Object info : getTaskInfos()) {
      MultiTaskInfo taskInfo = (MultiTaskInfo) info;
      // Components are matched by identity, and the current sub task is skipped so that
      // reselecting its tab does not start it again.
      if (taskInfo != getCurrentTaskInfo() &&
          taskInfo.getTask().getComponent() == mComponent.getSelectedComponent()) {
        setCurrentTaskInfo(taskInfo);
        taskInfo.getTask().startTask();
      }
    }
  }

  /** Keeps pProjectModel for the connectors and the sub tasks they add. */
  public void setProjectModel(ProjectModel pProjectModel)
  {
    super.setProjectModel(pProjectModel);
    mProjectModel = pProjectModel;
  }

  public ProjectModel getProjectModel()
  {
    // Falls back to the inherited model when none was set through this class.
    return (mProjectModel != null) ? mProjectModel : super.getProjectModel();
  }

  public J2eeContainerApplicationDirectoryClient getDirectoryClient()
  {
    return mDirectoryClient;
  }

  public J2eeModuleInfo getJ2eeModuleInfo()
  {
    return mJ2eeModuleInfo;
  }

  public String getJ2eeApplicationName()
  {
    return mJ2eeApplicationName;
  }

  /**
   * Lets pConnector add its sub tasks; a connector that cannot do so yet calls
   * <code>initialized</code> later.
   */
  public void addConnector(AppTaskConnector pConnector)
  {
    if (pConnector.initialize(this))
      initialized(pConnector);
  }

  /** Called by pConnector once it is ready: it adds its sub tasks. */
  public void initialized(AppTaskConnector pConnector)
  {
    // A connector that reports ready more than once is listed once, but it refreshes its tasks on
    // every call.
    if (!mConnectors.contains(pConnector))
      mConnectors.add(pConnector);
    pConnector.refreshTasks(this);
  }

  /** Lets every connector bring its sub tasks up to date. */
  public void refreshTasks()
  {
    for (AppTaskConnector connector : mConnectors)
      connector.refreshTasks(this);
  }

  /**
   * Adds the sub task of pTaskInfo, at the tab position the connectors ask for (the last
   * one if none asks).
   */
  public void addTaskInfo(MultiTaskInfo pTaskInfo)
  {
    // Defaults to the end of the list.
    int position = getTaskInfos().size();
    Task task = pTaskInfo.getTask();
    if (mProjectModel != null)
      task.setProjectModel(mProjectModel);
    if (task instanceof MultiTask) {
      for (AppTaskConnector connector : mConnectors) {
        int wanted = connector.getTaskTabPosition(this, (MultiTask) task);
        // The smallest valid request wins and negative or too large ones are ignored, so with
        // three sub tasks and requests of 5 and 1 the new one goes to 1.
        if (wanted >= 0 && wanted < position)
          position = wanted;
      }
    }
    getTaskInfos().add(position, pTaskInfo);
    // The first sub task added becomes current without being started.
    if (getCurrentTaskInfo() == null)
      setCurrentTaskInfo(pTaskInfo);
    JComponent component = task.getComponent();
    if (component != null)
      mComponent.insertTab(task.getTaskKey(), null, component, null,
                           Math.min(position, mComponent.getTabCount()));
  }

  /**
   * Removes the tab of the sub task of pTaskInfo. The caller (a connector going through
   * getTaskInfos) takes pTaskInfo out of the list.
   */
  public void removeTaskInfo(MultiTaskInfo pTaskInfo)
  {
    // The current entry is cleared first so it never points at a sub task whose tab is gone.
    if (getCurrentTaskInfo() == pTaskInfo)
      setCurrentTaskInfo((MultiTaskInfo) null);
    JComponent component = pTaskInfo.getTask().getComponent();
    if (component != null)
      mComponent.remove(component);
  }

  public JComponent getComponent()
  {
    return mComponent;
  }
}
