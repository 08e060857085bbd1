/*
 * Builds display-ready lists of comments, reading comment documents from MongoDB through
 * CommentDao for a member, a mark, a time range, a merchant or a caller-given query. Each comment
 * document is parsed into a Comment with Gson. Its mark_id is then used to load the matching
 * MarkInfo, and the comment text, formatted time, component link and Url are copied into a
 * MemberComment. getCommentByMerchantName calls getCommentByMark for each of the merchant's marks,
 * which calls getMarkCommentsByMarkId, and then pages the combined list in memory at 20 per page.
 */
package com.lannevel.imagemark.manage;

import com.lannevel.imagemark.daoimpl.CommentDao;
import com.lannevel.imagemark.daoimpl.MarkInfoDao;
import com.lannevel.imagemark.daoimpl.MerchantDao;
import com.lannevel.imagemark.domain.Comment;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.utils.DateFormat;
import com.lannevel.imagemark.utils.MongoHelper;
import com.lannevel.imagemark.utils.PageContent;
import com.lannevel.imagemark.webDomain.MemberComment;
import com.google.gson.Gson;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Repository;

@Repository
public class CommentManage {
	private MerchantDao merchantDao=null;
	private CommentDao commentDao =null; 
	private MarkInfoDao markInfoDao =null;
	/**
	 * The static Gson, MongoHelper, DateFormat and Logger are shared by every instance; Gson maps
	 * the JSON text of a DBObject onto Comment and MarkInfo fields by key name.
	 */
	private static Gson gson =new Gson();
	private static MongoHelper mHelper=new MongoHelper();
	private static DateFormat format =new DateFormat();
	private static Logger logger =Logger.getLogger(CommentManage.class);
	
	/**
	 * Returns every comment whose mem_id equals the argument, in the order searchList gives them;
	 * an id with no comments yields an empty list.
	 */
	public List< MemberComment > getComment(String mem_id){
		
		
		DBObject query = mHelper
				.createQuery("mem_id",mem_id );
		List<DBObject> commentList = this.commentDao
				.searchList(query);
		List< MemberComment > myList =new ArrayList<MemberComment>();
		for (int i = 0; i < commentList.size(); i++) {
			MemberComment mComment = new MemberComment();
			
			// toString gives the document as JSON, so only document keys that match Comment field
			// names are filled.
			Comment comment =gson.fromJson(commentList.get(i).toString(), Comment.class);
			
			//去相应的商品查信息
			String mark_idString = comment.getMark_id();
			
			DBObject queryObject = new BasicDBObject("_id", mark_idString);
			// Each comment costs one more query, fetching its mark by _id to read the component
			// link and Url.
			MarkInfo markInfo =gson.fromJson(markInfoDao.search(queryObject).toString(), MarkInfo.class);
			mComment.setComment(comment.getComment());
			// The criticTime value is rendered with the year/month/day hour:minute:second pattern
			// before being stored as text.
			mComment.setCommentTime(format.generateTime("yyyy/MM/dd HH:mm:ss", comment.getCriticTime()));
			mComment.setComponentLink(markInfo.getComponentLinkAddress());
			mComment.setUrl(markInfo.getUrl());
			
			myList.add(mComment);
		
		}
		return myList;
		
	}
	
	/**
	 * Matches on both mark_id and a "comment" field equal to filter; sortType 0 sorts by
	 * criticTime ascending and any other value sorts descending.
	 */
	public List<MemberComment > getMarkCommentsByMarkId(String mark_id,int filter,int sortType ){
		
		
		DBObject query = mHelper
				.createQuery("mark_id",mark_id );
		query.put("comment",filter);
		DBObject sort =new BasicDBObject();
		if(sortType==0){
			sort.put("criticTime", 1);
		}
		else{
			sort.put("criticTime", -1);
			
		}
		List<DBObject> commentList = this.commentDao
				.searchListByConditonAndSort(query,sort);
		List< MemberComment > myList =new ArrayList<MemberComment>();
		for (int i = 0; i < commentList.size(); i++) {
			MemberComment mComment = new MemberComment();
			
			Comment comment =gson.fromJson(commentList.get(i).toString(), Comment.class);
			
			//去相应的商品查信息
			String mark_idString = comment.getMark_id();
			
			DBObject queryObject = new BasicDBObject("_id", mark_idString);
			MarkInfo markInfo =gson.fromJson(markInfoDao.search(queryObject).toString(), MarkInfo.class);
			mComment.setComment(comment.getComment());
			mComment.setCommentTime(format.generateTime("yyyy/MM/dd HH:mm:ss", comment.getCriticTime()));
			mComment.setComponentLink(markInfo.getComponentLinkAddress());
			mComment.setUrl(markInfo.getUrl());
			
			myList.add(mComment);
		
		}
		return myList;
		
	}

	/**
	 * time1 and time2 are turned into longs by formatToLong and passed to timeScope as the
	 * criticTime bounds. sortType 1 sorts ascending, 2 sorts descending, and any other value
	 * passes a null sort to the DAO.
	 */
	public PageContent<MemberComment> getComments(String time1,String time2,int sortType,int pageNumber,int pageSize){
		DBObject sortOrder = new BasicDBObject();
		long startTime=format.formatToLong(time1);
		long endTime=format.formatToLong(time2);
		
		DBObject query = mHelper
				.timeScope("criticTime", startTime, endTime);
		
		if(sortType==1) {
			sortOrder.put("criticTime", 1);	
		}else if(sortType==2){
			sortOrder.put("criticTime", -1);
		}
		else{
			sortOrder=null;
		}
		// Paging is done by the DAO, so only the documents on the requested page are converted and
		// looked up.
		PageContent<DBObject >  list= this.commentDao.search(query, sortOrder, pageNumber, pageSize);
		List<DBObject> objects = list.getList();
		List<MemberComment> myList =new ArrayList<MemberComment>();
		for (int i = 0; i < objects.size(); i++) {
			MemberComment mComment = new MemberComment();
			
			Comment comment =gson.fromJson(objects.get(i).toString(), Comment.class);
			
			String mark_id = comment.getMark_id();
			
			DBObject queryObject = new BasicDBObject("_id", mark_id);
			MarkInfo markInfo =gson.fromJson(markInfoDao.search(queryObject).toString(), MarkInfo.class);
			mComment.setComment(comment.getComment());
			mComment.setCommentTime(format.generateTime("yyyy/MM/dd HH:mm:ss", comment.getCriticTime()));
			mComment.setComponentLink(markInfo.getComponentLinkAddress());
			mComment.setUrl(markInfo.getUrl());
			
			myList.add(mComment);
			
		}
		
		PageContent<MemberComment > pageContent = new PageContent<MemberComment>();
		// currentRecords and totalPages are copied from the DAO's page, and pageNumber is echoed
		// from the argument.
		pageContent.setCurrentRecords(list.getCurrentRecords());
		pageContent.setList(myList);
		pageContent.setPageNumber(pageNumber);
		// The reported page size is the constant 20, not the pageSize argument.
		pageContent.setPageSize(20);
		pageContent.setTotalPages(list.getTotalPages());
		return pageContent;
		
	}
	
	
	//查询status为2的标注对应组件的所有评论
	public List<MemberComment> getCommentByMark(String url,String link,int filter,int sortType){
		
		// Looks for a mark with this Url and componentLinkAddress whose status is 2, then returns
		// that mark's comments through getMarkCommentsByMarkId with the same filter and sortType.
		DBObject queryObject = mHelper.createQuery("Url", url,"componentLinkAddress",link);
		queryObject.put("status", 2);
		// If no such mark is found, only an info line is logged, and the empty string is passed on
		// as the mark id.
		String mark_idString="";
		if(this.markInfoDao.search(queryObject)==null){
			logger.info("此用户之前行为违规");
		}else{
			// search is run a second time here to read the _id of the mark it found.
			mark_idString=this.markInfoDao.search(queryObject).get("_id").toString();
		}
		
		return getMarkCommentsByMarkId(mark_idString,filter,sortType);
		
		
	}
	
	/**
	 * Returns null when the merchant name has no id, or when its marks yield no comments at all.
	 */
	public PageContent<MemberComment> getCommentByMerchantName(
			String merchantName, int filter, int sortType,int pageNumber) {

		String mer_id = this.merchantDao.get_id(merchantName);
		if (mer_id == null) {
			return null;
		}

		DBObject query = new BasicDBObject("mer_id", mer_id);
		// The Url and link of each of the merchant's marks are looked up again through
		// getCommentByMark, so only comments on status-2 marks with that pair are collected.
		List<DBObject> list = markInfoDao.searchList(query);
		List<MemberComment> myList = new ArrayList<MemberComment>();
		int totalCount = 0;
		for (int i = 0; i < list.size(); i++) {
			String url = list.get(i).get("Url").toString();
			String link = list.get(i).get("componentLinkAddress").toString();
			List<MemberComment> tempList = getCommentByMark(url, link, filter,
					sortType);
			totalCount += tempList.size();
			for(int j=0;j<tempList.size();j++){
				myList.add(tempList.get(j));
			}
		}

		if (totalCount == 0) {
			return null;
		} else {
			int totalPages = 0;
			int currentRecords = 0;

			// Example: with 45 comments, 45 % 20 is 5, so totalPages is 3. Page 3 gets 45 - 40 = 5
			// records and pages 1 and 2 get 20. With 40 comments, totalPages is 2 and every page
			// reports 20.
			if (totalCount % 20 == 0) {
				totalPages = totalCount / 20;
				currentRecords = 20;
			} else {
				totalPages = totalCount / 20 + 1;
				if (pageNumber==totalPages) {
					currentRecords = totalCount -(pageNumber-1)* 20;
				} else {
					currentRecords = 20;
				}
			}

			// 当前页第一条记录的下标，每页20条
			int start = (pageNumber-1)* 20;
			List<MemberComment> resultList = new ArrayList<MemberComment>();

			// Math.max keeps the index from going negative when pageNumber is below 1, and the
			// size check stops at the list's end. For example, pageNumber 0 gives start -20, so
			// the loop never runs and the result is empty.
			for (int j = Math.max(start, 0); j < start + currentRecords && j < myList.size(); j++) {
				resultList.add(myList.get(j));
			}

			PageContent<MemberComment > pageContent = new PageContent<MemberComment>();
			pageContent.setCurrentRecords(currentRecords);
			pageContent.setList(resultList);
			pageContent.setPageNumber(pageNumber);
			pageContent.setPageSize(20);
			pageContent.setTotalPages(totalPages);
			return pageContent;

		}
	}

	/**
	 * The caller builds the query, which goes unchanged to commentDao.Deleted. Here sortType 0
	 * sorts ascending, 1 sorts descending and any other value gives a null sort, which is a
	 * different numbering from getComments.
	 */
	public PageContent<MemberComment> deleted(DBObject query,int sortType,int pageNumber,int pageSize){
		
		DBObject  sortOrder=new BasicDBObject();
		if(sortType==0){
			sortOrder.put("criticTime", 1);
		}else if (sortType==1) {
			sortOrder.put("criticTime", -1);
		}
		else{
			sortOrder=null;
		}
		
		PageContent<DBObject> list= this.commentDao.Deleted(query, sortOrder, pageNumber, pageSize);
		
		List<MemberComment> myList =new ArrayList<MemberComment>();
		for (int i = 0; i < list.getList().size(); i++) {
			MemberComment mComment = new MemberComment();
			
			Comment comment =gson.fromJson(list.getList().get(i).toString(), Comment.class);
			
			//去相应的商品查信息
			String mark_idString = comment.getMark_id();
			
			DBObject queryObject = new BasicDBObject("_id", mark_idString);
			MarkInfo markInfo =gson.fromJson(markInfoDao.search(queryObject).toString(), MarkInfo.class);
			mComment.setComment(comment.getComment());
			mComment.setCommentTime(format.generateTime("yyyy/MM/dd HH:mm:ss", comment.getCriticTime()));
			mComment.setComponentLink(markInfo.getComponentLinkAddress());
			mComment.setUrl(markInfo.getUrl());
			
			myList.add(mComment);
			
		}
		
		
		PageContent<MemberComment > pageContent = new PageContent<MemberComment >();
		pageContent.setList(myList);
		// pageSize is echoed from the argument, currentRecords is the number of documents
		// converted, and totalPages comes from the DAO.
		pageContent.setPageSize(pageSize);
		pageContent.setCurrentRecords(myList.size());
		pageContent.setPageNumber(pageNumber);
		pageContent.setTotalPages(list.getTotalPages());
		return pageContent;
	}

	//将一条评论文档转为MemberComment
	public MemberComment toMemberComment(DBObject object){
		// Performs the same per-document conversion as the list methods, for a single document,
		// including one mark lookup by mark_id.
		MemberComment mComment = new MemberComment();
		Comment comment =gson.fromJson(object.toString(), Comment.class);
		DBObject queryObject = new BasicDBObject("_id", comment.getMark_id());
		MarkInfo markInfo =gson.fromJson(markInfoDao.search(queryObject).toString(), MarkInfo.class);
		mComment.setComment(comment.getComment());
		mComment.setCommentTime(format.generateTime("yyyy/MM/dd HH:mm:ss", comment.getCriticTime()));
		mComment.setComponentLink(markInfo.getComponentLinkAddress());
		mComment.setUrl(markInfo.getUrl());
		return mComment;
	}

	/**
	 * The DAOs are created here with their no-argument constructors rather than injected, so every
	 * method relies on this constructor having set the three fields.
	 */
	public CommentManage() {
		this.commentDao = new CommentDao();
		this.markInfoDao = new MarkInfoDao();
		this.merchantDao =new MerchantDao();
	}
	
}
