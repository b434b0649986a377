/*
 * Holds two references that the constructor sets and this class never changes: an XclContext and
 * the JPanel kept with it.
 */
package atg.ui.reporting.tempeditor;

import atg.xcl.XclContext;

import javax.swing.JPanel;

/**
 * A panel built from a template, kept with the context it was built in.
 */
public class PanelNode
{
  XclContext mContext;
  JPanel mPanel;

  public PanelNode(XclContext pContext, JPanel pPanel) {
    mContext = pContext;
    mPanel = pPanel;
  }

  public XclContext getContext() {
    return mContext;
  }

  public JPanel getPanel() {
    return mPanel;
  }
}
