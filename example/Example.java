/*
 * The README's example: the services as the web layer would use them, against the MongoDB
 * named by -Dmongodb.host (the stand-in, started as the README says).
 */
import com.lannevel.imagemark.daoimpl.MerchantDao;
import com.lannevel.imagemark.domain.ClickInfo;
import com.lannevel.imagemark.domain.Comment;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.domain.Member;
import com.lannevel.imagemark.domain.Merchant;
import com.lannevel.imagemark.service.MemberService;
import com.lannevel.imagemark.service.MerchantService;
import com.lannevel.imagemark.webDomain.MemberComment;
import com.lannevel.imagemark.webDomain.MemberInfo;
import com.lannevel.imagemark.webDomain.MerchantInfo;
import com.lannevel.imagemark.webDomain.MerchantMark;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Walks through the whole flow once, against the services taken from the Spring context. A
 * merchant signs up, logs in, and puts two marks with different links on one image. A member signs
 * up, logs in, clicks the first mark twice and leaves one kind-1 comment on each mark. The
 * member's summary, the merchant's summary, the per-mark statistics and the comments are then
 * printed, and the database client is closed.
 */
public class Example {

	public static void main(String[] args) {
		// Both services are fetched by type, so the context must hold exactly one bean of each;
		// getBean throws otherwise.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		MerchantService merchantService = context.getBean(MerchantService.class);
		MemberService memberService = context.getBean(MemberService.class);
		// The millisecond stamp goes into both account names and the image address, so each run
		// creates new accounts and an image with no earlier marks.
		String stamp = Long.toString(System.currentTimeMillis());
		String image = "http://example.com/room" + stamp + ".jpg";

		Merchant merchant = new Merchant();
		merchant.setMerchantName("shop" + stamp);
		merchant.setMerchantPassword("secret");
		// Status 2 is the value Restore writes back, as opposed to the -1 that deleteByCondition
		// sets and that makes AccountDao.login return 0.
		merchant.setStatus(2);
		merchant.setDate(System.currentTimeMillis());
		merchantService.addMerchant(merchant);
		// Type 1 and the address are passed through as the login's group and remark.
		merchantService.login(merchant.getMerchantName(), "secret", 1, "127.0.0.1");
		// This id is stamped on each mark as mer_id, which is the key MerchantManage later counts
		// marks by.
		String mer_id = merchantService.getIdByMerchantName(merchant.getMerchantName());
		String[] links = { "http://example.com/lamp", "http://example.com/sofa" };
		String[] markIds = new String[links.length];
		for (int i = 0; i < links.length; i++) {
			MarkInfo mark = new MarkInfo();
			// The id is generated before saving so it can be read back into markIds; save would
			// otherwise set it only on the stored copy.
			mark.set_id();
			mark.setMer_id(mer_id);
			mark.setUrl(image);
			mark.setComponentLinkAddress(links[i]);
			// Adding i keeps the two mark times distinct even within the same millisecond.
			mark.setMarkDate(System.currentTimeMillis() + i);
			mark.setStatus(2);
			merchantService.saveMarkInfo(mark);
			markIds[i] = mark.get_id();
		}

		Member member = new Member();
		member.setMemberName("cat" + stamp);
		member.setMemberPassword("meow");
		member.setStatus(2);
		member.setDate(System.currentTimeMillis());
		memberService.addMember(member);
		memberService.login(member.getMemberName(), "meow", 1, "127.0.0.1");
		String mem_id = memberService.getIdByMemberName(member.getMemberName());
		// Both clicks go to the first mark only, so the second mark ends with no clicks.
		for (int i = 0; i < 2; i++) {
			ClickInfo click = new ClickInfo();
			click.setMem_id(mem_id);
			click.setMark_id(markIds[0]);
			click.setClickTime(System.currentTimeMillis());
			memberService.saveClickInfo(click);
		}
		for (String markId : markIds) {
			Comment comment = new Comment();
			comment.setMem_id(mem_id);
			comment.setMark_id(markId);
			comment.setComment(1);
			comment.setCriticTime(System.currentTimeMillis());
			memberService.saveComment(comment);
		}

		MemberInfo memberInfo = memberService.queryMemberInfoByMemberName(member.getMemberName());
		System.out.println("member " + member.getMemberName() + ": logins " + memberInfo.getLoginTimes()
				+ ", clicks " + memberInfo.getClickTimes() + ", comments " + memberInfo.getCommentTimes()
				+ ", last login " + memberInfo.getLastLoginDate());
		MerchantInfo merchantInfo = merchantService.queryMerchantInfoByMerchantName(merchant.getMerchantName());
		System.out.println("merchant " + merchant.getMerchantName() + ": logins " + merchantInfo.getLoginTimes()
				+ ", marks " + merchantInfo.getMarkTimes() + ", last login " + merchantInfo.getLastLoginDate());
		// Sort type 1, page 1, up to 20 marks per page.
		for (MerchantMark mark : merchantService.getStatisticalMarksByMerchantName(merchant.getMerchantName(), 1, 1, 20).getList()) {
			System.out.println("mark " + mark.getLink() + " on " + mark.getUrl() + ": clicks " + mark.getClickTimes()
					+ ", comments " + mark.getCommentTimes() + ", marked " + mark.getMarkDate());
		}
		// Filter 1, sort type 0, page 1; this call takes no page size.
		for (MemberComment comment : merchantService.getCommentByMerchantName(merchant.getMerchantName(), 1, 0, 1).getList()) {
			System.out.println("comment of kind " + comment.getComment() + " on " + comment.getComponentLink()
					+ " at " + comment.getCommentTime());
		}
		// The client is closed through the MerchantDao bean before the Spring context shuts down.
		context.getBean(MerchantDao.class).closeClient();
		context.close();
	}
}
