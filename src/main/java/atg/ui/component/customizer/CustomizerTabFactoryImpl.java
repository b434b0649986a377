package atg.ui.component.customizer;

import atg.ui.common.DevApp;

import java.util.Vector;

//--------------------------------------------------------------------------------
/**
 * Extension of the factory interface that allows clients to register classes with
 * the factory. When the tabs are created, the factory manages the construction of
 * the registered classes.
 *
 * 
 */
public class CustomizerTabFactoryImpl implements CustomizerTabFactory {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/CustomizerTabFactoryImpl.java#2 $$Change: 768621 $";

  static final String CUSTOMIZER_TAB = DevApp.getResourceString("componentEditorCustomizerTab");

  /**
   * Null until the first registration. setCustomizerClasses(null) resets it to null.
   */
  private Vector customizerClasses;

  /**
   * Construct an instance of the customizer factory.
   */
  public CustomizerTabFactoryImpl() {
    super();
  }

  /**
   * Adds a customizer class to the set of registrations.
   *
   * @param customizerClass the class object for the customizer to register.
   */
  public void addCustomizerClass(Class customizerClass) {
    if (customizerClasses == null) {
      customizerClasses = new Vector();
    }
    // Duplicates are kept, so registering a class twice yields two tabs.
    customizerClasses.addElement(customizerClass);
  }

  /**
   * Gets an array of the registered customizer classes.
   *
   * @return the tab classes in an array.
   */
  public Class[] getCustomizerClasses() {
    if (customizerClasses == null) {
      return(new Class[0]);
    }
    Class[] nameList = new Class[customizerClasses.size()];
    // The returned array is a copy, so changing it does not alter the registrations.
    customizerClasses.copyInto(nameList);
    return(nameList);
  }

  private boolean interfaceOf(Class c, Class desiredClass) {
    Class[] interfaces = c.getInterfaces();
    for (int i = 0; i < interfaces.length; i++) {
      Class iface = interfaces[i];
      if (iface == desiredClass) {
        return true;
      } else if (interfaceOf(iface, desiredClass)) {
        return true;
      }
    }
    return false;
  }

  private boolean instantiatorOf(Class c, Class desiredClass) {
    // check super classes
    for ( ; c != null; c = c.getSuperclass()) {
      if (c == desiredClass) {
        return true;
      }
      if (interfaceOf(c, desiredClass)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds a set of customizer classes to the registered list of tab customizers.
   * A null set clears the registrations.
   *
   * @param newClasses a set of classes to add
   */
  public void setCustomizerClasses(Class[] newClasses) {
    // A non-null array is appended to the existing registrations rather than replacing them.
    if (newClasses == null) {
      customizerClasses = null;
      return;
    }
    for (int i = 0; i < newClasses.length; i++) {
      addCustomizerClass(newClasses[i]);
    }
  }

  /**
   * Creates the tabs and returns them in an array.
   *
   * @return an array of <CODE>CustomizerTab</CODE> instances.
   */
  public CustomizerTab[] createCustomizerTabs() {
    int count = customizerClasses == null ? 0 : customizerClasses.size();
    Vector v = new Vector();
    for (int i = 0; i < count; i++) {
      Class c = (Class)customizerClasses.elementAt(i);
      try {
        // Classes that are already tabs are created directly. Plain customizers are wrapped under
        // the generic customizer tab name. A class that implements neither is skipped without
        // notice.
        if (CustomizerTab.class.isAssignableFrom(c)) {
          // newInstance needs an accessible no-argument constructor.
          v.addElement(c.newInstance());
        } else if (ComponentCustomizer.class.isAssignableFrom(c)) {
          v.addElement(new CustomizerTabAdapter(CUSTOMIZER_TAB, (ComponentCustomizer)c.newInstance()));
        }
      } catch (Throwable t) {
        // Any failure, errors included, is only printed. That class contributes no tab, and the
        // remaining classes are still created.
        t.printStackTrace(System.err);
      }
    }
    // Tabs come out in registration order.
    CustomizerTab[] tabList = new CustomizerTab[v.size()];
    v.copyInto(tabList);
    return(tabList);
  }
}
