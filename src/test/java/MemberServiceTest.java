/*
 * Integration tests of MemberServiceImpl over seeded data: login codes and login logging, lookup
 * and whole-object update of a member, the member summary counts, counter increments on a mark
 * after comments and clicks, mark lookups, and the date-windowed click and comment statistics.
 * Times are built from day() and the HOUR constant so boundary cases sit just inside or outside
 * each window.
 */
import static org.junit.Assert.*;

import com.lannevel.imagemark.daoimpl.CommentDao;
import com.lannevel.imagemark.daoimpl.LogInfoDao;
import com.lannevel.imagemark.domain.Comment;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.domain.Member;
import com.lannevel.imagemark.webDomain.MemberComment;
import com.lannevel.imagemark.webDomain.MemberFoot;
import com.lannevel.imagemark.webDomain.MemberInfo;
import com.mongodb.BasicDBObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MemberServiceTest extends StandInTest {

	/**
	 * One hour in milliseconds; the L suffix keeps products such as 100 * 24 * HOUR in long
	 * arithmetic.
	 */
	private static final long HOUR = 3600 * 1000L;

	@Test
	public void accountJobs() {
		String id = addMember("cat", 10, "2026-01-01");
		assertEquals(2, memberService.login("dog", "pw", 1, "ip"));
		assertEquals(3, memberService.login("cat", "bad", 1, "ip"));
		assertEquals(1, memberService.login("cat", "pw", 1, "ip"));
		// The successful login leaves a log entry tagged with the member loginType label.
		assertEquals("会员", new LogInfoDao().search("user_id", id).get("loginType"));

		Member member = memberService.queryMemberByNameOrMail("cat@example.com");
		assertEquals(id, member.get_id());
		member.setMemberScore(99);
		// The update document is the whole member serialised by Gson, so the new score replaces
		// the old one.
		memberService.updateMember(new BasicDBObject("_id", id), member);
		assertEquals(99, memberService.queryMemberByNameOrMail("cat").getMemberScore());
	}

	@Test
	public void memberInfo() {
		String id = addMember("cat", 10, "2026-01-01");
		MarkInfo mark = mark("shop", "a.jpg", "link1", "2026-02-01");
		memberService.login("cat", "pw", 1, "ip");
		click(id, mark.get_id(), 0);
		comment(id, mark.get_id(), 1, 0);
		comment(id, mark.get_id(), 2, 0);

		MemberInfo info = memberService.queryMemberInfoByMemberName("cat");
		assertEquals(format.generateTime("yyyy/MM/dd HH:mm:ss", day("2026-01-01")), info.getRegisterTime());
		assertEquals(10, info.getScore());
		assertEquals(1, info.getLoginTimes());
		assertEquals(1, info.getClickTimes());
		// One login, one click and two comments appear as the summary counts.
		assertEquals(2, info.getCommentTimes());
	}

	@Test
	public void commentAndClickJobsCountOnTheMark() {
		MarkInfo mark = mark("shop", "a.jpg", "link1", "2026-02-01");
		comment("m", mark.get_id(), 1, 5);
		click("m", mark.get_id(), 0);
		click("m", mark.get_id(), 0);
		MarkInfo stored = memberService.queryMarkInfoByMarkId(mark.get_id());
		// The service incremented commentNum once and directCount twice on the mark.
		assertEquals(1, stored.getCommentNum());
		assertEquals(2, stored.getDirectCount());

		Comment comment = new Comment();
		comment.setMem_id("m");
		comment.setMark_id(mark.get_id());
		comment.setComment(3);
		comment.setCriticTime(5);
		// Matches the stored comment by its criticTime 5 and rewrites its value to 3, which the
		// merchant query for value 3 then finds.
		memberService.updateComment(new BasicDBObject("criticTime", 5), comment);
		assertEquals(1, merchantService.getMarkCommentsByMarkId(mark.get_id(), 3, 0).size());
		memberService.deleteComment(new BasicDBObject("mem_id", "m"));
		// Deletion is soft: the document stays, with status -1.
		assertEquals(-1, new CommentDao().search("mem_id", "m").get("status"));
	}

	@Test
	public void markQueries() {
		MarkInfo mark = mark("shop", "a.jpg", "link1", "2026-02-01");
		mark("shop", "a.jpg", "link2", "2026-03-01");
		assertEquals("link1", memberService.queryMarkInfoByMarkId(mark.get_id()).getComponentLinkAddress());
		// No mark has that id, so null comes back rather than an exception.
		assertNull(memberService.queryMarkInfoByMarkId("nothing"));
		assertEquals(mark.get_id(), memberService.getMarkIdByUrlAndComponentLinkAddress("a.jpg", "link1"));
		assertNull(memberService.getMarkIdByUrlAndComponentLinkAddress("a.jpg", "link9"));
		// a.jpg has a mark, b.jpg none.
		assertEquals(Arrays.asList(1, 0), memberService.queryMarked(Arrays.asList("a.jpg", "b.jpg")));
		assertEquals("link2", memberService.queryMarkInfoByUrl(new BasicDBObject("Url", "a.jpg"),
				new BasicDBObject("markDate", -1), 1, 1).getList().get(0).get("componentLinkAddress"));
	}

	@Test
	public void statisticalClicksCountPerMarkWithinTheDates() {
		String id = addMember("cat", 10, "2026-01-01");
		MarkInfo first = mark("shop", "a.jpg", "link1", "2026-02-01");
		MarkInfo second = mark("shop", "a.jpg", "link2", "2026-02-01");
		click(id, first.get_id(), day("2026-03-02"));
		click(id, first.get_id(), day("2026-03-03"));
		// Noon on 03-05 stays inside because the end day counts whole; the 03-06 click and the
		// other member's click are excluded, leaving 3 on link1.
		click(id, first.get_id(), day("2026-03-05") + 12 * HOUR);
		click(id, second.get_id(), day("2026-03-06"));
		click("other", first.get_id(), day("2026-03-02"));

		List<MemberFoot> foots = memberService.getMemberStatisticalClicks(id, "2026-03-01", "2026-03-05", 1, 10);
		assertEquals(1, foots.size());
		assertEquals("link1", foots.get(0).getComponentLink());
		assertEquals(3, foots.get(0).getTotalClickTime());
	}

	@Test
	public void statisticalCommentsOfTheLastDayWeekOrAll() throws Exception {
		MarkInfo mark = mark("shop", "a.jpg", "link1", "2026-02-01");
		long now = System.currentTimeMillis();
		comment("m", mark.get_id(), 1, now - HOUR);
		comment("m", mark.get_id(), 2, now - 3 * 24 * HOUR);
		comment("m", mark.get_id(), 3, now - 100 * 24 * HOUR);
		comment("other", mark.get_id(), 1, now);

		// One hour ago is inside the last day, three days ago is inside the week, and a hundred
		// days ago counts only with no time limit.
		assertEquals(Arrays.<Object>asList(1), values(memberService.getMemberStatisticalComments("m", 1, 1, 10), "getComment"));
		assertEquals(Arrays.<Object>asList(1, 2), values(memberService.getMemberStatisticalComments("m", 2, 1, 10), "getComment"));
		assertEquals(Arrays.<Object>asList(1, 2, 3), values(memberService.getMemberStatisticalComments("m", 0, 1, 10), "getComment"));
		// Newest first with page size 1, page 2 is the comment from three days ago.
		assertEquals(Arrays.<Object>asList(2), values(memberService.getMemberStatisticalComments("m", 0, 2, 1), "getComment"));
	}
}
