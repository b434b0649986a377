/*
 * Contract for anything describing a bean: its class name and its list of properties.
 */
package atg.cim.model;

import java.util.List;

public interface IBeanHolder {
    public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/IBeanHolder.java#2 $$Change: 768683 $";

    public String getClassName();

    public List<Property> getProperties();
}
