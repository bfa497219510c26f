package app.splash;

import c.h.a.b.l.e_2;
import c.h.c.h.h_2;
import c.h.c.h.j_2;
import c.h.c.h.n;
import c.h.c.h.o;

import java.util.HashMap;
import java.util.Map;

/**
 * On a snapshot read, existing data gets total_amount updated in place. A missing node is created
 * under payments/<uid> as a new map.
 */
public class PaymentWriteListener implements e_2 {

	public final double amount;
	public final String path;
	public final h_2 ref;
	public final o db;

	public PaymentWriteListener(BooksAdapter booksAdapter, h_2 query, double d,
	                            o firebaseDb, String uid) {
		ref = query;
		amount = d;
		db = firebaseDb;
		path = uid;
	}

	@Override
	public void a(Object task1) {
		j_2 result = (j_2) task1;
		if (result.a()) {
			// The existing node's total_amount is adjusted through n.a(amount) rather than
			// overwritten with a plain value.
			ref.a("total_amount", n.a(amount));
		} else {
			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("total_amount", amount);
			db.a("payments").a(path).a(dataMap);
		}
	}
}
