/*
 * RecyclerView adapter that lists exam years from a given list and shows each year as a relabelled
 * string. Binding a row opens the default Realm, runs an ExamSubjectCallback synchronously for
 * that row's year, then closes the instance. The callback reads subject code, exam mode and the
 * submitted flag from the shared QuestionState.
 */
package app.exam.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.objective.QuestionState;
import app.util.ViewUtils;

import com.melnebex.bestbrain.R;

import io.realm.Realm;

import java.util.List;

public class ExamYearAdapter extends RecyclerView.Adapter {
        public QuestionState state;
        public List<String> years;

        public ExamYearAdapter(List<String> years, QuestionState state) {
            this.years = years;
            this.state = state;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // This is the layout XML
            // file that describes
            // each item in the list
            View v = ViewUtils.inflate(parent, R.layout.exam_content_item, parent, false);

            return new YearViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            YearViewHolder viewHolder = (YearViewHolder) holder;
            String year = years.get(position);
            // The year is upper-cased, then "NOV" and after it any remaining "N" become "PC". For
            // example, "2019nov" and "2019n" both end up as "2019PC". The raw year, not the label,
            // is passed to the lookup.
            String label = year.toUpperCase().replace("NOV", "PC").replace("N", "PC");
            viewHolder.yearText.setText(label);

            // Closing in finally releases the Realm instance even if the transaction throws.
            Realm database = null;
            try {
                database = Realm.getDefaultInstance();
                database.executeTransaction(new ExamSubjectCallback(this, year, viewHolder));
            }
            finally {
                if (database != null)
                    database.close();
            }
        }

        @Override
        public int getItemCount() {
            return years.size();
        }

        class YearViewHolder extends RecyclerView.ViewHolder {
            public TextView yearText;

            public YearViewHolder(View itemView) {
                super(itemView);

                yearText = itemView.findViewById(R.id.year_text);
            }
        }
}
