/*
 * A form handler for the REST tests whose save handler keeps the submitted name and quantity as
 * one string in savedName, or adds a form exception when the name is null or blank.
 */
package atg.rest;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

/**
 * A form handler for the REST tests (src/test/config/atg/rest/test/RestTestFormHandler):
 * handleSave keeps the submitted name, or adds a form exception when there is none.
 */
public class RestTestFormHandler extends GenericFormHandler {

  String mName;
  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  int mQuantity;
  public int getQuantity() { return mQuantity; }
  public void setQuantity(int pQuantity) { mQuantity = pQuantity; }

  String mSavedName;
  public String getSavedName() { return mSavedName; }

  public boolean handleSave(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    // A null name and a name made only of whitespace are both treated as missing.
    if (mName == null || mName.trim().length() == 0) {
      addFormException(new DropletException("A name is required", "missingName"));
      // Returns true here as well, and the added form exception is what shows up as formExceptions
      // in the REST output.
      return true;
    }
    // For example, name "Ann" and quantity 3 give "Ann x3". A quantity that was never set counts
    // as 0.
    mSavedName = mName + " x" + mQuantity;
    return true;
  }
}
