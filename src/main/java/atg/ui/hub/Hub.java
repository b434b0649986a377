/*
 * Builds and runs the hub window for one server. A constructor sets sHub, then init lays out and
 * shows the frame: a File menu, the task menu on the left, the task panel in the middle and a
 * status line below. Only then does the hub connect or take the given client, and
 * createProjectModel runs loadTasks, which fills a fresh TaskManager and adds one menu entry per
 * task. Choosing an entry ends in taskSelected(key), which switches tasks, shows the chosen one
 * and rebuilds the frame's menu bar.
 */
package atg.ui.hub;

import atg.ui.common.DevAction;
import atg.ui.common.DevActionSet;
import atg.ui.common.DevApp;
import atg.ui.common.DevFrame;
import atg.ui.common.DevMenu;
import atg.ui.common.MenuFactory;
import atg.ui.common.menu.Item;
import atg.ui.common.menu.ItemList;
import atg.ui.common.model.DevClient;
import atg.ui.hub.task.Task;
import atg.ui.hub.task.TaskListModuleTools;
import atg.ui.hub.task.TaskManager;
import atg.ui.hub.task.TransientTask;
import atg.ui.hub.task.TransientTaskManager;
import atg.xcl.XclContext;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * The hub: the main window of the business tools, connected to one server. The user's
 * activity in it keeps the server session alive (see RemoteDevClientImpl).
 */
public class Hub extends DevApp implements TransientTaskManager {

  /** The hub of this program, or null */
  static Hub sHub;

  /** Set by any user input, cleared by each session check */
  static volatile boolean sVerifySession;

  JMenu mFileMenu;
  /** The actions of the hub's File menu, merged with the menus of the selected task */
  DevActionSet mHubActions = new DevActionSet("Hub", "hubMenuBar");
  JLabel mStatusLabel;
  HubMenu mHubMenu;
  /**
   * Starts empty, so getTaskManager and addTransientTask work before any server is loaded;
   * loadTasks swaps in a new manager on each load.
   */
  TaskManager mTaskManager = new TaskManager();
  TaskPanel mTaskPanel;

  public static Hub getHub() {
    return sHub;
  }

  /** The task menu of the hub of this program, or null */
  public static HubMenu getMenu() {
    return (sHub == null) ? null : sHub.mHubMenu;
  }

  public HubMenu getHubMenu() {
    return mHubMenu;
  }

  public TaskManager getTaskManager() {
    return mTaskManager;
  }

  /** Makes the task with the key pTaskKey current and shows it. */
  public void taskSelected(String pTaskKey) {
    // selectTask returns whichever task is current afterwards. That is not the requested task when
    // the key is unknown or the current task refuses to stop: if "A" is shown and refuses,
    // selecting "B" returns "A", the keys differ, and the panel and menus stay as they were.
    // Reselecting the current task passes the check and rebuilds its menus.
    Task task = mTaskManager.selectTask(pTaskKey);
    if (task != null && task.getTaskKey().equals(pTaskKey)) {
      mTaskPanel.show(mTaskManager, task);
      // The menus of the selected task (the "MenuBar" of its menu definition, then
      // TaskExtension.getMenuBar), then the hub's (hubMenuBar); the File menus (key "file")
      // merge into one, which comes first.
      ItemList root = new ItemList();
      // An empty "file" entry goes in first, so the File menus merged in later join it and come
      // first; its action does nothing.
      root.addItem(new Item(new DevAction("file") {
          public void actionPerformed(java.awt.event.ActionEvent pEvent) { }
        }, new ItemList()));
      XclContext definition = task.getMenuDefinition();
      Object items = (definition == null) ? null : definition.getElement("MenuBar");
      if (items instanceof ItemList)
        root.merge((ItemList) items);
      MenuFactory factory = new MenuFactory();
      factory.addActionSet(task.getMenuBar());
      factory.addActionSet(mHubActions);
      // mergeActionSets can return null, and then only the File entry and the menu definition's
      // items are built.
      ItemList merged = factory.mergeActionSets();
      if (merged != null)
        root.merge(merged);
      JMenuBar menuBar = new JMenuBar();
      root.buildSubItems(menuBar, factory.new FrameMenuBuilder(menuBar), null);
      // Replaces the whole previous menu bar, including the one init set.
      setJMenuBar(menuBar);
      mTaskPanel.revalidate();
      mTaskPanel.repaint();
    }
  }

  /**
   * Adds a task opened by another task (an editor of one of its items) to the task menu, once
   * per task key, and shows it.
   */
  public void addTransientTask(Task pParent, TransientTask pTask) {
    // Only the first call for a key registers the task and adds a menu entry. Later calls with the
    // same key go straight to the selection at the end, which brings the open task forward again.
    if (mTaskManager.getTask(pTask.getTaskKey()) == null) {
      // Gives the task this hub as its TransientTaskManager, so it can open transient tasks of its
      // own.
      pTask.setTransientTaskManager(this);
      mTaskManager.addTask(pTask);
      final String key = pTask.getTaskKey();
      javax.swing.Action action = new javax.swing.AbstractAction(pTask.getTaskDisplayName()) {
          public void actionPerformed(java.awt.event.ActionEvent pEvent) {
            taskSelected(key);
          }
        };
      action.putValue(javax.swing.Action.SHORT_DESCRIPTION, pTask.getTaskToolTipText());
      mHubMenu.getMenuRoot().addMenuComponent(new MenuItem(action));
      getContentPane().validate();
    }
    taskSelected(pTask.getTaskKey());
  }

  /** Selects the task of the menu item the user chose in the task menu. */
  public void taskSelected() {
    // Entries of the task menu run their action here; for entries made by addTransientTask, that
    // action calls taskSelected(key).
    mHubMenu.performCurrentItem();
  }

  public static boolean isVerifySession() {
    return sVerifySession;
  }

  public static void setVerifySession(boolean pVerifySession) {
    sVerifySession = pVerifySession;
  }

  /** A hub that asks the user for a server */
  public Hub() {
    super();
    // Set before init and before connecting, so getHub returns this hub while those run.
    sHub = this;
    init();
    connectToServer();
  }

  /** A hub on the server pClient is connected to */
  public Hub(DevClient pClient) {
    super();
    sHub = this;
    init();
    createProjectModel(pClient);
  }

  protected void init() {
    super.init();
    setTitle(getResourceString("hubTitle"));
    // Closing the window does nothing by itself, so the close box reaches exitApplication only
    // through the listener below.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent pEvent) {
          exitApplication();
        }
      });
    // Toolkit-wide: this listener receives the mouse and key events of every window of the
    // program, not only the hub's.
    Toolkit.getDefaultToolkit().addAWTEventListener(new HubEventListener(),
        AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);

    JMenuBar menuBar = new JMenuBar();
    mFileMenu = new DevMenu("devAppFileMenu", "devAppFileMnem");
    mFileMenu.add(mConnectAction);
    mFileMenu.add(mDisconnectAction);
    mFileMenu.add(mShutdownAction);
    mFileMenu.add(getRestartAction());
    mFileMenu.add(new JSeparator());
    mFileMenu.add(mExitAction);
    menuBar.add(mFileMenu);
    setJMenuBar(menuBar);
    // The same File actions go into mHubActions, from which taskSelected rebuilds the File menu
    // once a task is chosen.
    DevAction [] actions = { mConnectAction, mDisconnectAction, mShutdownAction, getRestartAction(), mExitAction };
    for (int i = 0; i < actions.length; i++)
      mHubActions.addAction(actions[i]);

    HubContentPane content = new HubContentPane(getResourceInt("hub.toolBarHeight"),
                                                getResourceInt("hub.menuWidth"),
                                                new Insets(0, 0, 0, 0));
    mStatusLabel = new JLabel(" ", SwingConstants.LEFT);
    content.add(mStatusLabel, BorderLayout.SOUTH);
    mHubMenu = new HubMenu();
    content.add(mHubMenu, BorderLayout.WEST);
    mTaskPanel = new TaskPanel();
    content.add(mTaskPanel, BorderLayout.CENTER);
    new MouseGrabber();
    setContentPane(content);
    setSize(getResourceSize("hub.defaultSize"));
    updateProjectStatus();
    // The frame is shown here, before the constructor connects or loads tasks.
    setVisible(true);
  }

  protected void createProjectModel(DevClient pClient) {
    // The superclass runs first, so getProjectModel returns the new model when loadTasks reads it.
    super.createProjectModel(pClient);
    loadTasks();
  }

  /**
   * Fills the task menu with the tasks of the hub's task list (TaskListModuleTools) that the
   * server supports, then one task a J2EE application of the server's modules
   * (J2eeAppModuleTools); the others are reported on System.err.
   */
  void loadTasks() {
    // Each load starts from a new TaskManager, emptied panels and a new MenuRoot, so the tasks of
    // an earlier load leave both the manager and the menu.
    mTaskManager = new TaskManager();
    mTaskPanel.removeAll();
    mHubMenu.removeAll();
    mHubMenu.mMenuRoot = new MenuRoot(mHubMenu);
    TaskListModuleTools tools = new TaskListModuleTools(getProjectModel());
    // The task list runs first, then the J2EE applications. A RemoteException from one is printed
    // and the other still runs.
    atg.ui.common.model.ModuleTools [] moduleTools =
      { tools, new atg.ui.j2edit.J2eeAppModuleTools(getProjectModel()) };
    for (int i = 0; i < moduleTools.length; i++) {
      try {
        moduleTools[i].initializeTaskManager(mTaskManager);
      }
      catch (RemoteException exc) {
        System.err.println(exc.getMessage());
      }
    }
    // Every loaded task gets this hub as its TransientTaskManager and one menu entry, in the order
    // the tasks were added.
    for (Task task : mTaskManager.getTasks()) {
      task.setTransientTaskManager(this);
      mHubMenu.getMenuRoot().addMenuComponent(new MenuItem(new NavigationAction(task)));
    }
    for (Iterator i = tools.getErrors().iterator(); i.hasNext(); )
      System.err.println("Task left out of the hub: " + i.next());
    if (getContentPane() instanceof HubContentPane)
      ((HubContentPane) getContentPane()).setInitialView(false);
    getContentPane().validate();
    getContentPane().repaint();
  }

  /** Lays the menu bar out again, after the menus of a task changed. */
  public void reloadMenu() {
    JMenuBar bar = getJMenuBar();
    if (bar != null) {
      bar.revalidate();
      bar.repaint();
    }
  }

  public void updateProjectStatus() {
    super.updateProjectStatus();
    // mStatusLabel is null until init creates it; until then only the superclass's part runs.
    if (mStatusLabel == null)
      return;
    // Checked in this order: restarting wins over connected, and the client name shows only while
    // there is a project model.
    if (isServerRestarting())
      mStatusLabel.setText(getResourceString("projectFrameRestarting"));
    else if (getProjectModel() != null)
      mStatusLabel.setText(getProjectModel().getClient().getClientName());
    else
      mStatusLabel.setText(getResourceString("projectFrameDisconnected"));
  }

  public void setStatusText(String pText) {
    // Null or empty text becomes one space, as at creation, so the label keeps one line's height.
    if (mStatusLabel != null)
      mStatusLabel.setText((pText == null || pText.length() == 0) ? " " : pText);
  }

  public boolean activateProgressBar(Object pService) { return false; }
  public boolean activateProgressBar(Object pService, int pMinProgress, int pMaxProgress) { return false; }
  public boolean incrementProgressBar(Object pService, int pCurrentIncrement) { return false; }
  public boolean updateProgressBar(Object pService, int pCurrentProgress) { return false; }
  public boolean releaseProgressBar(Object pService) { return false; }

  /**
   * Opens the hub. Arguments: <code>-host H -port P [-user U -password W]</code>, or
   * <code>-server -port P</code> for this machine; with none it asks for the server.
   */
  public static void main(String [] pArgs) {
    DevApp.startConsole();
    DevFrame.setFrameIcon(DevApp.getResourceIcon("projectFrameIcon"));
    try {
      final DevClient client = clientFromArgs(pArgs);
      // The hub is built on the event dispatch thread while main waits. An exception in a
      // constructor arrives wrapped in an InvocationTargetException, whose target is printed
      // before the program exits with status 1.
      javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            // A null client leads to the constructor that asks for a server.
            if (client != null)
              new Hub(client);
            else
              new Hub();
          }
        });
    }
    catch (InvocationTargetException ex) {
      ex.getTargetException().printStackTrace();
      System.exit(1);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      System.exit(1);
    }
  }
}
