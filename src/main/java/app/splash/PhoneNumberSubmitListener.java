/*
 * Builds the payment request for one book from the entered phone number. The constructor stores
 * the book's details in final fields. onClick reads the number from the dialog's input, updates
 * the adapter's purchase flag and progress bar, and then hands the adapter a PaymentRequestTask
 * carrying those fields and the number.
 */
package app.splash;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Submit button of the phone-number dialog: blocks further purchases, shows the progress bar and
 * sends the entered number through the attempt limit to the payment request.
 */
public class PhoneNumberSubmitListener implements MaterialDialog.SingleButtonCallback {

    public final BooksAdapter adapter;
    public final Context context;
    public final String code;
    public final double price;
    public final String paymentType;
    public final String title;
    public final String coverUrl;

    public PhoneNumberSubmitListener(BooksAdapter booksAdapter, Context c, String id, double cost,
                                     String type, String name, String url, String foo) {
        adapter = booksAdapter;
        context = c;
        code = id;
        price = cost;
        paymentType = type;
        title = name;
        coverUrl = url;
    }

    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        String phoneNumber = dialog.getInputEditText().getText().toString();
        adapter.purchaseAllowed = false;
        adapter.progressBar.setVisibility(View.VISIBLE);
        // The task is only constructed here; running it is left to checkPaymentAllowed, which also
        // gets the same number string.
        adapter.checkPaymentAllowed(new PaymentRequestTask(adapter, context, phoneNumber, code, title,
                coverUrl, price, paymentType), phoneNumber);
    }
}
