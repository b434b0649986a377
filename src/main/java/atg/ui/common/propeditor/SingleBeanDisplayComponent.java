package atg.ui.common.propeditor;

import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;

/**
 * Display component for Property. Provide functionality for bean's property
 * display using user defined display mechanism.
 * 
 */

public interface SingleBeanDisplayComponent extends BeanDisplayComponent{

    // The class version string
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/SingleBeanDisplayComponent.java#2 $$Change: 768621 $";

    /**
     * Set the bean
     * @param pBean bean
     */
    public void setBean(Object pBean) throws IntrospectionException,PropertyNotFoundException;
    
    /**
     * return the bean object
     */
    public Object getBean();

}
