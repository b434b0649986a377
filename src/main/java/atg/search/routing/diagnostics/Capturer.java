/*
 * Reads one machine's diagnostics into a CaptureResponse. It takes, in order, the messages queued
 * with addMessage, the .log files of the engine directory, the config file if present, and the
 * index and storage paths from the request. Each read goes through addFile, which keys the content
 * by target host, port and path and turns a read failure into a warning. doMegaCapture then merges
 * the per-machine responses.
 */
package atg.search.routing.diagnostics;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the diagnostics of the engines on one machine: the engine logs of the
 * engine directory, the engine configuration file and the index and storage files
 * that the request names.
 */
public class Capturer {

  private String mTargetHost;
  private int mTargetHostPort;
  private File mEngineDir;
  private File mAEConfigXmlFile;
  private final List<CaptureMessage> mMessages = new ArrayList<CaptureMessage>();

  public void setTargetHost(String pTargetHost) {
    mTargetHost = pTargetHost;
  }

  public void setTargetHostPort(int pTargetHostPort) {
    mTargetHostPort = pTargetHostPort;
  }

  public void setEngineDir(File pEngineDir) {
    mEngineDir = pEngineDir;
  }

  public void setAEConfigXmlFile(File pAEConfigXmlFile) {
    mAEConfigXmlFile = pAEConfigXmlFile;
  }

  public void addMessage(CaptureMessage pMessage) {
    mMessages.add(pMessage);
  }

  /**
   * Reads what the request asks for into a new response. Files that cannot be
   * read are reported as warnings in the response.
   */
  public CaptureResponse capture(CaptureRequest pRequest) {
    CaptureResponse rsp = new CaptureResponse();
    // Queued messages come first and stay queued, so a second capture repeats them.
    for (CaptureMessage m : mMessages)
      rsp.addMessage(m);
    if (mEngineDir != null) {
      // Only names ending in .log directly inside the directory; listFiles gives null when the
      // path is no directory or cannot be listed.
      File[] logs = mEngineDir.listFiles((d, n) -> n.endsWith(".log"));
      if (logs != null) {
        for (File log : logs)
          addFile(rsp, log);
      }
    }
    // A missing config file is skipped without a warning.
    if (mAEConfigXmlFile != null && mAEConfigXmlFile.exists())
      addFile(rsp, mAEConfigXmlFile);
    addFiles(rsp, pRequest.getIndexFilesToGet());
    addFiles(rsp, pRequest.getStorageFilesToGet());
    return rsp;
  }

  private void addFiles(CaptureResponse pRsp, List<String> pPaths) {
    if (pPaths != null) {
      for (String path : pPaths)
        addFile(pRsp, new File(path));
    }
  }

  private void addFile(CaptureResponse pRsp, File pFile) {
    try {
      // For host "h1", port 8080 and file logs/a.log the key is "h1:8080/logs/a.log"; the whole
      // file is read into memory.
      pRsp.addFile(mTargetHost + ":" + mTargetHostPort + "/" + pFile.getPath(), Files.readAllBytes(pFile.toPath()));
    }
    catch (IOException e) {
      pRsp.addMessage(new CaptureMessage(new CaptureException("Unable to read " + pFile, e), CaptureMessage.Type.Warning));
    }
  }

  /**
   * Joins the responses of several captures into one.
   */
  public static CaptureResponse doMegaCapture(CaptureRequest pRequest, List<CaptureResponse> pResponses) {
    CaptureResponse all = new CaptureResponse();
    for (CaptureResponse r : pResponses) {
      if (r == null)
        continue;
      for (CaptureMessage m : r.getMessages())
        all.addMessage(m);
      // A later response overwrites an earlier one with the same key.
      all.getFiles().putAll(r.getFiles());
    }
    return all;
  }
}
