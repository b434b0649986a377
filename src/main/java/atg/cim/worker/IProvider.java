package atg.cim.worker;

/**
 * Provider is responsible for providing the required information to perform an operation. For
 * example, in case of option select scenario, it is expected that the provider will provide the
 * possible choices for userselection.
 *
 */

 
public interface IProvider {

    /**
     * Implicitly final, unlike the same-named field on the abstract classes. Note the documented
     * contract of canProvide: it must return true on first use, or back-and-forth navigation
     * repeats until finish.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/IProvider.java#2 $$Change: 768683 $";

    /**
     * This is responsible for providing the information that is required to present user with
     * options. These options would be selected by the user and thereby affects the execution of
     * further Tasks.
     * 
     * @throws ProviderException
     */
    public abstract void provide() throws ProviderException;

    /**
     * This method would return true when used for the first time with an Object. If provider do not
     * return result, this method call by the engine will result in infinite recursion on back and
     * forth navigation until user selects finish.
     * 
     * @return whether the provider can provide
     */
    public boolean canProvide();
}
