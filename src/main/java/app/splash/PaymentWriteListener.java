/*
 * Keeps one overall total_amount per user once a Firestore read of that user's document has
 * succeeded. The amount is added to the stored total when the document exists, and a new document
 * is created otherwise. The adapter argument is not kept, and uid becomes path.
 */
package app.splash;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class PaymentWriteListener implements OnSuccessListener {

	public final double amount;
	public final String path;
	public final DocumentReference ref;
	public final FirebaseFirestore db;

	public PaymentWriteListener(BooksAdapter booksAdapter, DocumentReference query, double d,
	                            FirebaseFirestore firebaseDb, String uid) {
		ref = query;
		amount = d;
		db = firebaseDb;
		path = uid;
	}

	@Override
	public void onSuccess(Object task1) {
		DocumentSnapshot result = (DocumentSnapshot) task1;
		if (result.exists()) {
			// The existing node's total_amount is adjusted through FieldValue.increment(amount) rather than
			// overwritten with a plain value.
			ref.update("total_amount", FieldValue.increment(amount));
		} else {
			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("total_amount", amount);
			// The new document is written from the root at payments/path, not through ref. Both
			// branches reach the same document only when ref points at payments/path.
			db.collection("payments").document(path).set(dataMap);
		}
	}
}
