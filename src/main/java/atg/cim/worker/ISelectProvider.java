package atg.cim.worker;

import atg.cim.model.SelectProviderOption;

import java.util.List;

/**
 * Provider is responsible for providing the required information to perform an operation. For
 * example, in case of option select scenario, it is expected that the provider will provide the
 * possible choices for userselection.
 *
 */

 
public interface ISelectProvider {

    /**
     * Implicitly final interface constant. SelectProvider declares its own field of this name and
     * hides this one.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/ISelectProvider.java#2 $$Change: 768683 $";

    /**
     * This is responsible for providing the information that is required to present user with
     * options. These options would be selected by the user and thereby affects the execution of
     * further Tasks.
     * 
     * @return List of SelectProviderOption providing choices that needs to be displayed to user
     * @throws ProviderException
     */
    public List<SelectProviderOption> provideChoices() throws ProviderException;

    /**
     * This is responsible for providing the user selected select provider options.
     * 
     * @param pUserSelectedOptions List of SelectProviderOption containing the userselection of options.
     * @throws ProviderException
     */
    public void setUserSelection(List<SelectProviderOption> pUserSelectedOptions) throws ProviderException;

    /**
     * Same name as IProvider.canProvide. That contract, true on first use with an object, is
     * documented only there. Nothing in this file enforces it for select providers.
     */
    public boolean canProvide();

    /**
     * Setter for minimum number of options to select.
     */
    public void setMinOccurs(int pMinOccurs);

    /**
     * Setter for maximum number of options to select.
     */
    public void setMaxOccurs(int pMaxOccurs);

    /**
     * Getter for minimum number of options to select.
     */
    public int getMinOccurs();

    /**
     * Getter for maximum number of options to select.
     */
    public int getMaxOccurs();
}
