/*
 * Records whether a rename or delete of the item at one path may go ahead, and the reasons given
 * against it. A request stays allowed until setChangeAllowed(false) is called; addError alone does
 * not refuse it.
 */
package atg.ui.common.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to rename or delete a registry item, handed to the browser so that it may refuse the
 * change and say why.
 */
public class RegistryItemChangeRequest
{
  private String mCurrentSourcePath;
  private boolean mChangeAllowed = true;
  /**
   * Errors keep the order in which they were added; with none, getErrorText gives empty text.
   */
  private List mErrors = new ArrayList();

  public RegistryItemChangeRequest(String pCurrentSourcePath)
  {
    mCurrentSourcePath = pCurrentSourcePath;
  }

  /** The path of the item to change. */
  public String getCurrentSourcePath()
  {
    return mCurrentSourcePath;
  }

  public boolean isChangeAllowed()
  {
    return mChangeAllowed;
  }

  public void setChangeAllowed(boolean pChangeAllowed)
  {
    mChangeAllowed = pChangeAllowed;
  }

  public void addError(String pError)
  {
    mErrors.add(pError);
  }

  /** The reasons given for refusing the change, one per line. */
  public String getErrorText()
  {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < mErrors.size(); i++) {
      if (i > 0)
        text.append('\n');
      text.append(mErrors.get(i));
    }
    return text.toString();
  }
}
