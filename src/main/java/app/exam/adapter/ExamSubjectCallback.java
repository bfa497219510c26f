/*
 * Realm transaction that looks up a stored exam result for the adapter's subject code and exam
 * mode and for one year. It then sets or clears the strike-through flag on that year's row text.
 */
package app.exam.adapter;

import android.graphics.Paint;

import app.exam.objective.ExamResult;

import io.realm.Realm;
import io.realm.RealmQuery;

public class ExamSubjectCallback implements Realm.Transaction {
    public final ExamYearAdapter adapter;
    public final String subjectYear;
    public final ExamYearAdapter.YearViewHolder holder;

    public ExamSubjectCallback(ExamYearAdapter adapter, String subjectYear, ExamYearAdapter.YearViewHolder holder) {
        this.adapter = adapter;
        this.subjectYear = subjectYear;
        this.holder = holder;
    }

    @Override
    public void execute(Realm database) {
        RealmQuery query = database.where(ExamResult.class);
        query.equalTo("subjectCode", adapter.state.subjectCode);
        query.equalTo("subjectYear", subjectYear);
        query.equalTo("examMode", adapter.state.examMode);
        // findFirst returns null when nothing matches. The flag is set only when a result exists
        // and the adapter's state is also marked submitted; in every other case it is cleared, so
        // a recycled row never keeps an old strike.
        ExamResult result = (ExamResult) query.findFirst();
        // Strike through years that already have a stored result
        if (result != null && adapter.state.submitted) {
            holder.yearText.setPaintFlags(holder.yearText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // AND with the inverted flag removes strike-through only, leaving the row's other
            // paint flags as they were.
            holder.yearText.setPaintFlags(holder.yearText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
