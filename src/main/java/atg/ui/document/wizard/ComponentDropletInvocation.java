/*
 * Builds droplet invocation markup for a component. The constructor records the component's
 * pathname as the "bean" attribute value and keeps its bean descriptor. Parameters are stored by
 * name in an ordered table, and each put or remove fires a property change named after the
 * parameter. getInvocationText writes the declared parameters in descriptor order, then any
 * undeclared ones in table order, each as a param or oparam tag.
 */
package atg.ui.document.wizard;

import atg.core.util.OrderedHashtable;
import atg.droplet.DropletInvocation;
import atg.droplet.ParamDescriptor;
import atg.ui.component.model.ComponentTreeObject;

import java.beans.BeanDescriptor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

public class ComponentDropletInvocation
  implements DropletInvocation
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/ComponentDropletInvocation.java#2 $$Change: 768621 $";

  OrderedHashtable mParams =
    new OrderedHashtable();

  String mDropletAttributeName;
  String mDropletAttributeValue;

  BeanDescriptor mBeanDescriptor;
  PropertyChangeSupport mChangeSupport =
    new PropertyChangeSupport(this);
  
  public ComponentDropletInvocation(ComponentTreeObject comp) {
    mDropletAttributeName = "bean";
    mDropletAttributeValue = comp.getPathname();
    mBeanDescriptor =
      comp.getBeanInfo().getBeanDescriptor();
  }
  
  public void putParameter(String name, Parameter value) {
    // The previous value is reported as the old value, so listeners can tell a new parameter from
    // a replaced one.
    Object oldValue = mParams.get(name);
    mParams.put(name, value);
    mChangeSupport.firePropertyChange(name, oldValue, value);
  }

  public void removeParameter(String name) {
    // The removed value, if any, becomes the old value and null the new one.
    Object oldValue = mParams.remove(name);
    mChangeSupport.firePropertyChange(name, oldValue, null);
  }

  public Parameter getParameter(String name) {
    return (Parameter) mParams.get(name);
  }

  /**
   * Reads the "paramDescriptors" entry of the bean descriptor; when it is absent this yields null,
   * which getInvocationText allows for.
   */
  public ParamDescriptor[] getParamDescriptors() {
    return
      (ParamDescriptor[])
      mBeanDescriptor.getValue("paramDescriptors");
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    mChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    mChangeSupport.removePropertyChangeListener(listener);
  }

  public String getInvocationText()
  {
    StringBuffer sb = new StringBuffer();

    sb
      .append("<droplet ")
      .append(mDropletAttributeName).append("=\"")
      .append(mDropletAttributeValue).append("\">\n\0");

    // output parameters according to the order given by the ParamDescriptors
    ParamDescriptor[] params = getParamDescriptors();

    if (params != null) {
      for(int i = 0; i < params.length; i++) {
        // A declared parameter that was never set is null here and appendParamText writes nothing
        // for it.
        Parameter invParam = (Parameter) mParams.get(params[i].getName());

        appendParamText(
          params[i].getName(),
          invParam,
          sb);
      }
    }

    // output parameters not documented in the ParamDescriptors
    Enumeration e = mParams.keys();
    while (e.hasMoreElements()) {
      String name = (String) e.nextElement();

      Parameter invParam = (Parameter) mParams.get(name);

      // look for the parameter in the list of param descriptors
      boolean isDeclared = false;

      // With no descriptors every stored parameter counts as undeclared. Example: descriptors a, b
      // and stored parameters c, a give output a, then c; a is not repeated because it is found
      // here.
      for(int i = 0; params != null && i < params.length; i++) {
        if (params[i].getName().equals(name)) {
          isDeclared = true;
          break;
        }
      }

      // if the parameter was not found in the list of paramDescriptors,
      // then output it.
      if (! isDeclared) {
        appendParamText(
          name,
          invParam,
          sb);
      }
    }

    sb
      .append("</droplet>\n");
    return sb.toString();
  }

  protected void appendParamText(
    String name,
    Parameter invParam,
    StringBuffer sb)
  {
    // Null parameters are skipped.
    if (invParam != null) {
      // Output parameters become an oparam block around the value; all others become a single
      // param tag holding the value.
      if (invParam.isOutput()) {
        sb
          .append("\t<oparam name=\"").append(name).append("\">\n\t\t")
          .append(invParam.getValue())
          .append("\n\t</oparam>\n");
      } else {
        // looks like an input parameter

        sb
          .append("\t<param name=\"").append(name).append("\" value=\"")
          .append(invParam.getValue()).append("\">\n");
      }
    }
  }
}
