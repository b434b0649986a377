/*
 * ColumnValidatorImpl is checked for its per-vendor lookup, with the generic validators as
 * fallback, and WidthColumnConverter for its width range. maxWidth builds the validator used here
 * and in ColumnDdlOnDatabasesTest.
 */
package atg.dbsetup.database.ddlgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.dbsetup.database.ColumnInfo;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/**
 * Validates column definitions per vendor with a generic fallback, and converts widths.
 */
public class ColumnValidatorImplTest {

  /**
   * The validator rejects any column whose width is larger than pMax; a width equal to pMax
   * passes.
   */
  static ColumnInfoValidator maxWidth(final int pMax) {
    return new ColumnInfoValidator() {
      public void validateColumnInfo(ColumnInfo pColumnInfo) throws ValidationException {
        if (pColumnInfo.getWidth().intValue() > pMax)
          throw new ValidationException(pColumnInfo + " is wider than " + pMax);
      }
    };
  }

  @Test
  public void validatesPerVendorWithGenericFallback() throws Exception {
    ColumnValidatorImpl validator = new ColumnValidatorImpl();
    validator.addColumnInfoValidator("generic", "varchar", maxWidth(4000));
    validator.addColumnInfoValidator("mssql", "varchar", maxWidth(254));

    ColumnInfo wide = new ColumnInfo("label", "varchar", BigInteger.valueOf(1000), null);
    // postgresql has no varchar validator of its own, so the generic limit of 4000 applies and
    // 1000 passes.
    validator.validateColumnInfos("postgresql", new ColumnInfo[] { wide });
    // mssql's own limit of 254 replaces the generic one, so 1000 fails.
    assertThrows(ValidationException.class, () -> validator.validateColumnInfo("mssql", wide));

    // No clob validator is registered for any vendor, and that too is refused, with the vendor
    // named in the message.
    ColumnInfo clob = new ColumnInfo("body", "clob", null, null);
    ValidationException e = assertThrows(ValidationException.class,
                                         () -> validator.validateColumnInfo("postgresql", clob));
    assertTrue(e.getMessage().contains("postgresql"), e.getMessage());
  }

  @Test
  public void convertsOnlyWidthsInRange() {
    // Widths from 1 to 254 are accepted.
    WidthColumnConverter converter = new WidthColumnConverter("varchar2", true,
        BigInteger.ONE, BigInteger.valueOf(254));
    assertEquals("label varchar2(100)",
        converter.convertColumnInfo(new ColumnInfo("label", "varchar", BigInteger.valueOf(100), null), false).toString());
    // 255 is outside the range, so no conversion is returned.
    assertNull(converter.convertColumnInfo(new ColumnInfo("label", "varchar", BigInteger.valueOf(255), null), false));
  }
}
