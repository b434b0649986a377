/*
 * Wraps a TemplateEditor as a hub task whose identifier is "chartTemplate:" plus the template's
 * path. The editor is built on the first request for the component, from the template task's
 * project model and registry name, and reused afterwards.
 */
package atg.ui.reporting.tempeditor;

import atg.ui.hub.task.AbstractTransientTask;
import atg.ui.reporting.TemplateTask;
import atg.ui.reporting.model.ReportingTreeObject;

import javax.swing.JComponent;

/**
 * The hub's task that shows the TemplateEditor of one chart template of a TemplateTask.
 */
public class TemplateEditorTask extends AbstractTransientTask
{
  TemplateTask mTemplateTask;
  String mPathname;
  boolean mEditable;
  TemplateEditor mEditor;

  public TemplateEditorTask(TemplateTask pTemplateTask, String pPathname, boolean pEditable) {
    super("chartTemplate:" + pPathname);
    mTemplateTask = pTemplateTask;
    mPathname = pPathname;
    mEditable = pEditable;
  }

  public String getTaskDisplayName() {
    String path = ReportingTreeObject.getDisplayPath(mPathname);
    // The last name of the display path, e.g. "/charts/sales.xml" becomes "sales"; an empty or
    // null path gives an empty name.
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public String getTaskToolTipText() {
    return mPathname;
  }

  public JComponent getComponent() {
    return getTemplateEditor();
  }

  public TemplateEditor getTemplateEditor() {
    if (mEditor == null)
      mEditor = new TemplateEditor(mTemplateTask.getProjectModel(), mTemplateTask.getRegistryName(), mPathname, mEditable);
    return mEditor;
  }
}
