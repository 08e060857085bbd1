/*
 * Integration tests of the merchant service over seeded data: login codes and soft deletion,
 * lookup by name or mail, updates with a raw update document or a whole mark, which images a
 * merchant has marked, paging of its marks, its summary counts, and comment and mark statistics.
 * Most tests create marks with the merchant's returned id as mer_id.
 */
import static org.junit.Assert.*;

import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.utils.PageContent;
import com.lannevel.imagemark.webDomain.MemberComment;
import com.lannevel.imagemark.webDomain.MerchantInfo;
import com.lannevel.imagemark.webDomain.MerchantMark;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MerchantServiceTest extends StandInTest {

	@Test
	public void accountJobs() {
		String id = addMerchant("shop", "2026-01-01");
		assertEquals(2, merchantService.login("nobody", "pw", 1, "ip"));
		assertEquals(3, merchantService.login("shop", "bad", 1, "ip"));
		assertEquals(1, merchantService.login("shop", "pw", 1, "ip"));
		assertEquals(id, merchantService.queryMerchantByNameOrMail("shop").get_id());
		assertEquals("shop", merchantService.queryMerchantByNameOrMail("shop@example.com").getMerchantName());

		// Unlike updateMember, this takes the update document itself, here a $set of one field.
		merchantService.updateMerchant(new BasicDBObject("_id", id),
				new BasicDBObject("$set", new BasicDBObject("merchantMail", "new@example.com")));
		assertEquals("shop", merchantService.queryMerchantByNameOrMail("new@example.com").getMerchantName());

		merchantService.deleteMerchant(merchantService.queryMerchantByNameOrMail("shop"));
		// After deleteMerchant, login answers 0, as for a deleted account.
		assertEquals(0, merchantService.login("shop", "pw", 1, "ip"));
	}

	@Test
	public void markJobs() {
		String id = addMerchant("shop", "2026-01-01");
		String other = addMerchant("other", "2026-01-01");
		MarkInfo first = mark(id, "a.jpg", "link1", "2026-02-01");
		mark(id, "a.jpg", "link2", "2026-03-01");
		mark(other, "c.jpg", "link3", "2026-03-01");

		first.setComponentName("cup");
		merchantService.updateMarkInfo(first);
		assertEquals("cup", memberService.queryMarkInfoByMarkId(first.get_id()).getComponentName());
		first.setComponentPrice(9.5f);
		// Updates by a query on Url and componentLinkAddress rather than by the mark's own id.
		merchantService.updateMarkInfo(new BasicDBObject("Url", "a.jpg").append("componentLinkAddress", "link1"), first);
		// Delta 0 demands the exact float stored.
		assertEquals(9.5f, memberService.queryMarkInfoByMarkId(first.get_id()).getComponentPrice(), 0);

		// c.jpg is marked only by other, so for shop it reads 0.
		assertEquals(Arrays.asList(1, 0, 0),
				merchantService.queryMarkedByMerchantNameAndOther("shop", Arrays.asList("a.jpg", "b.jpg", "c.jpg")));

		PageContent<DBObject> page = merchantService.queryByMechantIdAndUrl(new BasicDBObject("mer_id", id),
				new BasicDBObject("markDate", -1), 1, 1);
		assertEquals("link2", page.getList().get(0).get("componentLinkAddress"));
		// Two of shop's marks at one per page give two pages; link2 is newer, so it comes first.
		assertEquals(2, page.getTotalPages());

		merchantService.deleteMarkInfo(new BasicDBObject("_id", first.get_id()));
		// Deleted marks stay readable by id, with status -1.
		assertEquals(-1, memberService.queryMarkInfoByMarkId(first.get_id()).getStatus());
	}

	@Test
	public void merchantInfo() {
		String id = addMerchant("shop", "2026-01-01");
		mark(id, "a.jpg", "link1", "2026-02-01");
		mark(id, "a.jpg", "link2", "2026-02-01");
		merchantService.login("shop", "pw", 1, "ip");
		// Truncated to whole seconds, since the formatted login date has second precision; the
		// year-first, zero-padded format makes string comparison follow time order.
		long before = System.currentTimeMillis() / 1000 * 1000;
		merchantService.login("shop", "pw", 1, "ip");

		MerchantInfo info = merchantService.queryMerchantInfoByMerchantName("shop");
		assertEquals(format.generateTime("yyyy/MM/dd HH:mm:ss", day("2026-01-01")), info.getRegisterTime());
		assertEquals(2, info.getStatus());
		// Both logins are counted, and the two marks give markTimes 2.
		assertEquals(2, info.getLoginTimes());
		assertTrue(format.generateTime("yyyy/MM/dd HH:mm:ss", before).compareTo(info.getLastLoginDate()) <= 0);
		assertEquals(2, info.getMarkTimes());
	}

	@Test
	public void commentsOnItsLiveMarksTwentyAPage() {
		String id = addMerchant("shop", "2026-01-01");
		addMerchant("quiet", "2026-01-01");
		String member = addMember("cat", 10, "2026-01-01");
		MarkInfo live = mark(id, "a.jpg", "link1", "2026-02-01");
		MarkInfo gone = mark(id, "a.jpg", "link2", "2026-02-01");
		// 21 value-1 comments on the live mark, plus one on a mark deleted below and one of value
		// 2, so only 21 should match.
		for (int i = 0; i < 21; i++) {
			comment(member, live.get_id(), 1, i);
		}
		comment(member, gone.get_id(), 1, 0);
		comment(member, live.get_id(), 2, 0);
		merchantService.deleteMarkInfo(new BasicDBObject("_id", gone.get_id()));

		PageContent<MemberComment> page1 = merchantService.getCommentByMerchantName("shop", 1, 0, 1);
		// Twenty per page: page one is full, 21 records make two pages, and page two holds the
		// last one.
		assertEquals(20, page1.getList().size());
		assertEquals(2, page1.getTotalPages());
		PageContent<MemberComment> page2 = merchantService.getCommentByMerchantName("shop", 1, 0, 2);
		assertEquals(1, page2.getCurrentRecords());
		assertEquals("link1", page2.getList().get(0).getComponentLink());
		// A merchant with no comments and an unknown name both give null, not an empty page.
		assertNull(merchantService.getCommentByMerchantName("quiet", 1, 0, 1));
		assertNull(merchantService.getCommentByMerchantName("nobody", 1, 0, 1));
	}

	@Test
	public void markCommentsOfOneKindSortedBothWays() {
		String member = addMember("cat", 10, "2026-01-01");
		MarkInfo mark = mark("shop", "a.jpg", "link1", "2026-02-01");
		comment(member, mark.get_id(), 1, day("2026-02-02"));
		comment(member, mark.get_id(), 1, day("2026-02-03"));
		comment(member, mark.get_id(), 2, day("2026-02-04"));

		List<MemberComment> asc = merchantService.getMarkCommentsByMarkId(mark.get_id(), 1, 0);
		assertEquals(2, asc.size());
		assertEquals(format.generateTime("yyyy/MM/dd HH:mm:ss", day("2026-02-02")), asc.get(0).getCommentTime());
		// Last argument 1 flips the order, putting the newest value-1 comment first.
		List<MemberComment> des = merchantService.getMarkCommentsByMarkId(mark.get_id(), 1, 1);
		assertEquals(format.generateTime("yyyy/MM/dd HH:mm:ss", day("2026-02-03")), des.get(0).getCommentTime());
	}

	@Test
	public void statisticalMarksSortedByMarkDate() throws Exception {
		String id = addMerchant("shop", "2026-01-01");
		String member = addMember("cat", 10, "2026-01-01");
		MarkInfo older = mark(id, "a.jpg", "link1", "2026-02-01");
		mark(id, "b.jpg", "link2", "2026-03-01");
		click(member, older.get_id(), 0);
		comment(member, older.get_id(), 1, 0);

		// Flag 1 lists marks oldest markDate first, flag 2 newest first; only the older mark got a
		// click and a comment.
		List<MerchantMark> asc = merchantService.getStatisticalMarksByMerchantName("shop", 1, 1, 10).getList();
		assertEquals(Arrays.asList("link1", "link2"), values(asc, "getLink"));
		assertEquals("a.jpg", asc.get(0).getUrl());
		assertEquals(1, asc.get(0).getClickTimes());
		assertEquals(1, asc.get(0).getCommentTimes());
		// markDate is shown in the same yyyy/MM/dd HH:mm:ss form as other times.
		assertEquals(format.generateTime("yyyy/MM/dd HH:mm:ss", day("2026-02-01")), asc.get(0).getMarkDate());
		List<MerchantMark> des = merchantService.getStatisticalMarksByMerchantName("shop", 2, 1, 10).getList();
		assertEquals(Arrays.asList("link2", "link1"), values(des, "getLink"));
	}
}
