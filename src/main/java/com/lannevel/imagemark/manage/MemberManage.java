/*
 * Builds per-member behaviour summaries from the MongoDB collections for members, logins, clicks,
 * comments and marks. getInfo is the core step: it finds a member by name, maps the document with
 * Gson, and fills a MemberInfo with counts and times fetched by that member's _id string. The list
 * methods turn numeric button codes into a Mongo query and sort document. They then page through
 * either the member collection or an aggregation grouped by member id, call getInfo for every name
 * found, and wrap the results in a PageContent. The per-member click and comment lists instead
 * resolve each mark id through the mark DAO to attach its page URL and component link.
 */
package com.lannevel.imagemark.manage;

import com.lannevel.imagemark.daoimpl.ClickInfoDao;
import com.lannevel.imagemark.daoimpl.CommentDao;
import com.lannevel.imagemark.daoimpl.LogInfoDao;
import com.lannevel.imagemark.daoimpl.MarkInfoDao;
import com.lannevel.imagemark.daoimpl.MemberDao;
import com.lannevel.imagemark.domain.Comment;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.domain.Member;
import com.lannevel.imagemark.utils.DateFormat;
import com.lannevel.imagemark.utils.MongoHelper;
import com.lannevel.imagemark.utils.PageContent;
import com.lannevel.imagemark.webDomain.MemberComment;
import com.lannevel.imagemark.webDomain.MemberFoot;
import com.lannevel.imagemark.webDomain.MemberInfo;
import com.google.gson.Gson;
import com.mongodb.AggregationOutput;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Repository;

/*
 * 用户行为信息处理
 */

@Repository
public class MemberManage
{
    /**
     * Every DAO field stays null until the constructor assigns it. Each public method dereferences
     * them without a check, so a MemberManage built any other way fails on first use.
     */
    private MemberDao memberDao = null;
    private LogInfoDao logInfoDao = null;
    private ClickInfoDao clickInfoDao = null;
    private CommentDao commentDao = null;
    private MarkInfoDao markInfoDao = null;	
    
    /**
     * This is per instance, unlike the static helpers below. It formats epoch milliseconds as
     * "yyyy/MM/dd HH:mm:ss" and, through formatToLong, parses the incoming date strings into the
     * longs used in time-range queries.
     */
    private DateFormat format = new DateFormat();
    /**
     * These are static, so every MemberManage instance shares one Mongo helper, one Gson and one
     * logger.
     */
    private static MongoHelper mHelper = new MongoHelper();
    private static Gson gson = new Gson();
    private static Logger logger = Logger.getLogger(MemberManage.class);
    /*
     * 功能：生成一条单个用户信息
     * 参数：string  username
     * 返回值：MemberInfo
    */
    public MemberInfo getInfo(String name)
    {
    	// The exact memberName match yields the member document. Its _id, turned to a string, is
    	// the key passed to the login, click and comment DAOs, so those collections are looked up
    	// by that string form.
    	DBObject object = memberDao.search(mHelper.createQuery("memberName",name));
    	    	
    	
    	String _idString = object.get("_id").toString();
    	
    	// Gson maps the document's JSON text onto Member. getDate() is then used as epoch
    	// milliseconds when building the registration Date.
    	Member member =  gson.fromJson(object.toString(), Member.class);
    	
    	MemberInfo info = new MemberInfo();
    	
    	info.setRegisterTime(format.generateTime("yyyy/MM/dd HH:mm:ss", new Date(member.getDate())));
    	
    	info.setLevel(member.getMemberLevel());
    	    	
    	info.setScore(member.getMemberScore());
    	
    	info.setStatus(member.getStatus());
    	
    	//登录次数
    	info.setLoginTimes(logInfoDao.getLoginTimes(_idString));
    	//最后一次登录时间
    	info.setLastLoginDate(format.generateTime("yyyy/MM/dd HH:mm:ss", new Date(logInfoDao.getLastTime(_idString))));
    	//点击条标次数
    	info.setClickTimes(clickInfoDao.getClickTime(_idString));
    	//发表评论条数
    	info.setCommentTimes(commentDao.getCommentTimes(_idString));	
		
    	return info;
    }
  
    
    
    /*
     * 功能：获得个人页面点击信息的统计
     * 参数：String memberName, String sortField, String sortType, int pageNumber
     * 返回值：List<MemberFoot>
    */
    public List<MemberFoot> getMemberStatisticalClicks(String memberName, String sortField, String sortType, int pageNumber)
    {
    	AggregationOutput output = null;
    	int pageSize = 20;
    	DBObject object = memberDao.search(mHelper.createQuery("memberName",memberName));
    	String _idString = object.get("_id").toString();
    	
    	// The clicks are filtered to this member's mem_id and grouped by mark_id. The skip
    	// argument is (pageNumber-1)*pageSize, so page 3 with size 20 skips 40 groups, and page 1
    	// skips none.
    	DBObject query = mHelper.createQuery("mem_id",_idString);   
    	
    	// sortField "00" passes an empty sort sign and "01" reads the direction from sortType. Any
    	// other value returns null rather than an empty list, so callers must handle null.
    	if(sortField.equals("00")){
    		
    		//默认	
    		output = clickInfoDao.clickTime("mark_id", query,"",pageSize,(pageNumber-1)*pageSize);
    		return setFoots(output);   		    		    	    		   	
    	}else if(sortField.equals("01")){    		
    		// The first character of sortType is dropped and the rest is compared. "10" gives "0"
    		// and sorts "asc", while "11" or any other remainder sorts "des". A one-character
    		// sortType gives an empty remainder, which also sorts "des", and an empty sortType
    		// makes substring throw.
    		String type = sortType.substring(1, sortType.length());
    		if(type.equals("0")){
    			output = clickInfoDao.clickTime("mark_id", query,"asc",pageSize,(pageNumber-1)*pageSize);
    			return setFoots(output);
    		}else{
    			output = clickInfoDao.clickTime("mark_id", query,"des",pageSize,(pageNumber-1)*pageSize);
    			return setFoots(output);
    		}	   	
    	}else{
    		//其他排序字段
    		return null;
    	}
		
    }
    
    
    
    
    
    /*
     * 功能：获得个人评论信息
     * 参数：String memberName, int filter, int sortType, int pageNumber
     * 返回值：List<MemberComment>
     * 参数受按钮控制，筛选变量为1-4
    */
    public List<MemberComment> getMemberStatisticalComments(String memberName, int filter, int sortType, int pageNumber)
    {
    	// Fetches one page of this member's comments, 20 per page, optionally restricted to one
    	// comment code and ordered by criticTime. Each comment is then enriched with the URL and
    	// component link of the mark it belongs to.
    	int pageSize = 20;
		DBObject sortOrder = new BasicDBObject();
		PageContent<DBObject> myList = null;
		DBObject object = memberDao.search(mHelper.createQuery("memberName", memberName));
    	String _idString = object.get("_id").toString();
		
		List<MemberComment> list = new ArrayList<MemberComment>();
		
		DBObject query = mHelper.createQuery("mem_id", _idString);
		    	
    	// filter 1 and any value outside 1–4 leave the query on mem_id alone. filter 2, 3 and 4
    	// add comment equal to 1, 2 and 3 respectively.
    	if(filter==1){
    		//默认
    		logger.info("the default sort");
    	}else if(filter == 2){
    		//学明星
    		query.put("comment", 1);
    	}else if(filter == 3){
    		//吐槽
    		query.put("comment", 2);
    	}else if(filter == 4){
    		//撸猫
    		query.put("comment", 3);
    	}else{
    		//其他
    		logger.info("the other");
    	}

    	// sortType 1 sorts criticTime ascending and 2 sorts it descending. Every other value
    	// passes a null sort order, so the DAO receives no sort document.
    	if(sortType == 1){
    		//按时间正序
    		sortOrder.put("criticTime", 1);
    		myList = commentDao.search(query, sortOrder,pageNumber,pageSize);
    	}else if(sortType == 2){
    		//按时间倒序
    		sortOrder.put("criticTime", -1);
    		myList = commentDao.search(query, sortOrder,pageNumber,pageSize);
    	}else{
    		//默认
    		sortOrder = null;
    		myList = commentDao.search(query, sortOrder,pageNumber,pageSize);
    	}
    	// Each comment triggers one more lookup in the mark collection, so a full page of 20
    	// comments costs 20 extra queries.
    	for(int i=0;i<myList.getList().size();i++){
    		
    		MemberComment mComment = new MemberComment();
    		Comment comment = gson.fromJson(myList.getList().get(i).toString(), Comment.class);
    		mComment.setCommentTime(format.generateTime("yyyy/MM/dd HH:mm:ss", new Date(comment.getCriticTime())));
    		mComment.setComment(comment.getComment());
    		String mark_id = comment.getMark_id();
    		DBObject condition = new BasicDBObject();
    		// The mark id is put into the query as a plain string, so it only matches marks whose
    		// _id is stored as that string.
    		condition.put("_id",mark_id);
    		//根据mark_id可以回溯到页面url地址和组件链接地址信息
    		MarkInfo markInfo = gson.fromJson(markInfoDao.search(condition).toString(), MarkInfo.class);
    		mComment.setUrl(markInfo.getUrl());
    		mComment.setComponentLink(markInfo.getComponentLinkAddress());
    		list.add(mComment);
    	}
    	
    	
    	return list;
    }
    
    /*
     * 功能：将聚合返回的DBObject转化为MemberFoot列表
     * 参数：AggregationOutput out
     * 返回值：List<MemberFoot>
    */
    
    public List<MemberFoot> setFoots(AggregationOutput out){
    	
    	// Each aggregation result is expected to carry _id, the grouped mark id, and count, its
    	// click total. Every result becomes one MemberFoot, in the order the aggregation returned
    	// them.
    	List<MemberFoot> list = new ArrayList<MemberFoot>();   	    	
    	           
        for(DBObject result : out.results())
        {			
        	//将mark_id取出获得markInfo里的url和组件链接地址
        	//set入foot，然后将foot插入list
        	MemberFoot foot = new MemberFoot();
        	
        	String _id = result.get("_id").toString();
        	// count is read through toString and Integer.valueOf, so the stored value must print
        	// as a plain integer such as "7".
        	int count = Integer.valueOf(result.get("count").toString());
        	
        	MarkInfo markInfo = gson.fromJson(markInfoDao.search(mHelper.createQuery("_id", _id)).toString(), MarkInfo.class);
          	foot.setUrl(markInfo.getUrl());
        	foot.setComponentLink(markInfo.getComponentLinkAddress());
        	foot.setTotalClickTime(count);
        	list.add(foot);
        }
        
    	return list;  	
    }
    
    
    
    /*
     * 获取所有用户行为信息
     * 参数：query查询条件  sortOrder排序方式
     * 返回值：pageContent
     */
        
    public PageContent<MemberInfo> getAllMembersBehaviours(DBObject query, DBObject sortOrder, int pageNumber, int pageSize)
    {
    	// Pages through the member collection with the caller's query and sort, then rebuilds each
    	// row through getInfo by name. Every row therefore costs the member lookup again plus the
    	// four behaviour DAO calls.
    	List<MemberInfo> myList = new ArrayList<MemberInfo>();
    	
    	PageContent<DBObject> list = memberDao.search(query,sortOrder,pageNumber, pageSize);
    	for(int i=0;i<list.getList().size();i++){
    		//从各个集合分别取出用户行为信息
    		String nameString = list.getList().get(i).get("memberName").toString();
    		// Rows whose memberName is blank are logged and skipped, so the returned list can be
    		// shorter than the page that was read.
    		if(nameString!="" && nameString!=null){
    			MemberInfo info = getInfo(nameString);
    			myList.add(info);
    		}else{
    			logger.info("文档不存在");
    		}
    	}
		PageContent<MemberInfo> pageContent = new PageContent<>();
		// currentRecords counts the MemberInfo objects actually built, while totalPages is copied
		// from the DAO's own paging of the member query.
		pageContent.setCurrentRecords(myList.size());
		pageContent.setList(myList);
		pageContent.setPageNumber(pageNumber);
		pageContent.setPageSize(pageSize);
		pageContent.setTotalPages(list.getTotalPages());
		
    	return pageContent;	
    }
    
    /*
     * 用户处理两个日期之间注册的用户行为信息
     * 参数：查询起始日期 查询结束日期
     * 参数：筛选会员等级，排序按钮
     * 排序变量 0:none 1:时间正序 2：时间倒序
     * 筛选变量 0:none 1:minus 2:init 3:primary 4:heigh
     * 返回值：PageContent<MemberInfo>
    */
    public PageContent<MemberInfo> getMemberByNewAdd(String time1, String time2, int filter, int sortType, int pageNumber, int pageSize)
    {
    	// Narrows members by registration date, required status 2 and score band, then hands the
    	// query to getAllMembersBehaviours.
    	DBObject sortOrder = new BasicDBObject();
		DBObject query = new BasicDBObject();
		// If either date string is null or empty, the date bound is dropped entirely and only
		// status and score limit the results.
		if(time1 == null || time1.isEmpty() || time2 == null || time2.isEmpty()){
			query = new BasicDBObject();
			
		}else{			
			long startTime = format.formatToLong(time1);
	    	long endTime = format.formatToLong(time2);
	    	       	
	    	query = mHelper.timeScope("date", startTime, endTime);    
		}
    	   	        	
    	// status 2 is required in every case, including when no dates were given.
    	query.put("status",2);
    	// filter 0 adds no score condition. 1 is memberScore < 50, 2 is 50 < score < 300 and 3 is
    	// 300 < score < 1000. Any other value, including negatives, falls to score > 1000.
    	if(filter == 0){
    		//默认
    	}else if(filter == 1){
    		//阴沟老鼠
    		query.put("memberScore", new BasicDBObject("$lt",50));    		
    	}else if(filter == 2){
    		//正常小白（50-300）
    		query.put("memberScore", new BasicDBObject().append("$gt", 50).append("$lt", 300));   		
    	}else if(filter == 3){
    		//恐怖的馋嘴猫 
    		query.put("memberScore", new BasicDBObject().append("$gt", 300).append("$lt", 1000));    		
    	}else{
    		//喵哥
    		query.put("memberScore", new BasicDBObject("$gt",1000));
    	}
    	
    	
    	// 1 sorts date ascending and 2 sorts it descending; anything else sends a null sort order.
    	if(sortType == 1){
    		//时间正序
    		sortOrder.put("date", 1);   		
    	}else if(sortType == 2){
    		//时间倒序
    		sortOrder.put("date", -1);    		
    	}else{
    		//none
    		sortOrder = null;
    	}
    	
    	return getAllMembersBehaviours(query, sortOrder, pageNumber,pageSize);

    }
    
    /*
     * 根据注册日期跨度得到用户行为信息
     * 参数：起始日期，结束日期，排序方式
     * 排序 1：时间升序 2：时间降序 其他：默认
     * 参数：String time1 起始日期  string time2 结束日期 排序
     * 返回值：PageContent<MemberInfo>
    */
    public PageContent<MemberInfo> getMembersBehavioursByRegisterSpan(String time1, String time2, int sortType, int pageNumber, int pageSize)
    {
    	// This has no empty-date fallback: both strings go straight to formatToLong, and unlike
    	// getMemberByNewAdd, no status condition is added.
    	DBObject sortOrder = new BasicDBObject();
	
		long startTime = format.formatToLong(time1);
    	long endTime = format.formatToLong(time2);
    	    	
    	DBObject query = mHelper.timeScope("date", startTime, endTime);    	
    	if(sortType == 1){
    		//时间正序
    		sortOrder.put("date", 1);   
    		
    	}else if(sortType == 2){
    		//时间倒序
    		sortOrder.put("date", -1);  
    		
    	}else{
    		//默认
    		sortOrder = null;
    	}    	
    	    	
    	// The paging and name-to-getInfo loop below follow the same steps as
    	// getAllMembersBehaviours, with totalPages taken from the DAO.
    	PageContent<DBObject> list = memberDao.search(query, sortOrder,pageNumber,pageSize);
    	List<MemberInfo> myList = new ArrayList<MemberInfo>();

    	for(int i=0;i<list.getList().size();i++){    		
    		String name = list.getList().get(i).get("memberName").toString();    		   		
    		if(name!="" && name!=null){
    			MemberInfo info = getInfo(name);
    			myList.add(info);
    		}else{
    			logger.info("文档不存在");
    		}
    	}
    	
		PageContent<MemberInfo> pageContent = new PageContent<>();
		pageContent.setCurrentRecords(myList.size());
		pageContent.setList(myList);
		pageContent.setPageNumber(pageNumber);
		pageContent.setPageSize(pageSize);
		pageContent.setTotalPages(list.getTotalPages());
		
		return pageContent;	
    }
    
    /*
     * 根据某一段时间内登录情况进行排序
     * 参数：String time1 起始时间，String time2 结束时间，int signType 排序种类
     * 包括登录次数 
     * 返回值：PageContent<MemberInfo>
    */
    public PageContent<MemberInfo> getMembersBehavioursByLoginSpan(String time1, String time2, int signType, int pageNumber, int pageSize)
    {
    	AggregationOutput output = null;
    	List<MemberInfo> myList = new ArrayList<MemberInfo>();
		
		long startTime = format.formatToLong(time1);
    	long endTime = format.formatToLong(time2);
    	    	
    	// Login records are restricted to the time range, status 2 and loginType "会员", and then
    	// grouped by user_id.
    	DBObject query = mHelper.timeScope("loginTime", startTime, endTime);
    	query.put("status",2);
    	query.put("loginType", "会员");
    	
    	String sign = null;
		//先计算出匹配记录总数
		AggregationOutput outTotal = logInfoDao.loginTime("user_id", query, "", 0, 0);
		// The total is the number of documents the unpaged aggregation returns, counted by
		// iterating it, since AggregationOutput exposes no size.
		int total = 0;
		for(DBObject result : outTotal.results()){
			total++;
		}
		logger.info("total:"+total);
		// Integer division plus one gives, for example, 45 results at 20 per page: 45/20+1 = 3
		// pages. With pageSize 0 this division throws ArithmeticException.
		int totalPage = total/pageSize+1;
		
		//首先根据当前页码先跳过多少文档
		int ignore = mHelper.getSkip(pageNumber, totalPage);
		// mHelper.getSkip turns the page number and page count into the skip passed to the paged
		// aggregation below.
		logger.info("ignore:"+ignore);
		
		
		// 1 passes "asc", 2 passes "des" and any other value passes an empty sign. The same query
		// is used for both the total and this page, so the counts agree.
		if(signType==1){
    		//升序
    		sign = "asc"; 
    		output = logInfoDao.loginTime("user_id", query, sign, pageSize, ignore);
    	}else if(signType == 2){
    		//降序
    		sign = "des" ;
    		output = logInfoDao.loginTime("user_id", query, sign, pageSize, ignore);   		   		
    	}else{
    		//默认
    		output = logInfoDao.loginTime("user_id", query, "", pageSize, ignore);
    	}
		
		for(DBObject res : output.results())
		{
			// Here the member id is read from the user_id field of each result, whereas the click
			// and comment variants read _id.
			String mem_id = res.get("user_id").toString();
			DBObject condition  = new BasicDBObject("_id",mem_id);
			// A second lookup by _id recovers the name, and getInfo then looks the member up again
			// by that name.
			String name = memberDao.search(condition).get("memberName").toString();
						
			if(name!="" && name!=null){
				MemberInfo info = getInfo(name);				
				myList.add(info);
			}else{
				logger.info("文档不存在");
			}   		
    	}
		
		PageContent<MemberInfo> pageContent = new PageContent<>();
		pageContent.setCurrentRecords(myList.size());
		pageContent.setList(myList);
		pageContent.setPageNumber(pageNumber);
		pageContent.setPageSize(pageSize);
		pageContent.setTotalPages(totalPage);
		return pageContent;		
    }
    
    
    /*
     * 根据某一段时间内<点击>情况进行排序，并且进行分页
     * 参数：String time1 起始时间，String time2 结束时间，int sortType 排序种类
     * 返回值：PageContent<MemberInfo>
    */
    
    
    public PageContent<MemberInfo> getMembersBehavioursByClickSpan(String time1, String time2, int sortType, int pageNumber, int pageSize)
    {
    	String sign = null;    		
		long startTime = format.formatToLong(time1);
    	long endTime = format.formatToLong(time2);
    	    	
    	// Clicks in the time range are grouped by mem_id; unlike the login variant, no status
    	// condition is added.
    	DBObject query = mHelper.timeScope("clickTime", startTime, endTime);
    	List<MemberInfo> myList = new ArrayList<MemberInfo>();
    	
    	//先计算出匹配记录总数
    	AggregationOutput outTotal = clickInfoDao.clickTime("mem_id", query, "", 0, 0);
		int total = 0;
		for(DBObject result : outTotal.results()){
			total++;
		}
		logger.info("total:"+total);
		// This uses the same page arithmetic as the login variant: for example, 61 groups at 20
		// per page give 61/20+1 = 4 pages.
		int totalPage = total/pageSize+1;
		
		//首先根据当前页码先跳过多少文档
		int ignore = mHelper.getSkip(pageNumber, totalPage);
		logger.info("ignore:"+ignore);
		
		
    	if(sortType == 1){
    		//升序
    		sign = "asc";
    	}else if(sortType == 2){
    		//降序
    		sign = "des";   		   		
    	}else{
    		//默认
    		sign = "";
    	}
		    	
    	// The sign chosen above, "asc", "des" or empty, is passed together with pageSize as the
    	// limit and ignore as the skip.
    	AggregationOutput output = clickInfoDao.clickTime("mem_id", query, sign, pageSize, ignore);
		for(DBObject res : output.results())
		{
			// Each result holds the grouped mem_id in _id together with a click count. Only the id
			// is used, and getInfo recomputes the member's overall totals.
			String mem_id = res.get("_id").toString();
			//返回值包括：_id和点击次数count
			DBObject condition  = new BasicDBObject("_id",mem_id);
			String name = memberDao.search(condition).get("memberName").toString();
					
			if(name!="" && name!=null){
				MemberInfo info = getInfo(name);
				myList.add(info);
			}else{
				logger.info("文档不存在");
			}   		
    	}
		
		PageContent<MemberInfo> pageContent = new PageContent<>();
		pageContent.setCurrentRecords(myList.size());
		pageContent.setList(myList);
		pageContent.setPageNumber(pageNumber);
		pageContent.setPageSize(pageSize);
		pageContent.setTotalPages(totalPage);
		return pageContent;		
    }
    
    /*
     * 根据某一段时间内<评论>情况进行排序，并针对评论种类进行筛选
     * 参数：String time1 起始时间，String time2 结束时间，int sortType 排序种类
     * 返回值：PageContent<MemberInfo>
    */
    
    public PageContent<MemberInfo> getMembersBehavioursByCommentSpan(String time1, String time2, int sortType, int pageNumber, int pageSize)
    {
    	String sign = null;
    	List<MemberInfo> myList = new ArrayList<MemberInfo>();
		//处理起始日期
		long startTime = format.formatToLong(time1);
    	long endTime = format.formatToLong(time2);
    	     	
        // sortType picks both the direction and an optional comment code. Odd values 1, 3 and 5
        // are "asc" and even values 2, 4 and 6 are "des". 3 and 4 add comment 0, 5 and 6 add
        // comment 3, and any other value leaves sign null with no comment filter.
        DBObject query = mHelper.timeScope("criticTime", startTime, endTime);
    	        
    	//sort
    	if(sortType == 1){
    		//按评论按时间正序
    		sign = "asc";
    	}else if(sortType == 2){
    		//按评论时间倒序
    		sign = "des";
    	}else if(sortType == 3){
    		//按吐槽时间正序
    		sign = "asc";
    		query.put("comment", 0); 		
    	}else if(sortType == 4){
    		//按吐槽时间倒序
    		sign = "des";
    		query.put("comment", 0);   
    	}else if(sortType == 5){
    		//按喵喵时间正序
    		sign = "asc";
    		query.put("comment", 3);
    	}else if(sortType == 6){
    		//按喵喵时间倒序
    		sign = "des";
    		query.put("comment", 3); 
    	}

    	
    	//首先计算匹配记录总数
    	AggregationOutput out = commentDao.commentTimes("mem_id", query, "", 0, 0);
		// The total is counted with the same query, including any comment filter, so totalPages
		// reflects the filtered set.
		int total = 0;
		for(DBObject result : out.results()){
			total++;
		}
		logger.info("total:"+total);
		int totalPage = total/pageSize+1;
		
		//首先根据当前页码先跳过多少文档
		int ignore = mHelper.getSkip(pageNumber, totalPage);
		logger.info("ignore:"+ignore);
		
		
    	// Results are grouped by mem_id; each _id is resolved to a name and expanded through
    	// getInfo in the same way as the click variant.
    	AggregationOutput output = commentDao.commentTimes("mem_id", query, sign, pageSize, ignore);
		for(DBObject res : output.results())
		{			
			String mem_id = res.get("_id").toString();
			DBObject condition  = new BasicDBObject("_id",mem_id);
			String name = memberDao.search(condition).get("memberName").toString();
					
			if(name!="" && name!=null){
				MemberInfo info = getInfo(name);
				myList.add(info);
			}else{
				logger.info("文档不存在");
			}   		
    	}
		
		PageContent<MemberInfo> pageContent = new PageContent<>();
		pageContent.setCurrentRecords(myList.size());
		pageContent.setList(myList);
		pageContent.setPageNumber(pageNumber);
		pageContent.setPageSize(pageSize);
		pageContent.setTotalPages(totalPage);
		return pageContent;
    }
    
    
    /*
     * 回收站功能
     * 参数：DBObject query 搜索关键字 int sortType 排序方式
     * 返回值：PageContent<MemberInfo>
    */
    
    public PageContent<MemberInfo> deleted(DBObject query, int sortType, int pageNumber, int pageSize)
    {
    	// The codes here differ from the other methods: 0 sorts date ascending, 1 sorts it
    	// descending, and any other value gives a null sort.
    	DBObject sortOrder = new BasicDBObject();
		if(sortType == 0){
			//日期正序
			sortOrder.put("date", 1);
		}else if(sortType == 1){
			//日期倒序
			sortOrder.put("date", -1);
		}else{
			//其他
			sortOrder = null;
		}	
		
		// Rows come from memberDao.Deleted instead of search. Each name still goes through
		// getInfo, which looks the member up by memberName alone.
		PageContent<DBObject> list = memberDao.Deleted(query,sortOrder,pageNumber, pageSize);
    	List<MemberInfo> myList = new ArrayList<MemberInfo>();

    	for(int i=0;i<list.getList().size();i++){
    		//从各个集合分别取出用户行为信息
    		String nameString = list.getList().get(i).get("memberName").toString();
    		if(nameString!="" && nameString!=null){
    			MemberInfo info = getInfo(nameString);
    			myList.add(info);
    		}else{
    			logger.info("文档不存在");
    		}
    	}
		PageContent<MemberInfo> pageContent = new PageContent<>();
		pageContent.setCurrentRecords(myList.size());
		pageContent.setList(myList);
		pageContent.setPageNumber(pageNumber);
		pageContent.setPageSize(pageSize);
		pageContent.setTotalPages(list.getTotalPages());
		
		return pageContent;
    }
    
    
    
    /**
     * Creates each of the five DAOs directly, so every instance gets its own DAO objects. Every
     * method depends on this having run first.
     */
    public MemberManage()
    {
    	memberDao = new MemberDao();
    	clickInfoDao = new ClickInfoDao();
    	commentDao = new CommentDao();
    	logInfoDao = new LogInfoDao();
    	markInfoDao = new MarkInfoDao();
    }
   
}
