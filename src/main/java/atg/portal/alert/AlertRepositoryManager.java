/*
 * getAlertSetting finds the stored setting for one source and message type by an AND of three
 * property tests on the setting item descriptor. It returns the first match's value property as
 * text. Repository errors are logged and reported as null, the same answer as no stored setting.
 */
package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

/**
 * Reads the alert settings stored in the alert repository: one item of
 * settingItemDescriptorName a source (gear), source type and message type, whose value
 * property holds the setting.
 */
public class AlertRepositoryManager extends GenericService
{
  private Repository mAlertRepository;
  public void setAlertRepository(Repository pAlertRepository) { mAlertRepository = pAlertRepository; }
  public Repository getAlertRepository() { return mAlertRepository; }

  private String mSettingItemDescriptorName = "alertSetting";
  public void setSettingItemDescriptorName(String pName) { mSettingItemDescriptorName = pName; }
  public String getSettingItemDescriptorName() { return mSettingItemDescriptorName; }

  /** The stored setting of the source for the message type, or null if none is stored */
  public String getAlertSetting(String pSourceId, String pSourceType, String pMessageType)
  {
    try {
      RepositoryView view = getAlertRepository().getView(getSettingItemDescriptorName());
      QueryBuilder qb = view.getQueryBuilder();
      atg.repository.Query query = qb.createAndQuery(new atg.repository.Query[] {
        equal(qb, "sourceId", pSourceId), equal(qb, "sourceType", pSourceType), equal(qb, "messageType", pMessageType)
      });
      // Several matches are not an error; the first item returned wins.
      RepositoryItem[] items = view.executeQuery(query);
      if (items == null || items.length == 0)
        return null;
      Object value = items[0].getPropertyValue("value");
      // Any stored value type is turned into its toString text.
      return (value == null) ? null : value.toString();
    }
    catch (RepositoryException e) {
      // Logged only when error logging is on; the exception is not rethrown.
      if (isLoggingError())
        logError("Cannot read the alert setting of " + pSourceType + " " + pSourceId + " for " + pMessageType, e);
      return null;
    }
  }

  static atg.repository.Query equal(QueryBuilder pBuilder, String pProperty, String pValue)
    throws RepositoryException
  {
    // A null value becomes an IS NULL test, so a null source type matches items whose sourceType
    // property is null.
    return (pValue == null)
      ? pBuilder.createIsNullQuery(pBuilder.createPropertyQueryExpression(pProperty))
      : pBuilder.createComparisonQuery(pBuilder.createPropertyQueryExpression(pProperty),
                                       pBuilder.createConstantQueryExpression(pValue), QueryBuilder.EQUALS);
  }
}
