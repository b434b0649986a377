package atg.servlet;

/**
 * A file that a client uploaded with a multipart form.
 */
public interface UploadedFile
{
}
