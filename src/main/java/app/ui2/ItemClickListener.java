package app.ui2;

/**
 * Marker type; implementers are cast to ExamClickListener where used.
 */
public interface ItemClickListener {
}
