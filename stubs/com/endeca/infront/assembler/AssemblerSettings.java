// Stand-in for the settings bean of the outside search engine's page assembler.
package com.endeca.infront.assembler;

/** Settings shared by the assemblers: whether preview is on, and the preview module's URL. */
public class AssemblerSettings
{
  private String mPreviewModuleUrl;
  private boolean mPreviewEnabled;

  public String getPreviewModuleUrl() { return mPreviewModuleUrl; }
  public void setPreviewModuleUrl(String pPreviewModuleUrl) { mPreviewModuleUrl = pPreviewModuleUrl; }

  public boolean isPreviewEnabled() { return mPreviewEnabled; }
  public void setPreviewEnabled(boolean pPreviewEnabled) { mPreviewEnabled = pPreviewEnabled; }
}
