package atg.cim.model;

/**
 * <p> CustomDatasource 
 * See the base class {@link CIMDatasource} for documentation
 *
 */


public class CustomDatasource 
                  extends CIMDatasource
{
  /**
   * Adds no behaviour of its own; it gives the abstract base a concrete type to instantiate.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/CustomDatasource.java#2 $$Change: 768683 $";
}
