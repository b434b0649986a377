package atg.cim.worker.datasource;

import atg.cim.persistence.RecentDatasourceList;
import atg.cim.util.Util;
import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;
import atg.nucleus.GenericService;

import java.util.List;

/**
 * Validator to check if an entry exists for the key specified in the
 * recent datasource list.
 */
public class PreviousDatasourceExistsValidator extends GenericService implements
    IValidator {

  /** Version header string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/datasource/PreviousDatasourceExistsValidator.java#2 $$Change: 768683 $";


  /**
   * error message from validation
   */
  String mMessage = "";

  /** RecentDatasourceList instance reference */
  private RecentDatasourceList mRecentlyUsedDatasource;

  /**
   * @return the recentlyUsedDatasource
   */
  public RecentDatasourceList getRecentlyUsedDatasource() {
    return mRecentlyUsedDatasource;
  }

  /**
   * @param pRecentlyUsedDatasource the recentlyUsedDatasource to set
   */
  public void setRecentlyUsedDatasource(
      RecentDatasourceList pRecentlyUsedDatasource) {
    this.mRecentlyUsedDatasource = pRecentlyUsedDatasource;
  }

  /**
   * Key to be searched for in the recent datasource list
   */
  String mKey = "" ;

  /**
   * @return the key
   */
  public String getKey() {
    return mKey;
  }

  /**
   * @param pKey the key to set
   */
  public void setKey(String pKey) {
    this.mKey = pKey;
  }

  /**
   * @see atg.cim.worker.IValidator#canValidate()
   */
  public boolean canValidate() {
    // Needs a non-blank key and a datasource list. validate() uses the list without a null check,
    // so it relies on this being called first.
    if ( Util.isNullOrBlank(mKey) ) {
      return false;
    }
    if ( mRecentlyUsedDatasource == null) {
      return false;
    }

    return true;
  }

  /**
   * @see atg.cim.worker.IValidator#getMessage()
   */
  public String getMessage() {
    // Nothing in this class assigns mMessage, so it stays empty unless set elsewhere.
    return mMessage;
  }

  /**
   * @see atg.cim.worker.IValidator#validate()
   */
  public boolean validate() throws ValidatorException {

    // Any non-empty list for the key counts as a match; null or empty means no previous
    // datasource.
    List<DatasourceValue> list = mRecentlyUsedDatasource.getList(mKey, 1);
    if ( list != null && list.size() > 0) {
      return true;
    }
    else {
      return false;
    }
  }

}
