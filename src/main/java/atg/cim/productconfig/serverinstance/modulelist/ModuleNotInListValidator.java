package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.ProductContext;
import atg.cim.model.Module;
import atg.cim.model.ServerInstanceType;
import atg.cim.util.Util;
import atg.cim.worker.ValidatorException;
import atg.cim.worker.common.StringNotInListValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * This Validator should ensure that a particular module does not already exist in the list of
 * modules for this server instance.
 * 
 */
public class ModuleNotInListValidator
  extends StringNotInListValidator
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/ModuleNotInListValidator.java#3 $$Change: 788278 $";

  protected String mServerInstanceTypeId;

  /**
   * This is the id of the ServerInstance type being modified.
   * 
   * @return the id of the ServerInstanceType.
   */
  public String getServerInstanceTypeId()
  {
    return mServerInstanceTypeId;
  }

    public void setServerInstanceTypeId(String pServerInstanceTypeId) {
        mServerInstanceTypeId = pServerInstanceTypeId;
    }

    /**
   * This Validator has the following stipulations before it will run:
   * 
   * textToValidate MUST NOT BE NULL textToValidate MUST NOT BE EMPTY
   * serverInstanceTypeId MUST NOT BE NULL serverInstanceTypeId MUST NOT BE EMPTY
   */
  @Override
  public boolean canValidate()
  {
    // Both the entered name and the type id must be non-blank before validation runs.
    if (Util.isNullOrBlank(getTextToValidate(),getServerInstanceTypeId())) {
      mMessage = Util.getMsgResource("ModuleNotInListValidator.instance.type.unset");
      return false;
    }
    return true;
  }


  /**
   * The Validation for this Validator checks that the text is not blank and that it is not
   * the name of a module in the server instance type's modified module list.
   * 
   */
  @Override
  public boolean validate()
    throws ValidatorException
  {
    // Repeats the canValidate check, so validate also fails by itself when either value is blank.
    if (Util.isNullOrBlank(getTextToValidate(),getServerInstanceTypeId())) {
      mMessage =
        getMsgResource("ModuleExistsValidator.failMessage", mTextToValidate);
      return false;
    }

    ServerInstanceType servInstanceType =
      ProductContext.getProductSelection().getServerInstanceType(getServerInstanceTypeId());

    // An unknown type id fails without setting a new message.
    if (servInstanceType == null) {
      return false;
    }

    // The name list is rebuilt on every call, so it reflects modules added earlier in the same
    // session. The comparison itself is left to StringNotInListValidator.
    List<String> moduleList = new ArrayList<String>();
    for (Module module : servInstanceType.getModifiedModules()) {
      moduleList.add(module.getName());
    }

    setListToCheck(moduleList);
    boolean bSuccess = super.validate();

    if (bSuccess) {
      mMessage =
        getMsgResource("ModuleNotInListValidator.passMessage", mTextToValidate);
      return true;
    }

    mMessage =
      getMsgResource("ModuleNotInListValidator.failMessage", mTextToValidate);
    return false;
  }
}
