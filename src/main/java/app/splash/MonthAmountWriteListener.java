package app.splash;

import c.h.a.b.l.e_2;
import c.h.c.h.h_2;
import c.h.c.h.j_2;
import c.h.c.h.n;
import c.h.c.h.o;

import java.util.HashMap;
import java.util.Map;

/**
 * Same rule as PaymentWriteListener, but scoped to payments/<uid>/<paymentId>/0000_month_amount.
 */
public class MonthAmountWriteListener implements e_2 {

	public final double amount;
	public final String paymentId;
	public final String userId;
	public final h_2 ref;
	public final o db;

	public MonthAmountWriteListener(BooksAdapter booksAdapter, h_2 query, String ref,
	                                double d, o firebaseDb, String uid) {
		this.ref = query;
		paymentId = ref;
		amount = d;
		db = firebaseDb;
		userId = uid;
	}

	@Override
	public void a(Object task1) {
		j_2 result = (j_2) task1;
		if (result.a()) {
			// An existing node updates total_amount through n.a(amount). A missing one is written
			// as a fresh map at the full path.
			ref.a(paymentId).a("0000_month_amount")
					.a("total_amount", n.a(amount));
		} else {
			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("total_amount", amount);
			db.a("payments").a(userId).a(paymentId)
					.a("0000_month_amount").a(dataMap);
		}
	}
}
