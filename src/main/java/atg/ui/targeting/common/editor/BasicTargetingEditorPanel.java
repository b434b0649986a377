/*
 * Base panel of a targeting editor: the constructor stores the models, the edit flag and the
 * owning task, then calls the subclass to make the item panel, fill it from the model and enable
 * it as the edit flag says. The other abstract methods are calls on the subclass's panel, such as
 * deleteSelection, which the task's Edit menu invokes.
 */
package atg.ui.targeting.common.editor;

import atg.ui.bizui.dcteditor.DCTSelectionModel;
import atg.ui.bizui.dcteditor.DynamicContentModel;
import atg.ui.bizui.dcteditor.SourceMapModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The panel of a targeting editor task: the item panel that the kind of item gives (createItemPanel),
 * set up with the item's model once made, and enabled only when the item may be edited.
 */
public abstract class BasicTargetingEditorPanel
  extends JPanel
{
  private SourceMapModel mSourceModel;
  private DynamicContentModel mContentModel;
  private boolean mEditable;
  private BasicTargetingEditorTask mEditorTask;

  public BasicTargetingEditorPanel(SourceMapModel pSourceModel,
                                   DynamicContentModel pContentModel,
                                   boolean pEditable,
                                   BasicTargetingEditorTask pEditorTask)
  {
    super(new BorderLayout());
    mSourceModel = pSourceModel;
    mContentModel = pContentModel;
    mEditable = pEditable;
    // The fields are set before the abstract calls below, which run before any subclass
    // constructor body, so their implementations must use these getters and not the subclass's own
    // fields.
    mEditorTask = pEditorTask;
    add(createItemPanel(), BorderLayout.CENTER);
    initializeItemPanel();
    enableItemPanel(pEditable);
  }

  public SourceMapModel getSourceModel()
  {
    return mSourceModel;
  }

  public DynamicContentModel getContentModel()
  {
    return mContentModel;
  }

  public BasicTargetingEditorTask getEditorTask()
  {
    return mEditorTask;
  }

  public boolean isEditable()
  {
    return mEditable;
  }

  /** Enables or disables pComponent and everything in it */
  protected void enableAll(Component pComponent, boolean pEnable)
  {
    // A null component is ignored, which also ends the recursion safely.
    if (pComponent == null)
      return;
    pComponent.setEnabled(pEnable);
    // Children are walked depth first, so every nested component gets the same state as the outer
    // one.
    if (pComponent instanceof Container) {
      Component[] children = ((Container) pComponent).getComponents();
      for (int i = 0; i < children.length; i++)
        enableAll(children[i], pEnable);
    }
  }

  //-------------------------------------
  // What the kind of item gives

  /** The panel that edits the item */
  protected abstract JPanel createItemPanel();

  /** Shows the item's model in the item panel */
  protected abstract void initializeItemPanel();

  protected abstract void enableItemPanel(boolean pEnable);

  protected abstract DCTSelectionModel getSelectionModel();

  public abstract void deleteIncompleteCondition();

  public abstract void deleteSelection();

  public abstract void selectRule();

  public abstract void selectRuleSet();

  public abstract Vector getRuleLabels();
}
