/*
 * Reads the CSV file a session uploaded, taking the bytes that UploadEngine keeps, and writes each
 * data row to the repository item type the file is for. importAssets strips a UTF-8 byte order
 * mark, parses the text with UploadEngine.parseCSV, finds the header row and checks every column
 * against the item descriptor before any row is touched. importRow then converts the whole row
 * through convert and either adds a new item or updates an existing one. Any exception that
 * reaches importAssets ends the import with a FAIL result, while rows already applied stay
 * applied.
 */
package atg.remote.assetmanager.transfer.service;

import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.transfer.model.ImportResultItemState;
import atg.remote.assetmanager.transfer.model.ImportResultState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies the rows of an uploaded CSV file (as the export writes it: an optional free-form row
 * naming the asset type, the header row starting with ID, then one row per asset) to the
 * repository: a row with an ID updates that item when a value differs, a row without one adds a
 * new item. The outcome of each row goes into the lists of an {@link ImportResultState}.
 */
public class ImportEngine extends GenericService
{
  /** Name of the column of the repository item ids */
  public static final String ID_COLUMN = "ID";

  private UploadEngine mUploadEngine;

  /** The engine holding the uploaded files */
  public UploadEngine getUploadEngine() {
    return mUploadEngine;
  }

  public void setUploadEngine(UploadEngine pUploadEngine) {
    mUploadEngine = pUploadEngine;
  }

  /**
   * Imports the file uploaded in session pSessionId as assets of pAssetType (repository path
   * and item type, "path:type"); with a null type, the type of the file's free-form row.
   * The status is FAIL, with the cause, when there is no file or its header does not fit the type.
   */
  public ImportResultState importAssets(String pSessionId, String pAssetType)
  {
    try {
      byte[] content = getUploadEngine().getUploadedFile(pSessionId);
      if (content == null)
        throw new IllegalStateException("No file has been uploaded for import");
      // Skips the three-byte UTF-8 byte order mark, so the first header cell reads exactly ID
      // instead of carrying the mark in front.
      int start = (content.length >= 3 && (content[0] & 0xff) == 0xef && (content[1] & 0xff) == 0xbb
                   && (content[2] & 0xff) == 0xbf) ? 3 : 0;
      List<List<String>> records = UploadEngine.parseCSV(new InputStreamReader(
        new ByteArrayInputStream(content, start, content.length - start), getUploadEngine().getEncoding()));
      int headerRow = 0;
      String assetType = pAssetType;
      // parseCSV never returns an empty record, so the first cell decides. For a file starting
      // with a row holding repo:sku followed by ID,displayName, headerRow becomes 1 and, when no
      // type is passed, the type is taken from that cell; an explicit pAssetType wins over it.
      if (!records.isEmpty() && !records.get(0).isEmpty() && !ID_COLUMN.equals(records.get(0).get(0))) {
        if (assetType == null)
          assetType = records.get(0).get(0);
        headerRow = 1;
      }
      if (records.size() <= headerRow || !ID_COLUMN.equals(records.get(headerRow).get(0)))
        throw new IllegalArgumentException("The file has no header row starting with " + ID_COLUMN);
      RepositoryItemDescriptor desc = TransferUtils.getItemDescriptorByAssetType(assetType);
      if (desc == null)
        throw new RepositoryException("No item type " + assetType);
      List<String> headers = records.get(headerRow);
      // Column 0 is the ID; every other header must name a writable property, so one unknown
      // column fails the whole file before any item is created or changed.
      for (int col = 1; col < headers.size(); col++) {
        DynamicPropertyDescriptor pd = desc.getPropertyDescriptor(headers.get(col));
        if (pd == null || !pd.isWritable())
          throw new RepositoryException("Item type " + assetType + " has no writable property " + headers.get(col));
      }
      // The status stays SUCCESS even when single rows fail; per-row outcomes show only in the
      // result's lists.
      ImportResultState result = new ImportResultState(ImportResultState.STATUS_SUCCESS);
      for (int row = headerRow + 1; row < records.size(); row++)
        importRow(desc, headers, records.get(row), result);
      return result;
    }
    catch (Exception e) {
      if (isLoggingDebug())
        logDebug(e);
      return new ImportResultState(ImportResultState.STATUS_FAIL, e);
    }
  }

  /** Applies one row; its outcome goes into one of the lists of pResult. */
  protected void importRow(RepositoryItemDescriptor pDesc, List<String> pHeaders, List<String> pRecord,
                           ImportResultState pResult) throws RepositoryException
  {
    MutableRepository repository = (MutableRepository) pDesc.getRepository();
    String type = pDesc.getItemDescriptorName();
    // A blank or missing first cell marks the row as a new item; any other value is taken as the
    // repository id of the item to update.
    String id = pRecord.isEmpty() ? null : pRecord.get(0);
    boolean isNew = StringUtils.isBlank(id);
    Map<String, Object> values = new HashMap<String, Object>();
    for (int col = 1; col < pHeaders.size(); col++) {
      // A row shorter than the header yields null for the missing cells, so with headers
      // ID,name,price the row 123,Foo sets price to null, just as an empty cell would.
      String text = (col < pRecord.size()) ? pRecord.get(col) : null;
      try {
        values.put(pHeaders.get(col), convert(pDesc.getPropertyDescriptor(pHeaders.get(col)), text));
      }
      catch (IllegalArgumentException e) {
        (isNew ? pResult.getNewErrorItems() : pResult.getErrorItems())
          .add(new ImportResultItemState(isNew ? null : id, null, pHeaders.get(col) + ": cannot use the value " + text));
        // Every cell is converted before anything is written, so a row with one bad value is
        // reported once and leaves the repository untouched.
        return;
      }
    }
    if (isNew) {
      MutableRepositoryItem item = repository.createItem(type);
      for (Map.Entry<String, Object> value : values.entrySet())
        item.setPropertyValue(value.getKey(), value.getValue());
      try {
        RepositoryItem added = repository.addItem(item);
        pResult.getNewSuccessItems().add(new ImportResultItemState(added.getRepositoryId(), added.getItemDisplayName(), null));
      }
      catch (RepositoryException e) {
        pResult.getNewErrorItems().add(new ImportResultItemState(null, null, e.getMessage()));
      }
      return;
    }
    // An id that matches no item of this type is reported as an error, not created.
    RepositoryItem item = repository.getItem(id, type);
    if (item == null) {
      pResult.getErrorItems().add(new ImportResultItemState(id, null, "No such asset"));
      return;
    }
    boolean changed = false;
    for (Map.Entry<String, Object> value : values.entrySet()) {
      Object old = item.getPropertyValue(value.getKey());
      // The item is fetched for update only when some value differs from the stored one, so
      // re-importing an unchanged export writes nothing and lists every row as unchanged.
      if (old == null ? value.getValue() != null : !old.equals(value.getValue()))
        changed = true;
    }
    if (!changed) {
      pResult.getUnchangedItems().add(new ImportResultItemState(id, item.getItemDisplayName(), null));
      return;
    }
    try {
      MutableRepositoryItem update = repository.getItemForUpdate(id, type);
      for (Map.Entry<String, Object> value : values.entrySet())
        update.setPropertyValue(value.getKey(), value.getValue());
      repository.updateItem(update);
      pResult.getSuccessItems().add(new ImportResultItemState(id, update.getItemDisplayName(), null));
    }
    catch (RepositoryException e) {
      pResult.getErrorItems().add(new ImportResultItemState(id, item.getItemDisplayName(), e.getMessage()));
    }
  }

  /**
   * The value of a cell for the property: blank is null, an item property takes the id of an
   * item of its type, anything else is converted from the text.
   * @throws IllegalArgumentException if the text does not convert
   */
  protected Object convert(DynamicPropertyDescriptor pDescriptor, String pText) throws RepositoryException
  {
    if (StringUtils.isBlank(pText))
      return null;
    if (pDescriptor instanceof RepositoryPropertyDescriptor
        && ((RepositoryPropertyDescriptor) pDescriptor).getPropertyItemDescriptor() != null) {
      RepositoryItemDescriptor target = ((RepositoryPropertyDescriptor) pDescriptor).getPropertyItemDescriptor();
      // An item-valued cell holds the id of an item of the property's item type, looked up in that
      // type's own repository; a missing item becomes a bad value for the row.
      RepositoryItem item = target.getRepository().getItem(pText, target.getItemDescriptorName());
      if (item == null)
        throw new IllegalArgumentException("No " + target.getItemDescriptorName() + " " + pText);
      return item;
    }
    return DynamicPropertyConverterImpl.CONVERTER.convertValue(pDescriptor, pText);
  }
}
