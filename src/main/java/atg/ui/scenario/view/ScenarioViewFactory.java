/*
 * Builds node views for a scenario editor by inheriting everything from ProcessViewFactory; only
 * the editor is passed on.
 */
package atg.ui.scenario.view;

import atg.ui.process.editor.ProcessEditor;
import atg.ui.process.view.ProcessViewFactory;

/**
 * Creates the views of the nodes of a scenario.
 */
public class ScenarioViewFactory
  extends ProcessViewFactory
{
  public ScenarioViewFactory(ProcessEditor pEditor)
  {
    super(pEditor);
  }
}
