package atg.ui.document;

/**
 * Size policies for the width and the height of a component laid out by a
 * DocumentLayout. They are bits and may be combined, e.g.
 * SIZE_FILL | SIZE_MINIMUM fills the rest of the row but keeps at least the
 * given number of pixels.
 */
public interface DocumentConstraintConstants
{
  /** Exactly the given number of pixels. */
  public static final int SIZE_FIXED = 1;

  /** At least the given number of pixels and the component's minimum size. */
  public static final int SIZE_MINIMUM = 2;

  /** The component's preferred size. */
  public static final int SIZE_PREFERRED = 4;

  /** No more than the component's maximum size. */
  public static final int SIZE_MAXIMUM = 8;

  /** Whatever is left over in the row (width) or on the page (height). */
  public static final int SIZE_FILL = 16;

  /** The preferred size, kept between the minimum and the maximum size. */
  public static final int SIZE_NATURAL = SIZE_MINIMUM | SIZE_PREFERRED | SIZE_MAXIMUM;
}
