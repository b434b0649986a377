package atg.remote.assetmanager.transfer.model;

import atg.core.util.StringUtils;

import java.util.List;

/**
 * Class providing state of header's treatment (validation).
 */
public class FileHeaderValidationResultState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/FileHeaderValidationResultState.java#2 $$Change: 768697 $";

  /**
   * Status of header's validation.
   */
  private String mHeaderStatus;

  /**
   * Names of the properties reported with the status.
   */
  private List<String> mPropertyNames;

  /**
   * Details of the validation error.
   */
  private String mErrorDetails;

  /**
   * Default constructor.
   */
  public FileHeaderValidationResultState() { }

  /**
   * Constructor taking the status only.
   *
   * @param pHeaderStatus the header status
   */
  public FileHeaderValidationResultState(String pHeaderStatus)
  {
    // Property names and error details stay null with this constructor.
    mHeaderStatus = pHeaderStatus;
  }

  /**
   * Constructor taking the status and property names; the error details are the
   * comma-separated property names.
   *
   * @param pHeaderStatus the header status
   * @param pPropertyNames the property names
   */
  public FileHeaderValidationResultState(String pHeaderStatus, List<String> pPropertyNames)
  {
    mHeaderStatus = pHeaderStatus;
    mPropertyNames = pPropertyNames;
    // pPropertyNames must not be null. For ["name","price"] the details become "name,price".
    mErrorDetails = StringUtils.joinStringsWithNonRepeatingSeparator(
        pPropertyNames.toArray(new String[]{}), '\u002c', false, false);
  }

  /**
   * Constructor taking the status and error details.
   *
   * @param pHeaderStatus the header status
   * @param pErrorDetails the error details
   */
  public FileHeaderValidationResultState(String pHeaderStatus, String pErrorDetails)
  {
    mHeaderStatus = pHeaderStatus;
    mErrorDetails = pErrorDetails;
  }

  /**
   * @param pHeaderStatus the mHeaderStatus to set
   */
  public void setHeaderStatus(String pHeaderStatus)
  {
    mHeaderStatus = pHeaderStatus;
  }

  /**
   * @return the mHeaderStatus
   */
  public String getHeaderStatus()
  {
    return mHeaderStatus;
  }

  /**
   * @return the mPropertyNames
   */
  public List<String> getPropertyNames()
  {
    return mPropertyNames;
  }

  /**
   * @param pPropertyNames the mPropertyNames to set
   */
  public void setPropertyNames(List<String> pPropertyNames)
  {
    // Does not recompute the error details from the new names.
    mPropertyNames = pPropertyNames;
  }

  /**
   * @return the mErrorDetails
   */
  public String getErrorDetails()
  {
    return mErrorDetails;
  }

  /**
   * @param pErrorDetails the mErrorDetails to set
   */
  public void setErrorDetails(String pErrorDetails)
  {
    mErrorDetails = pErrorDetails;
  }

}
