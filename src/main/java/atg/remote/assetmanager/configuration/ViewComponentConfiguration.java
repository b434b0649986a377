/*
 * Configuration that holds one string value, which ViewComponentParser copies from the value child
 * element, on top of whatever ConfigurationBase carries.
 */
package atg.remote.assetmanager.configuration;

public class ViewComponentConfiguration extends ConfigurationBase
{
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/ViewComponentConfiguration.java#2 $$Change: 768697 $";
  protected String mValue;

  public String getValue()
  {
    return this.mValue;
  }

  public void setValue(String pValue) {
    this.mValue = pValue;
  }
}
