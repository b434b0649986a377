/*
 * Tracks, per repository id or per item descriptor, the sorted set of url suffixes that document
 * variants add to their base url, and keeps that map between runs in a serialized file.
 * initVariantsMap must run first: it resets the state, registers the persister as a global context
 * attribute and loads the file. During the run, saveVariantStringIfNeeded adds suffixes and
 * getVariantSuffixes reads them back, and saveVariantSuffixesToFile writes the map only when
 * something new was added. All of these methods lock the persister, so concurrent callers share
 * one consistent map.
 */
package atg.endeca.index;

import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingOutputConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Remembers, between runs, which document variants were written: the suffix
 * each variant adds to the document's base url (its iteration unique
 * parameters, such as its site), so that deleting an item can delete all its
 * variant records. The suffixes are kept per repository id or per item
 * descriptor, in a file of the persist directory named after the output config
 * and the submitter; the persister is a global attribute of the context.
 */
public class VariantSuffixPersister
{
  /** The global context attribute holding the persister of the run. */
  public static final String PERSISTER_ATTR = "atg.endeca.index.VariantSuffixPersister.persister";

  private final AbstractRecordStoreAggregateSession mSession;
  private File mPersistVariantSuffixesDir;
  private boolean mPersistVariantsPerRepositoryId;
  /**
   * Maps each key to its suffixes; a TreeSet keeps each set sorted and free of duplicates.
   */
  private Map<String, TreeSet<String>> mVariants = new HashMap<String, TreeSet<String>>();
  /**
   * Null until initVariantsMap finds both a persist directory and a context; while it is null,
   * nothing is recorded or saved.
   */
  private File mFile;
  private boolean mDirty;

  public VariantSuffixPersister(AbstractRecordStoreAggregateSession pSession)
  {
    mSession = pSession;
  }

  /** @return where the variants are kept; null to keep none */
  public File getPersistVariantSuffixesDir() { return mPersistVariantSuffixesDir; }
  public void setPersistVariantSuffixesDir(File pDir) { mPersistVariantSuffixesDir = pDir; }

  /** @return true to keep the variants per repository id, false per item descriptor */
  public boolean isPersistVariantsPerRepositoryId() { return mPersistVariantsPerRepositoryId; }
  public void setPersistVariantsPerRepositoryId(boolean pPerId) { mPersistVariantsPerRepositoryId = pPerId; }

  /** Reads the variants kept by earlier runs for the output config of pContext. */
  public synchronized void initVariantsMap(Context pContext) throws IndexingException
  {
    mVariants = new HashMap<String, TreeSet<String>>();
    mDirty = false;
    mFile = null;
    // Without a directory or a context, mFile stays null, so the run keeps no variants and the
    // global attribute is not set.
    if (mPersistVariantSuffixesDir == null || pContext == null)
      return;
    pContext.setGlobalAttribute(PERSISTER_ATTR, this);
    IndexingOutputConfig config = pContext.getIndexingOutputConfig();
    String owner = (config == null) ? null : config.getName();
    // Example: config "Products" and submitter "Sub" give "Products_Sub_variants.ser", and a
    // config without a name gives "Sub_variants.ser".
    mFile = new File(mPersistVariantSuffixesDir, ((owner == null) ? "" : owner + "_") +
                     mSession.getSubmitter().getName() + "_variants.ser");
    if (mFile.exists())
      mVariants = (Map<String, TreeSet<String>>)new PersistUtils(mSession).readObjectFromFile(mFile);
  }

  /** Adds the url suffix of the variant of pContext's current document, if it has one. */
  public synchronized void saveVariantStringIfNeeded(Context pContext)
  {
    String url = pContext.getCurrentURL();
    String baseUrl = pContext.getCurrentBaseURL();
    if (mFile == null || url == null || baseUrl == null || !url.startsWith(baseUrl) ||
        url.length() == baseUrl.length())
      return;
    String key = getKey(pContext, pContext.getDocumentRepositoryId());
    if (key == null)
      return;
    TreeSet<String> variants = mVariants.get(key);
    if (variants == null) {
      variants = new TreeSet<String>();
      mVariants.put(key, variants);
    }
    // mDirty is set only when the suffix is new, so repeated documents cause no rewrite.
    if (variants.add(url.substring(baseUrl.length())))
      mDirty = true;
  }

  /** @return the url suffixes of the variants written for the item pId; null if none */
  public synchronized Set<String> getVariantSuffixes(Context pContext, String pId)
  {
    String key = getKey(pContext, pId);
    // The stored set itself is returned, not a copy.
    return (key == null) ? null : mVariants.get(key);
  }

  private String getKey(Context pContext, String pId)
  {
    if (mPersistVariantsPerRepositoryId)
      return pId;
    // When keys are item descriptors, every item of the descriptor shares one set and pId is not
    // used.
    IndexingOutputConfig config = pContext.getIndexingOutputConfig();
    if (config == null || config.getOutputItemSpecifier() == null)
      return null;
    return config.getOutputItemSpecifier().getItemDescriptorName();
  }

  /** Writes the variants to the file, if any was added since it was read. */
  public synchronized void saveVariantSuffixesToFile() throws IndexingException
  {
    if (mFile == null || !mDirty)
      return;
    new PersistUtils(mSession).saveObjectToFile(new HashMap<String, TreeSet<String>>(mVariants), mFile);
    mDirty = false;
  }
}
