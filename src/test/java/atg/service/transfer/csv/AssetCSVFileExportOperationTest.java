/*
 * Runs one CSV export into memory and compares the exact UTF-8 text it produces. The text holds a
 * byte order mark, a free-form row, the header row, and a data row laid out in header order.
 */
package atg.service.transfer.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.service.transfer.FileRow;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The CSV export writes a byte order mark, the free-form rows, the header row and the rows in
 * header order; values with commas or quotes are quoted.
 */
public class AssetCSVFileExportOperationTest
{
  @Test
  void assetsAreExportedAsCSV() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    AssetCSVFileExportOperation op = new AssetCSVFileExportOperation();
    op.setOut(out);
    op.setHeaders(new String[] { "ID", "title", "pages" });
    op.startOperation();

    FileRow info = new FileRow();
    info.addRowValue("0", "book");
    info.addRowValue("1", "LOCALE=en_US");
    op.writeFreeFormRows(new FileRow[] { info });
    op.writeHeaders();
    FileRow row = new FileRow();
    row.addRowValue("title", "Dune, \"the\" novel");
    row.addRowValue("ID", "b1");
    op.writeRows(new FileRow[] { row });
    op.endOperation();

    // The row sets title before ID, yet the output follows the headers: b1 first, then the quoted
    // title with its inner quotes doubled, then an empty field for the missing pages. The
    // free-form row of two values also ends in a comma, so every line has three fields.
    assertEquals("\uFEFFbook,LOCALE=en_US,\nID,title,pages\nb1,\"Dune, \"\"the\"\" novel\",\n", out.toString("UTF-8"));
  }
}
