/*
 * Keeps a chain's links in a LinkedHashMap keyed by link name, so getLinkNames and toString keep
 * the order links were added; the manager walks the chain from the head link through each link's
 * transitions.
 */
package atg.service.pipeline;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A chain of a PipelineManager: its links by name and the name of the link it
 * starts with.
 */
public class PipelineChain
{
  String mId;
  String mHeadLinkName;
  Map<String, PipelineLink> mLinks = new LinkedHashMap<String, PipelineLink>();

  public PipelineChain(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }

  public String getHeadLinkName() {
    return mHeadLinkName;
  }

  public void setHeadLinkName(String pHeadLinkName) {
    mHeadLinkName = pHeadLinkName;
  }

  /** Adds a link; the first link added is the head link unless set otherwise. */
  public void addLink(PipelineLink pLink) {
    if (mHeadLinkName == null)
      mHeadLinkName = pLink.getName();
    // A link whose name is already present replaces the earlier one but keeps that link's position
    // in the order.
    mLinks.put(pLink.getName(), pLink);
  }

  public PipelineLink getLink(String pName) {
    return mLinks.get(pName);
  }

  public String[] getLinkNames() {
    return mLinks.keySet().toArray(new String[0]);
  }

  public String toString() {
    return "PipelineChain " + mId + " " + mLinks.keySet();
  }
}
