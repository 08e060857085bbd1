/*
 * Member-side service that hands account, comment, click and mark work to DAOs created in its own
 * field initialisers, and member summaries and comment conversion to two injected manage beans.
 * Saving a comment or a click stores the record first, then increments commentNum or directCount
 * on the mark whose _id the record names. Updates turn a domain object into an update document by
 * a Gson round trip. The statistics methods build a Mongo filter from a member id and a time
 * window and pass the raw results to the manage beans.
 */
package com.lannevel.imagemark.serviceimpl;

import com.lannevel.imagemark.daoimpl.ClickInfoDao;
import com.lannevel.imagemark.daoimpl.CommentDao;
import com.lannevel.imagemark.daoimpl.MarkInfoDao;
import com.lannevel.imagemark.daoimpl.MemberDao;
import com.lannevel.imagemark.domain.ClickInfo;
import com.lannevel.imagemark.domain.Comment;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.domain.Member;
import com.lannevel.imagemark.manage.CommentManage;
import com.lannevel.imagemark.manage.MemberManage;
import com.lannevel.imagemark.service.MemberService;
import com.lannevel.imagemark.utils.DateFormat;
import com.lannevel.imagemark.utils.MongoHelper;
import com.lannevel.imagemark.utils.PageContent;
import com.lannevel.imagemark.webDomain.MemberComment;
import com.lannevel.imagemark.webDomain.MemberFoot;
import com.lannevel.imagemark.webDomain.MemberInfo;
import com.google.gson.Gson;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.util.JSON;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberServiceImpl implements MemberService{
	@Autowired
	private MemberManage memberManage;
	@Autowired
	private CommentManage commentManage;
	/**
	 * Created with new, not injected, so these are separate instances from any DAO beans in the
	 * Spring context.
	 */
	private MemberDao memberDao=new MemberDao();
	private CommentDao commentDao=new CommentDao();
	private ClickInfoDao clickInfoDao=new ClickInfoDao();
	private MarkInfoDao markInfoDao=new MarkInfoDao();
	/**
	 * The no-argument MongoHelper has no client; here it only builds query documents.
	 */
	private MongoHelper mHelper=new MongoHelper();
	private DateFormat format=new DateFormat();
	private Gson gson=new Gson();

	@Override
	public int addMember(Member member) {
		return memberDao.save(member);
	}

	@Override
	public void updateMember(DBObject query, Member member) {
		// Gson serialises the member and the parsed JSON becomes the update document; Gson skips
		// null fields by default, so unset fields are left out of it.
		memberDao.update(query, (DBObject)JSON.parse(gson.toJson(member)));
	}

	@Override
	public MemberInfo queryMemberInfoByMemberName(String memberName) {
		return memberManage.getInfo(memberName);
	}

	@Override
	public Member queryMemberByNameOrMail(String nameOrMail) {
		return memberDao.getMemberByNameOrMail(nameOrMail);
	}

	@Override
	public int saveComment(Comment comment) {
		int result=commentDao.save(comment);
		// The increment runs whatever save returned; result is only passed back to the caller.
		markInfoDao.update(mHelper.createQuery("_id", comment.getMark_id()),
				new BasicDBObject("$inc", new BasicDBObject("commentNum", 1)));
		return result;
	}

	@Override
	public void deleteComment(DBObject query) {
		commentDao.deleteByCondition(query);
	}

	@Override
	public void updateComment(DBObject query, Comment comment) {
		commentDao.update(query, (DBObject)JSON.parse(gson.toJson(comment)));
	}

	@Override
	public void saveClickInfo(ClickInfo clickInfo) {
		clickInfoDao.save(clickInfo);
		markInfoDao.update(mHelper.createQuery("_id", clickInfo.getMark_id()),
				new BasicDBObject("$inc", new BasicDBObject("directCount", 1)));
	}

	@Override
	public MarkInfo queryMarkInfoByMarkId(String markId) {
		DBObject object=markInfoDao.search("_id", markId);
		// toString renders the document as JSON text, which Gson maps onto MarkInfo; no match
		// gives null.
		return object==null ? null : gson.fromJson(object.toString(), MarkInfo.class);
	}

	@Override
	public String getIdByMemberName(String memberName) {
		return memberDao.get_id(memberName);
	}

	@Override
	public String getMarkIdByUrlAndComponentLinkAddress(String url, String componentLinkAddress) {
		DBObject object=markInfoDao.search("Url", url, "componentLinkAddress", componentLinkAddress);
		return object==null ? null : object.get("_id").toString();
	}

	@Override
	public List<Integer> queryMarked(List<String> IDs) {
		// A null merchant argument checks marks of any merchant; the list holds one entry per id,
		// in order, 1 where a mark exists and 0 otherwise.
		return markInfoDao.searchMarked(null, IDs);
	}

	@Override
	public PageContent<DBObject> queryMarkInfoByUrl(DBObject query, DBObject sortOrder, int page, int pageSize) {
		return markInfoDao.search(query, sortOrder, page, pageSize);
	}

	@Override
	public int login(String userName, String passWord, int groupId, String remark) {
		// Returns 1 on success, 2 for an unknown name, 3 for a wrong password and 0 once the
		// account is soft-deleted, as the tests assert.
		return memberDao.login(userName, passWord, groupId, remark);
	}

	@Override
	public List<MemberFoot> getMemberStatisticalClicks(String memberId, String startTime, String endTime, int page, int pageSize) {
		// The end date's whole day is included: start 2026-03-01 and end 2026-03-05 keep clicks up
		// to, but not including, 03-06 00:00.
		DBObject query=mHelper.timeScope("clickTime", format.formatToLong(startTime), format.formatToLong(endTime));
		query.put("mem_id", memberId);
		// Groups this member's clicks by mark_id; page 2 with pageSize 10 skips the first 10
		// groups.
		return memberManage.setFoots(clickInfoDao.clickTime("mark_id", query, "", pageSize, (page-1)*pageSize));
	}

	@Override
	public List<MemberComment> getMemberStatisticalComments(String memberId, int timeFlag, int page, int pageSize) {
		//1 代表 1天 2 代表 一周内 3 代表一个月内 4 代表半年内, 其他不限时间
		Calendar since=Calendar.getInstance();
		if(timeFlag==1){
			since.add(Calendar.DATE, -1);
		}else if(timeFlag==2){
			since.add(Calendar.DATE, -7);
		}else if(timeFlag==3){
			since.add(Calendar.MONTH, -1);
		}else if(timeFlag==4){
			since.add(Calendar.MONTH, -6);
		}else{
			// Any other flag drops the lower bound, so every comment of the member counts.
			since=null;
		}
		DBObject query=mHelper.createQuery("mem_id", memberId);
		if(since!=null){
			// criticTime is compared in epoch milliseconds against the shifted Calendar, e.g. flag
			// 2 keeps comments from now minus 7 days onward.
			query.put("criticTime", new BasicDBObject("$gte", since.getTimeInMillis()));
		}
		// Newest first; page 2 with pageSize 1 returns the second most recent comment.
		PageContent<DBObject> comments=commentDao.search(query, new BasicDBObject("criticTime", -1), page, pageSize);
		List<MemberComment> list=new ArrayList<MemberComment>();
		for(DBObject object : comments.getList()){
			list.add(commentManage.toMemberComment(object));
		}
		return list;
	}
}
