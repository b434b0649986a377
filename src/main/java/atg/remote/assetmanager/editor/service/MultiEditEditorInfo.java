/*
 * An AssetEditorInfo subtype that only marks a multi-edit session; it adds no state and both
 * constructors defer to the superclass.
 */
package atg.remote.assetmanager.editor.service;

/**
 * The editor info of a multi-edit session: one editor over many assets, so there is no single
 * current item. Property services that build per-item state check for it and leave that out.
 */
public class MultiEditEditorInfo extends AssetEditorInfo {

  public MultiEditEditorInfo() {
  }

  public MultiEditEditorInfo(String pUID) {
    super(pUID);
  }
}
