/*
 * Nucleus naming context that adds nothing to the behavior of GenericContext.
 */
package atg.ui.common.model;

import atg.nucleus.GenericContext;

public class DevSessionManager extends GenericContext {
    /**
     * Version control ID for this class.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevSessionManager.java#2 $$Change: 768621 $";

}
