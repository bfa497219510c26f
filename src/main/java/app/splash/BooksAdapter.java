/*
 * Binds BookRecord items to book rows, showing cover, title, id, a price or paid label, and the
 * book's storage file size. A row tap sends paid books to a download prompt and unpaid ones to a
 * MoMo phone-number dialog. Purchases are gated by the purchaseAllowed flag, a five-minute gap
 * since the "last_pay_time" preference, and per-phone attempt records in Realm that
 * checkPaymentAllowed reads and savePayment writes. recordPayment logs a finished payment to
 * Firestore. Many listener classes receive the adapter and read its public fields, so those fields
 * must stay set after construction.
 */
package app.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.PaymentApi;
import app.payment.PaymentResponse;
import app.ui2.ActivityHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import com.melnebex.bestbrain.R;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class BooksAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read by position in getItemCount and onBindViewHolder; BooksLoadListener fills
     * it before building the adapter.
     */
    public ArrayList<BookRecord> books;
    public PaymentApi prices;
    public ProgressBar progressBar;
    public TextView statusView;
    public Context context;
    public ActivityHelper dialogs;
    public FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * Firebase Storage root reference; onBindViewHolder builds each book's file path under it to
     * fetch the file size.
     */
    public StorageReference storageRoot;
    /**
     * While false, a row tap only shows an in-progress toast. onPaymentFailed and the daily-limit
     * branch of checkPaymentAllowed set it back to true.
     */
    public boolean purchaseAllowed = true;
    public Call<PaymentResponse> dialogCallback;

    public BooksAdapter(Context context, ProgressBar progressBar, TextView statusView, ArrayList<BookRecord> books) {
        this.context = context;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.books = books;
        dialogs = new ActivityHelper(context);

        storageRoot = storage.getReference();
    }

    /**
     * Re-enables purchases, then shows the failure message with a Retry button whose action is a
     * new MomoPaymentTask for the same book id, name, URL, cost and call.
     */
    public static void onPaymentFailed(BooksAdapter adapter, String message, double cost, String phoneNumber,
            String clientRef, String bookId, String bookName, String bookUrl, String paymentType, Call call) {
        adapter.purchaseAllowed = true;
        new ActivityHelper(adapter.context).showDialog(
                new MomoPaymentTask(adapter, bookId, bookName, bookUrl, cost, call),
                message, adapter.context.getString(R.string.retry), true);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row inflates the book layout; BookViewHolder looks up its views once and registers
        // itself as the row's click listener.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.book, viewGroup, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BookViewHolder holder = (BookViewHolder) viewHolder;
        BookRecord record = books.get(i);

        Glide.with(context)
                .load(record.coverUrl)
                .into(holder.iconView);

        holder.nameView.setText(record.getTitle());
        holder.idView.setText(record.code);
        holder.urlView.setText(record.coverUrl);

        // The paid state is an integer read through ActivityHelper.getInt under the key bookKey
        // builds from title and code; any nonzero value counts as paid, and 0 is the default when
        // nothing is stored.
        int value = new ActivityHelper(context).getInt(dialogs.bookKey(record.getTitle(), record.code), 0);
        boolean used = value != 0;
        // A recycled holder may carry the hidden or paid look of another book.
        holder.costView.setVisibility(View.VISIBLE);
        holder.costView.setTextColor(context.getResources().getColor(R.color.books_cost));
        if (used) {
            holder.costView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.costView.setText(R.string.book_payed);
        } else if (record.price != null) {
            double cost = record.price;
            double originalCost = cost;

            SharedPreferences prefs = dialogs.context.getSharedPreferences("books_discount", Context.MODE_PRIVATE);
            boolean discountEnabled = prefs.getBoolean("books_discount", false);
            if (discountEnabled) {
                // When the "books_discount" flag is set, a tenth is taken off: a price of 20
                // becomes 20 - 2 = 18.
                double discount = originalCost / 10;
                cost = originalCost - discount;
            }

            StringBuilder title;
            // For a finite cost, String.valueOf gives a dotted form such as "18.0", so the "#.##"
            // branch runs and trims it: 18.0 shows as 18, 13.5 as 13.5 and 17.999 as 18. onClick
            // strips the prefix and parses this text back, so the label must stay a plain number
            // after the prefix.
            if (String.valueOf(cost).contains("."))
                title = new StringBuilder().append("GH\u023c").append(new DecimalFormat("#.##").format(cost));
            else
                title = new StringBuilder().append("GH\u023c").append(cost);
            holder.costView.setText(title.toString());
        } else {
            holder.costView.setVisibility(View.GONE);
        }

        // Requests metadata for "<key_past_questions>/<code>" in Storage; BookSizeListener
        // receives it on success, and no failure listener is attached.
        String keyPastQuestions = context.getString(R.string.key_past_questions);
        storageRoot.child(new StringBuilder().append(keyPastQuestions).append("/").append(record.code).toString())
                .getMetadata()
                .addOnSuccessListener(new BookSizeListener(this, holder));

        // The view button opens the cover through BookCoverClickListener, while a tap on the rest
        // of the row goes to the holder's onClick.
        holder.viewButton.setOnClickListener(new BookCoverClickListener(this, record));
    }

    /**
     * Decides, inside one Realm transaction, whether a payment attempt for this phone number may
     * go ahead. With no record it saves count 1 and starts the listener. A count of exactly 1 asks
     * for confirmation through SubscriptionTask, whatever the day. A count of 2 or more saved
     * today re-enables purchases and shows a try-tomorrow message. Any other case saves count 1
     * again, which resets the record. Where savePayment gets the Realm, the listener must be a
     * PaymentRequestTask.
     */
    public final void checkPaymentAllowed(final PaymentListener paymentListener, String phoneNumber) {
        try (Realm db = Realm.getDefaultInstance()) {
            db.executeTransaction((realm) -> {
                RealmQuery<PaymentRecord> query = realm.where(PaymentRecord.class);
                query.equalTo("phoneNumber", phoneNumber);
                // The phone number is the primary key of PaymentRecord, so there is at most one
                // record per number.
                PaymentRecord paid = query.findFirst();

                if (null == paid) {
                    savePayment(phoneNumber, paymentListener, realm, 1);
                } else {
                    long recordTime = paid.getTime();
                    // isToday compares the saved epoch milliseconds with the current local day, so
                    // a count of 2 saved yesterday no longer blocks.
                    boolean sameDay = DateUtils.isToday(recordTime);
                    if (paid.getCount() == 1) {
                        new ActivityHelper(context).showDialog(new SubscriptionTask(this, db, phoneNumber, paid, paymentListener),
                                "You only have a few tries to enable payment.\n\nAre you sure you want to pay for the book?",
                                "CONTINUE", false);
                    } else if (sameDay && paid.getCount() >= 2) {
                        if (paid.getCount() >= 2) {
                            purchaseAllowed = true;
                            // Pressing OK hides the progress bar, because no payment request will
                            // follow.
                            showMessage(context, "Error!\nPlease try tomorrow. Thank you.",
                                    (dialog, i) -> progressBar.setVisibility(View.GONE));
                        }
                    } else {
                        // Reached for a count of 2 or more from an earlier day, or for a count
                        // below 1; the record starts again at 1.
                        savePayment(phoneNumber, paymentListener, realm, 1);
                    }
                }
            });
        }
    }

    /**
     * Builds a record holding the phone number, the current time in milliseconds and the given
     * attempt count. Either branch replaces any existing record for the same number and starts the
     * listener after the write.
     */
    public final void savePayment(String phoneNumber, PaymentListener paymentListener, Realm realm, int attempts) {
        PaymentRecord capture = new PaymentRecord();
        capture.setPhoneNumber(phoneNumber);
        capture.setTime(new Date().getTime());
        capture.setCount(attempts);
        // A Realm passed in must already be in a transaction, as checkPaymentAllowed provides. The
        // listener is cast to PaymentRequestTask without a null check and started while that
        // transaction is still open.
        if (realm != null) {
            realm.copyToRealmOrUpdate(capture);
            PaymentRequestTask action;
            action = (PaymentRequestTask) paymentListener;
            action.start();
            return;
        } else {
            // With no Realm given, it opens the default instance and runs SavePaymentTransaction,
            // which does the same write but skips a null listener.
            SavePaymentTransaction transaction = new SavePaymentTransaction(capture, paymentListener);
            try (Realm db = Realm.getDefaultInstance()) {
                db.executeTransaction(transaction);
            }
        }
    }

    /**
     * Adds a payment document under payments/<bookId>/<userId> with the item id, name, phone,
     * token as client_ref, a server timestamp and the device id. It then reads the book's payments
     * document and the user's "0000_month_amount" document. The total and monthly listeners
     * receive those reads together with the amount. All three requests are asynchronous and
     * independent, so they may complete in any order.
     */
    public final void recordPayment(long itemId, String name, double amount, String phoneNumber, String token, String bookId, String userId) {
        Map<String, Object> data = new HashMap<>();
        data.put("book_id", itemId);
        data.put("book_name", name);
        data.put("phone_number", phoneNumber);
        data.put("client_ref", token);
        data.put("timestamp", FieldValue.serverTimestamp());
        data.put("device_id", new ActivityHelper(context).deviceId());

        FirebaseFirestore firebase = FirebaseFirestore.getInstance();
        // Only the add has a failure listener, DatabaseErrorListener; the two reads below react
        // only to success.
        firebase.collection("payments").document(bookId).collection(userId).add(data).addOnFailureListener(new DatabaseErrorListener(this));

        DocumentReference totalAmount = firebase.collection("payments").document(bookId);
        firebase.collection("payments").document(bookId).get().addOnSuccessListener(new PaymentWriteListener(this, totalAmount, amount, firebase, bookId));

        // This reference, like totalAmount, points at payments/<bookId> and not at the month
        // document being read.
        DocumentReference monthlyAmount = firebase.collection("payments").document(bookId);
        firebase.collection("payments").document(bookId).collection(userId).document("0000_month_amount")
                .get().addOnSuccessListener(new MonthAmountWriteListener(this, monthlyAmount, userId, amount, firebase, bookId));
    }

    /**
     * Shows a non-cancelable phone-number dialog; onClick passes "MTN" and "MoMo", so the prompt
     * reads "Enter MTN MoMo number:". Submit goes to PhoneNumberSubmitListener with the book
     * details, Cancel to DismissProgressListener, and the discount button to
     * DiscountPromoDialogListener.
     */
    public final void showPhoneNumberDialog(Context context, String id, String name, String url, double cost, String paymentType, String foo, String operator) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("Phone number");
        builder.content("Enter " + paymentType + " " + operator + " number:");
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        // Input length range is 0 to 10 characters; the counter uses the red color when the input
        // falls outside it.
        builder.inputRange(0, 10, context.getResources().getColor(R.color.material_red_500));
        builder.inputType(InputType.TYPE_CLASS_PHONE);
        builder.input(R.string.phone_humber_hint, R.string.input_prefill, new EmptyDialogCallback(this));
        builder.positiveText(R.string.submit);
        builder.onPositive(new PhoneNumberSubmitListener(this, context, id, cost, paymentType, name, url, foo));
        builder.negativeText(R.string.cancel);
        builder.onNegative(new DismissProgressListener(this));
        builder.neutralText(context.getString(R.string.pay_discount));
        builder.onNeutral(new DiscountPromoDialogListener(this, context, id, name, url, cost));
        builder.show();
    }

    /**
     * The listener may be null, as in onClick's five-minute message; OK then just closes the
     * dialog.
     */
    public final void showMessage(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", listener);
        builder.create().show();
    }

    /**
     * Splits on a regex into at most three pieces, so the last piece keeps any later separators:
     * getPart("a-b-c-d", "-", 2) returns "c-d". An index past the last piece throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getPart(String text, String separator, int index) {
        return text.split(separator, 3)[index];
    }

    /**
     * Row views for one book; idView and urlView carry the book code and cover URL so that onClick
     * and BookDownloadAction read them from the row.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView, viewButton;
        public TextView nameView, costView, sizeView, idView, urlView;
        // the adapter this holder belongs to
        final BooksAdapter booksAdapter = BooksAdapter.this;

        public BookViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.subject_icon);
            nameView = itemView.findViewById(R.id.subject_name);
            costView = itemView.findViewById(R.id.book_cost);
            sizeView = itemView.findViewById(R.id.book_size);
            idView = itemView.findViewById(R.id.subject_id);
            viewButton = itemView.findViewById(R.id.iv_view);
            urlView = itemView.findViewById(R.id.subject_url);

            itemView.setOnClickListener(this);
        }

        /**
         * Chooses the action from the cost label text set in onBindViewHolder: the paid string
         * means download, and any other text is parsed as a price.
         */
        @Override
        public void onClick(View v) {
            String string = costView.getText().toString();
            String subjectId = idView.getText().toString(); // book id
            String name = nameView.getText().toString();

            if (string.equals(context.getString(R.string.book_payed))) {
                // The book counts as present when files/subjects/<id> exists in app-internal
                // storage; in that case an informational dialog with an empty action is the only
                // result.
                File file = new File(context.getFilesDir() + "/subjects/" + subjectId);
                if (file.exists()) {
                    new ActivityHelper(context)
                            .showDialog(() -> {
                                    },
                                    name + " already exist on this device.", true);

                } else {
                    // Otherwise the user confirms the data cost before BookDownloadAction runs.
                    dialogs.showDialog(new BookDownloadAction(this, subjectId, name),
                            "This operation will involve data cost. Are you sure you want to download it?",
                            "DOWNLOAD", true);
                }
            } else {
                StringBuilder value = new StringBuilder(costView.getText().toString());
                // Removing the currency prefix leaves the number shown, so a label built from 18.0
                // parses back to 18.0.
                String tmp = value.toString().replace("GH\u023c", "");
                double cost = Double.parseDouble(tmp);

                if (purchaseAllowed) {
                    // Requires more than five minutes since the saved "last_pay_time". seconds =
                    // (now - last) / 1000, so a payment 200 s ago gives the retry message and one
                    // 301 s ago passes. With nothing saved, the default 0 makes the gap huge and
                    // the first purchase passes.
                    long lastTime = dialogs.context.getSharedPreferences("last_pay_time", Context.MODE_PRIVATE)
                            .getLong("last_pay_time", 0);
                    long nowTime = new Date().getTime();
                    long seconds = ((nowTime - lastTime) / 1000);
                    boolean timedOut = seconds > 5 * 60L;
                    if (timedOut) {
                        // The payment type is fixed to "MTN" with operator "MoMo" and an empty
                        // value for foo.
                        String paymentType = "MTN";
                        showPhoneNumberDialog(v.getContext(), idView.getText().toString(), name, urlView.getText().toString(), cost, paymentType, "", "MoMo");
                    } else {
                        showMessage(context, "Please try again after 5 minutes.\nThank you", null);
                    }
                } else {
                    Toast.makeText(context, "On going book purchase operation is in progress...",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
