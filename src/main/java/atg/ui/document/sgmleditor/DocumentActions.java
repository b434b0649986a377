package atg.ui.document.sgmleditor;

import atg.ui.common.DevActionSet;

/**
 * A tool that adds its own actions to every page editor frame's menus.
 */
public interface DocumentActions
{
  /** The actions the tool offers in pFrame */
  public DevActionSet createFrameActionSet(DynamoPageEditorFrame pFrame);
}
