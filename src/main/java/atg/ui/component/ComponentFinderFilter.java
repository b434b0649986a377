/*
 * Passes a name pattern and a start path unchanged to FindComponentFilter and adds no behaviour of
 * its own.
 */
package atg.ui.component;

import atg.ui.component.model.FindComponentFilter;

/**
 * The criteria of a component search made on the find page: a name pattern
 * and the folder the search starts from.
 */
public class ComponentFinderFilter extends FindComponentFilter
{
  public ComponentFinderFilter (String pNamePattern, String pStartPath)
  {
    super (pNamePattern, pStartPath);
  }
}
