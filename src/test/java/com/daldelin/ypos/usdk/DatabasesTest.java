/*
 * Robolectric tests that run ParamsDatabase and TransDatabase through insert, read, update and
 * delete on the test application. They check the returned ids and row counts, and use
 * ShadowCloseGuard's error count to check that reads leave no cursor unclosed.
 */
package com.daldelin.ypos.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldelin.ypos.usdk.database.ParamsDatabase;
import com.daldelin.ypos.usdk.database.TransDatabase;
import com.daldelin.ypos.usdk.status.ConsumeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {

	@Test
	public void paramsAreStoredReadUpdatedAndDeleted() {
		ParamsDatabase db = new ParamsDatabase(RuntimeEnvironment.getApplication());
		long id = db.insert("merchant", "M001");
		// The baseline is taken after the first insert, so anything reported when the database
		// opens is already counted and only later unclosed objects change the total.
		int open = ShadowCloseGuard.getErrors().size();
		db.insert("terminal", "T01");
		assertTrue(id > 0);
		assertEquals("M001", db.readParam("merchant"));
		// An absent tag reads as null, not as an empty string.
		assertNull(db.readParam("absent"));

		// Updates return the number of rows changed: 1 for an existing tag, 0 for an absent one.
		assertEquals(1, db.update("merchant", "M002"));
		assertEquals(0, db.update("absent", "x"));
		assertEquals("M002", db.readParam("merchant"));
		assertEquals(1, db.update((int) id, "merchant", "M003"));
		assertEquals("M003", db.readParam("merchant"));

		assertEquals(1, db.delete((int) id));
		assertNull(db.readParam("merchant"));
		assertEquals(1, db.deleteTag("terminal"));
		assertEquals("every read closes its cursor", open, ShadowCloseGuard.getErrors().size());
		// Zero rows here also shows that updating the absent tag inserted nothing.
		assertEquals(0, db.select().getCount());
	}

	@Test
	public void transactionsAreStoredQueriedUpdatedAndDeleted() {
		TransDatabase db = new TransDatabase(RuntimeEnvironment.getApplication());
		long first = db.insert("000001", "000010", "20261216", "101500", "12.34", "v1");
		// Same baseline rule as in the params test: only objects left open after the first insert
		// are counted.
		int open = ShadowCloseGuard.getErrors().size();
		db.insert("000002", "000010", "20261216", "101600", "5.00", "v2");
		db.insert("000003", "000011", "20261217", "090000", "7.50", "v3");

		assertEquals("12.34", db.readParam(TransDatabase.COL_TRANSAMT, TransDatabase.COL_TRANSNO, "000001"));
		assertNull(db.readParam(TransDatabase.COL_TRANSAMT, TransDatabase.COL_TRANSNO, "999999"));
		// Matching rows come back in insert order, and the list holds only the requested column.
		assertEquals(List.of("000001", "000002"),
				db.getRecord(TransDatabase.COL_TRANSNO, TransDatabase.COL_BATCHNO, "000010"));

		// A null column and value return every row.
		List<ConsumeResult> all = db.getConsumeRecords(null, null);
		assertEquals(3, all.size());
		List<ConsumeResult> batch11 = db.getConsumeRecords(TransDatabase.COL_BATCHNO, "000011");
		assertEquals(1, batch11.size());
		assertEquals("000003", batch11.get(0).getTrans_NO());
		assertEquals("7.50", batch11.get(0).getTrans_Amount());
		assertEquals("20261217", batch11.get(0).getTrans_Date());

		assertEquals(1, db.update((int) first, TransDatabase.COL_TRANSAMT, "13.00"));
		// Filtering by batch 000010 updates both rows of that batch and returns 2.
		assertEquals(2, db.update(TransDatabase.COL_TRANSDATE, "20261218", TransDatabase.COL_BATCHNO, "000010"));
		assertEquals("13.00", db.readParam(TransDatabase.COL_TRANSAMT, TransDatabase.COL_TRANSNO, "000001"));
		assertEquals("20261218", db.readParam(TransDatabase.COL_TRANSDATE, TransDatabase.COL_TRANSNO, "000002"));

		assertEquals(1, db.delete((int) first));
		assertEquals(1, db.deleteTag(TransDatabase.COL_TRANSNO, "000002"));
		// Only 000003 remains after the two deletes, so deleteAll reports 1.
		assertEquals(1, db.deleteAll());
		// An empty column name with a null value returns no rows once the table is empty.
		assertEquals(0, db.getConsumeRecords("", null).size());
		assertEquals("every read closes its cursor", open, ShadowCloseGuard.getErrors().size());
	}
}
