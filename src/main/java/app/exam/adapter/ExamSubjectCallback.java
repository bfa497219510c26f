package app.exam.adapter;

import android.graphics.Paint;

import app.exam.objective.ExamResult;

import e.e.B;
import e.e.q;

/**
 * Runs inside a database transaction and strikes through a year row when a stored result exists
 * for it.
 */
public class ExamSubjectCallback implements q.a_2 {
    public final ExamYearAdapter adapter;
    public final String subjectYear;
    public final ExamYearAdapter.YearViewHolder holder;

    public ExamSubjectCallback(ExamYearAdapter adapter, String subjectYear, ExamYearAdapter.YearViewHolder holder) {
        this.adapter = adapter;
        this.subjectYear = subjectYear;
        this.holder = holder;
    }

    @Override
    public void a(q database) {
        database.k();
        B builder = new B<>(database, ExamResult.class);
        builder.a("subjectCode", adapter.listener.index);
        builder.a("subjectYear", subjectYear);
        builder.a("examMode", adapter.listener.examMode);
        // The stored result is matched on subject code, year and exam mode together, so a result
        // saved under another mode does not mark this year.
        ExamResult result = (ExamResult) builder.b();
        // Strike through years that already have a stored result
        if (result != null && adapter.listener.submitted) {
            // The flag is OR-ed in so the view's other paint flags are kept.
            holder.yearText.setPaintFlags(holder.yearText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
