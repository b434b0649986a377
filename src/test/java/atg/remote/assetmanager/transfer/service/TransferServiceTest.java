/*
 * Checks that a multipart/form-data post carrying a CSV file is parsed and kept per session by the
 * upload engine. The request and session are dynamic proxies that answer only the calls the upload
 * needs and return null for everything else. The body is read through a ServletInputStream over
 * fixed bytes. The rows are then read back by session id, and removing the upload clears them.
 */
package atg.remote.assetmanager.transfer.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.service.transfer.FileRow;
import atg.servlet.DynamoHttpServletRequest;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

/**
 * A CSV file posted as multipart/form-data is kept for the posting session and read back as
 * rows of header to value; it is dropped with the session.
 */
public class TransferServiceTest
{
  @Test
  void uploadedCsvIsReadAsRows() throws Exception {
    // The CSV has a quoted field holding a comma, a quoted field with doubled quotes, and a second
    // row whose last field is empty.
    String csv = "id,displayName,description\r\n"
        + "p1,\"Shirt, blue\",\"A \"\"classic\"\" shirt\"\r\n"
        + "p2,Hat,\r\n";
    // The body has two parts separated by the XyZ boundary given in the content type: a Filename
    // field and the Filedata file part holding the CSV.
    String body = "--XyZ\r\n"
        + "Content-Disposition: form-data; name=\"Filename\"\r\n\r\n"
        + "products.csv\r\n"
        + "--XyZ\r\n"
        + "Content-Disposition: form-data; name=\"Filedata\"; filename=\"products.csv\"\r\n"
        + "Content-Type: application/octet-stream\r\n\r\n"
        + csv + "\r\n"
        + "--XyZ--\r\n";
    final ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
    // read() passes bytes straight through from the array stream, so it returns -1 once the body
    // has been read to its end.
    final ServletInputStream stream = new ServletInputStream() {
      public int read() { return in.read(); }
      public boolean isFinished() { return in.available() == 0; }
      public boolean isReady() { return true; }
      public void setReadListener(javax.servlet.ReadListener pListener) { }
    };
    // The session answers only getId with session-1, which is the key later passed to
    // getUploadedFileName, getRows and removeUploadedFile.
    final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { HttpSession.class }, (p, m, a) -> m.getName().equals("getId") ? "session-1" : null);
    // Any request method not listed in the switch returns null, so the upload may only rely on the
    // content type, the input stream and the session.
    HttpServletRequest http = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { HttpServletRequest.class }, (p, m, a) -> {
          switch (m.getName()) {
            case "getContentType": return "multipart/form-data; boundary=XyZ";
            case "getInputStream": return stream;
            case "getSession": return session;
            default: return null;
          }
        });

    TransferService service = new TransferService();
    UploadEngine engine = new UploadEngine();
    service.setUploadEngine(engine);
    service.performFileUpload(new DynamoHttpServletRequest(http));

    assertEquals("products.csv", engine.getUploadedFileName("session-1"));
    List<FileRow> rows = engine.getRows("session-1");
    assertEquals(2, rows.size());
    // The quotes around the value are removed and the comma inside them stays part of the field.
    assertEquals("Shirt, blue", rows.get(0).getRowValues().get("displayName"));
    assertEquals("A \"classic\" shirt", rows.get(0).getRowValues().get("description"));
    assertEquals("p2", rows.get(1).getRowValues().get("id"));
    // The empty last field becomes an empty string, not a missing key.
    assertEquals("", rows.get(1).getRowValues().get("description"));

    engine.removeUploadedFile("session-1");
    // After removal, getRows returns null for the session, not an empty list.
    assertNull(engine.getRows("session-1"));
  }
}
