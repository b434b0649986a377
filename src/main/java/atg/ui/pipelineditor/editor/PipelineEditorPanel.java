/*
 * Puts a sequence editor for pipeline chains into the hub as a task, and loads and saves chain
 * definition files through the project model's component client. Starting the task with nothing
 * open runs openPipeline, which has the user pick a pipeline manager. It then calls open, which
 * parses the file into a PipelineDefinition, validates its tree and shows it as the model. Edits
 * use the inherited sequence-editor operations, and the model listener revalidates the whole tree
 * after each one. save validates once more and writes the definition back as XML only when no node
 * reports an error. The create methods give the views new nodes with expressions taken from the
 * open definition.
 */
package atg.ui.pipelineditor.editor;

import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentClient;
import atg.ui.hub.task.Task;
import atg.ui.hub.task.TaskInitializationException;
import atg.ui.hub.task.TransientTaskManager;
import atg.ui.common.DevActionSet;
import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.pipelineditor.expression.PipelineExpressionGrammar;
import atg.ui.pipelineditor.expression.PipelineProcessorPicker;
import atg.ui.pipelineditor.model.GoToNode;
import atg.ui.pipelineditor.model.PipelineChainNode;
import atg.ui.pipelineditor.model.PipelineChainPropertyNode;
import atg.ui.pipelineditor.model.PipelineDefinition;
import atg.ui.pipelineditor.model.PipelineLinkNode;
import atg.ui.pipelineditor.model.TransitionNode;
import atg.ui.pipelineditor.view.PipelineViewFactory;
import atg.ui.seqeditor.editor.SequenceEditorPanel;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.SequenceModel;
import atg.ui.seqeditor.model.SequenceModelListener;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.StopNode;
import atg.ui.seqeditor.model.TraversalInfo;
import atg.ui.seqeditor.view.ViewFactory;
import atg.xcl.XclContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

//--------------------------------------------------------------------------------
/**
 * The hub's pipeline editor (task key PipelineEditor): opens the definition
 * file of a pipeline manager of the server's pipeline registry, shows its
 * chains and saves them back to the server's configuration.
 */
public class PipelineEditorPanel extends SequenceEditorPanel
  implements PipelineEditor, Task, PipelineConstants
{
  public static String CLASS_VERSION = "$Id$";

  private String mTaskKey;
  private ProjectModel mProjectModel;
  private TransientTaskManager mTransientTaskManager;
  /**
   * Built on the first call of getMenuDefinition and reused after that.
   */
  private XclContext mMenuDefinition;
  /**
   * Built on the first call of getComponent and reused after that.
   */
  private JPanel mComponent;
  /**
   * A single space keeps the label's height before any file name is shown.
   */
  private JLabel mStatus = new JLabel(" ");

  /** The definition being edited, its file and its pipeline manager. **/
  private PipelineDefinition mDefinition;
  /**
   * Null until open succeeds; save writes back to this same file.
   */
  private String mFilename;
  /**
   * Set only by openPipeline; it is null when open is called directly, and the status then shows
   * the file name alone.
   */
  private String mPipelineManager;
  private PipelineExpressionGrammar mGrammar;

  //--------------------------------------------------------------------------------
  public PipelineEditorPanel(String pTaskKey)
  {
    mTaskKey = pTaskKey;
  }

  //--------------------------------------------------------------------------------
  // Task
  //--------------------------------------------------------------------------------

  public String getTaskKey() { return mTaskKey; }
  public void init() throws TaskInitializationException { }
  public boolean shutdown() { return true; }
  public void destroy() { }
  public void setProjectModel(ProjectModel pProjectModel) { mProjectModel = pProjectModel; }
  public ProjectModel getProjectModel() { return mProjectModel; }
  public boolean shouldInstall() { return true; }
  public TransientTaskManager getTransientTaskManager() { return mTransientTaskManager; }
  public void setTransientTaskManager(TransientTaskManager pManager) { mTransientTaskManager = pManager; }
  /**
   * No menu or tool bar is offered; the actions live in the button row and the popup built below.
   */
  public DevActionSet getMenuBar() { return null; }
  public DevActionSet getToolBar() { return null; }

  /** Opens a pipeline when none is open yet. */
  public void startTask()
  {
    // Later starts keep the open definition as it is.
    if (mDefinition == null)
      openPipeline();
  }

  public boolean stopTask()
  {
    return true;
  }

  /** The editor, with Open and Save above it. */
  public JComponent getComponent()
  {
    // Built on the first call; the action fields used here are already set, because instance field
    // initializers run before the constructor body.
    if (mComponent == null)
    {
      mComponent = new JPanel(new BorderLayout());
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
      buttons.add(new JButton(mOpenAction));
      buttons.add(new JButton(mSaveAction));
      buttons.add(mStatus);
      mComponent.add(buttons, BorderLayout.NORTH);
      mComponent.add(UIUtilities.createScrollPane(this), BorderLayout.CENTER);
    }
    return mComponent;
  }

  /** The popup menu of the pipeline views (PipelineChainPopup). */
  public XclContext getMenuDefinition()
  {
    if (mMenuDefinition == null)
    {
      XclContext context = new XclContext();
      // Registers this editor under Task and the popup under PipelineChainPopup, the name the
      // pipeline views use for their popup menu.
      context.putElement("Task", this);
      JPopupMenu popup = new JPopupMenu();
      popup.add(mInsertLinkAction);
      popup.add(mReturnValueAction);
      popup.add(mDeleteAction);
      popup.addSeparator();
      popup.add(mSaveAction);
      context.putElement("PipelineChainPopup", popup);
      mMenuDefinition = context;
    }
    return mMenuDefinition;
  }

  //--------------------------------------------------------------------------------
  // Opening and saving
  //--------------------------------------------------------------------------------

  ComponentClient getComponentClient()
  {
    // Needs setProjectModel first; with no model this throws NullPointerException.
    return mProjectModel.getComponentClient();
  }

  /** Picks a pipeline manager of the registry and opens its definition file. */
  public void openPipeline()
  {
    PipelineManagerPicker picker = new PipelineManagerPicker(this,
      PIPELINE_RESOURCES.getString("openPipelineTitle"),
      PIPELINE_RESOURCES.getString("openPipelinePrompt"));
    picker.show();
    // Cancelling, or picking no manager, leaves the open definition untouched.
    if (!picker.isOk() || picker.getPipelineManager() == null)
      return;
    String filename = picker.getFilename();
    if (filename == null)
    {
      // The error names the picked manager that has no definition file.
      showError("noDefinitionFile", picker.getPipelineManager());
      return;
    }
    // The manager is stored only once a file name is known.
    mPipelineManager = picker.getPipelineManager();
    open(filename);
  }

  /** Reads the definition file pFilename from the server and shows its chains. */
  public boolean open(String pFilename)
  {
    try
    {
      // If reading or parsing throws, the previous definition and file name stay and false is
      // returned.
      mDefinition = new PipelineDefinition(getComponentClient().getXmlFile(pFilename), getGrammar());
    }
    catch (Exception exc)
    {
      showError("loadPipelineError", pFilename + ": " + exc.getMessage());
      return false;
    }
    mFilename = pFilename;
    mDefinition.getRootNode().validate(new TraversalInfo());
    setModel(new SequenceModel(mDefinition.getRootNode()));
    // The edit history is cleared so that undo cannot reach edits made to an earlier definition.
    discardAllEdits();
    // With a manager the status reads, e.g., /my/PipelineManager (/my/pipeline.xml); without one
    // it shows just the file name.
    mStatus.setText(mPipelineManager == null ? pFilename : mPipelineManager + " (" + pFilename + ")");
    return true;
  }

  /**
   * Saves the chains to the definition file in the server's configuration.
   * A definition with mistakes is not saved.
   */
  public boolean save()
  {
    // Nothing is open, so nothing is saved.
    if (mDefinition == null)
      return false;
    SequenceableNode root = mDefinition.getRootNode();
    root.validate(new TraversalInfo());
    // Validation results are read back from the root; null or empty means the definition may be
    // written.
    Collection errors = root.getValidationExceptions();
    if (errors != null && !errors.isEmpty())
    {
      StringBuffer text = new StringBuffer();
      for (Iterator i = errors.iterator(); i.hasNext(); )
        text.append('\n').append(((Exception)i.next()).getMessage());
      showError("saveInvalidPipelineError", text.toString());
      return false;
    }
    try
    {
      // The XML is written under the file name it was read from.
      getComponentClient().writeConfigurationFile(null, mFilename, mDefinition.toXML());
    }
    catch (Exception exc)
    {
      showError("savePipelineError", mFilename + ": " + exc.getMessage());
      return false;
    }
    // After a successful write the edit history starts over.
    discardAllEdits();
    return true;
  }

  /** The grammar of the chain, link and go-to expressions. */
  PipelineExpressionGrammar getGrammar()
  {
    if (mGrammar == null)
      mGrammar = new PipelineExpressionGrammar();
    return mGrammar;
  }

  /** The file being edited. */
  public String getFilename()
  {
    return mFilename;
  }

  void showError(String pKey, String pDetail)
  {
    // The detail fills the {0} placeholder of the message stored under pKey.
    JOptionPane.showMessageDialog(this,
      java.text.MessageFormat.format(PIPELINE_RESOURCES.getString(pKey), new Object[] { pDetail }),
      PIPELINE_RESOURCES.getString("pipelineEditorTitle"), JOptionPane.ERROR_MESSAGE);
  }

  //--------------------------------------------------------------------------------
  // Actions
  //--------------------------------------------------------------------------------

  private AbstractAction mOpenAction = new AbstractAction(PIPELINE_RESOURCES.getString("openPipelineAction")) {
      public void actionPerformed(ActionEvent e) { openPipeline(); }
    };

  private AbstractAction mSaveAction = new AbstractAction(PIPELINE_RESOURCES.getString("savePipelineAction")) {
      public void actionPerformed(ActionEvent e) { save(); }
    };

  private AbstractAction mDeleteAction = new AbstractAction(PIPELINE_RESOURCES.getString("deleteAction")) {
      // The action's label is passed along to the inherited delete.
      public void actionPerformed(ActionEvent e) { delete(PIPELINE_RESOURCES.getString("deleteAction")); }
    };

  /** Inserts a new link at the selected connector, named and given a processor by the user. */
  private AbstractAction mInsertLinkAction = new AbstractAction(PIPELINE_RESOURCES.getString("insertLinkAction")) {
      public void actionPerformed(ActionEvent e) { insertLink(); }
    };

  private AbstractAction mReturnValueAction = new AbstractAction(PIPELINE_RESOURCES.getString("returnValueAction")) {
      public void actionPerformed(ActionEvent e) { changeReturnValue(); }
    };

  void insertLink()
  {
    SequenceableNode selected = getSelectedNode();
    // Needs either a selected connector or a selected link or chain property node; any other
    // selection does nothing.
    if (getSelectedConnector() == null &&
        !(selected instanceof PipelineLinkNode || selected instanceof PipelineChainPropertyNode))
      return;
    String name = JOptionPane.showInputDialog(this, PIPELINE_RESOURCES.getString("linkNamePrompt"));
    // A cancelled name prompt stops here, before the processor picker opens.
    if (name == null)
      return;
    PipelineProcessorPicker picker = new PipelineProcessorPicker(
      PIPELINE_RESOURCES.getString("processorPickerTitle"),
      PIPELINE_RESOURCES.getString("processorPickerLabelText"), "");
    picker.show();
    // Cancelling the picker creates no link.
    if (!picker.isOk())
      return;
    PipelineLinkNode link = createPipelineLinkNode();
    // Surrounding spaces are trimmed from the link name.
    link.setLinkName(name.trim(), true);
    link.setProcessor(picker.getSelectedProcessorDescriptor().getName());
    // With a connector selected, the inherited insertNode places the link there; otherwise the
    // link goes right after the selected node among its siblings, e.g. a node at index 2 puts the
    // new link at 3.
    if (getSelectedConnector() != null)
      insertNode(link, PIPELINE_RESOURCES.getString("insertLinkAction"), true, false);
    else
    {
      // after the selected link or chain name
      SequenceableNode parent = (SequenceableNode)selected.getParent();
      doEdit(insertNode(link, parent, parent.getIndex(selected) + 1,
                        PIPELINE_RESOURCES.getString("insertLinkAction")));
    }
  }

  /** Sets the return value that leads to the selected link or go-to step. */
  void changeReturnValue()
  {
    SequenceableNode selected = getSelectedNode();
    // With nothing selected there is nothing to change.
    if (selected == null)
      return;
    SequenceableNode parent = (SequenceableNode)selected.getParent();
    int index = parent.getIndex(selected);
    // When a link precedes the selection, the selected node and every later sibling move into a
    // new level-1 transition under a new fork placed at that index: children A (a link), B and C
    // with B selected become A followed by a fork whose transition 1 holds B and C.
    if (index > 0 && parent.getChildAt(index - 1) instanceof PipelineLinkNode)
    {
      // the link follows another link on return value 1: that transition becomes a branch of its own
      ForkNode fork = createForkNode();
      TransitionNode branch = createTransitionNode(1);
      fork.add(branch);
      // The loop relies on add detaching each child from parent, which shrinks the child count on
      // each pass.
      while (parent.getChildCount() > index)
        branch.add((SequenceableNode)parent.getChildAt(index));
      parent.insert(fork, index);
      // Tells the model that the parent's children changed so the views rebuild.
      getModel().nodeStructureChanged(parent);
    }
    else if (index > 0 || !(parent instanceof TransitionNode))
      return;
    // After the fork step this is the new branch; otherwise it is the existing transition.
    TransitionNode transition = (TransitionNode)selected.getParent();
    // The prompt starts with the current level.
    String value = JOptionPane.showInputDialog(this, PIPELINE_RESOURCES.getString("returnValuePrompt"),
                                               String.valueOf(transition.getLevel()));
    if (value == null)
      return;
    try
    {
      // Surrounding spaces are allowed, so " 2 " sets 2; a non-number shows an error and keeps the
      // old level.
      transition.setLevel(Integer.parseInt(value.trim()));
    }
    catch (NumberFormatException exc)
    {
      showError("invalidReturnValue", value);
      return;
    }
    // Notifies the model so the transition's views redraw.
    getModel().nodeChanged(transition);
  }

  //--------------------------------------------------------------------------------
  // SequenceEditorPanel
  //--------------------------------------------------------------------------------

  protected ViewFactory createViewFactory()
  {
    // Pipeline views are built for the nodes, with this editor passed to them.
    return new PipelineViewFactory(this);
  }

  /** Validates the chains after each change and redraws them. */
  protected TreeModelListener createModelListener()
  {
    return new SequenceModelListener(this)
    {
      public void validateAfterChange(TreePath pPath, boolean pRepaint)
      {
        SequenceModel model = getModel();
        // The whole tree is revalidated from the root after every change, and nothing is checked
        // while no model is set.
        if (model != null)
          model.getRootNode().validate(new TraversalInfo());
        if (pRepaint)
        {
          // Layout and repaint run only when the caller asks for them.
          PipelineEditorPanel.this.revalidate();
          PipelineEditorPanel.this.repaint();
        }
      }
    };
  }

  //--------------------------------------------------------------------------------
  // PipelineEditor
  //--------------------------------------------------------------------------------

  public PipelineChainNode createPipelineChainNode()
  {
    PipelineChainNode chain = new PipelineChainNode();
    // Every new chain starts with a chain property node as its first child.
    chain.add(createPipelineChainPropertyNode());
    return chain;
  }

  public PipelineChainPropertyNode createPipelineChainPropertyNode()
  {
    PipelineChainPropertyNode node = new PipelineChainPropertyNode();
    // Without an open definition the node gets no expression.
    if (mDefinition != null)
      node.setExpression(mDefinition.createExpression(PIPELINE_CHAIN_CONSTRUCT));
    return node;
  }

  public PipelineLinkNode createPipelineLinkNode()
  {
    PipelineLinkNode node = new PipelineLinkNode();
    if (mDefinition != null)
      node.setExpression(mDefinition.createExpression(PIPELINE_LINK_CONSTRUCT));
    return node;
  }

  public boolean hasPipelineChain(String pChainName)
  {
    if (mDefinition == null)
      return false;
    atg.ui.seqeditor.model.SequenceNode root = mDefinition.getRootNode();
    // Only chain nodes directly under the root are compared, by exact name; a null name throws
    // NullPointerException once a chain node is reached.
    for (int i = 0; i < root.getChildCount(); i++)
      if (root.getChildAt(i) instanceof PipelineChainNode &&
          pChainName.equals(((PipelineChainNode)root.getChildAt(i)).getChainName()))
        return true;
    return false;
  }

  public boolean isVerbose()
  {
    // Verbose output is never asked for.
    return false;
  }

  public TransitionNode createTransitionNode(int pLevel)
  {
    return new TransitionNode(pLevel);
  }

  public GoToNode createGoToNode()
  {
    GoToNode node = new GoToNode();
    if (mDefinition != null)
      node.setExpression(mDefinition.createExpression(PIPELINE_GOTO_CONSTRUCT));
    return node;
  }

  public StopNode createStopNode()
  {
    return new StopNode();
  }

  public BranchNode createBranchNode()
  {
    // A branch is a level-1 transition, the same kind that changeReturnValue wraps a moved tail
    // in.
    return createTransitionNode(1);
  }

  public ForkNode createForkNode()
  {
    return new ForkNode();
  }
}
