package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.model.NamedDatasource;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;
import atg.cim.worker.datasource.DatasourceValue;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to check if the JNDI name entered is already used by another datasource
*/
public class JNDIExistsValidator extends Validator implements ITextInputValidator {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/JNDIExistsValidator.java#3 $$Change: 788278 $";

  private String mCurrentDatasourceId;
  private String mTextToValidate;
  
  /**
   * @return the id of the datasource being edited; that datasource is skipped
   * during validation so its own JNDI name is not reported as a duplicate.
   */
  public String getCurrentDatasourceId() {
    return mCurrentDatasourceId;
  }
  
  /**
   * @param pCurrentDatasourceId the id of the datasource being edited; that datasource is skipped
   * during validation so its own JNDI name is not reported as a duplicate.
   */
  public void setCurrentDatasourceId(String pCurrentDatasourceId) {
    mCurrentDatasourceId = pCurrentDatasourceId;
  }
  
  /**
   * @param pTextToValidate the mTextToValidate to set
   */
  public void setTextToValidate(String pTextToValidate) {
    mTextToValidate = pTextToValidate;
  }


  /** Constructor
   */
  public JNDIExistsValidator(){
    super();
  }

  /**
   * Validates
   */
  @Override
  public boolean canValidate() {
    // No precondition is checked; validate always runs.
    return true;
  }

  /**
   * Verifies that DS entry does not use an existng JNDI name of another datasource.
   * 
   * @return true if no other datasource uses the JNDI name, false otherwise.
   */
  @Override
  public boolean validate() 
    throws ValidatorException {

    //Extracts the datasources from ProductSelection.
    Map<String, NamedDatasource> snDatasource = ProductContext.getProductSelection().getSelectedNamedDatasources();
    // Only datasources in the current product selection are checked.
    Set<Map.Entry<String, NamedDatasource>> datasourceEntries =  snDatasource.entrySet();
    NamedDatasource namedDatasource = null;
    DatasourceValue datasourceValue = null;
    for (Iterator<Map.Entry<String, NamedDatasource>> iterator = datasourceEntries.iterator(); iterator.hasNext(); ) {
      namedDatasource = iterator.next().getValue();
      // The datasource being edited is skipped. If mCurrentDatasourceId is null, none is skipped.
      if(null != namedDatasource  
          && !namedDatasource.getId().equals(mCurrentDatasourceId)){
        datasourceValue = namedDatasource.getDatasourceValue();
        // mTextToValidate must be set before validate runs. The match is exact and case-sensitive.
        if(null != datasourceValue 
            && mTextToValidate.equals(datasourceValue.getJndiName())){
          // The first clash found ends the check and its name goes into the message.
          mMessage = Util.getMsgResource("JNDIExistsValidator.jndi.exists", mTextToValidate);
          return false;
        }
      }
    }
    // An empty selection, or one with no other datasource, passes.
    return true;
  }
}
