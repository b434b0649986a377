package atg.dbsetup.database.ddlgen;

import atg.dbsetup.database.ColumnInfo;

import java.math.BigInteger;

/**
 * Applies the parent conversion only to columns whose width lies inside an inclusive range. A
 * bound of zero leaves that side of the range open.
 */
public class WidthColumnConverter extends ColumnConverterImpl {
  public static String CLASS_VERSION = "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/ddlgen/WidthColumnConverter.java#2 $$Change: 768678 $";


  /**
   * WidthColumnConverter Constructor.
   * @param pOutputType the column-type of converted column info
   * @param pShouldOutputWidth whether width of converted column info should be the same as the original column info's width
   * @param pWidthFrom only convert column infos with a width not less than pWidthFrom (0 means ignore)
   * @param pWidthTo only convert column infos with a width not greater than pWidthTo (0 means ignore)
   */
  public WidthColumnConverter( String pOutputType, boolean pShouldOutputWidth,
    BigInteger pWidthFrom, BigInteger pWidthTo )
  {
    super( pOutputType, pShouldOutputWidth );
    // These assignments overwrite the zero defaults on the fields, so a null bound passed in stays
    // null and fails later during conversion.
    mWidthFrom = pWidthFrom;
    mWidthTo = pWidthTo;
  }


  /**
   * WidthColumnConverter Constructor.
   * @param pOutputType the column-type of converted column info
   * @param pOutputWidth the column-width of converted column info
   * @param pWidthFrom only convert column infos with a width not less than pWidthFrom (0 means ignore)
   * @param pWidthTo only convert column infos with a width not greater than pWidthTo (0 means ignore)
   */
  public WidthColumnConverter( String pOutputType, BigInteger pOutputWidth,
    BigInteger pWidthFrom, BigInteger pWidthTo )
  {
    super( pOutputType, pOutputWidth );
    mWidthFrom = pWidthFrom;
    mWidthTo = pWidthTo;
  }


  /**
   * WidthFrom - only convert column infos with a width not less than this value (0 means ignore)
   */
  private BigInteger mWidthFrom = BigInteger.valueOf(0);
  public BigInteger getWidthFrom() { return mWidthFrom; }
  public void setWidthFrom(BigInteger pWidthFrom) { mWidthFrom = pWidthFrom; }


  /**
   * WidthTo - only convert column infos with a width not greater than this value (0 means ignore)
   */
  private BigInteger mWidthTo = BigInteger.valueOf(0);
  public BigInteger getWidthTo() { return mWidthTo; }
  public void setWidthTo(BigInteger pWidthTo) { mWidthTo = pWidthTo; }


  /**
   * convertColumnInfo() - converts the column info only if its width lies within the configured range.
   * @param pColumnInfo ColumnInfo object to convert
   * @param pInternationalized true if the resulting column info is to be internationalized
   * @return ColumnInfo converted column info (if this converter does not handle
   * the given column info, then return null)
   */
  public ColumnInfo convertColumnInfo(ColumnInfo pColumnInfo,
    boolean pInternationalized)
  {
    BigInteger width = pColumnInfo.getWidth();
    BigInteger widthFrom = getWidthFrom();
    BigInteger widthTo = getWidthTo();
    // Both bounds are inclusive. With from=1 and to=254, widths 1 and 254 convert, while 255
    // returns null. If from is greater than to and both are non-zero, nothing converts. A null
    // width throws only when a bound is set; a null bound always throws.
    if ((!widthFrom.equals(BigInteger.ZERO) && width.compareTo(widthFrom) < 0)
      || (!widthTo.equals(BigInteger.ZERO) && width.compareTo(widthTo) > 0))
    {
      // Null means this converter does not handle the column.
      return null;
    }
    return super.convertColumnInfo(pColumnInfo, pInternationalized);
  }


  /**
   * Override toString() to print width range.
   */
  public String toString()
  {
    return "WidthColumnConverter[type=" + getOutputType() +
      ",outputWidth=" + getOutputWidth() +
      ",outputScale=" + getOutputScale() +
      ",shouldOutputWidth=" + getShouldOutputWidth() +
      ",internationalizedType=" + getOutputTypeInternationalized() +
      ",lang-factor=" + getWidthFactorInternationalized() +
      ",range=" + getWidthFrom() + "-" + getWidthTo() +
    "]";
  }

}
