/*
 * Specializes the process editor panel so that its node views are built by a ScenarioViewFactory
 * given this panel; all other behaviour is inherited.
 */
package atg.ui.scenario.editor;

import atg.ui.process.editor.ProcessEditorPanel;
import atg.ui.process.editor.ProcessEditorTaskContext;
import atg.ui.scenario.view.ScenarioViewFactory;
import atg.ui.seqeditor.view.ViewFactory;

public class ScenarioEditorPanel
  extends ProcessEditorPanel
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/editor/ScenarioEditorPanel.java#2 $$Change: 768666 $";

  /**
   * Takes the owning task; ScenarioEditorTask passes itself when it creates this panel.
   */
  public ScenarioEditorPanel(ProcessEditorTaskContext pTask)
  {
    super(pTask);
  }

  protected ViewFactory createViewFactory()
  {
    return new ScenarioViewFactory(this);
  }
}
