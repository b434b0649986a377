/*
 * Creates the views for scenario template nodes exactly as ScenarioViewFactory does, overriding
 * nothing.
 */
package atg.ui.scenario.view;

import atg.ui.process.editor.ProcessEditor;

/**
 * Creates the views of the nodes of a scenario template.
 */
public class ScenarioTemplateViewFactory
  extends ScenarioViewFactory
{
  public ScenarioTemplateViewFactory(ProcessEditor pEditor)
  {
    super(pEditor);
  }
}
