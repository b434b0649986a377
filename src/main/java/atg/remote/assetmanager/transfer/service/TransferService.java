/*
 * Serves the export and import requests by delegating to three engines set as properties. Exports
 * go through the export engine's context and generateExport; uploads are parsed here from the raw
 * request body and handed to the upload engine under the HTTP session id; imports read that stored
 * file back through the import engine under the same session id. An import therefore only finds a
 * file uploaded earlier in the same session.
 */
package atg.remote.assetmanager.transfer.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.transfer.model.ExportResult;
import atg.servlet.DynamoHttpServletRequest;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Entry point of the asset export / import servlets: hands out the export the
 * {@link ExportEngine} generated last, and keeps the file a client uploads for import in the
 * {@link UploadEngine} under the client's session id.
 */
public class TransferService extends GenericService
{
  //-------------------------------------
  // property: exportEngine
  private ExportEngine mExportEngine;

  public ExportEngine getExportEngine() {
    return mExportEngine;
  }

  public void setExportEngine(ExportEngine pExportEngine) {
    mExportEngine = pExportEngine;
  }

  //-------------------------------------
  // property: uploadEngine
  private UploadEngine mUploadEngine;

  public UploadEngine getUploadEngine() {
    return mUploadEngine;
  }

  public void setUploadEngine(UploadEngine pUploadEngine) {
    mUploadEngine = pUploadEngine;
  }

  //-------------------------------------
  // property: importEngine
  private ImportEngine mImportEngine;

  public ImportEngine getImportEngine() {
    return mImportEngine;
  }

  public void setImportEngine(ImportEngine pImportEngine) {
    mImportEngine = pImportEngine;
  }

  /**
   * Imports the file this session uploaded (the import servlet) as assets of pAssetType, or of
   * the type its free-form row names when pAssetType is null.
   */
  public atg.remote.assetmanager.transfer.model.ImportResultState importAssets(String pAssetType) {
    // getSession(true) creates a session if there is none, so the id is the one performFileUpload
    // stored the file under in the same session; without an upload the import engine returns a
    // FAIL result.
    return getImportEngine().importAssets(atg.servlet.ServletUtil.getCurrentRequest().getSession(true).getId(), pAssetType);
  }

  /**
   * Exports assets of a type with the given properties into a file (CSV by
   * default): the export context is set up for the type and properties and
   * the export engine writes the rows; the file is then fetched with
   * getExportResult (the export servlet). Progress messages go to the
   * subtopic pMessageSubtopic.
   * @return true if the export was cancelled
   */
  public boolean exportAssets(String pAssetType, List<String> pAssetURIs, List<String> pPropertyNames,
                              String pMessageSubtopic) throws ExportException {
    ExportContext context = getExportEngine().getContext();
    // The shared context is cleared and then initialized for this type before generateExport runs,
    // so the engine never sees the properties of an earlier export; an unknown type surfaces as an
    // ExportException.
    context.clear();
    try {
      context.initialize(pAssetType, pPropertyNames);
    }
    catch (TransferContextInitializationException e) {
      throw new ExportException(e);
    }
    return getExportEngine().generateExport(pAssetType, pAssetURIs, pPropertyNames, pMessageSubtopic);
  }

  /**
   * Returns the export generated last; it is handed out once.
   */
  public ExportResult getExportResult() throws ExportException {
    return getExportEngine().getGeneratedExportResult();
  }

  /**
   * Reads the file of a multipart/form-data upload (the first part that has a file name) or,
   * for any other request, the whole body, and stores it for the current session.
   */
  public void performFileUpload(DynamoHttpServletRequest pRequest) throws IOException {
    String sessionId = pRequest.getSession(true).getId();
    // The whole body is read into memory before parsing; a request that is not multipart is stored
    // as it is, with a null file name.
    byte[] body = readAll(pRequest.getInputStream());
    String contentType = pRequest.getContentType();
    String fileName = null;
    byte[] content = body;
    if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
      String boundary = null;
      for (String param : contentType.split(";")) {
        param = param.trim();
        if (param.toLowerCase().startsWith("boundary="))
          boundary = param.substring("boundary=".length()).replace("\"", "");
      }
      content = null;
      if (boundary != null) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0 && content == null) {
          // The + 2 steps over the CRLF after the delimiter. For a body of --b, CRLF, part headers
          // with filename="a.csv", CRLF CRLF, then ID,x, CRLF, --b--, headersEnd finds the blank
          // line and next finds the CRLF before --b, so content is exactly ID,x without that
          // trailing CRLF.
          int headersStart = pos + delimiter.length + 2;
          int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
          int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
          if (headersEnd < 0 || next < 0)
            break;
          String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
          int nameAt = headers.indexOf("filename=\"");
          if (nameAt >= 0) {
            // 10 is the length of filename=" so the name is the text up to the closing quote.
            fileName = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
            content = new byte[next - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
          }
          // A part without a file name is skipped: pos moves past the CRLF onto the next
          // delimiter, and the search goes on until a file part is found or no complete part is
          // left.
          pos = next + 2;
        }
      }
      // A multipart request with no file part, or with no boundary parameter, fails here and
      // nothing is stored.
      if (content == null)
        throw new IOException("no file in upload");
    }
    getUploadEngine().storeUploadedFile(sessionId, fileName, content);
  }

  private static byte[] readAll(InputStream pIn) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int n;
    while ((n = pIn.read(buffer)) != -1)
      out.write(buffer, 0, n);
    return out.toByteArray();
  }

  private static int indexOf(byte[] pData, byte[] pPattern, int pFrom) {
    outer:
    for (int i = Math.max(pFrom, 0); i <= pData.length - pPattern.length; i++) {
      for (int j = 0; j < pPattern.length; j++) {
        if (pData[i + j] != pPattern[j])
          continue outer;
      }
      return i;
    }
    return -1;
  }
}
