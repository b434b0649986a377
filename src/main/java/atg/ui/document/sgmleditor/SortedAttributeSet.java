/*
 * An attribute set copied from a source, whose names enumerate sorted by their string form. Tags
 * rewritten from it, for example by replaceAttributes, therefore list their attributes in the same
 * order every time.
 */
package atg.ui.document.sgmleditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * A copy of a tag's attributes whose names enumerate in alphabetical
 * order, so a tag written from it always lists them the same way.
 */
public class SortedAttributeSet extends SimpleAttributeSet
{
  public SortedAttributeSet(AttributeSet pSource)
  {
    super(pSource);
  }

  public Enumeration getAttributeNames()
  {
    List names = Collections.list(super.getAttributeNames());
    List sorted = new ArrayList();
    for (int i = 0; i < names.size(); i++)
      sorted.add(names.get(i));
    // Names are compared through toString, so Swing key objects sort among the plain string names
    // by their printed form.
    Collections.sort(sorted, new java.util.Comparator() {
        public int compare(Object a, Object b) { return a.toString().compareTo(b.toString()); }
      });
    return Collections.enumeration(sorted);
  }
}
