/*
 * The fallback ObjectBuilder and ContainerBuilder that ContextBuilder uses. buildObject creates
 * the instance by reflection, from the class named on the element or the Class registered for its
 * tag. addToContainer tries these in order: an Action for a button or menu, a scroll pane's
 * viewport, Container.add, and finally the one setter on the parent that fits the child.
 */
package atg.xcl;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * Builds an instance of the element's "class" attribute with its no-argument constructor,
 * and adds children to it: components to a container (with the child's "constraint"
 * attribute, if any), an Action to a button or menu.
 */
public class DefaultObjectBuilder implements ObjectBuilder, ContainerBuilder
{
  public Object buildObject(ContextBuilder pBuilder, Element pElement) throws XclException
  {
    String className = pElement.getAttribute("class");
    try {
      if (className.length() == 0) {
        // With no class attribute, the tag must be registered with a plain Class, which
        // Xcl.getBuilder returns as is; a builder object or a missing entry is an error.
        Object registered = Xcl.getBuilder(ContextBuilder.getTag(pElement));
        if (!(registered instanceof Class))
          throw new XclException("Element <" + ContextBuilder.getTag(pElement) + "> has no class");
        // className is filled in so the catch blocks below can name the class that failed.
        className = ((Class) registered).getName();
        return ((Class) registered).newInstance();
      }
      // An explicit class attribute is loaded through the context's loadClass and takes precedence
      // over any class registered for the tag.
      return pBuilder.getContext().loadClass(className).newInstance();
    }
    catch (ClassNotFoundException exc) {
      throw new XclException("No class " + className, exc);
    }
    catch (InstantiationException exc) {
      throw new XclException("Can't create " + className, exc);
    }
    catch (IllegalAccessException exc) {
      throw new XclException("Can't create " + className, exc);
    }
  }

  /**
   * There is nothing to prepare, because children are added one at a time as they are built.
   */
  public void configureContainer(ContextBuilder pBuilder, Object pParent, Element pContainerElement)
    throws XclException
  {
  }

  public void addToContainer(ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement)
    throws XclException
  {
    // An Action whose parent is none of these three types falls through to the checks below.
    if (pChild instanceof Action) {
      if (pParent instanceof AbstractButton) {
        ((AbstractButton) pParent).setAction((Action) pChild);
        return;
      }
      if (pParent instanceof JMenu) {
        ((JMenu) pParent).add((Action) pChild);
        return;
      }
      if (pParent instanceof JPopupMenu) {
        ((JPopupMenu) pParent).add((Action) pChild);
        return;
      }
    }
    // This must come before the Container check, since a scroll pane is a Container but its child
    // belongs in the viewport.
    if (pParent instanceof javax.swing.JScrollPane && pChild instanceof Component) {
      ((javax.swing.JScrollPane) pParent).setViewportView((Component) pChild);
      return;
    }
    if (pParent instanceof Container && pChild instanceof Component) {
      // For example, constraint="North" passes that String to add, which a BorderLayout reads as a
      // position.
      String constraint = pComponentElement.getAttribute("constraint");
      if (constraint.length() > 0)
        ((Container) pParent).add((Component) pChild, constraint);
      else
        ((Container) pParent).add((Component) pChild);
      return;
    }
    // a model or other part the parent takes through the one setter that fits it
    if (pChild != null) {
      java.lang.reflect.Method fit = null;
      java.lang.reflect.Method [] methods = pParent.getClass().getMethods();
      for (int i = 0; i < methods.length; i++) {
        Class [] params = methods[i].getParameterTypes();
        // Setters taking Object are skipped, because they would accept any child.
        if (methods[i].getName().startsWith("set") && params.length == 1 &&
            !params[0].equals(Object.class) && params[0].isInstance(pChild)) {
          // All fitting setters must share one name; if two different setter names accept the
          // child, fit is cleared and the add fails. Among overloads of one name, the last one
          // found is kept.
          if (fit != null && !fit.getName().equals(methods[i].getName())) {
            fit = null;
            break;
          }
          fit = methods[i];
        }
      }
      if (fit != null) {
        try {
          fit.invoke(pParent, new Object[] { pChild });
          return;
        }
        catch (Exception exc) {
          throw new XclException("Calling " + fit.getName() + " on " + pParent.getClass().getName(), exc);
        }
      }
    }
    throw new XclException("Can't add a " + (pChild == null ? "null" : pChild.getClass().getName()) +
                           " to a " + pParent.getClass().getName());
  }
}
