/*
 * A base panel for personalization tasks that builds its contents from a project model.
 * setProjectModel always clears the old panes and stores the model, then looks up the model's
 * repositoryClient tool. Only when that tool exists does it ask the subclass to createPanes and
 * refresh the layout. destroy clears the panes too; the menu bar, tool bar and menu definition are
 * all null, and the panel itself is the task's component.
 */
package atg.ui.bizui;

import atg.ui.common.DevActionSet;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.hub.task.Task;
import atg.ui.hub.task.TaskInitializationException;
import atg.ui.hub.task.TransientTaskManager;
import atg.ui.repository.model.RepositoryClient;
import atg.xcl.XclContext;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A task of the personalization tools that is its own panel: a browser on
 * the left and an editor on the right. Its panes are made once the task
 * has its project model (and through it the repository client), and made
 * again when the model changes.
 */
public abstract class TaskPanel extends JPanel implements Task
{
  /** Label of the content source chooser */
  public static final String CONTENT_SOURCE = DevApp.getResourceString("pccContentSource");

  /**
   * Minimum and preferred sizes, in pixels, for the left and right panes that subclasses build.
   */
  public static final Dimension LEFT_MIN_SIZE = new Dimension(150, 100);
  public static final Dimension LEFT_PREF_SIZE = new Dimension(250, 400);
  public static final Dimension RIGHT_MIN_SIZE = new Dimension(250, 100);
  public static final Dimension RIGHT_PREF_SIZE = new Dimension(450, 400);

  String mTaskKey;
  protected ProjectModel mModel;
  protected RepositoryClient mRepositoryClient;
  TransientTaskManager mTransientTaskManager;

  public TaskPanel()
  {
    // No task key; getTaskKey then returns null.
    this(null);
  }

  public TaskPanel(String pTaskKey)
  {
    super(new BorderLayout());
    mTaskKey = pTaskKey;
  }

  /** Makes the task's panes; the project model and repository client are set. */
  protected abstract void createPanes();

  /** Takes the task's panes away. */
  public void destroyPanes()
  {
    removeAll();
  }

  //-------------------------------------
  // Task

  public String getTaskKey()
  {
    return mTaskKey;
  }

  public void init() throws TaskInitializationException
  {
  }

  public void destroy()
  {
    destroyPanes();
  }

  /** Uses pModel's repository client and makes the panes again for it. */
  public void setProjectModel(ProjectModel pModel)
  {
    destroyPanes();
    mModel = pModel;
    // A null model, or one without a repositoryClient tool, leaves the client null and the panel
    // empty.
    mRepositoryClient = (pModel == null) ? null : (RepositoryClient) pModel.getTool("repositoryClient");
    if (mRepositoryClient != null) {
      createPanes();
      // Panes added after the panel was laid out show only once it is revalidated and repainted.
      revalidate();
      repaint();
    }
  }

  public ProjectModel getProjectModel()
  {
    return mModel;
  }

  public boolean shouldInstall()
  {
    return true;
  }

  public TransientTaskManager getTransientTaskManager()
  {
    return mTransientTaskManager;
  }

  public void setTransientTaskManager(TransientTaskManager pManager)
  {
    mTransientTaskManager = pManager;
  }

  public DevActionSet getMenuBar()
  {
    return null;
  }

  public DevActionSet getToolBar()
  {
    return null;
  }

  public XclContext getMenuDefinition()
  {
    return null;
  }

  public JComponent getComponent()
  {
    return this;
  }
}
