/*
 * Grades errors; SearchEngineError.isFatal treats only FATAL as fatal.
 */
package atg.search.routing.command;

/**
 * How grave an error reported by an engine or met while merging is: FATAL errors
 * stop the work; the others concern one document, one customization or the merge.
 */
public enum ErrorCategory {
  FATAL,
  CONTENT_FAILURE,
  CUSTOMIZATION_NOT_FATAL,
  MERGE_FAILURE
}
