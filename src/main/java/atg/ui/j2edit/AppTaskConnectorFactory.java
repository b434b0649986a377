package atg.ui.j2edit;

/**
 * This interface can be used to create an application task connector.
 * 
 */
public interface AppTaskConnectorFactory
{
  static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/AppTaskConnectorFactory.java#2 $$Change: 768621 $";

  /**
   * Interface methods are implicitly abstract, so the modifier changes nothing.
   */
  public abstract AppTaskConnector createConnector();
}
