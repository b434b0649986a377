/*
 * Declares an action handler subclass that inherits all behavior unchanged and adds only a version
 * string.
 */
package atg.ui.bizui.model;

import atg.userprofiling.RepositoryEnabledConfigurableActionHandler;

public class UIActionHandler extends RepositoryEnabledConfigurableActionHandler {

  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/model/UIActionHandler.java#2 $$Change: 768647 $";

}
