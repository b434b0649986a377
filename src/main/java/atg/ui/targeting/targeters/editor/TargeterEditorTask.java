/*
 * Supplies the targeter-specific parts of the basic targeting editor task: its resource bundle, a
 * DynamicContentTargeterModel built from the targeter component's configuration state, and an
 * editor panel built around a BusinessRulesPanel. The inner panel reads the outer task's source
 * model, content model and editability, loads the content model into the rules panel, and forwards
 * the selection and deletion commands to it. If the rules panel refuses the targeter, the panel is
 * made read-only and a message is shown instead of the error being thrown.
 */
package atg.ui.targeting.targeters.editor;

import atg.ui.bizui.dcteditor.BusinessRulesPanel;
import atg.ui.bizui.dcteditor.DCTModelException;
import atg.ui.bizui.dcteditor.DCTNotEditableException;
import atg.ui.bizui.dcteditor.DCTSelectionModel;
import atg.ui.bizui.dcteditor.DynamicContentModel;
import atg.ui.bizui.dcteditor.DynamicContentTargeterModel;
import atg.ui.bizui.dcteditor.SourceMapModel;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.model.ProjectModel;
import atg.ui.targeting.common.editor.BasicTargetingEditorPanel;
import atg.ui.targeting.common.editor.BasicTargetingEditorTask;
import atg.ui.targeting.common.registry.BasicTargetingRegistryTreeObject;
import atg.ui.targeting.common.task.BasicTargetingTaskContext;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Editor task of a targeter: its rule sets in the business rules panel; saving writes the
 * targeter's rules back through the targeting task.
 */
public class TargeterEditorTask
  extends BasicTargetingEditorTask
{
  public static final DevResourceBundle TARGETER_EDITOR_RESOURCES =
    DevResourceBundle.getBundle("atg.ui.targeting.targeters.editor.TargeterEditorTaskResources");

  public TargeterEditorTask(BasicTargetingTaskContext pTargetingTaskContext,
                            BasicTargetingRegistryTreeObject pTargeterObj,
                            SourceMapModel pSourceModel,
                            boolean pEdit)
  {
    super(pTargetingTaskContext, pTargeterObj, pSourceModel, pEdit);
  }

  protected DevResourceBundle getEditorTaskResources()
  {
    return TARGETER_EDITOR_RESOURCES;
  }

  protected DynamicContentModel createTargetingModel(ProjectModel pProjectModel)
    throws DCTModelException, atg.security.SecurityException
  {
    // The registry item is treated as a BasicTargetingRegistryTreeObject for its component path.
    // The model wraps the configuration state that the project's component client returns for that
    // path, together with the source model.
    String path = ((BasicTargetingRegistryTreeObject) getTargetingObject()).getComponentPath();
    return new DynamicContentTargeterModel(pProjectModel, getSourceModel(),
      pProjectModel.getComponentClient().getConfigurationState(path));
  }

  protected BasicTargetingEditorPanel createEditorPanel()
  {
    return new TargeterEditorPanel();
  }

  /** The business rules panel of the targeter; a targeter it can't show is reported, shown empty and not edited */
  class TargeterEditorPanel extends BasicTargetingEditorPanel
  {
    /**
     * Set in createItemPanel; every other item-panel method uses it and relies on that method
     * having run first.
     */
    BusinessRulesPanel mRulesPanel;

    TargeterEditorPanel()
    {
      super(TargeterEditorTask.this.getSourceModel(), TargeterEditorTask.this.getContentModel(),
            TargeterEditorTask.this.isEditable(), TargeterEditorTask.this);
    }

    protected JPanel createItemPanel()
    {
      mRulesPanel = new BusinessRulesPanel();
      return mRulesPanel;
    }

    protected void initializeItemPanel()
    {
      mRulesPanel.initialize(getSourceModel());
      try {
        mRulesPanel.setTargeter(getContentModel());
      }
      catch (DCTNotEditableException exc) {
        // A targeter that the rules panel can't edit makes the panel read-only and shows an
        // information message with the task's display name formatted into notEditableMsg. A
        // security failure, handled below, does the same but shows the exception's own text as an
        // error.
        setEditable(false);
        DevOptionPane.showMessageDialog(null,
          MessageFormat.format(TARGETER_EDITOR_RESOURCES.getString("notEditableMsg"), new Object[] { getTaskDisplayName() }),
          TARGETER_EDITOR_RESOURCES.getString("notEditableTitle"), JOptionPane.INFORMATION_MESSAGE);
      }
      catch (atg.security.SecurityException exc) {
        setEditable(false);
        DevOptionPane.showMessageDialog(null, exc.getMessage(),
          TARGETER_EDITOR_RESOURCES.getString("notEditableTitle"), JOptionPane.ERROR_MESSAGE);
      }
    }

    protected void enableItemPanel(boolean pEnable)
    {
      // Enables the panel only when asked to and when the outer task is editable, so a read-only
      // task keeps the rules panel disabled whatever the base requests.
      enableAll(mRulesPanel, pEnable && TargeterEditorTask.this.isEditable());
    }

    protected DCTSelectionModel getSelectionModel()
    {
      return mRulesPanel.getSelectionModel();
    }

    /**
     * This and the following commands forward to the rules panel; selectRule and selectRuleSet map
     * to its whole-rule and whole-rule-set selection.
     */
    public void deleteIncompleteCondition()
    {
      mRulesPanel.deleteIncompleteCondition();
    }

    public void deleteSelection()
    {
      mRulesPanel.deleteSelection();
    }

    public void selectRule()
    {
      mRulesPanel.selectEntireRule();
    }

    public void selectRuleSet()
    {
      mRulesPanel.selectEntireRuleSet();
    }

    public Vector getRuleLabels()
    {
      return mRulesPanel.getRuleLabels();
    }
  }
}
