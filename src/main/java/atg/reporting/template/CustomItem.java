package atg.reporting.template;

import java.io.Serializable;

/**
 * Custom items are specified by someone editing the XML file to set up
 * the custom editor for a particular chart type.  The filter expression must
 * be set up to retreive the appropriate data
 **/
public
class CustomItem
  implements Serializable
{
  static final long serialVersionUID = -8661493987321651270L;
  public static String      CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/CustomItem.java#2 $$Change: 768666 $";
  
  String            mLabel;
  String             mFilterExpression;

  /**
   * Both values are stored as given, with no parsing or null check. Either may be replaced later
   * through the setters.
   */
  public CustomItem (String pLabel, String pFilterExpression)
  {
    mLabel = pLabel;
    mFilterExpression = pFilterExpression;
  }
  public String getLabel () { return mLabel; }
  public void setLabel (String pLabel) { mLabel = pLabel; }
  public String getFilterExpression () { return mFilterExpression; }
  public void setFilterExpression (String pFilterExpression)
  {
    mFilterExpression = pFilterExpression;
  }
}
