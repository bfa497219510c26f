/*
 * Keeps a running month total for one payment id once a Firestore document read has succeeded.
 * Whether the read found a document decides between adding to the stored total and starting a new
 * one. The adapter argument is not stored.
 */
package app.splash;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class MonthAmountWriteListener implements OnSuccessListener {

	public final double amount;
	public final String paymentId;
	public final String userId;
	public final DocumentReference ref;
	public final FirebaseFirestore db;

	public MonthAmountWriteListener(BooksAdapter booksAdapter, DocumentReference query, String ref,
	                                double d, FirebaseFirestore firebaseDb, String uid) {
		this.ref = query;
		// The constructor parameter named ref is the payment id, which is used as a sub-collection
		// name; the DocumentReference arrives as query.
		paymentId = ref;
		amount = d;
		db = firebaseDb;
		userId = uid;
	}

	@Override
	public void onSuccess(Object task1) {
		DocumentSnapshot result = (DocumentSnapshot) task1;
		if (result.exists()) {
			// An existing node updates total_amount through FieldValue.increment(amount). A missing one is written
			// as a fresh map at the full path.
			ref.collection(paymentId).document("0000_month_amount")
					.update("total_amount", FieldValue.increment(amount));
		} else {
			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("total_amount", amount);
			// The new document is addressed from the root as payments/userId/paymentId. It
			// therefore lines up with the update branch only when ref points at payments/userId.
			db.collection("payments").document(userId).collection(paymentId)
					.document("0000_month_amount").set(dataMap);
		}
	}
}
