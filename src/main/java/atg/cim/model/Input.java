/*
 * Describes one user prompt: its input type, display label, default value, validators and, for
 * select inputs, a provider of choices. getType maps the type string to one of the int codes. The
 * choice list is pulled from an ISelectProvider that must be attached beforehand, and the user's
 * answer is stored in userInput. toXML writes the definition back out as an input element with
 * label and validator children.
 */
package atg.cim.model;

import atg.cim.CimRuntimeException;
import atg.cim.util.Util;
import atg.cim.worker.ISelectProvider;
import atg.cim.worker.ProviderException;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

public class Input implements IModelObject {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/Input.java#3 $$Change: 788278 $";

  /**
   * Codes returned by getType for the recognised type strings; TEXT is also the fallback.
   */
  public final static int TEXT = 0;
  public final static int SELECT = 1;
  public final static int PASSWORD = 2;
  public final static int PATH = 3;
  public final static int CLASS = 4;
  public final static int HASHED_PASSWORD = 5;
  public final static int HASHED_PASSWORD_DISABLE_CHECKS = 6;

  /**
   * Every other constructor calls this one first, so the validator list exists before they fill
   * it.
   */
  public Input() {
    mValidators = new ArrayList<ValidatorHolder>();
  }

  public Input(String pRawType, String pDisplayLabel) {
    this();
    this.rawType = pRawType;
    this.displayLabel = new Label(pDisplayLabel);
  }

  /**
   * Copies the definition, not the answer. The label and each validator are copied as new objects,
   * and the provider name and default are carried over. The attached ISelectProvider instance,
   * userInput and userChoice start unset.
   */
  public Input(Input pInput) {
    this();
    this.rawType = pInput.rawType;
    if (pInput.getDisplayLabel() != null) {
      this.displayLabel = new Label(pInput.getDisplayLabel());
    }
    if (pInput.getDefaultValue() != null) {
      this.mDefaultValue = pInput.getDefaultValue();
    }
    this.selectProvider = pInput.getSelectProvider();
    this.defaultChoice = pInput.getDefaultChoice();
    for (ValidatorHolder validator : pInput.getValidators()) {
      mValidators.add(new ValidatorHolder(validator));
    }
  }

  /**
   * Defaults to text, so getType gives TEXT unless the type is set otherwise.
   */
  private String rawType = "text";
  /**
   * Name of the provider as written to XML; the live provider object is held separately in
   * mISelectProvider.
   */
  private String selectProvider;
  private Label displayLabel;
  private ISelectProvider mISelectProvider;
  private int defaultChoice;

  String userInput;
  int userChoice;
  List<ValidatorHolder> mValidators = null;
  private String mDefaultValue;

  public String getUserInput() {
    return this.userInput;
  }

  public void setUserInput(String pUserInput) {
    this.userInput = pUserInput;
  }


  public String getRawType() {
    return this.rawType;
  }

  public void setRawType(String pRawType) {
    this.rawType = pRawType;
  }
  /**
   * Uses an exact, case-sensitive match, so any unrecognised string, such as Select, maps to TEXT.
   */
  public int getType() {
    int type = TEXT;
    if (this.rawType.equals("select")) {
      type = SELECT;
    } else if (this.rawType.equals("password")) {
      type = PASSWORD;
    } else if (this.rawType.equals("path")) {
      type = PATH;
    } else if (this.rawType.equals("class")) {
      type = CLASS;
    } else if (this.rawType.equals("hashedPassword")) {
      type = HASHED_PASSWORD;
    } else if (this.rawType.equals("hashedPasswordChecksDisabled")) {
      type = HASHED_PASSWORD_DISABLE_CHECKS;
    }
    return type;
  }

  public ISelectProvider getISelectProvider() {
    return mISelectProvider;
  }
  public void setISelectProvider(ISelectProvider pISelectProvider) {
    mISelectProvider = pISelectProvider;
  }

  public List<ValidatorHolder> getValidators() {
    return this.mValidators;
  }

  public void addValidator(ValidatorHolder pValidator) {
    this.mValidators.add(pValidator);
  }


  public int getDefaultChoice() {
    return this.defaultChoice;
  }

  public void setDefaultChoice(int pDefaultChoice) {
    this.defaultChoice = pDefaultChoice;
  }

  public String getSelectProvider() {
    return this.selectProvider;
  }

  public void setSelectProvider(String pProvider) {
    this.selectProvider = pProvider;
  }

  public Label getDisplayLabel() {
    return this.displayLabel;
  }

  public void setDisplayLabel(Label displayLabel) {
    this.displayLabel = displayLabel;
  }

  /**
   * Needs setISelectProvider to have been called first. Throws CimRuntimeException when the
   * provider reports it cannot provide yet, and wraps a ProviderException in one.
   */
  public List<SelectProviderOption> getChoices() {
    List<SelectProviderOption> choices = null;
    if (this.mISelectProvider.canProvide()) {
      try {
        choices = this.mISelectProvider.provideChoices();
      } catch (ProviderException e) {
        throw new CimRuntimeException(
          Util.getMsgResource("Input.error.providingchoices"), e);
      }
    } else {
      throw new CimRuntimeException(Util
        .getMsgResource("Input.provider.not.ready"));
    }
    return choices;
  }

  public void setDefaultValue(String pDefaultValue) {
    mDefaultValue = pDefaultValue;
  }

  public String getDefaultValue() {
    return this.mDefaultValue;
  }

  /**
   * Only the definition is serialised; the default value, default choice and the user's answer are
   * not written.
   */
  public ParsedTag toXML() {
    ParsedTag inputTag = new ParsedTag("input");
    if (!Util.isNullOrBlank(getRawType())) {
      inputTag.addAttribute("type", getRawType());
    }

    if (!Util.isNullOrBlank(getSelectProvider())) {
      inputTag.addAttribute("selectprovider", getSelectProvider());
    }

    if (getDisplayLabel() != null) {
      inputTag.addContentElement(getDisplayLabel().toXML());
    }

    if (getValidators() != null) {
      for (ValidatorHolder vh : getValidators()) {
        inputTag.addContentElement(vh.toXML());
      }
    }

    return inputTag;
  }
}
