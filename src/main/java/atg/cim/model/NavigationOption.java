/*
 * Model of one navigation option of a step. It holds an id, a display label, an optional
 * description, a default flag, a depth, a hotkey and the commands to run. The hotkey is either set
 * outright or chosen lazily by getHotkey from the label and the keys other options already hold,
 * and once chosen it is stored. toXML turns the option into a navoption tag with id, default flag,
 * label and commands.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * One navigation option of a step: a label (and optional description) shown to the user, the
 * hotkey that chooses it, and the commands run when it is chosen.
 */
public class NavigationOption implements IModelObject {

  String mId;
  Label mDisplayLabel;
  Label mDescription;
  boolean mDefaultOption;
  Character mHotkey;
  int mDepth;
  List<Command> mCommands = new ArrayList<Command>();

  public NavigationOption() {
  }

  /**
   * Copy constructor: labels and commands are copied.
   */
  public NavigationOption(NavigationOption pOption) {
    mId = pOption.getId();
    if (pOption.getDisplayLabel() != null)
      mDisplayLabel = new Label(pOption.getDisplayLabel());
    if (pOption.getDescription() != null)
      mDescription = new Label(pOption.getDescription());
    mDefaultOption = pOption.isDefaultOption();
    // The field is read directly rather than through getHotkey, which would choose and store a
    // key. This way an unset hotkey stays unset in the copy, and isHotKeySet gives the same answer
    // for both.
    mHotkey = pOption.mHotkey;
    mDepth = pOption.getDepth();
    // Each command is copied, so changing the copy's commands leaves the source option untouched.
    for (Command cmd : pOption.getCommands()) {
      mCommands.add(new Command(cmd));
    }
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public Label getDisplayLabel() { return mDisplayLabel; }
  public void setDisplayLabel(Label pDisplayLabel) { mDisplayLabel = pDisplayLabel; }

  public Label getDescription() { return mDescription; }
  public void setDescription(Label pDescription) { mDescription = pDescription; }

  public boolean isDefaultOption() { return mDefaultOption; }
  public void setDefaultOption(boolean pDefaultOption) { mDefaultOption = pDefaultOption; }

  public int getDepth() { return mDepth; }
  public void setDepth(int pDepth) { mDepth = pDepth; }

  public List<Command> getCommands() { return mCommands; }

  public void addCommand(Command pCommand) {
    mCommands.add(pCommand);
  }

  public void setHotkey(Character pHotkey) {
    mHotkey = pHotkey;
  }

  /**
   * @return true when a hotkey was set on this option
   */
  public boolean isHotKeySet() {
    return mHotkey != null;
  }

  /**
   * Returns this option's hotkey. When none is set, the first letter or digit of the label that is
   * not among the given keys (compared upper-case) is chosen and kept; failing that, the first free
   * letter or digit.
   *
   * @param pExistingHotkeys keys already taken; may be null when the hotkey is set
   * @return the hotkey, or null when no key is free
   */
  public Character getHotkey(List<String> pExistingHotkeys) {
    // A hotkey already set or chosen is returned as is, even if it is among the given keys.
    if (mHotkey != null)
      return mHotkey;
    List<String> taken = new ArrayList<String>();
    if (pExistingHotkeys != null) {
      for (String key : pExistingHotkeys) {
        // The taken keys are upper-cased, and so are the candidates, so the comparison ignores
        // case. A null entry in the list would throw here.
        taken.add(key.toUpperCase());
      }
    }
    String candidates = "";
    if (mDisplayLabel != null && mDisplayLabel.getValue() != null)
      candidates = mDisplayLabel.getValue().toUpperCase();
    // The full letter and digit set follows the label, so the label's own characters win. When
    // they are all taken or unusable, the first free one of A to Z, then 0 to 9, is used.
    candidates += "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    for (int i = 0; i < candidates.length(); i++) {
      char c = candidates.charAt(i);
      // Spaces and punctuation of the label are skipped. Example: label "Save All" with taken keys
      // "s" and "a" gives candidates "SAVE ALLABC…". S and A are taken, so V is chosen.
      if (Character.isLetterOrDigit(c) && !taken.contains(String.valueOf(c))) {
        // The chosen key is kept, so later calls return it without looking at the taken keys
        // again.
        mHotkey = Character.valueOf(c);
        return mHotkey;
      }
    }
    // Reached only when every candidate is taken, for example when all 36 letters and digits are
    // in use and the label adds no other letter.
    return null;
  }

  /**
   * Only the id, the default flag, the label and the commands go into the tag. The description,
   * hotkey and depth are not part of it. The id attribute is left out when blank, and the default
   * attribute appears only when true.
   */
  public ParsedTag toXML() {
    ParsedTag navTag = new ParsedTag("navoption");
    if (!Util.isNullOrBlank(getId()))
      navTag.addAttribute("id", getId());
    if (isDefaultOption())
      navTag.addAttribute("default", "true");
    if (getDisplayLabel() != null)
      navTag.addContentElement(getDisplayLabel().toXML());
    for (Command cmd : getCommands()) {
      navTag.addContentElement(cmd.toXML());
    }
    return navTag;
  }
}
