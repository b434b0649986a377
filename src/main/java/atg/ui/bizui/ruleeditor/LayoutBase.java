package atg.ui.bizui.ruleeditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Vector;

/**
 * LayoutBase is a starting point for creating a non-absolute layout.
 * It contains methods that would otherwise be repeated
 * in every layout manager to get components and provide default versions of
 * unused LayoutManager2 methods.
 **/
public abstract class LayoutBase
      implements LayoutManager2
{
  //-------------------------------------
  //----- Class Variables
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/LayoutBase.java#2 $$Change: 768647 $";


  //-------------------------------------
  //----- Instance Variables
  //-------------------------------------
  Vector mComponents = new Vector();

  /**
   * Just call <code>preferredLayoutSize()</code>;
   **/
  public Dimension minimumLayoutSize(Container pParent)
  {
    // The minimum equals the preferred size, so the container is never laid out smaller than its
    // preferred size.
    return preferredLayoutSize(pParent);
  }

  /**
   * Return the largest possible size.
   **/
  public Dimension maximumLayoutSize(Container pContainer)
  {
    // Short.MAX_VALUE (32767) serves as an unbounded size in both directions.
    return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
  }

  /**
   * Don't care.
   **/
  public float getLayoutAlignmentX(Container pContainer)
  {
    return 0;
  }
  
  /**
   * Don't care.
   **/
  public float getLayoutAlignmentY(Container pContainer)
  {
    return 0;
  }
      
  /**
   * Don't care.
   **/
  public void invalidateLayout(Container pContainer)
  {
    // Do nothing
  }

  /**
   * Subclasses must implement this.
   **/
  public abstract Dimension preferredLayoutSize(Container pContainer);
  
  /**
   * Subclasses must implement this.
   **/
  public abstract void layoutContainer(Container pContainer);

  /**
   * Return the component in the specified 0-based index.
   * @see #getComponent(int)
   **/
  public Component getComponent(Integer pComponentIndex)
  {
    // Unboxing a null index throws NullPointerException.
    return getComponent(pComponentIndex.intValue());
  }

  /**
   * Return the count of components.
   * @see #getComponent(int)
   **/
  public int getComponentCount()
  {
    // The count includes null slots left by indexed adds.
    return mComponents.size();
  }

  /**
   * Return the component in the specified 0-based index. Called with
   * a plain int.
   * @see #getComponentCount()
   **/
  public Component getComponent(int pComponentIndex)
  {
    // A slot may hold null if a higher index was filled first. An index at or past the count
    // throws ArrayIndexOutOfBoundsException.
    return (Component) mComponents.elementAt(pComponentIndex);
  }

  /**
   * Add this to the list of components in the container. If
   * the constraint is an integer, stuff the component the specified
   * component list index.
   **/
  public void addLayoutComponent(Component pComponent, Object pConstraints)
  {
    if (pConstraints instanceof Integer)
    {
      int index = ((Integer) pConstraints).intValue();
      // The list is padded with nulls up to the index so setElementAt has a slot to write. For
      // example, index 3 on an empty list adds 4 nulls, sets slot 3 and leaves slots 0 to 2 null.
      if (index >= mComponents.size())
      {
        mComponents.ensureCapacity(index);
        while (index >= mComponents.size())
        {
          mComponents.addElement(null);
        }
      }
      // Any component already at this index is replaced, not shifted.
      mComponents.setElementAt(pComponent, index);
    }
    else
    {
      // Other constraints are ignored; the component is appended.
      mComponents.addElement(pComponent);
    }
  }

  /**
   * Just a synonym for <code>addLayoutComponent(Component, Object)</code>.
   **/
  public void addLayoutComponent(String pComponentName, Component pComponent)
  {
    // The name becomes the constraint. It is never an Integer, so the component is always
    // appended.
    addLayoutComponent(pComponent, pComponentName);
  }

  /**
   * Does nothing; components are never removed from the list.
   **/
  public void removeLayoutComponent(Component pComponent)
  {
  }
}
