/*
 * Shows a list of term strings in a RecyclerView, one term_item row per string, numbered from one
 * in the tv_term view; the holder finds that view once per row.
 */
package app.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnebex.bestbrain.R;

import java.util.List;

/**
 * The terms and conditions, one numbered row each.
 */
public class TermAdapter extends RecyclerView.Adapter<TermAdapter.TermViewHolder> {
    public final Context context;
    public final List<String> terms;

    public TermAdapter(Context context, List<String> terms) {
        this.context = context;
        this.terms = terms;
    }

    @Override
    public TermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TermViewHolder(LayoutInflater.from(context).inflate(R.layout.term_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TermViewHolder holder, int position) {
        // Positions start at zero, so position 2 holding "No refunds" shows "3. No refunds".
        holder.termView.setText((position + 1) + ". " + terms.get(position));
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    public static class TermViewHolder extends RecyclerView.ViewHolder {
        public final TextView termView;

        public TermViewHolder(View view) {
            super(view);
            termView = view.findViewById(R.id.tv_term);
        }
    }
}
