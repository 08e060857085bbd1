import com.lannevel.imagemark.dao.BasicDao;
import com.lannevel.imagemark.domain.ClickInfo;
import com.lannevel.imagemark.domain.Comment;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.domain.Member;
import com.lannevel.imagemark.domain.Merchant;
import com.lannevel.imagemark.serviceimpl.MemberServiceImpl;
import com.lannevel.imagemark.serviceimpl.MerchantServiceImpl;
import com.lannevel.imagemark.utils.DateFormat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/*
 * The tests' base: the MongoDB stand-in and the application context, once per JVM; an empty database
 * for each test; records made through the services.
 */
public abstract class StandInTest {

	protected static ClassPathXmlApplicationContext context;
	protected static MerchantServiceImpl merchantService;
	protected static MemberServiceImpl memberService;
	protected static DateFormat format = new DateFormat();

	@BeforeClass
	public static void startStandIn() {
		// Runs before the context loads; after its first call, start does nothing.
		MongoStandIn.start();
		// A later test class in the same JVM finds the context already set and reuses it and its
		// services.
		if (context == null) {
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
			merchantService = context.getBean(MerchantServiceImpl.class);
			memberService = context.getBean(MemberServiceImpl.class);
		}
	}

	@Before
	public void emptyDatabase() {
		// Drops the whole database behind the member collection, so each test starts with no
		// records.
		BasicDao.mHelper.getCollection("member").getDB().dropDatabase();
	}

	// one property of each listed item, read through its getter
	protected static List<Object> values(List<?> items, String getter) throws Exception {
		List<Object> values = new ArrayList<Object>();
		for (Object item : items) {
			// The getter must be public and take no arguments, or reflection throws; for example,
			// values(members, "getMemberName") returns the names in list order.
			values.add(item.getClass().getMethod(getter).invoke(item));
		}
		return values;
	}

	protected static long day(String date) {
		return format.formatToLong(date);
	}

	protected String addMerchant(String name, String registered) {
		Merchant merchant = new Merchant();
		merchant.setMerchantName(name);
		merchant.setMerchantPassword("pw");
		merchant.setMerchantMail(name + "@example.com");
		merchant.setStatus(2);
		merchant.setDate(day(registered));
		merchantService.addMerchant(merchant);
		// The id is looked up by name after the insert, so each name must be unique within a test.
		return merchantService.getIdByMerchantName(name);
	}

	protected String addMember(String name, int score, String registered) {
		Member member = new Member();
		member.setMemberName(name);
		member.setMemberPassword("pw");
		member.setMemberMail(name + "@example.com");
		member.setMemberScore(score);
		member.setStatus(2);
		member.setDate(day(registered));
		memberService.addMember(member);
		return memberService.getIdByMemberName(name);
	}

	protected MarkInfo mark(String mer_id, String url, String link, String markDate) {
		MarkInfo mark = new MarkInfo();
		// Called before the save, so the returned mark already holds the id that comment and click
		// take as mark_id.
		mark.set_id();
		mark.setMer_id(mer_id);
		mark.setUrl(url);
		mark.setComponentLinkAddress(link);
		mark.setMarkDate(day(markDate));
		mark.setStatus(2);
		merchantService.saveMarkInfo(mark);
		return mark;
	}

	protected void comment(String mem_id, String mark_id, int kind, long time) {
		Comment comment = new Comment();
		comment.setMem_id(mem_id);
		comment.setMark_id(mark_id);
		comment.setComment(kind);
		// Unlike mark dates, the time is stored as given, with no day conversion.
		comment.setCriticTime(time);
		memberService.saveComment(comment);
	}

	protected void click(String mem_id, String mark_id, long time) {
		ClickInfo click = new ClickInfo();
		click.setMem_id(mem_id);
		click.setMark_id(mark_id);
		click.setClickTime(time);
		memberService.saveClickInfo(click);
	}
}
