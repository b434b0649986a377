/*
 * Table of the parameter names and values an element passes. tableChanged writes edited rows back
 * into the page, either by changing an existing param tag or by inserting a new one, then reparses
 * once so the new tags become elements.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.DevTable;
import atg.ui.common.model.DynamoValue;
import atg.ui.common.model.ProjectModel;

import javax.swing.event.TableModelEvent;

/**
 * The table of the parameters a link or a page include passes. A value
 * changed in it is written into the page: into the parameter tag of that
 * name inside the element, or as a new parameter tag after its start tag.
 */
public class ParamSheet extends DevTable
{
  ProjectModel mProjectModel;
  DynamoPageEditorFrame mFrame;

  public ParamSheet(ProjectModel pModel, ParamSheetModel pSheetModel, DynamoPageEditorFrame pFrame)
  {
    super(pSheetModel);
    mProjectModel = pModel;
    mFrame = pFrame;
  }

  /**
   * Writes the parameter values changed by pEvent into pElement of the
   * page pFrame edits.
   */
  public void tableChanged(TableModelEvent pEvent, DynamoPageEditorFrame pFrame,
                           SGMLWrapperDocument.EnclosingTagSGMLTreeElement pElement)
  {
    // Only updates with a real first row and a target element and frame are written. Inserts,
    // deletes and header changes are ignored.
    if (pEvent.getType() != TableModelEvent.UPDATE || pElement == null || pFrame == null ||
        pEvent.getFirstRow() < 0)
      return;
    SheetModel model = (SheetModel) getModel();
    // The row count caps the loop, because an event covering every row reports its last row as
    // Integer.MAX_VALUE.
    for (int row = pEvent.getFirstRow(); row <= pEvent.getLastRow() && row < model.getRowCount(); row++) {
      String name = model.getName(row);
      Object value = model.getValue(row);
      // A row without a name or a value is skipped, not written as an empty parameter.
      if (name == null || value == null)
        continue;
      DynamoPageDocument.ParamElement param = findParam(pElement, name);
      if (param != null) {
        // An existing parameter has its value replaced in place.
        param.setParamValue(new DynamoValue("value", value.toString()));
      }
      else {
        // Example: name "count" and value 5 insert <param name="count" value="5"> with a newline,
        // placed at the element's start tag end offset.
        String tag = "<param name=\"" + name + "\" value=\"" + value + "\">\n";
        pFrame.insertTextAt(tag, "param", pElement.getTagEndOffset());
      }
    }
    // Runs once after all rows, so tags inserted in this pass are found by findParam on the next
    // edit.
    pFrame.reparseDocument();
  }

  /**
   * Searches only the element's direct children and ignores case. It returns the first matching
   * param, or null if none matches.
   */
  static DynamoPageDocument.ParamElement findParam(SGMLElement pElement, String pName)
  {
    for (int i = 0; i < pElement.getElementCount(); i++) {
      Object child = pElement.getElement(i);
      if (child instanceof DynamoPageDocument.ParamElement &&
          pName.equalsIgnoreCase(((DynamoPageDocument.ParamElement) child).getParamName()))
        return (DynamoPageDocument.ParamElement) child;
    }
    return null;
  }
}
