/*
 * Loads chain definitions when the service starts and then runs chains on request. doStartService
 * reads the stream from openDefinitionFile and parses it with a DOM parser. readChains builds a
 * fresh map of PipelineChain objects from the parsed root and swaps it in whole. runProcess walks
 * one chain link by link: getProcessor resolves each link's processor, and the processor's return
 * code is looked up in the link's transitions until no next link is named. Class-named processors
 * are created once and cached for all later runs.
 */
package atg.service.pipeline;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Runs pipeline chains read from a chain definition file.
 * <p>
 * The definition file (property <code>definitionFile</code>) is looked up as
 * a file, then under each root of the configuration path (the last root that
 * has it wins), then as a class path resource. Its form:
 * <pre>
 * &lt;pipeline-manager&gt;
 *   &lt;pipeline-chain name="chainId" headlink="first"&gt;
 *     &lt;pipeline-link name="first"&gt;
 *       &lt;processor class="my.Processor"/&gt;   (or jndi="/nucleus/path/Processor")
 *       &lt;transition returnvalue="1" link="second"/&gt;
 *     &lt;/pipeline-link&gt;
 *     &lt;pipeline-link name="second"&gt; ... &lt;/pipeline-link&gt;
 *   &lt;/pipeline-chain&gt;
 * &lt;/pipeline-manager&gt;
 * </pre>
 * A chain starts at its head link (the first link if no headlink is given).
 * After a link's processor returns, the transition for the returned code names
 * the next link; a code without a transition ends the chain. A processor that
 * throws stops the chain with a RunProcessException.
 */
public class PipelineManager extends GenericService
{
  //-------------------------------------
  // property: definitionFile
  String mDefinitionFile;

  public void setDefinitionFile(String pDefinitionFile) {
    mDefinitionFile = pDefinitionFile;
  }

  public String getDefinitionFile() {
    return mDefinitionFile;
  }

  /** The chains by id */
  Map<String, PipelineChain> mChains = new LinkedHashMap<String, PipelineChain>();

  /** The processors created from class names, one per class */
  Map<String, PipelineProcessor> mClassProcessors = new HashMap<String, PipelineProcessor>();

  //-------------------------------------
  public void doStartService() throws ServiceException {
    // Without a definition file the service starts with no chains, and runProcess throws for any
    // id.
    if (getDefinitionFile() != null) {
      try {
        loadDefinition();
      }
      catch (Exception e) {
        // Any failure while loading stops the service from starting, including a missing file, a
        // parse error or a non-numeric returnvalue.
        throw new ServiceException("Cannot read pipeline definition " + getDefinitionFile(), e);
      }
    }
  }

  /**
   * Reads the chains of the definition file.
   */
  protected synchronized void loadDefinition() throws Exception {
    InputStream in = openDefinitionFile(getDefinitionFile());
    if (in == null)
      throw new java.io.FileNotFoundException(getDefinitionFile());
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setValidating(false);
      // External DTDs are not fetched, so a DOCTYPE line needs no reachable DTD; a parser that
      // does not know this feature makes setFeature throw, which also fails the load.
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document doc = factory.newDocumentBuilder().parse(in);
      readChains(doc.getDocumentElement());
    }
    finally {
      in.close();
    }
  }

  /**
   * Reads the chains below a root element into this manager.
   */
  protected void readChains(Element pRoot) {
    // Built in a local map and assigned at the end, so a load that fails part way leaves the
    // previous chains in place.
    Map<String, PipelineChain> chains = new LinkedHashMap<String, PipelineChain>();
    for (Element chainElem : children(pRoot, "pipeline-chain")) {
      PipelineChain chain = new PipelineChain(chainElem.getAttribute("name"));
      for (Element linkElem : children(chainElem, "pipeline-link")) {
        PipelineLink link = new PipelineLink(linkElem.getAttribute("name"));
        // With several processor elements, the last one's attributes are kept; if both class and
        // jndi are set, getProcessor uses the jndi path.
        for (Element procElem : children(linkElem, "processor")) {
          link.mProcessorClass = emptyToNull(procElem.getAttribute("class"));
          link.mProcessorPath = emptyToNull(procElem.getAttribute("jndi"));
        }
        for (Element transElem : children(linkElem, "transition")) {
          // The value is trimmed and parsed as an int; a repeated returnvalue keeps the last link
          // named.
          link.mTransitions.put(Integer.valueOf(transElem.getAttribute("returnvalue").trim()),
                                transElem.getAttribute("link"));
        }
        chain.addLink(link);
      }
      String head = emptyToNull(chainElem.getAttribute("headlink"));
      if (head != null)
        chain.setHeadLinkName(head);
      chains.put(chain.getId(), chain);
      if (isLoggingDebug())
        logDebug("read pipeline chain " + chain.getId() + " with links " + chain.getLinkNames());
    }
    mChains = chains;
  }

  static String emptyToNull(String pValue) {
    return (pValue == null || pValue.length() == 0) ? null : pValue;
  }

  /**
   * Looks only at direct children, unlike getElementsByTagName, so a link's processor elements are
   * not collected at chain level.
   */
  static java.util.List<Element> children(Element pParent, String pName) {
    java.util.List<Element> list = new java.util.ArrayList<Element>();
    NodeList nodes = pParent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node n = nodes.item(i);
      if (n instanceof Element && pName.equals(((Element) n).getTagName()))
        list.add((Element) n);
    }
    return list;
  }

  /**
   * Opens the definition file: a file, else the last root of the
   * configuration path that has it, else a class path resource.
   */
  protected InputStream openDefinitionFile(String pName) throws java.io.IOException {
    File file = new File(pName);
    if (file.isFile())
      return new java.io.FileInputStream(file);
    File found = null;
    atg.nucleus.Nucleus nucleus = getNucleus() != null ? getNucleus() : atg.nucleus.Nucleus.getGlobalNucleus();
    String[] roots = nucleus == null ? new String[0] : nucleus.getConfigPathNames();
    // The loop does not stop at a match, so a later root overrides an earlier one.
    for (int i = 0; i < roots.length; i++) {
      File f = new File(roots[i], pName);
      if (f.isFile())
        found = f;
    }
    if (found != null)
      return new java.io.FileInputStream(found);
    // The leading slash is removed because class loader resource names have none; a missing
    // resource yields null.
    String resource = pName.startsWith("/") ? pName.substring(1) : pName;
    return getClass().getClassLoader().getResourceAsStream(resource);
  }

  //-------------------------------------
  /**
   * Returns the chain with the given id, or null.
   */
  public PipelineChain getChain(String pChainId) {
    return mChains.get(pChainId);
  }

  /**
   * Returns the ids of the chains.
   */
  public String[] getChainIds() {
    return mChains.keySet().toArray(new String[0]);
  }

  /**
   * Runs a chain with a new PipelineResult.
   *
   * @param pChainId the id of the chain
   * @param pParam the object passed to every processor
   * @return the result with the errors that the processors added
   * @throws RunProcessException if there is no such chain or a processor throws
   */
  public PipelineResult runProcess(String pChainId, Object pParam)
    throws RunProcessException
  {
    return runProcess(pChainId, pParam, new PipelineResultImpl());
  }

  /**
   * Runs a chain with the given PipelineResult.
   */
  public PipelineResult runProcess(String pChainId, Object pParam, PipelineResult pResult)
    throws RunProcessException
  {
    PipelineChain chain = getChain(pChainId);
    if (chain == null)
      throw new RunProcessException("No pipeline chain " + pChainId + " in " + getAbsoluteName());
    // A chain with no links and no headlink has a null head, so the loop never runs and pResult
    // comes back untouched.
    String linkName = chain.getHeadLinkName();
    while (linkName != null) {
      PipelineLink link = chain.getLink(linkName);
      // A transition naming an unknown link fails here, after earlier processors may already have
      // added errors to pResult.
      if (link == null)
        throw new RunProcessException("No pipeline link " + linkName + " in chain " + pChainId, null, pResult);
      PipelineProcessor processor = getProcessor(link);
      int ret;
      try {
        if (isLoggingDebug())
          logDebug("chain " + pChainId + ": running link " + linkName);
        ret = processor.runProcess(pParam, pResult);
      }
      catch (Exception e) {
        throw new RunProcessException("Processor of link " + linkName + " in chain " + pChainId +
                                      " failed: " + e, e, pResult);
      }
      // Example: with transitions {1: second}, a return of 1 moves to link second and a return of
      // 2 gives null, ending the loop; there is no step limit, so looping transitions run until a
      // code without one comes back.
      linkName = link.mTransitions.get(Integer.valueOf(ret));
      if (isLoggingDebug())
        logDebug("chain " + pChainId + ": link " + link.getName() + " returned " + ret +
                 (linkName == null ? ", chain ends" : ", next link " + linkName));
    }
    return pResult;
  }

  /**
   * Returns the processor of a link: a Nucleus component, or an instance of
   * the named class.
   */
  protected PipelineProcessor getProcessor(PipelineLink pLink) throws RunProcessException {
    // The jndi path is resolved on every call and never cached, and it wins over a class name.
    if (pLink.mProcessorPath != null) {
      Object o = getNucleus() == null ? null : getNucleus().resolveName(pLink.mProcessorPath);
      if (!(o instanceof PipelineProcessor))
        throw new RunProcessException("Processor component " + pLink.mProcessorPath +
                                      " of link " + pLink.getName() + " is not a PipelineProcessor: " + o);
      return (PipelineProcessor) o;
    }
    if (pLink.mProcessorClass == null)
      throw new RunProcessException("Link " + pLink.getName() + " has no processor");
    // Locking the cache means concurrent first runs create only one instance per class; that one
    // instance then serves every link naming the class, in all chains and runs, including at the
    // same time.
    synchronized (mClassProcessors) {
      PipelineProcessor p = mClassProcessors.get(pLink.mProcessorClass);
      if (p == null) {
        try {
          // Needs an accessible no-argument constructor; a class that is missing, cannot be
          // instantiated or is not a PipelineProcessor surfaces as an exception wrapped below.
          p = (PipelineProcessor) Class.forName(pLink.mProcessorClass).getDeclaredConstructor().newInstance();
        }
        catch (Exception e) {
          throw new RunProcessException("Cannot create processor " + pLink.mProcessorClass, e);
        }
        // Failed creations are not cached, so a later run tries again.
        mClassProcessors.put(pLink.mProcessorClass, p);
      }
      return p;
    }
  }
}
