// Stand-in for the search engine executable (not served by any registry) that
// atg.search.routing.rmi.RemoteSearchEngineLaunchingService launches; see the class comment.
package searchengine;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stands in for the search engine process that the routing code starts through
 * atg.search.routing.rmi.RemoteSearchEngineLaunchingService (the native engine is
 * no library any registry serves). Started by the script
 * stubs/SearchEngine/x86-linux64/bin/atgsearch as
 * <pre>  atgsearch -i ID -p PORT -s AESoapWaspConfig.xml -a AEConfig.xml -m Messages.xml -l E|W|I|D|X</pre>
 * it answers SOAP requests posted to http://host:PORT/AEXmlService/ (the operations of
 * atg.search.routing.SearchEngineServiceImpl). Each answer is a SOAP envelope whose
 * &lt;return&gt; element holds the result document, escaped.
 * <ul>
 * <li>GetStartupStatus: &lt;status state="stopped|started"/&gt;; "stopped" until content
 *   is loaded or indexed.</li>
 * <li>GetStartupMessages: &lt;messages&gt; with the engine's messages.</li>
 * <li>IndexByXML, StartWithContent and DeployByXML take the commands of
 *   atg.search.routing.command.indexing in an &lt;IndexCommand&gt; (DeployByXML and
 *   StartWithContent first empty the index): IndexDocument and DeleteDocument (keyed by
 *   WebsiteUrl), InsertItem and DeleteItem (keyed by ItemId, with &lt;meta&gt; properties in
 *   DocContents), MemMapInfo (Command size or generateid) and BatchWrite (ends a batch).
 *   StartWithContent may instead take a &lt;startup&gt; naming the index file to start on.
 *   The answer's root carries
 *   responseTimeMs, mmFree, mmUsed, mmAllocated and mmItems, with an &lt;hdoc&gt; per document
 *   command; MemMapInfo adds ContentGUID and MaxBytes.</li>
 * <li>DeployByXML with a &lt;DeploymentCommand&gt; performs BackupPhysicalPartition (the
 *   index is copied to DEPLOYMENTSHARE/PROJECT/LOGICALPARTITION/PHYSICALPARTITION/index.xml) or
 *   BackupStatus, answering with a status attribute: none, done or error.</li>
 * <li>RequestXML takes &lt;query maxResults="10"&gt;words&lt;/query&gt; (or the words in a
 *   &lt;question&gt; child, as atg.search.routing.command.search.QueryRequest writes it) and answers
 *   &lt;results total=""&gt;&lt;result id="" url="" score=""&gt;&lt;title/&gt;&lt;/result&gt;&lt;/results&gt;,
 *   documents holding all the words, by the number of times they occur. A query with a
 *   &lt;refineConfig&gt; (&lt;refineElement property=""/&gt;...) is also answered with
 *   &lt;refinements&gt;: the values the first element's property has in the matching documents
 *   (&lt;source&gt;, separated by spaces) and how many of them hold each value
 *   (&lt;selectConfig total=""&gt;&lt;mapping value="" count=""/&gt;...).</li>
 * <li>Shutdown answers &lt;shutdown/&gt; and ends the process.</li>
 * </ul>
 * A request it cannot read is answered with &lt;error code="" category=""&gt;message&lt;/error&gt;.
 * The index is kept in INDEXDIR/ID/index.xml, INDEXDIR being the indexDir of AEConfig.xml.
 */
public class SearchEngineProcess {

  static final String NS = "http://atg.com/SearchEngine/SoapService";

  final String mId;
  final File mIndexFile;
  final String mLogLevel;
  final PrintWriter mLog;
  final Map<String, Element> mDocuments = new LinkedHashMap<String, Element>();
  Document mStore;
  int mLastHdoc;
  String mGuid;
  String mBackupStatus = "none";
  String mBackupMessage = "";
  volatile boolean mStarted;
  java.net.ServerSocket mServer;

  SearchEngineProcess(String pId, File pIndexFile, String pLogLevel, File pLogFile) throws IOException {
    mId = pId;
    mIndexFile = pIndexFile;
    mLogLevel = pLogLevel;
    mLog = new PrintWriter(new OutputStreamWriter(new FileOutputStream(pLogFile, true), StandardCharsets.UTF_8), true);
  }

  public static void main(String[] pArgs) throws Exception {
    Map<String, String> opts = new LinkedHashMap<String, String>();
    for (int i = 0; i + 1 < pArgs.length; i += 2)
      opts.put(pArgs[i], pArgs[i + 1]);
    String id = opts.get("-i");
    String port = opts.get("-p");
    if (id == null || port == null) {
      System.err.println("usage: atgsearch -i ID -p PORT [-s SOAPCONFIG] [-a AECONFIG] [-m MESSAGES] [-l E|W|I|D|X]");
      System.exit(2);
    }
    File indexDir = new File("../indexFiles");
    String aeConfig = opts.get("-a");
    if (aeConfig != null && new File(aeConfig).exists()) {
      Document cfg = parse(new String(java.nio.file.Files.readAllBytes(new File(aeConfig).toPath()), StandardCharsets.UTF_8));
      String dir = childText(cfg.getDocumentElement(), "indexDir");
      if (dir != null && dir.trim().length() > 0)
        indexDir = new File(dir.trim());
    }
    String level = opts.containsKey("-l") ? opts.get("-l") : "I";
    SearchEngineProcess engine = new SearchEngineProcess(id, new File(new File(indexDir, id), "index.xml"),
                                                         level, new File("engine_" + id + ".log"));
    engine.start(Integer.parseInt(port));
  }

  void start(int pPort) throws Exception {
    mStore = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    if (mIndexFile.exists()) {
      load(parse(new String(java.nio.file.Files.readAllBytes(mIndexFile.toPath()), StandardCharsets.UTF_8)).getDocumentElement());
      mStarted = true;
      log('I', "loaded " + mDocuments.size() + " documents from " + mIndexFile);
    }
    mServer = new java.net.ServerSocket();
    mServer.bind(new InetSocketAddress(pPort), 16);
    java.util.concurrent.ExecutorService workers = Executors.newFixedThreadPool(4);
    Thread acceptor = new Thread(() -> {
      while (!mServer.isClosed()) {
        try {
          java.net.Socket socket = mServer.accept();
          workers.execute(() -> serve(socket));
        }
        catch (IOException e) {
          // closed
        }
      }
    }, "engine-" + mId);
    acceptor.start();
    log('I', "engine " + mId + " listening on port " + pPort);
  }

  /**
   * Answers the HTTP requests of one connection. Header lines may end with CRLF or LF
   * alone, as the routing services' multiplexed search writes them.
   */
  void serve(java.net.Socket pSocket) {
    try (java.net.Socket socket = pSocket) {
      InputStream in = new java.io.BufferedInputStream(socket.getInputStream());
      OutputStream out = socket.getOutputStream();
      while (true) {
        String line = readLine(in);
        if (line == null)
          return;
        if (line.isEmpty())
          continue;
        int length = -1;
        boolean close = false;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
          String lower = line.toLowerCase(Locale.ROOT);
          if (lower.startsWith("content-length:"))
            length = Integer.parseInt(line.substring(15).trim());
          else if (lower.startsWith("connection:") && lower.contains("close"))
            close = true;
        }
        byte[] body = (length >= 0) ? in.readNBytes(length) : in.readAllBytes();
        boolean shutdown = handle(body, out);
        if (shutdown || close || length < 0)
          return;
      }
    }
    catch (IOException e) {
      log('D', "connection ended: " + e);
    }
  }

  static String readLine(InputStream pIn) throws IOException {
    java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
    int c;
    while ((c = pIn.read()) >= 0 && c != '\n') {
      if (c != '\r')
        line.write(c);
    }
    return (c < 0 && line.size() == 0) ? null : line.toString("ISO-8859-1");
  }

  /** Answers one request; returns true if the engine is to stop. */
  boolean handle(byte[] pRequest, OutputStream pOut) throws IOException {
    String answer;
    boolean shutdown = false;
    try {
      Document soap = parse(new String(pRequest, StandardCharsets.UTF_8).trim());
      Element op = firstElement(firstElement(soap.getDocumentElement()));
      String name = op.getNodeName().replaceFirst(".*:", "");
      String request = childText(op, "request");
      log('D', "request " + name + ": " + request);
      if ("Shutdown".equals(name)) {
        shutdown = true;
        answer = "<shutdown/>";
      }
      else {
        answer = perform(name, request);
      }
    }
    catch (Exception e) {
      log('E', "bad request: " + e);
      answer = error("ERR_BAD_REQUEST", "FATAL", String.valueOf(e.getMessage()));
    }
    byte[] body = envelope(answer).getBytes(StandardCharsets.UTF_8);
    pOut.write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-Length: " + body.length + "\r\n\r\n")
               .getBytes(StandardCharsets.ISO_8859_1));
    pOut.write(body);
    pOut.flush();
    if (shutdown) {
      log('I', "engine " + mId + " shutting down");
      mServer.close();
      System.exit(0);
    }
    return shutdown;
  }

  /** Performs one operation; returns the result document. */
  synchronized String perform(String pOperation, String pRequest) throws Exception {
    switch (pOperation) {
      case "GetStartupStatus":
        return "<status state=\"" + (mStarted ? "started" : "stopped") + "\"" + (mStarted ? " progress=\"100\"" : "") + "/>";
      case "GetStartupMessages":
        return "<messages><message level=\"I\">engine " + escape(mId) + (mStarted ? " started" : " waiting for content")
          + "</message></messages>";
      case "DeployByXML": {
        Element root = parse(pRequest).getDocumentElement();
        if ("DeploymentCommand".equals(root.getNodeName()))
          return deploy(root);
        return index(root, true);
      }
      case "StartWithContent": {
        Element root = parse(pRequest).getDocumentElement();
        if ("startup".equals(root.getNodeName()))
          return startup(root);
        return index(root, true);
      }
      case "IndexByXML":
        return index(parse(pRequest).getDocumentElement(), !"IndexByXML".equals(pOperation));
      case "RequestXML":
        return query(parse(pRequest).getDocumentElement());
      default:
        return error("ERR_UNKNOWN_OPERATION", "FATAL", "unknown operation " + pOperation);
    }
  }

  static final long MAX_BYTES = 64L * 1024 * 1024;

  String index(Element pCommand, boolean pReplace) throws IOException {
    long start = System.nanoTime();
    if (!"IndexCommand".equals(pCommand.getNodeName()))
      return error("ERR_BAD_INDEX_REQUEST", "FATAL", "expected <IndexCommand>, got <" + pCommand.getNodeName() + ">");
    if (pReplace)
      mDocuments.clear();
    StringBuilder results = new StringBuilder();
    for (Node n = pCommand.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element))
        continue;
      Element cmd = (Element) n;
      String name = cmd.getNodeName();
      String key = "ItemId";
      switch (name) {
        case "IndexDocument":
          key = "WebsiteUrl";
          // fall through
        case "InsertItem": {
          String id = childText(cmd, key);
          if (id == null || id.trim().length() == 0)
            return error("ERR_MISSING_" + key.toUpperCase(Locale.ROOT), "CONTENT_FAILURE", name + " without " + key);
          Element doc = mStore.createElement("document");
          doc.setAttribute("id", id.trim());
          doc.setAttribute("url", id.trim());
          doc.setAttribute("hdoc", Integer.toString(++mLastHdoc));
          addText(doc, "title", childText(cmd, "DocTitle"));
          StringBuilder text = new StringBuilder();
          for (String part : new String[] {childText(cmd, "DocText"), childText(cmd, "DocContents")}) {
            if (part != null)
              text.append(part.replaceAll("<[^>]*>", " ")).append(' ');
          }
          NodeList metas = cmd.getElementsByTagName("meta");
          for (int i = 0; i < metas.getLength(); i++) {
            Element meta = (Element) metas.item(i);
            Element p = mStore.createElement("property");
            p.setAttribute("name", meta.getAttribute("name"));
            // the value is the content attribute, or else the element's text
            String value = meta.hasAttribute("content") ? meta.getAttribute("content") : meta.getTextContent();
            p.setTextContent(value);
            doc.appendChild(p);
            if ("title".equals(meta.getAttribute("name")) && childText(doc, "title") == null)
              addText(doc, "title", value);
          }
          NodeList contents = cmd.getElementsByTagName("DocContents");
          if (contents.getLength() > 0) {
            // an escaped document in DocContents may hold meta elements too
            String escaped = contents.item(0).getTextContent();
            java.util.regex.Matcher m = java.util.regex.Pattern
              .compile("<meta\\s+name=\"([^\"]*)\"\\s+content=\"([^\"]*)\"").matcher(escaped);
            while (m.find()) {
              Element p = mStore.createElement("property");
              p.setAttribute("name", m.group(1));
              p.setTextContent(m.group(2));
              doc.appendChild(p);
            }
          }
          addText(doc, "text", text.toString().trim());
          mDocuments.put(id.trim(), doc);
          results.append("<hdoc>").append(mLastHdoc).append("</hdoc>");
          break;
        }
        case "DeleteDocument":
          key = "WebsiteUrl";
          // fall through
        case "DeleteItem": {
          String id = childText(cmd, key);
          Element gone = (id == null) ? null : mDocuments.remove(id.trim());
          results.append("<hdoc>").append(gone == null ? -1 : Integer.parseInt(gone.getAttribute("hdoc"))).append("</hdoc>");
          break;
        }
        case "MemMapInfo":
          if ("generateid".equals(childText(cmd, "Command")) || mGuid == null)
            mGuid = java.util.UUID.randomUUID().toString();
          results.append("<ContentGUID>").append(mGuid).append("</ContentGUID><MaxBytes>").append(MAX_BYTES).append("</MaxBytes>");
          break;
        case "BatchWrite":
          // the commands of the batch are written to the index file below, as every command is
          break;
        default:
          return error("ERR_UNSUPPORTED_COMMAND", "CONTENT_FAILURE", "this engine does not perform " + name);
      }
    }
    mStarted = true;
    save();
    long used = 0;
    for (Element doc : mDocuments.values())
      used += doc.getTextContent().length();
    log('I', "indexed, " + mDocuments.size() + " documents");
    return "<IndexResponse responseTimeMs=\"" + (System.nanoTime() - start) / 1000000.0 + "\" mmFree=\"" + (MAX_BYTES - used)
      + "\" mmUsed=\"" + used + "\" mmAllocated=\"" + MAX_BYTES + "\" mmItems=\"" + mDocuments.size() + "\">" + results + "</IndexResponse>";
  }

  /**
   * Starts on the content a &lt;startup&gt; request names: the index file of its ideamap
   * &lt;file&gt; (a backed-up index.xml) when there is one, else an empty index.
   */
  String startup(Element pStartup) throws Exception {
    NodeList contents = pStartup.getElementsByTagName("content");
    Element content = (contents.getLength() > 0) ? (Element) contents.item(0) : null;
    File ideamap = null;
    if (content != null) {
      for (Node n = content.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element && "ideamap".equals(((Element) n).getAttribute("type")))
          ideamap = new File(n.getTextContent().trim());
      if (content.hasAttribute("id"))
        mGuid = content.getAttribute("id");
    }
    mDocuments.clear();
    if (ideamap != null && ideamap.isFile())
      load(parse(new String(java.nio.file.Files.readAllBytes(ideamap.toPath()), StandardCharsets.UTF_8)).getDocumentElement());
    mStarted = true;
    save();
    log('I', "engine " + mId + " started with " + mDocuments.size() + " documents");
    return "<startup status=\"done\" documents=\"" + mDocuments.size() + "\"/>";
  }

  /**
   * Performs a deployment command: BackupPhysicalPartition copies the index to
   * DEPLOYMENTSHARE/PROJECT/LOGICALPARTITION/PHYSICALPARTITION/index.xml (at once),
   * BackupStatus reports how the last copy went.
   */
  String deploy(Element pCommand) throws IOException {
    Element cmd = firstElement(pCommand);
    switch (cmd.getNodeName()) {
      case "BackupPhysicalPartition": {
        String share = childText(cmd, "DeploymentShare");
        String project = childText(cmd, "SearchProjectId");
        String lp = childText(cmd, "LogicalPartitionName");
        String pp = childText(cmd, "PhysicalPartitionId");
        if (share == null || project == null || lp == null || pp == null)
          return error("ERR_BAD_BACKUP_REQUEST", "FATAL", "BackupPhysicalPartition needs DeploymentShare, SearchProjectId, LogicalPartitionName and PhysicalPartitionId");
        save();
        File target = new File(new File(new File(new File(share), project), lp), pp);
        target.mkdirs();
        try {
          java.nio.file.Files.copy(mIndexFile.toPath(), new File(target, "index.xml").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
          mBackupStatus = "done";
          mBackupMessage = "copied to " + target;
        }
        catch (IOException e) {
          mBackupStatus = "error";
          mBackupMessage = e.toString();
        }
        log('I', "backup: " + mBackupStatus + ", " + mBackupMessage);
        return "<BackupPhysicalPartition status=\"" + mBackupStatus + "\">" + escape(mBackupMessage) + "</BackupPhysicalPartition>";
      }
      case "BackupStatus":
        return "<BackupStatus status=\"" + mBackupStatus + "\">" + escape(mBackupMessage) + "</BackupStatus>";
      default:
        return error("ERR_UNSUPPORTED_COMMAND", "FATAL", "this engine does not perform " + cmd.getNodeName());
    }
  }

  void addText(Element pDoc, String pName, String pText) {
    if (pText == null || pText.length() == 0)
      return;
    Element e = mStore.createElement(pName);
    e.setTextContent(pText);
    pDoc.appendChild(e);
  }

  /** Reads a saved index. */
  void load(Element pIndex) {
    if (pIndex.hasAttribute("guid"))
      mGuid = pIndex.getAttribute("guid");
    for (Node n = pIndex.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && "document".equals(n.getNodeName())) {
        Element doc = (Element) mStore.importNode(n, true);
        mDocuments.put(doc.getAttribute("id"), doc);
        mLastHdoc = Math.max(mLastHdoc, Integer.parseInt(doc.getAttribute("hdoc")));
      }
    }
  }

  String query(Element pQuery) throws Exception {
    if ("typeAhead".equals(pQuery.getNodeName()) && mStarted)
      return typeAhead(pQuery);
    if ("inspect".equals(pQuery.getNodeName()) && mStarted)
      return inspect(pQuery);
    if (!"query".equals(pQuery.getNodeName()))
      return error("ERR_BAD_QUERY", "FATAL", "expected <query>, got <" + pQuery.getNodeName() + ">");
    if (!mStarted)
      return error("ERR_NOT_STARTED", "FATAL", "engine " + mId + " has no content");
    String question = childText(pQuery, "question");
    String[] words = (question != null ? question : pQuery.getTextContent()).toLowerCase(Locale.ROOT).trim().split("\\W+");
    int max = pQuery.hasAttribute("maxResults") ? Integer.parseInt(pQuery.getAttribute("maxResults")) : 10;
    List<Object[]> hits = new ArrayList<Object[]>();
    for (Element doc : mDocuments.values()) {
      // the words of the title, the properties and the text, each part on its own
      StringBuilder text = new StringBuilder();
      for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling())
        text.append(n.getTextContent()).append(' ');
      List<String> docWords = java.util.Arrays.asList(text.toString().toLowerCase(Locale.ROOT).split("\\W+"));
      int score = 0;
      for (String w : words) {
        if (w.length() == 0)
          continue;
        int f = java.util.Collections.frequency(docWords, w);
        if (f == 0) {
          score = 0;
          break;
        }
        score += f;
      }
      if (score > 0)
        hits.add(new Object[] {doc, score});
    }
    hits.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
    StringBuilder sb = new StringBuilder("<results engine=\"").append(escape(mId)).append("\" total=\"").append(hits.size()).append("\">");
    for (int i = 0; i < hits.size() && i < max; i++) {
      Element doc = (Element) hits.get(i)[0];
      sb.append("<result id=\"").append(escape(doc.getAttribute("id"))).append("\" url=\"").append(escape(doc.getAttribute("url")))
        .append("\" score=\"").append(hits.get(i)[1]).append("\"><title>").append(escape(childText(doc, "title") == null ? "" : childText(doc, "title")))
        .append("</title></result>");
    }
    NodeList configs = pQuery.getElementsByTagName("refineConfig");
    if (configs.getLength() > 0)
      sb.append(refinements((Element) configs.item(0), hits));
    return sb.append("</results>").toString();
  }

  /** The refinements of the hits by the property of the first refine element of the configuration. */
  String refinements(Element pConfig, List<Object[]> pHits) {
    NodeList elements = pConfig.getElementsByTagName("refineElement");
    if (elements.getLength() == 0)
      return "";
    String property = ((Element) elements.item(0)).getAttribute("property");
    Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
    for (Object[] hit : pHits) {
      java.util.Set<String> values = new java.util.LinkedHashSet<String>();
      for (Node n = ((Element) hit[0]).getFirstChild(); n != null; n = n.getNextSibling()) {
        if ("property".equals(n.getNodeName()) && property.equals(((Element) n).getAttribute("name")))
          values.add(n.getTextContent().trim());
      }
      for (String value : values)
        counts.merge(value, 1, Integer::sum);
    }
    StringBuilder sb = new StringBuilder("<refinements><source>").append(escape(String.join(" ", counts.keySet())))
      .append("</source><selectConfig total=\"").append(pHits.size()).append("\">");
    for (Map.Entry<String, Integer> e : counts.entrySet())
      sb.append("<mapping value=\"").append(escape(e.getKey())).append("\" count=\"").append(e.getValue()).append("\"/>");
    return sb.append("</selectConfig></refinements>").toString();
  }

  /**
   * Inspect: with a contentId, the document of that id as it is kept; without, the id and url of
   * every document the engine holds.
   */
  String inspect(Element pRequest) throws Exception {
    String contentId = pRequest.getAttribute("contentId");
    StringBuilder sb = new StringBuilder("<inspect engine=\"").append(escape(mId)).append("\"");
    if (contentId.length() > 0) {
      Element doc = mDocuments.get(contentId);
      if (doc == null)
        return error("ERR_NO_CONTENT", "FATAL", "engine " + mId + " holds no document " + contentId);
      java.io.StringWriter sw = new java.io.StringWriter();
      javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(sw));
      return sb.append(" total=\"1\">").append(sw).append("</inspect>").toString();
    }
    sb.append(" total=\"").append(mDocuments.size()).append("\">");
    for (Element doc : mDocuments.values())
      sb.append("<document id=\"").append(escape(doc.getAttribute("id"))).append("\" url=\"")
        .append(escape(doc.getAttribute("url"))).append("\"/>");
    return sb.append("</inspect>").toString();
  }

  /**
   * Type-ahead: the words of the documents that begin with the request's text, each once,
   * sorted alphabetically (sort="alpha", the default) or by how often they occur (sort="frequency");
   * sortOrder="descending" turns the order round; at most maxResults (10) words.
   */
  String typeAhead(Element pRequest) {
    String text = childText(pRequest, "text");
    String prefix = text == null ? "" : text.toLowerCase(Locale.ROOT).trim();
    if (prefix.length() == 0)
      return error("ERR_BAD_QUERY", "FATAL", "type-ahead needs a <text>");
    Map<String, Integer> counts = new java.util.TreeMap<String, Integer>();
    for (Element doc : mDocuments.values()) {
      for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
        for (String w : n.getTextContent().toLowerCase(Locale.ROOT).split("\\W+")) {
          if (w.startsWith(prefix))
            counts.merge(w, 1, Integer::sum);
        }
      }
    }
    List<String> words = new ArrayList<String>(counts.keySet());
    if ("frequency".equals(pRequest.getAttribute("sort")))
      words.sort((a, b) -> counts.get(b) - counts.get(a));
    if ("descending".equalsIgnoreCase(pRequest.getAttribute("sortOrder")))
      java.util.Collections.reverse(words);
    int max = pRequest.hasAttribute("maxResults") ? Integer.parseInt(pRequest.getAttribute("maxResults")) : 10;
    StringBuilder sb = new StringBuilder("<typeAhead engine=\"").append(escape(mId)).append("\">");
    for (int i = 0; i < words.size() && i < max; i++)
      sb.append("<string>").append(escape(words.get(i))).append("</string>");
    return sb.append("</typeAhead>").toString();
  }

  void save() throws IOException {
    mIndexFile.getParentFile().mkdirs();
    try (Writer w = new OutputStreamWriter(new FileOutputStream(mIndexFile), StandardCharsets.UTF_8)) {
      w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<index" + (mGuid == null ? "" : " guid=\"" + escape(mGuid) + "\"") + ">\n");
      javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
      for (Element doc : mDocuments.values()) {
        java.io.StringWriter sw = new java.io.StringWriter();
        t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(sw));
        w.write(sw.toString());
        w.write("\n");
      }
      w.write("</index>\n");
    }
    catch (javax.xml.transform.TransformerException e) {
      throw new IOException(e);
    }
  }

  void log(char pLevel, String pMessage) {
    if ("EWIDX".indexOf(mLogLevel.charAt(0)) >= "EWIDX".indexOf(pLevel) && mLogLevel.charAt(0) != 'X')
      mLog.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + pLevel + " " + pMessage);
  }

  static String error(String pCode, String pCategory, String pMessage) {
    return "<error code=\"" + pCode + "\" category=\"" + pCategory + "\">" + escape(pMessage) + "</error>";
  }

  static String envelope(String pResult) {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body>"
      + "<n0:Response xmlns:n0=\"" + NS + "\"><return>" + escape(pResult) + "</return></n0:Response></e:Body></e:Envelope>";
  }

  static String escape(String pText) {
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  static Document parse(String pXml) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    return f.newDocumentBuilder().parse(new InputSource(new StringReader(pXml)));
  }

  static Element firstElement(Element pParent) {
    for (Node n = pParent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        return (Element) n;
    throw new IllegalArgumentException("<" + pParent.getNodeName() + "> is empty");
  }

  static String childText(Element pParent, String pName) {
    NodeList nl = pParent.getElementsByTagName(pName);
    return nl.getLength() == 0 ? null : nl.item(0).getTextContent();
  }
}
