/*
 * Integration tests of the DAO layer against seeded Mongo data: paging with sort and page count,
 * soft delete to status -1 and restore to status 2, per-mark click counts with sort, skip and
 * limit, login result codes with login logging, and which images have marks. Each test seeds its
 * own records through inherited helpers, then reads them back through the DAO under test.
 */
import static org.junit.Assert.*;

import com.lannevel.imagemark.daoimpl.ClickInfoDao;
import com.lannevel.imagemark.daoimpl.LogInfoDao;
import com.lannevel.imagemark.daoimpl.MarkInfoDao;
import com.lannevel.imagemark.daoimpl.MemberDao;
import com.lannevel.imagemark.daoimpl.MerchantDao;
import com.lannevel.imagemark.domain.ClickInfo;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.domain.Merchant;
import com.lannevel.imagemark.manage.CommentManage;
import com.lannevel.imagemark.manage.MarkManage;
import com.lannevel.imagemark.manage.MerchantManage;
import com.lannevel.imagemark.serviceimpl.MerchantServiceImpl;
import com.lannevel.imagemark.utils.DateFormat;
import com.lannevel.imagemark.utils.PageContent;
import com.mongodb.AggregationOutput;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.test.util.ReflectionTestUtils;

public class DaoTest extends StandInTest {

	private MemberDao memberDao = new MemberDao();

	/**
	 * Collects memberName values in result order, so assertions check ordering as well as content.
	 */
	private List<Object> names(List<DBObject> objects) {
		List<Object> names = new ArrayList<Object>();
		for (DBObject object : objects) {
			names.add(object.get("memberName"));
		}
		return names;
	}

	@Test
	public void contextWiresMerchantService() {
		MerchantServiceImpl service = context.getBean(MerchantServiceImpl.class);
		// Reads private fields by name, so renaming a field in MerchantServiceImpl breaks this
		// test.
		assertTrue(ReflectionTestUtils.getField(service, "basicDao") instanceof MerchantDao);
		assertTrue(ReflectionTestUtils.getField(service, "commentManage") instanceof CommentManage);
		assertTrue(ReflectionTestUtils.getField(service, "merchantManage") instanceof MerchantManage);
		assertTrue(ReflectionTestUtils.getField(service, "markManage") instanceof MarkManage);
	}

	@Test
	public void pageSortsAndRoundsTotalPagesUp() {
		for (int i = 1; i <= 5; i++) {
			// Date strings are built by concatenation and stay valid only while i is a single
			// digit.
			addMember("m" + i, 0, "2026-01-0" + i);
		}
		// Date descending gives m5..m1; page 2 of size 2 holds m3 and m2, and five records at two
		// per page round up to three pages.
		PageContent<DBObject> page = memberDao.search(new BasicDBObject(), new BasicDBObject("date", -1), 2, 2);
		assertEquals(Arrays.asList("m3", "m2"), names(page.getList()));
		assertEquals(2, page.getCurrentRecords());
		assertEquals(3, page.getTotalPages());
		// Searching _id with the string form finds the document, so ids round-trip as strings.
		assertTrue(memberDao.search("_id", page.getList().get(0).get("_id").toString()) != null);
	}

	@Test
	public void recycleBinDeletesListsAndRestores() {
		addMember("a", 0, "2026-01-01");
		addMember("b", 0, "2026-01-02");
		addMember("c", 0, "2026-01-03");
		// Deletion keeps the documents and sets status -1 on b and c.
		memberDao.deleteByCondition(new BasicDBObject("date", new BasicDBObject("$gte", day("2026-01-02"))));
		assertEquals(-1, memberDao.search("memberName", "b").get("status"));
		PageContent<DBObject> bin = memberDao.Deleted(new BasicDBObject(), new BasicDBObject("date", 1), 1, 10);
		assertEquals(Arrays.asList("b", "c"), names(bin.getList()));

		// Restore with a condition sets status 2 on matching documents only; the no-argument form
		// below empties the bin.
		memberDao.Restore(new BasicDBObject("memberName", "b"));
		assertEquals(2, memberDao.search("memberName", "b").get("status"));
		assertEquals(Arrays.asList("c"), names(memberDao.Deleted(new BasicDBObject(), null, 1, 10).getList()));

		memberDao.Restore();
		assertEquals(0, memberDao.Deleted(new BasicDBObject(), null, 1, 10).getCurrentRecords());
	}

	@Test
	public void groupCountsSortSkipAndLimit() {
		ClickInfoDao clickInfoDao = new ClickInfoDao();
		// Distinct counts 1, 2 and 3 make every sort order and skip visible.
		String[] marks = { "x", "y", "y", "z", "z", "z" };
		for (String mark : marks) {
			ClickInfo click = new ClickInfo();
			click.setMem_id("m");
			click.setMark_id(mark);
			clickInfoDao.save(click);
		}
		DBObject query = new BasicDBObject("mem_id", "m");
		List<Object> asc = new ArrayList<Object>();
		for (DBObject row : clickInfoDao.clickTime("mark_id", query, "asc", 0, 0).results()) {
			asc.add(row.get("_id") + "=" + row.get("count"));
		}
		assertEquals(Arrays.asList("x=1", "y=2", "z=3"), asc);
		// Descending counts are z=3, y=2, x=1; skipping one and taking one leaves y.
		AggregationOutput des = clickInfoDao.clickTime("mark_id", query, "des", 1, 1);
		DBObject second = des.results().iterator().next();
		assertEquals("y", second.get("_id"));
		// Total clicks by member m across all marks.
		assertEquals(6, clickInfoDao.getClickTime("m"));
	}

	@Test
	public void loginAnswersAndLogsGoodOnes() {
		MerchantDao merchantDao = new MerchantDao();
		Merchant merchant = new Merchant();
		merchant.setMerchantName("shop");
		merchant.setMerchantPassword("pw");
		merchant.setMerchantMail("shop@example.com");
		merchant.setStatus(2);
		merchantDao.save(merchant);
		String id = merchantDao.get_id("shop");
		LogInfoDao logInfoDao = new LogInfoDao();

		assertEquals(2, merchantDao.login("nobody", "pw", 1, "ip"));
		assertEquals(3, merchantDao.login("shop", "bad", 1, "ip"));
		// Failed attempts write no login entry, so the count and last time stay 0.
		assertEquals(0, logInfoDao.getLoginTimes(id));
		assertEquals(0, logInfoDao.getLastTime(id));
		assertEquals(1, merchantDao.login("shop", "pw", 1, "ip"));
		DBObject entry = logInfoDao.search("user_id", id);
		assertEquals("商家", entry.get("loginType"));
		assertEquals(2, entry.get("status"));
		// The last login time is the stored loginTime of the single entry.
		assertEquals(entry.get("loginTime"), logInfoDao.getLastTime(id));
		DBObject row = logInfoDao.loginTime("user_id", new BasicDBObject("loginType", "商家"), "", 0, 0).results().iterator().next();
		assertEquals(id, row.get("user_id"));
		assertEquals(1, row.get("count"));
		assertEquals("shop", merchantDao.getMerchantByNameOrMail("shop@example.com").getMerchantName());

		merchantDao.deleteByCondition(new BasicDBObject("merchantName", "shop"));
		// A soft-deleted account answers 0 and the attempt is not logged, leaving one entry.
		assertEquals(0, merchantDao.login("shop", "pw", 1, "ip"));
		assertEquals(1, logInfoDao.getLoginTimes(id));
	}

	@Test
	public void searchMarkedWithAndWithoutMerchant() {
		MarkInfoDao markInfoDao = new MarkInfoDao();
		MarkInfo mark = new MarkInfo();
		mark.setMer_id("shop");
		mark.setUrl("a.jpg");
		markInfoDao.save(mark);
		List<String> images = Arrays.asList("a.jpg", "b.jpg");
		// A per-merchant lookup hits only that merchant's images; a null merchant matches any.
		assertEquals(Arrays.asList(1, 0), markInfoDao.searchMarked("shop", images));
		assertEquals(Arrays.asList(0, 0), markInfoDao.searchMarked("other", images));
		assertEquals(Arrays.asList(1, 0), markInfoDao.searchMarked(null, images));
	}

	@Test
	public void formatToLongGivesZeroForBadDate() {
		// Unparseable input yields 0 rather than an exception.
		assertEquals(0, new DateFormat().formatToLong("not a date"));
	}
}
