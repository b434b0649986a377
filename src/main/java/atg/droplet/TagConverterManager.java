/*
 * Keeps one process-wide, thread-safe map from converter name to converter.
 */
package atg.droplet;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of tag converters by name.
 */
public class TagConverterManager
{
  static final ConcurrentHashMap<String, TagConverter> sConverters = new ConcurrentHashMap<String, TagConverter>();

  /** Registers a converter under its name; a later one of the same name replaces it. */
  public static void registerTagConverter(TagConverter pConverter) {
    // A converter whose getName returns null cannot be registered, since ConcurrentHashMap rejects
    // null keys.
    sConverters.put(pConverter.getName(), pConverter);
  }

  /** Returns the converter of a name, or null. */
  public static TagConverter getTagConverterByName(String pName) {
    // The null check is needed because ConcurrentHashMap.get throws on a null key.
    return pName == null ? null : sConverters.get(pName);
  }
}
