/*
 * Builds paged mark statistics for merchants. Each public query method turns its arguments (time
 * range, merchant name, value bucket, component type, sort code) into a Mongo query and a sort
 * document, then passes them to getStatisticalMarksByCondition or to the deleted-mark DAO call.
 * The DAO returns a page of raw documents, and each document's _id is looked up again through
 * getMark, which maps the stored MarkInfo onto a MerchantMark view. Every query built from a time
 * range also requires status 2. Both DAOs are created per instance, while the Gson parser, date
 * formatter and logger are static and shared by all instances.
 */
package com.lannevel.imagemark.manage;

import com.lannevel.imagemark.daoimpl.MarkInfoDao;
import com.lannevel.imagemark.daoimpl.MerchantDao;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.utils.DateFormat;
import com.lannevel.imagemark.utils.MongoHelper;
import com.lannevel.imagemark.utils.PageContent;
import com.lannevel.imagemark.webDomain.MerchantMark;
import com.google.gson.Gson;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Repository;

@Repository
public class MarkManage {
	
	/**
	 * Loads one mark by its _id and copies its click count, comment count, link, URL and formatted
	 * date into a MerchantMark. The stored document is turned into JSON text so that Gson can map
	 * it onto MarkInfo.
	 */
	public MerchantMark getMark( String mark_id)
	{
		MerchantMark mark = new MerchantMark();
		DBObject query = new BasicDBObject("_id",mark_id);
		
		DBObject object = markInfoDao.search(query);
		MarkInfo markInfo = gson.fromJson(object.toString(), MarkInfo.class);
        
		mark.setClickTimes(markInfo.getDirectCount());
		mark.setCommentTimes(markInfo.getCommentNum());
		mark.setLink( markInfo.getComponentLinkAddress());
		mark.setUrl( markInfo.getUrl());
		mark.setMarkDate( format.generateTime("yyyy/MM/dd HH:mm:ss", markInfo.getMarkDate()));
		
		return mark;
	} 
	 
	public PageContent <MerchantMark>       getStatisticalMarksByCondition( DBObject query , DBObject sortOrder , int pageNumber, int pageSize    )
	{
		// The DAO page supplies only the ids and the total page count. Each record is then read
		// again through getMark, so a page of n results costs n+1 lookups.
		PageContent <DBObject> list = markInfoDao.search(query, sortOrder,pageNumber, pageSize);

		List<DBObject> objects = list.getList();
		List<MerchantMark> myList = new ArrayList<MerchantMark>();
		for(int i = 0; i < objects.size(); i++)
		{							
			String idString = objects.get(i).get("_id").toString();
			myList.add(getMark( idString));
		}
		
		PageContent <MerchantMark> pageContent = new PageContent<MerchantMark>();
		pageContent.setList(myList);
		pageContent.setPageSize(pageSize);
		// currentRecords counts the records actually built, so it can be smaller than pageSize,
		// for example on a last page.
		pageContent.setCurrentRecords(myList.size());
		pageContent.setPageNumber(pageNumber);
		pageContent.setTotalPages(list.getTotalPages());
        
		return pageContent;

	}
 
	//按商家名称检索标注
	public PageContent<MerchantMark>      getStatisticalMarksByMerchantName(String merchantName , int sortType , int pageNumber, int pageSize   )
	{
		String mer_id = "";
		DBObject sortOrder = new BasicDBObject ();
		//通过商家名称获取商家ID
		DBObject condition = new BasicDBObject();
		condition.put("merchantName",merchantName);
		condition.put("status", 2);
		// The merchant is matched by exact name and status 2.
		DBObject object = merDao.search(condition);
		// If no merchant matches, mer_id stays empty and the mark query below asks for mer_id "".
		if(object != null)
		mer_id = object.get("_id").toString();
		
		DBObject query = new BasicDBObject();
		query.put("mer_id", mer_id); 
		
		// Sort codes here are 1 for oldest first and 2 for newest first. Any other code hands a
		// null sort to the DAO.
		if( sortType == 1)
		{
			sortOrder.put("markDate", 1);
		}
		else if(sortType == 2)
		{
			sortOrder.put("markDate", -1);
		}
		else
		{
			sortOrder = null;
		}
		return getStatisticalMarksByCondition(query,sortOrder,pageNumber,pageSize);

	}
	
	//按指定字段的数值区间筛选标注, 并按该字段排序
	public PageContent<MerchantMark> getStatisticalMarksByFilter(String starttime , String endtime ,String filterField, int filter, int sortType , int pageNumber, int pageSize    )
	{
		    long startTime = format.formatToLong(starttime);
		    long endTime = format.formatToLong(endtime);
		    DBObject query = mHelper.timeScope("markDate", startTime, endTime);
		    query.put("status", 2);
		    
		    // filter 0 applies no bucket. Otherwise 1 means below 50, 2 means 50 to 299, 3 means
		    // 300 to 999, and any other value means 1000 or more. For example, a value of 300
		    // matches filter 3 but not filter 2.
		    if(filter != 0)
		    {
		    	if(filter == 1)
		    	{
		    		query.put(filterField, new BasicDBObject("$lt", 50));
		    	}
		    	else if(filter == 2)
		    	{
		    		query.put(filterField, new BasicDBObject().append("$gte", 50).append("$lt", 300));
		    	}
		    	else if(filter == 3)
		    	{
		    		query.put(filterField, new BasicDBObject().append("$gte", 300).append("$lt", 1000));
		    	}
		    	else 
		    	{
		    		query.put(filterField, new BasicDBObject("$gte", 1000));
		    	}
		    }

		    // Unlike the other methods, an unknown sortType leaves this sort document empty
		    // instead of setting it to null.
		    DBObject sortOrder = new BasicDBObject ();

			if( sortType == 1)
			{
				sortOrder.put(filterField, 1);
			}
			else if(sortType == 2)
			{
				sortOrder.put(filterField, -1);
			}

		    return  getStatisticalMarksByCondition( query , sortOrder , pageNumber, pageSize);
	}
  
	//按时间范围检索新增的标注, 按点击/评论/两者从高到低排列

	public PageContent<MerchantMark> getStatisticalMarksByNewAdd(String starttime , String endtime , int sortType , int pageNumber, int pageSize)
	{
		    long startTime = format.formatToLong(starttime);
		    long endTime = format.formatToLong(endtime);
		    DBObject query = mHelper.timeScope("markDate", startTime, endTime);
		    query.put("status", 2);
		    DBObject sortOrder = new BasicDBObject ();
		    // Codes 1 to 3 sort by clicks, comments or both, always highest first. Any other code
		    // hands a null sort to the DAO.
		    if( sortType == 1)
		       {
			    sortOrder.put("directCount", -1);
		       }
		    else if(sortType == 2)
			   {
				sortOrder.put("commentNum", -1);
		       }
		    else if (sortType == 3)
		       {
		    	// BasicDBObject keeps insertion order, so directCount is the main key and
		    	// commentNum only orders marks that have equal click counts.
		    	sortOrder.put("directCount", -1);
		    	sortOrder.put("commentNum", -1);
		       }
		    else
		       {
		    	sortOrder = null;
		       }
		   
		    return  getStatisticalMarksByCondition( query , sortOrder , pageNumber, pageSize);
	}

	//按组件类型检索标注
	public PageContent<MerchantMark>   getStatisticalMarksByComponentType(String starttime , String endtime, int componentType, int sortType, int pageNumber, int pageSize  )
	{
		 long startTime = format.formatToLong(starttime);
		    long endTime = format.formatToLong(endtime);
		    
		    DBObject query = mHelper.timeScope("markDate", startTime, endTime);
		    query.put("status", 2);
		    
		    // A componentType of 0 means every component type is included.
		    if (  componentType != 0)
		       {
		    	query.put("componentType", componentType);
		       }


		    DBObject sortOrder = new BasicDBObject ();
		    if( sortType == 1)
		       {
			    sortOrder.put("directCount", -1);
		       }
		    else if(sortType == 2)
			   {
				sortOrder.put("commentNum", -1);
		       }
		    else if (sortType == 3)
		       {
		    	sortOrder.put("directCount", -1);
		    	sortOrder.put("commentNum", -1);
		       }
		    else
		       {
		    	sortOrder = null;
		       }
		    return  getStatisticalMarksByCondition( query , sortOrder , pageNumber, pageSize);
	}
	
	
	//查询已删除的标注
  
	public PageContent<MerchantMark> deleted( DBObject query , int sortType, int pageNumber, int pageSize)
	{

		DBObject sortOrder = new BasicDBObject ();
		// The sort codes are shifted here: 0 means oldest first and 1 means newest first.
		if (sortType == 0)
		{
			sortOrder.put("markDate", 1);
		}
		else if(sortType == 1)
		{
			sortOrder.put("markDate", -1);
		}
		else
		{
			sortOrder = null;
		}
		// The caller supplies the whole query. This method only adds the sort and the paging.
		PageContent <DBObject> list = markInfoDao.Deleted(query, sortOrder, pageNumber, pageSize);
		
		List<MerchantMark> myList = new ArrayList<MerchantMark>();
		for(int i = 0; i < list.getList().size(); i++)
		{
				String idString = list.getList().get(i).get("_id").toString(); 
				// A record whose _id text is empty is logged and skipped, so the list can be
				// shorter than the DAO page while totalPages still comes from the DAO.
				if(idString!=null && !idString.isEmpty())
				{
					MerchantMark info = getMark(idString);
					myList.add(info);
				}
				else
				{
					logger.info("文档不存在");
				}
		}
		
		PageContent <MerchantMark> pageContent =new PageContent<MerchantMark>();
		pageContent.setList(myList);
		pageContent.setPageSize(pageSize);
		pageContent.setCurrentRecords(myList.size());
		pageContent.setPageNumber(pageNumber);
		pageContent.setTotalPages(list.getTotalPages());
		
		return pageContent;
		
	}
	

	/**
	 * Each instance gets its own DAO pair, and every query method depends on these being set.
	 */
	public MarkManage()
	{
		markInfoDao         = new MarkInfoDao();
		merDao              = new MerchantDao();
	}

	private  MongoHelper       mHelper      = new MongoHelper();
	private  MerchantDao       merDao       = null;
	private  MarkInfoDao       markInfoDao  = null;
	/**
	 * These three fields are static and therefore shared by every MarkManage instance.
	 */
	private  static Gson       gson         = new Gson();
	private  static DateFormat format       = new DateFormat();
	private  static Logger       logger       = Logger.getLogger( MarkManage.class);
	
}
