/*
 * Integration tests of the manage beans that turn stored members, marks, clicks and comments into
 * web-facing summaries. Each test seeds data with inherited helpers, then asserts on one property
 * of every returned item through values() and a getter name, so both membership and order are
 * checked. Covered are per-member click and comment statistics, member and mark listings filtered
 * by date spans and sorted by a flag, comment listings that drop comments on deleted marks, and
 * recycle-bin listings with restore.
 */
import static org.junit.Assert.*;

import com.lannevel.imagemark.daoimpl.CommentDao;
import com.lannevel.imagemark.daoimpl.MarkInfoDao;
import com.lannevel.imagemark.daoimpl.MemberDao;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.manage.CommentManage;
import com.lannevel.imagemark.manage.MarkManage;
import com.lannevel.imagemark.manage.MemberManage;
import com.mongodb.BasicDBObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ManageTest extends StandInTest {

	/**
	 * Field initialisers run after the superclass constructor, so context must already be built
	 * there.
	 */
	private MemberManage memberManage = context.getBean(MemberManage.class);
	private MarkManage markManage = context.getBean(MarkManage.class);
	private CommentManage commentManage = context.getBean(CommentManage.class);

	/**
	 * Boxes mixed values into one list for equality with values() results.
	 */
	private static List<Object> list(Object... values) {
		return Arrays.asList(values);
	}

	/**
	 * Creates a mark on shop's a.jpg, then writes the type and counters straight onto it with
	 * updateMarkInfo, so counts need no real clicks or comments.
	 */
	private MarkInfo mark(String link, String markDate, int type, int clicks, int comments) {
		MarkInfo mark = mark("shop", "a.jpg", link, markDate);
		mark.setComponentType(type);
		mark.setDirectCount(clicks);
		mark.setCommentNum(comments);
		merchantService.updateMarkInfo(mark);
		return mark;
	}

	@Test
	public void memberStatisticalClicksAndComments() throws Exception {
		String cat = addMember("cat", 10, "2026-01-01");
		MarkInfo one = mark("shop", "a.jpg", "one", "2026-02-01");
		MarkInfo three = mark("shop", "a.jpg", "three", "2026-02-01");
		// One click on one and three on three give distinct totals to sort by.
		click(cat, one.get_id(), 0);
		for (int i = 0; i < 3; i++) {
			click(cat, three.get_id(), 0);
		}
		// Two marks were clicked, so two entries come back.
		assertEquals(2, memberManage.getMemberStatisticalClicks("cat", "00", "", 1).size());
		assertEquals(list("one", "three"), values(memberManage.getMemberStatisticalClicks("cat", "01", "10", 1), "getComponentLink"));
		// Same data with other order arguments: totals listed largest first, three then one.
		assertEquals(list(3, 1), values(memberManage.getMemberStatisticalClicks("cat", "01", "11", 1), "getTotalClickTime"));

		comment(cat, one.get_id(), 1, day("2026-03-01"));
		comment(cat, one.get_id(), 1, day("2026-03-02"));
		comment(cat, one.get_id(), 2, day("2026-03-03"));
		String first = format.generateTime("yyyy/MM/dd HH:mm:ss", day("2026-03-01"));
		String second = format.generateTime("yyyy/MM/dd HH:mm:ss", day("2026-03-02"));
		// The value-2 comment is absent; the value-1 ones come oldest first here and newest first
		// below, with times formatted as yyyy/MM/dd HH:mm:ss.
		assertEquals(list(first, second), values(memberManage.getMemberStatisticalComments("cat", 2, 1, 1), "getCommentTime"));
		assertEquals(list(second, first), values(memberManage.getMemberStatisticalComments("cat", 2, 2, 1), "getCommentTime"));
	}

	@Test
	public void memberListings() throws Exception {
		addMember("a", 10, "2026-01-05");
		addMember("b", 100, "2026-02-05");
		addMember("c", 200, "2026-03-05");
		// Date descending with page size 2 gives c then b.
		assertEquals(list(200, 100), values(memberManage.getAllMembersBehaviours(new BasicDBObject(),
				new BasicDBObject("date", -1), 1, 2).getList(), "getScore"));
		assertEquals(list(100, 200), values(memberManage.getMemberByNewAdd("", "", 2, 1, 1, 10).getList(), "getScore"));
		// A February span keeps only b, registered 2026-02-05.
		assertEquals(list(100), values(memberManage.getMemberByNewAdd("2026-02-01", "2026-02-28", 2, 1, 1, 10).getList(), "getScore"));
		assertEquals(list(10, 100), values(memberManage.getMembersBehavioursByRegisterSpan("2026-01-01", "2026-02-28", 1, 1, 10).getList(), "getScore"));
		// Same January-to-February span as above; order flag 2 reverses it, and c, registered in
		// March, stays outside.
		assertEquals(list(100, 10), values(memberManage.getMembersBehavioursByRegisterSpan("2026-01-01", "2026-02-28", 2, 1, 10).getList(), "getScore"));
	}

	@Test
	public void membersRankedByLoginsClicksAndCommentsInTheSpan() throws Exception {
		String a = addMember("a", 10, "2026-01-01");
		String b = addMember("b", 100, "2026-01-01");
		String c = addMember("c", 200, "2026-01-01");
		MarkInfo mark = mark("shop", "a.jpg", "one", "2026-02-01");
		// Logins are stamped with the current time, so only a span covering today finds them; c
		// never logs in.
		memberService.login("a", "pw", 1, "ip");
		memberService.login("b", "pw", 1, "ip");
		memberService.login("b", "pw", 1, "ip");
		// c's click and comment fall in May, outside the March spans below, leaving a with one and
		// b with two of each.
		click(a, mark.get_id(), day("2026-03-01"));
		click(b, mark.get_id(), day("2026-03-01"));
		click(b, mark.get_id(), day("2026-03-02"));
		click(c, mark.get_id(), day("2026-05-01"));
		comment(a, mark.get_id(), 1, day("2026-03-01"));
		comment(b, mark.get_id(), 1, day("2026-03-01"));
		comment(b, mark.get_id(), 1, day("2026-03-02"));
		comment(c, mark.get_id(), 1, day("2026-05-01"));

		long now = System.currentTimeMillis();
		String today = format.generateTime("yyyy-MM-dd", now);
		// Tomorrow is now plus 24 hours formatted as a date, so the span covers today's logins.
		String tomorrow = format.generateTime("yyyy-MM-dd", now + 24 * 3600 * 1000L);
		assertEquals(list(10, 100), values(memberManage.getMembersBehavioursByLoginSpan(today, tomorrow, 1, 1, 10).getList(), "getScore"));
		assertEquals(list(100, 10), values(memberManage.getMembersBehavioursByLoginSpan(today, tomorrow, 2, 1, 10).getList(), "getScore"));
		// No logins fall in early January, so the page is empty.
		assertEquals(0, memberManage.getMembersBehavioursByLoginSpan("2026-01-01", "2026-01-02", 1, 1, 10).getCurrentRecords());
		assertEquals(list(10, 100), values(memberManage.getMembersBehavioursByClickSpan("2026-03-01", "2026-03-31", 1, 1, 10).getList(), "getScore"));
		assertEquals(list(100, 10), values(memberManage.getMembersBehavioursByClickSpan("2026-03-01", "2026-03-31", 2, 1, 10).getList(), "getScore"));
		assertEquals(list(10, 100), values(memberManage.getMembersBehavioursByCommentSpan("2026-03-01", "2026-03-31", 1, 1, 10).getList(), "getScore"));
		assertEquals(list(100, 10), values(memberManage.getMembersBehavioursByCommentSpan("2026-03-01", "2026-03-31", 2, 1, 10).getList(), "getScore"));
	}

	@Test
	public void markListings() throws Exception {
		// Arguments are link, markDate, component type, clicks and comments; late lies outside the
		// February span used below.
		MarkInfo low = mark("low", "2026-02-01", 1, 10, 2);
		mark("mid", "2026-02-10", 2, 100, 1);
		mark("high", "2026-02-20", 1, 500, 0);
		mark("late", "2026-05-01", 1, 100, 9);
		assertEquals("low", markManage.getMark(low.get_id()).getLink());
		assertEquals(10, markManage.getMark(low.get_id()).getClickTimes());
		// All four share a.jpg; markDate descending lists late first.
		assertEquals(list("late", "high", "mid", "low"), values(markManage.getStatisticalMarksByCondition(
				new BasicDBObject("Url", "a.jpg"), new BasicDBObject("markDate", -1), 1, 10).getList(), "getLink"));

		String start = "2026-02-01", end = "2026-02-28";
		assertEquals(list("mid"), values(markManage.getStatisticalMarksByFilter(start, end, "directCount", 2, 1, 1, 10).getList(), "getLink"));
		// late drops out, its markDate being in May.
		assertEquals(list("high", "mid", "low"), values(markManage.getStatisticalMarksByFilter(start, end, "directCount", 0, 2, 1, 10).getList(), "getLink"));
		assertEquals(list("high", "mid", "low"), values(markManage.getStatisticalMarksByNewAdd(start, end, 1, 1, 10).getList(), "getLink"));
		// Order flag 1 lists the newest markDate first, flag 2 the oldest first.
		assertEquals(list("low", "mid", "high"), values(markManage.getStatisticalMarksByNewAdd(start, end, 2, 1, 10).getList(), "getLink"));
		// Type 1 in February gives high and low; mid is type 2.
		assertEquals(list("high", "low"), values(markManage.getStatisticalMarksByComponentType(start, end, 1, 1, 1, 10).getList(), "getLink"));
	}

	@Test
	public void commentListings() throws Exception {
		String cat = addMember("cat", 10, "2026-01-01");
		MarkInfo live = mark("shop", "a.jpg", "live", "2026-02-01");
		MarkInfo gone = mark("shop", "a.jpg", "gone", "2026-02-01");
		comment(cat, live.get_id(), 1, day("2026-03-02"));
		comment(cat, live.get_id(), 1, day("2026-03-01"));
		// This comment's mark is soft-deleted next.
		comment(cat, gone.get_id(), 1, day("2026-05-01"));
		merchantService.deleteMarkInfo(new BasicDBObject("_id", gone.get_id()));

		// getComment counts all three, including the one on the deleted mark.
		assertEquals(3, commentManage.getComment(cat).size());
		String first = format.generateTime("yyyy/MM/dd HH:mm:ss", day("2026-03-01"));
		String second = format.generateTime("yyyy/MM/dd HH:mm:ss", day("2026-03-02"));
		// The March span excludes the May comment; flag 1 lists oldest first, flag 2 newest first.
		assertEquals(list(first, second), values(commentManage.getComments("2026-03-01", "2026-03-31", 1, 1, 10).getList(), "getCommentTime"));
		assertEquals(list(second, first), values(commentManage.getComments("2026-03-01", "2026-03-31", 2, 1, 10).getList(), "getCommentTime"));
		assertEquals(list(first, second), values(commentManage.getCommentByMark("a.jpg", "live", 1, 0), "getCommentTime"));
		// A soft-deleted mark yields no comments.
		assertEquals(0, commentManage.getCommentByMark("a.jpg", "gone", 1, 0).size());
	}

	@Test
	public void recycleBinListingsAndRestore() throws Exception {
		String cat = addMember("cat", 10, "2026-01-01");
		addMember("dog", 20, "2026-01-01");
		MarkInfo mark = mark("shop", "a.jpg", "one", "2026-02-01");
		comment(cat, mark.get_id(), 1, 0);
		// DAOs are also beans in the context, fetched here to soft-delete and restore directly.
		context.getBean(MemberDao.class).deleteByCondition(new BasicDBObject("memberName", "cat"));
		merchantService.deleteMarkInfo(new BasicDBObject("_id", mark.get_id()));
		memberService.deleteComment(new BasicDBObject("mem_id", cat));

		// Only cat was deleted, so the member bin holds its score 10.
		assertEquals(list(10), values(memberManage.deleted(new BasicDBObject(), 0, 1, 10).getList(), "getScore"));
		assertEquals(list("one"), values(markManage.deleted(new BasicDBObject(), 0, 1, 10).getList(), "getLink"));
		assertEquals(list("one"), values(commentManage.deleted(new BasicDBObject(), 0, 1, 10).getList(), "getComponentLink"));

		context.getBean(MemberDao.class).Restore(new BasicDBObject("memberName", "cat"));
		context.getBean(MarkInfoDao.class).Restore(new BasicDBObject("_id", mark.get_id()));
		context.getBean(CommentDao.class).Restore(new BasicDBObject("mem_id", cat));
		// Restore empties all three bins.
		assertEquals(0, memberManage.deleted(new BasicDBObject(), 0, 1, 10).getCurrentRecords());
		assertEquals(0, markManage.deleted(new BasicDBObject(), 0, 1, 10).getCurrentRecords());
		assertEquals(0, commentManage.deleted(new BasicDBObject(), 0, 1, 10).getCurrentRecords());
		// Restored members read status 2.
		assertEquals(2, memberService.queryMemberByNameOrMail("cat").getStatus());
	}
}
