// Stand-in for the content source of the outside search engine's content workbench. Instead of
// the workbench server it reads a content folder (property contentRoot) of JSON files: the content at URI
// "/root/a/b" is the file <contentRoot>/root/a/b.json; "/root" is its site root path and "/a/b"
// its content path. init() opens the folder (the "client"), destroy() closes it.
package com.endeca.infront.content.source;

import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.content.ContentException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkbenchContentSource implements ContentSource
{
  /** The open content folder; null before init and after destroy. */
  protected File client;

  private String mContentRoot = "content";

  public String getContentRoot() { return mContentRoot; }
  public void setContentRoot(String pContentRoot) { mContentRoot = pContentRoot; }

  public void init()
  {
    client = new File(mContentRoot);
  }

  public void destroy()
  {
    client = null;
  }

  public ContentLocator resolveContent(String pContentUri) throws ContentException
  {
    if (client == null)
      throw new ContentException("Content source is not initialized");
    if (pContentUri == null || !pContentUri.startsWith("/"))
      throw new ContentException("Not a content URI: " + pContentUri);
    String uri = pContentUri.endsWith("/") && pContentUri.length() > 1 ? pContentUri.substring(0, pContentUri.length() - 1) : pContentUri;
    File file = new File(client, uri.substring(1) + ".json");
    if (!file.isFile())
      throw new ContentException("No content at " + pContentUri);
    int slash = uri.indexOf('/', 1);
    String siteRoot = (slash < 0) ? uri : uri.substring(0, slash);
    String contentPath = (slash < 0) ? "/" : uri.substring(slash);
    return new ContentLocator(uri, siteRoot, contentPath);
  }

  /**
   * Reads the content at pLocator: its JSON object becomes a content item;
   * nested objects become content items too, arrays become lists.
   */
  public ContentItem getContent(ContentLocator pLocator) throws ContentException
  {
    if (client == null)
      throw new ContentException("Content source is not initialized");
    File file = new File(client, pLocator.getContentUri().substring(1) + ".json");
    try {
      return (ContentItem) toValue(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }
    catch (IOException | JSONException e) {
      throw new ContentException("Cannot read content " + pLocator.getContentUri(), e);
    }
  }

  private static Object toValue(Object pJson)
  {
    if (pJson instanceof JSONObject) {
      JSONObject object = (JSONObject) pJson;
      BasicContentItem item = new BasicContentItem((String) null);
      item.remove(ContentItem.TYPE);
      for (String key : object.keySet())
        item.put(key, toValue(object.get(key)));
      return item;
    }
    if (pJson instanceof JSONArray) {
      List<Object> list = new ArrayList<Object>();
      for (Object member : (JSONArray) pJson)
        list.add(toValue(member));
      return list;
    }
    return (pJson == JSONObject.NULL) ? null : pJson;
  }
}
