/*
 * Reuses ExportServletTest's server, connection and helpers. Each upload posts a CSV to
 * /assetManager/import by multipart form with the session cookie. TransferService.importAssets is
 * then called in the same session to apply the uploaded rows. Results come back in groups:
 * unchanged, changed, new, new-failed and failed rows. A second upload with a column that is no
 * book property fails the whole import with a RepositoryException cause.
 */
package atg.web.assetmanager.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.transfer.model.ImportResultItemState;
import atg.remote.assetmanager.transfer.model.ImportResultState;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Imports books as the rich client does: the CSV file goes to the import servlet, then
 * TransferService.importAssets applies its rows in the same session: changed, unchanged, new
 * and failing rows are reported apart; a header naming no property of the type fails the import.
 */
public class ImportRemotingTest
{
  /**
   * Nucleus path of the transfer service's remoting destination.
   */
  static final String TRANSFER = "/atg/remote/assetmanager/transfer/service/TransferService";

  @BeforeAll
  static void start() throws Exception {
    // Sets the static server and connection of ExportServletTest, which every helper below uses.
    ExportServletTest.start();
    // a failed import carries its cause
    ((flex.messaging.validators.ClassDeserializationValidator) flex.messaging.io.SerializationContext
      .getSerializationContext().getDeserializationValidator()).addAllowClassPattern("atg\\.repository\\.RepositoryException");
  }

  @AfterAll
  static void stop() throws Exception {
    ExportServletTest.stop();
  }

  /**
   * Builds the multipart body by hand: one "file" part named books.csv between "XyZ" boundaries;
   * send returns the status and body, and the body becomes the message if the status is not 200.
   */
  static void upload(String pCsv) throws Exception {
    String[] r = ExportServletTest.sServer.send(ExportServletTest.sConnection.cookieHeader(), "POST", "/assetManager/import",
      "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"books.csv\"\r\n"
      + "Content-Type: text/csv\r\n\r\n" + pCsv + "\r\n--XyZ--\r\n", "multipart/form-data; boundary=XyZ");
    assertEquals("200", r[0], r[1]);
  }

  /**
   * A row with a display name yields that name; otherwise it yields id, a space and the error,
   * e.g. "no-such No such asset".
   */
  static List<String> names(List<ImportResultItemState> pItems) {
    List<String> names = new ArrayList<String>();
    for (ImportResultItemState item : pItems)
      names.add(item.getDisplayName() != null ? item.getDisplayName() : item.getId() + " " + item.getErrorMessage());
    return names;
  }

  @Test
  void appliesTheRowsOfTheFile() throws Exception {
    String one = ExportServletTest.id(ExportServletTest.addBook("Import One", "11"));
    String two = ExportServletTest.id(ExportServletTest.addBook("Import Two", "22"));
    // The first line names repository and type plus LOCALE=en, the second is the header. The rows
    // are: unchanged, pages changed from 22 to 99, new, new with a bad number, and an unknown id.
    upload("/atg/repository/test/TestRepository:book, , , ,LOCALE=en\r\nID,title,pages\r\n"
           + one + ",Import One,11\r\n" + two + ",Import Two,99\r\n,Import Three,33\r\n,Import Four,many\r\nno-such,Ghost,1\r\n");

    // A null type argument leaves the type to the file's first line; the second call passes it
    // explicitly.
    ImportResultState result = (ImportResultState) ExportServletTest.call(TRANSFER, "importAssets", (Object) null);
    assertEquals(ImportResultState.STATUS_SUCCESS, result.getStatus());
    assertEquals(List.of("Import One"), names(result.getUnchangedItems()));
    assertEquals(List.of("Import Two"), names(result.getSuccessItems()));
    assertEquals(List.of("Import Three"), names(result.getNewSuccessItems()));
    // A new row has no id, so names gives "null " followed by the error.
    assertEquals(List.of("null pages: cannot use the value many"), names(result.getNewErrorItems()));
    assertEquals(List.of("no-such No such asset"), names(result.getErrorItems()));

    // a column that is no property of the type fails the whole import
    upload("ID,title,colour\r\n" + one + ",Import One,red\r\n");
    ImportResultState refused = (ImportResultState) ExportServletTest.call(TRANSFER, "importAssets", "/atg/repository/test/TestRepository:book");
    assertEquals(ImportResultState.STATUS_FAIL, refused.getStatus());
    // The cause class arrives because start allowed RepositoryException through deserialization.
    assertEquals("atg.repository.RepositoryException", refused.getCause().getClass().getName());
    assertTrue(refused.getSuccessItems().isEmpty());
  }
}
