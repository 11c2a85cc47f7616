/*
 * Declares an empty public class with no fields or methods.
 */
package selletec.transcription_tool;

public class TranscriptionDialog {}
