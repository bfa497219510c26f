/*
 * Binds a list of phone number strings to a RecyclerView: each row inflates contact_item and shows
 * one number in its tv_contact view. The holder looks that view up once per row, so binding only
 * sets text.
 */
package app.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnebex.bestbrain.R;

import java.util.List;

/**
 * The phone numbers of the contact dialog, one row each.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    public final Context context;
    /**
     * The list is kept by reference; changes to it show only after the adapter is notified.
     */
    public final List<String> numbers;

    public ContactAdapter(Context context, List<String> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params from it.
        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        holder.numberView.setText(numbers.get(position));
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView numberView;

        public ContactViewHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.tv_contact);
        }
    }
}
