/*
 * Records the outcome of checking one asset for import: whether it is new or modified,
 * per-property import states, the property updates to apply, and the validation result together
 * with its text form. AssetsValidationResultSate reads the new, modified and result values to
 * place the asset into one counter.
 */
package atg.remote.assetmanager.transfer.model;

import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.transfer.service.ValidationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssetImportState
{
  /**
   * CLASS_VERSION identifies the version of this class.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/AssetImportState.java#2 $$Change: 768697 $";

  // whether the asset is modified
  private boolean mModified;

  public void setModified( boolean pModified )
  {
    mModified = pModified;
  }

  public boolean getModified()
  {
    return mModified;
  }

  // whether the asset is new
  private boolean mIsNew;

  public void setIsNew( boolean pIsNew )
  {
    mIsNew = pIsNew;
  }

  public boolean getIsNew()
  {
    return mIsNew;
  }

  /**
   * Stays null until set; no default map is created.
   */
  private Map<String, PropertyImportState> mPropertyImportStates;

  public void setPropertyImportStates( Map<String, PropertyImportState> pPropertyImportStates )
  {
    mPropertyImportStates = pPropertyImportStates;
  }

  public Map<String, PropertyImportState> getPropertyImportStates()
  {
    return mPropertyImportStates;
  }

  private ValidationResult mValidateResult;

  /**
   * The argument must not be null, because its text form is read straight away into
   * mValidationResultText; a later setValidationResultText call overrides that text.
   */
  public void setValidateResult( ValidationResult pValidateResult )
  {
    mValidateResult = pValidateResult;
    setValidationResultText( getValidateResult().getTextRepresentation() );
  }

  public ValidationResult getValidateResult()
  {
    return mValidateResult;
  }

  private List<PropertyUpdate> mPropertyUpdates = new ArrayList<PropertyUpdate>();

  /**
   * Returns the live list, so callers add updates to it directly; setPropertyUpdates swaps the
   * list reference itself.
   */
  public List<PropertyUpdate> getPropertyUpdates()
  {
    return mPropertyUpdates;
  }

  public void setPropertyUpdates( List<PropertyUpdate> pPropertyUpdates )
  {
    mPropertyUpdates = pPropertyUpdates;
  }

  private String mValidationResultText;

  public void setValidationResultText( String pValidationResultText )
  {
    mValidationResultText = pValidationResultText;
  }

  public String getValidationResultText()
  {
    return mValidationResultText;
  }

}
