/*
 * Reports whether the injected wizard store lists any wizards for display, and keeps that list as
 * an array that can be read back through getWizardInfo.
 */
package atg.cim.worker.base;

import atg.cim.plugin.IWizardStore;
import atg.cim.plugin.WizardInfo;
import atg.cim.util.Util;
import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;
import atg.nucleus.GenericService;

import java.io.IOException;
import java.util.List;

/**
 * <p>
 * A validator that checks whether any custom wizards are present.
 */
public class WizardExistsValidator  extends GenericService implements IValidator 
{
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/base/WizardExistsValidator.java#3 $$Change: 788278 $";

    /**
     * Replaced on every validate call with the wizards just read, so it holds the result of the
     * last validation.
     */
    WizardInfo[] mWizardInfo;
    IWizardStore mWizardStore;

    public WizardInfo[] getWizardInfo()
    {
      return mWizardInfo;
    }

	public void setWizardInfo(WizardInfo[] wizardInfo) 
	{
		mWizardInfo = wizardInfo;
	}

	/**
	 * @see atg.cim.worker.IValidator#canValidate()
	 */
	@Override
	public boolean canValidate() 
	{
		// No precondition is checked, so validate may always be attempted.
		return true;
	}

	/**
	 * @see atg.cim.worker.IValidator#getMessage()
	 */
	@Override
	public String getMessage() 
	{
		return null;
	}

	/**
	 * @return true if custom wizards are present
	 * @throws ValidatorException 
	 */
	@Override
	public boolean validate() throws ValidatorException 
	{
		List<WizardInfo> wizards;
	    
	    try
	    {
	      // mWizardStore must be set through setWizardStore before validate is called; a read
	      // failure becomes a ValidatorException carrying a localized message.
	      wizards = mWizardStore.getWizardsForDisplay();
	    }
	    catch (IOException e)
	    {
	      throw new ValidatorException(Util.getMsgResource("WizardExistsValidator.error.getting.wizards"), e);
	    }
	    
	    mWizardInfo = wizards.toArray(new WizardInfo[]{});
	    
	    // An empty list still replaces mWizardInfo with an empty array before false is returned.
	    if(wizards.size() == 0)
	    {
	      return false;
	    }
	    
	    return true;
	}

	public IWizardStore getWizardStore()
	{
	  return mWizardStore;
	}

	public void setWizardStore(IWizardStore wizardStore)
	{
	  mWizardStore = wizardStore;
	}

}
