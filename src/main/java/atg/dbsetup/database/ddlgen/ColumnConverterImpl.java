/*
 * Maps one generic column to a vendor column through convertColumnInfo, which reads only this
 * converter's properties and the given column. It returns a new ColumnInfo and leaves the input
 * untouched. The two constructors choose the width rule: the boolean one keeps the source width
 * and scale, and the BigInteger one fixes the width.
 */
package atg.dbsetup.database.ddlgen;

import atg.dbsetup.database.ColumnInfo;

import java.math.BigInteger;

/**
 * Converts a generic column definition into the column type of one vendor. The converted
 * column keeps its name; its width is either the original width (shouldOutputWidth) or a fixed
 * output width. An internationalized column gets the internationalized type, if one is set, and
 * its kept width is multiplied by the width factor.
 */
public class ColumnConverterImpl {

  /**
   * @param pOutputType the column-type of converted column info
   * @param pShouldOutputWidth whether the converted column keeps the original width
   */
  public ColumnConverterImpl(String pOutputType, boolean pShouldOutputWidth) {
    // OutputWidth stays null here, so it matters only if shouldOutputWidth is later set to false.
    mOutputType = pOutputType;
    mShouldOutputWidth = pShouldOutputWidth;
  }

  /**
   * @param pOutputType the column-type of converted column info
   * @param pOutputWidth the column-width of converted column info
   */
  public ColumnConverterImpl(String pOutputType, BigInteger pOutputWidth) {
    // shouldOutputWidth stays false, so every converted column gets this width regardless of its
    // own.
    mOutputType = pOutputType;
    mOutputWidth = pOutputWidth;
  }

  //-------------------------------------
  // property: OutputType
  private String mOutputType;
  public String getOutputType() { return mOutputType; }
  public void setOutputType(String pOutputType) { mOutputType = pOutputType; }

  //-------------------------------------
  // property: OutputWidth
  private BigInteger mOutputWidth;
  public BigInteger getOutputWidth() { return mOutputWidth; }
  public void setOutputWidth(BigInteger pOutputWidth) { mOutputWidth = pOutputWidth; }

  //-------------------------------------
  // property: OutputScale
  private BigInteger mOutputScale;
  public BigInteger getOutputScale() { return mOutputScale; }
  public void setOutputScale(BigInteger pOutputScale) { mOutputScale = pOutputScale; }

  //-------------------------------------
  // property: ShouldOutputWidth
  private boolean mShouldOutputWidth;
  public boolean getShouldOutputWidth() { return mShouldOutputWidth; }
  public void setShouldOutputWidth(boolean pShouldOutputWidth) { mShouldOutputWidth = pShouldOutputWidth; }

  //-------------------------------------
  // property: OutputTypeInternationalized
  private String mOutputTypeInternationalized;
  public String getOutputTypeInternationalized() { return mOutputTypeInternationalized; }
  public void setOutputTypeInternationalized(String pOutputTypeInternationalized) { mOutputTypeInternationalized = pOutputTypeInternationalized; }

  //-------------------------------------
  // property: WidthFactorInternationalized
  private BigInteger mWidthFactorInternationalized = BigInteger.ONE;
  public BigInteger getWidthFactorInternationalized() { return mWidthFactorInternationalized; }
  public void setWidthFactorInternationalized(BigInteger pWidthFactorInternationalized) { mWidthFactorInternationalized = pWidthFactorInternationalized; }

  /**
   * @param pColumnInfo ColumnInfo object to convert
   * @param pInternationalized true if the resulting column info is to be internationalized
   * @return the converted column info
   */
  public ColumnInfo convertColumnInfo(ColumnInfo pColumnInfo, boolean pInternationalized) {
    // pColumnInfo must not be null; its name always passes through unchanged.
    String type = getOutputType();
    BigInteger width;
    if (getShouldOutputWidth()) {
      width = pColumnInfo.getWidth();
      // The factor applies only to a kept width. Width 254 with factor 3 becomes 762 for an
      // internationalized column, while a fixed output width is never multiplied.
      if (pInternationalized && width != null && getWidthFactorInternationalized() != null)
        width = width.multiply(getWidthFactorInternationalized());
    }
    else
      width = getOutputWidth();
    // The internationalized type replaces the output type only when one is set; otherwise
    // internationalized columns get the plain type.
    if (pInternationalized && getOutputTypeInternationalized() != null)
      type = getOutputTypeInternationalized();
    // A fixed output scale always wins. The source scale is copied only when the source width is
    // kept, so a fixed-width converter without an output scale yields no scale.
    BigInteger scale = getOutputScale();
    if (scale == null && getShouldOutputWidth())
      scale = pColumnInfo.getScale();
    return new ColumnInfo(pColumnInfo.getName(), type, width, scale);
  }

  public String toString() {
    return "ColumnConverterImpl[type=" + getOutputType() + ",outputWidth=" + getOutputWidth()
      + ",outputScale=" + getOutputScale() + ",shouldOutputWidth=" + getShouldOutputWidth() + "]";
  }
}
