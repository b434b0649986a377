/*
 * Holds one component's placement for DocumentLayout in package-visible fields that the layout
 * reads directly: a row, an indent, and a width and a height. Each of width and height is a policy
 * flag set plus a pixel value. The size factory fills only the size half and leaves row and indent
 * at zero, so position comes from the caller or from the layout's default-constraints cursor.
 * Every field is an int, so the shallow clone is a full copy.
 */
package atg.ui.document;

/**
 * Where and how large a component is placed by a DocumentLayout: the row it
 * sits in, the gap to its left, and a size policy (see
 * DocumentConstraintConstants) with a pixel value for its width and height.
 * Components flow left to right inside a row, rows top to bottom.
 */
public class DocumentConstraints implements DocumentConstraintConstants, Cloneable
{
  /**
   * The layout groups components by this value and sorts the groups, so any ints work as long as
   * their order is the order wanted on the page.
   */
  int mRow = 0;
  int mIndent = 0;
  int mWidthPolicy = SIZE_NATURAL;
  int mWidth = 0;
  int mHeightPolicy = SIZE_NATURAL;
  int mHeight = 0;

  public DocumentConstraints()
  {
  }

  /**
   * Returns constraints that only carry a size: the width policy and pixels,
   * then the height policy and pixels.
   */
  public static DocumentConstraints size(int pWidthPolicy, int pWidth,
                                         int pHeightPolicy, int pHeight)
  {
    DocumentConstraints dc = new DocumentConstraints();
    dc.mWidthPolicy = pWidthPolicy;
    dc.mWidth = pWidth;
    dc.mHeightPolicy = pHeightPolicy;
    dc.mHeight = pHeight;
    return dc;
  }

  public int getRow()
  {
    return mRow;
  }

  public int getIndent()
  {
    return mIndent;
  }

  public int getWidthPolicy()
  {
    return mWidthPolicy;
  }

  public int getWidth()
  {
    return mWidth;
  }

  public int getHeightPolicy()
  {
    return mHeightPolicy;
  }

  public int getHeight()
  {
    return mHeight;
  }

  public Object clone()
  {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      // This exception cannot happen because the class implements Cloneable, so it is rethrown as
      // an error rather than declared.
      throw new InternalError(e.toString());
    }
  }

  public String toString()
  {
    return "DocumentConstraints[row=" + mRow + ",indent=" + mIndent +
      ",width=" + mWidthPolicy + "/" + mWidth +
      ",height=" + mHeightPolicy + "/" + mHeight + "]";
  }
}
