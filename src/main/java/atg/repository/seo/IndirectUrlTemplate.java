/*
 * Nucleus service holding one URL rewrite rule. setIndirectRegex compiles the pattern as it stores
 * the text, so getForwardUrl reuses that pattern on every call. getForwardUrl matches the whole
 * inbound URL, substitutes group values and then parameter values, and rejects a result that still
 * holds a placeholder. isSupported is a separate browser check that getForwardUrl never calls, so
 * callers decide whether to consult it.
 */
package atg.repository.seo;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.servlet.DynamoHttpServletRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an inbound URL into the URL it is forwarded to. The inbound URL must match
 * indirectRegex; its groups are named, in order, by regexElementList. Each "{name}" in
 * forwardUrlTemplateFormat is replaced by the (URL-encoded) value of the group of that name, or
 * by the value of that name in the parameters given.
 * <p>
 * An element written "name|itemDescriptor" names the id of an item: the item must exist in the
 * repository given to getForwardUrl, or an ItemLinkException is thrown.
 * <p>
 * The template supports the browsers whose User-Agent contains one of supportedBrowserTypes
 * (all when none is set) and none of excludedBrowserTypes.
 */
public class IndirectUrlTemplate extends GenericService
{
  //-------------------------------------
  String mIndirectRegex;
  /**
   * Compiled form of mIndirectRegex, kept in step with it only by setIndirectRegex.
   */
  Pattern mPattern;
  String[] mRegexElementList;
  String mForwardUrlTemplateFormat;
  String[] mSupportedBrowserTypes;
  String[] mExcludedBrowserTypes;
  String mEncoding = "UTF-8";

  //-------------------------------------
  public String getIndirectRegex() {
    return mIndirectRegex;
  }

  public void setIndirectRegex(String pIndirectRegex) {
    mIndirectRegex = pIndirectRegex;
    // An invalid regex throws PatternSyntaxException here, at configuration time, not on a
    // request; null clears the pattern, so getForwardUrl returns null.
    mPattern = pIndirectRegex == null ? null : Pattern.compile(pIndirectRegex);
  }

  public String[] getRegexElementList() {
    return mRegexElementList;
  }

  public void setRegexElementList(String[] pRegexElementList) {
    mRegexElementList = pRegexElementList;
  }

  public String getForwardUrlTemplateFormat() {
    return mForwardUrlTemplateFormat;
  }

  public void setForwardUrlTemplateFormat(String pForwardUrlTemplateFormat) {
    mForwardUrlTemplateFormat = pForwardUrlTemplateFormat;
  }

  public String[] getSupportedBrowserTypes() {
    return mSupportedBrowserTypes;
  }

  public void setSupportedBrowserTypes(String[] pSupportedBrowserTypes) {
    mSupportedBrowserTypes = pSupportedBrowserTypes;
  }

  public String[] getExcludedBrowserTypes() {
    return mExcludedBrowserTypes;
  }

  public void setExcludedBrowserTypes(String[] pExcludedBrowserTypes) {
    mExcludedBrowserTypes = pExcludedBrowserTypes;
  }

  public String getEncoding() {
    return mEncoding;
  }

  public void setEncoding(String pEncoding) {
    mEncoding = pEncoding;
  }

  //-------------------------------------
  /**
   * Returns the URL the inbound URL is forwarded to, or null when it does not match.
   * @param pParameters further values for the forward URL (may be null)
   * @param pRepository the repository of the items the elements name
   */
  public String getForwardUrl(DynamoHttpServletRequest pRequest, String pUrl, Map pParameters, Repository pRepository)
    throws ItemLinkException
  {
    if (mPattern == null || mForwardUrlTemplateFormat == null || pUrl == null)
      return null;
    Matcher m = mPattern.matcher(pUrl);
    // matches requires the whole URL to fit: the regex /p/(\w+) accepts /p/abc but not /p/abc/x.
    if (!m.matches())
      return null;
    String result = mForwardUrlTemplateFormat;
    String[] elements = mRegexElementList == null ? new String[0] : mRegexElementList;
    // Stops at the shorter of the element list and the group count, so extra elements are ignored
    // and extra groups are never substituted.
    for (int i = 0; i < elements.length && i < m.groupCount(); i++) {
      String element = elements[i].trim();
      // Group 0 is the whole match, so element i reads group i+1. A group that took no part in the
      // match gives null, which becomes an empty string unless the element names an item.
      String value = m.group(i + 1);
      String name = element;
      // For an element such as prod|product, the name becomes prod and the item descriptor becomes
      // product.
      int bar = element.indexOf('|');
      if (bar >= 0) {
        name = element.substring(0, bar).trim();
        String descriptor = element.substring(bar + 1).trim();
        if (pRepository == null)
          throw new ItemLinkException("No repository to find the " + descriptor + " " + value + " of " + pUrl);
        try {
          if (value == null || pRepository.getItem(value, descriptor) == null)
            throw new ItemLinkException("No " + descriptor + " with id " + value + " for " + pUrl);
        }
        catch (RepositoryException exc) {
          throw new ItemLinkException("Cannot find the " + descriptor + " " + value + " of " + pUrl, exc);
        }
      }
      // String.replace swaps every occurrence: with the template /item?id={prod} and the group
      // value a b, the result is /item?id=a+b.
      result = result.replace("{" + name + "}", encode(value));
    }
    // Parameters are applied after the groups, so a parameter that shares a group's name finds its
    // placeholder already gone and has no effect.
    if (pParameters != null) {
      for (Object o : pParameters.entrySet()) {
        Map.Entry e = (Map.Entry)o;
        result = result.replace("{" + e.getKey() + "}", encode(e.getValue() == null ? null : e.getValue().toString()));
      }
    }
    // URLEncoder escapes braces in values, so any left here come from the template. The exception
    // is thrown only when the first closing brace follows the first opening one, and its message
    // quotes that span.
    if (result.indexOf('{') >= 0 && result.indexOf('}') > result.indexOf('{'))
      throw new ItemLinkException("No value for " + result.substring(result.indexOf('{'), result.indexOf('}') + 1)
                                  + " in forward URL of " + getAbsoluteName());
    return result;
  }

  /**
   * A null value becomes an empty string, and an unknown charset name is rethrown as
   * ItemLinkException.
   */
  String encode(String pValue) throws ItemLinkException {
    if (pValue == null)
      return "";
    try {
      return URLEncoder.encode(pValue, mEncoding);
    }
    catch (UnsupportedEncodingException exc) {
      throw new ItemLinkException("Unknown encoding " + mEncoding, exc);
    }
  }

  /** True when the template serves the browser of the request. */
  public boolean isSupported(DynamoHttpServletRequest pRequest) {
    // A missing request or header is treated as an empty agent, which contains no non-empty type.
    String agent = pRequest == null ? null : pRequest.getHeader("User-Agent");
    if (agent == null)
      agent = "";
    // Exclusions are checked first and win over support; empty entries are skipped, since every
    // agent contains the empty string.
    if (mExcludedBrowserTypes != null)
      for (String type : mExcludedBrowserTypes)
        if (type != null && type.length() > 0 && agent.contains(type))
          return false;
    if (mSupportedBrowserTypes == null || mSupportedBrowserTypes.length == 0)
      return true;
    // Here an empty entry is not skipped, so listing one supports every agent that is not
    // excluded.
    for (String type : mSupportedBrowserTypes)
      if (type != null && agent.contains(type))
        return true;
    return false;
  }

  public String toString() {
    return getClass().getName() + "[" + mIndirectRegex + " -> " + mForwardUrlTemplateFormat + "]";
  }
}
