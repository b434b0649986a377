package atg.cim.worker;

import atg.cim.model.NavigationOption;

import java.util.List;

/**
 * This is responsible for providing the navigation options for a step.
 *
 */

 
public interface INavigationOptionProvider {

    /**
     * Interface fields are implicitly static and final, so implementers cannot reassign this
     * value.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/INavigationOptionProvider.java#2 $$Change: 768683 $";

    /**
     * This method should provide the relevant navigations
     * 
     * @return the navigation options
     */
    public List<NavigationOption> provide();

}
