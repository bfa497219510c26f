package app.ui2;

import android.view.View;

/**
 * Click on a list item; implementers are cast to ExamClickListener where used.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
