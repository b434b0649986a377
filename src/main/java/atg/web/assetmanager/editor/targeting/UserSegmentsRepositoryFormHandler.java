/*
 * Removes repeated entries from the pending user segment groups list before an item is added or
 * updated, and reports how many were dropped in the success message after an update. Both pre
 * hooks call removeDuplicatedUserSegments, which finds the groups value in the pending values by
 * the configured property name and, when it is a List, removes repeats in place. The removal count
 * lives in a field that handleUpdate zeroes first and reads after the superclass update returns.
 */
package atg.web.assetmanager.editor.targeting;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.web.assetmanager.editor.TreeAssetRepositoryFormHandler;

import java.io.IOException;
import java.util.Dictionary;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

public class UserSegmentsRepositoryFormHandler extends TreeAssetRepositoryFormHandler {
  
  public static String CLASS_VERSION =
      "$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/targeting/UserSegmentsRepositoryFormHandler.java#2 $$Change: 768822 $";

  /**
   * Number of entries removed by the latest duplicate pass. Only handleUpdate resets it, and only
   * handleUpdate reads it.
   */
  private int mSkippedDuplicatesCount;
  
  /** Name of the property for storing the user segment groups. */
  private String mUserSegmentGroupsPropertyName = "GROUPS";

  /**
   * A null name is logged and the previous name is kept. Any other name is stored upper-cased, so
   * "groups" becomes "GROUPS".
   */
  public void setUserSegmentGroupsPropertyName(String userSegmentGroupsPropertyName) {
    if (userSegmentGroupsPropertyName == null) {
      this.logError("The user segment groups property name should not have null value.");
      return;
    }
    mUserSegmentGroupsPropertyName = StringUtils.toUpperCase(userSegmentGroupsPropertyName);
  }

  public String getUserSegmentGroupsPropertyName() {
    return mUserSegmentGroupsPropertyName;
  }

  protected void preUpdateItem(
      DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse
      )
      throws ServletException, IOException {
    
    if (isLoggingDebug()) {
      this.logDebug("UserSegmentsRepositoryFormHandler.preUpdateItem");
    }
    // Deduplication runs before the superclass hook, so that hook sees the list without repeats.
    this.removeDuplicatedUserSegments(pRequest, pResponse);
    super.preUpdateItem(pRequest, pResponse);
  }

  protected void preAddItem(
      DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse
      )
      throws ServletException, IOException {

    if (isLoggingDebug()) {
      this.logDebug("UserSegmentsRepositoryFormHandler.preAddItem");
    }
    this.removeDuplicatedUserSegments(pRequest, pResponse);
    super.preAddItem(pRequest, pResponse);
  }
  
  public boolean handleUpdate(
      DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse
      ) 
      throws ServletException, IOException {
    mSkippedDuplicatesCount = 0;
    boolean result = super.handleUpdate(pRequest, pResponse);
    // The message is replaced only when at least one duplicate was removed and the form has no
    // errors. The old success message is the first format argument and the count is the second.
    if (mSkippedDuplicatesCount > 0 && !this.getFormError()) {
      MultiBundleFormatter formatter = 
          (MultiBundleFormatter) Nucleus.getGlobalNucleus().resolveName("/atg/core/i18n/MultiBundleFormatter");
      Object[] args = new Object[] {getSuccessMessage(), mSkippedDuplicatesCount};
      String duplicatesMsg = formatter.format("userSegmentsRepositoryFormHandler.success.updateSuccessRemovedDuplicates", args, pRequest);
      setSuccessMessage(duplicatesMsg);
    }
    return result;
  }

  private void removeDuplicatedUserSegments(
      DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse
      ) 
      throws ServletException, IOException {
 
    Dictionary<?, ?> pendingPropertyValues = this.getValue();

    // A missing key or a non-List value is only logged, and the count keeps its earlier value.
    Object groups = pendingPropertyValues.get(this.getUserSegmentGroupsPropertyName());
    if (groups != null && groups instanceof List<?>) {
      mSkippedDuplicatesCount = removeDuplicates((List<?>) groups);
    } else {
      if (this.isLoggingError()) {
        this.logError("There is not possible to filter duplicates in the " +
            this.getUserSegmentGroupsPropertyName() + " property. " +
            this.getUserSegmentGroupsPropertyName() + " property is " + String.valueOf(groups));
      }
    }
  }

  /**
   * Keeps the first occurrence of each element, judged by equals and hashCode, and drops later
   * ones through the iterator, so the list must allow removal. For example, [a, b, a, c, b]
   * becomes [a, b, c] and returns 5 - 3 = 2.
   */
  private int removeDuplicates(List<?> list) {
    HashSet<Object> set = new HashSet<Object>();
    int sizeBefore = list.size();
    for (Iterator<?> it = list.iterator(); it.hasNext();) {
      final Object o = it.next();
      if (set.contains(o)) {
        it.remove();
      }
      else {
        set.add(o);
      }
    }
    int removedDuplicatesCount = sizeBefore - set.size();
    set.clear();
    return removedDuplicatesCount;
  }
}
