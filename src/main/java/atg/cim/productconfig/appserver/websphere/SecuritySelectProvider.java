/*
 * Offers the two fixed choices, Enabled and Disabled, for the WebSphere security setting. The
 * choice matching the "wasSecurity" value already stored in the shared app server selection
 * properties is shown pre-selected. The id of whichever option the user picks is then recorded
 * through setWasSecurity.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.SelectProviderOption;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.List;

/**
 *Websphere security enable/disable choice provider
 * 
 * 
 */
public class SecuritySelectProvider
  extends SelectProvider
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/SecuritySelectProvider.java#3 $$Change: 788278 $";
  private String mWasSecurity = "";

  public boolean canProvide()
  {
    return true;
  }

  public List<SelectProviderOption> provideChoices()
    throws ProviderException
  {
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    List<SelectProviderOption> choices = new ArrayList<>(2);

    // This is null when no value is stored yet. The literal-first equals calls below then leave
    // both options unselected rather than failing.
    String selected = appServerSelection.getProps().getProperty("wasSecurity");

    SelectProviderOption option = new SelectProviderOption("Enabled", Util.getMsgResource("common.Enabled"));
    if ("Enabled".equals(selected))
      option.setSelected(true);
    // The explicit indexes fix the display order as Enabled first, then Disabled.
    choices.add(0, option);

    option = new SelectProviderOption("Disabled", Util.getMsgResource("common.Disabled"));
    if ("Disabled".equals(selected)) {
      option.setSelected(true);
    }
    choices.add(1, option);

    return choices;
  }

  public void setUserSelection(List<SelectProviderOption> pChoices)
    throws ProviderException
  {
    if (pChoices == null) {
      return;
    }

    // Every selected option overwrites the field, so the last selected one wins. An empty list, or
    // one with no selection, leaves the previous value in place.
    for (SelectProviderOption option : pChoices) {
      if (option.isSelected())
        setWasSecurity(option.getId());
    }
  }

  public void setWasSecurity(String wasSecurity)
  {
    this.mWasSecurity = wasSecurity;
  }

  public String getWasSecurity()
  {
    return this.mWasSecurity;
  }
}
