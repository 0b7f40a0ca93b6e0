/*
 * Exercises the IWDbService store through DBSqlInterface: inserting, updating and deleting
 * 1024-byte templates by finger ID, and reading them back singly, as lists, beans or one joined
 * array, with counts, the next free ID and the per-ID state map. start empties the store so each
 * test begins with no rows.
 */
package com.prisano;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteOpenHelper;

import com.selnerex.sqlprocess.DBSqlInterface;
import com.selnerex.sqlprocess.DataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IWDbServiceTest {

	private DBSqlInterface db;

	/**
	 * Byte i is i times seed cut to 8 bits, so the seeds used here give different templates.
	 */
	static byte[] template(int seed) {
		byte[] t = new byte[1024];
		for (int i = 0; i < t.length; i++) {
			t[i] = (byte) (i * seed);
		}
		return t;
	}

	@Before
	public void start() {
		db = IWDbService.getInstance(RuntimeEnvironment.getApplication());
		db.Sql_All_Delete();
		assertNull(db.getArrayTemplates());
	}

	@Test
	public void loadListCountAndNumber() throws Exception {
		// A row written to the store's own database behind the service's back, then loaded.
		Field helper = IWDbService.class.getDeclaredField("dbOpenHelper");
		helper.setAccessible(true);
		((SQLiteOpenHelper) helper.get(db)).getWritableDatabase().execSQL(
				"insert into fingerdata (fpid, fingerdata) values (?, ?)",
				new Object[] {4, template(4)});
		// The row went in behind the service, so IWDBRefresh is called before the count and
		// template are read back.
		db.IWDBRefresh();
		assertEquals(1, db.getFingerTotalnum());
		assertArrayEquals(template(4), db.getTemplates(4));

		db.Sql_FPID_Insert(1, template(1));
		db.Sql_FPID_Insert(2, template(2));
		// IDs come back in insertion order, not sorted.
		assertEquals(Arrays.asList(4, 1, 2), db.Sql_find_AllRegister_list());
		List<DataBean> total = db.Sql_Find_Total();
		assertEquals(3, total.size());
		assertArrayEquals(template(2), total.get(2).getFingerData());
		assertEquals(3, db.getFingerTotalnum());
		assertEquals(1, db.getFPID(1));
		assertEquals(-1, db.getFPID(3));
		// With IDs 4, 1 and 2 held, 3 is the lowest free ID.
		assertEquals(3, db.getNextEmptyID());
		byte[] state = new byte[6];
		assertEquals(0, db.IWDBDoState(state));
		// Byte i marks ID i + 1, so IDs 1, 2 and 4 give {1, 1, 0, 1, 0, 0}.
		assertArrayEquals(new byte[] {1, 1, 0, 1, 0, 0}, state);
		assertEquals(-1, db.IWDBDoState(null));
		assertTrue(db.FPID_Check(4));
		assertFalse(db.FPID_Check(3));
	}

	@Test
	public void updateDeleteAndTemplates() {
		assertEquals(1, db.getNextEmptyID());
		assertNull(db.getListTemplates());
		assertNull(db.getListBeanTemplates());
		db.Sql_FPID_Insert(1, template(1));
		db.Sql_FPID_Insert(2, template(2));
		db.Sql_FingerData_Update(template(5), 2);
		assertArrayEquals(template(5), db.getTemplates(2));
		assertArrayEquals(template(5), db.Sql_Find_Total().get(1).getFingerData());
		assertNull(db.getTemplates(3));
		List<byte[]> list = db.getListTemplates();
		assertArrayEquals(template(1), list.get(0));
		assertArrayEquals(template(5), list.get(1));
		assertEquals(2, (int) db.getListBeanTemplates().get(1).getFPID());
		byte[] all = db.getArrayTemplates();
		// The joined array lays the 1024-byte templates end to end in list order, ID 1 then ID 2.
		assertArrayEquals(template(1), Arrays.copyOf(all, 1024));
		assertArrayEquals(template(5), Arrays.copyOfRange(all, 1024, 2048));

		db.Sql_Delete_FPID_Singer(1);
		assertEquals(Arrays.asList(2), db.Sql_find_AllRegister_list());
		assertNull(db.getTemplates(1));
		// Deleting ID 1 frees it, so it is once more the next empty ID.
		assertEquals(1, db.getNextEmptyID());
		db.Sql_All_Delete();
		assertEquals(0, db.getFingerTotalnum());
		assertTrue(db.Sql_Find_Total().isEmpty());
		byte[] state = {1, 1};
		db.IWDBDoState(state);
		// With no rows, IWDBDoState zeroes the buffer it is given.
		assertArrayEquals(new byte[2], state);
	}
}
