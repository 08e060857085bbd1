/*
 * Merchant service layer that passes merchant and mark requests through to data and manager
 * objects. Merchant records go through a MerchantDao and mark records through a MarkInfoDao, both
 * created here with new. Comment, mark statistics and merchant-info reads go to the injected
 * CommentManage, MarkManage and MerchantManage beans. Apart from building update documents, no
 * method here transforms data.
 */
package com.lannevel.imagemark.serviceimpl;

import com.lannevel.imagemark.dao.BasicDao;
import com.lannevel.imagemark.daoimpl.MarkInfoDao;
import com.lannevel.imagemark.daoimpl.MerchantDao;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.domain.Merchant;
import com.lannevel.imagemark.manage.CommentManage;
import com.lannevel.imagemark.manage.MarkManage;
import com.lannevel.imagemark.manage.MerchantManage;
import com.lannevel.imagemark.service.MerchantService;
import com.lannevel.imagemark.utils.PageContent;
import com.lannevel.imagemark.webDomain.MemberComment;
import com.lannevel.imagemark.webDomain.MerchantInfo;
import com.lannevel.imagemark.webDomain.MerchantMark;
import com.google.gson.Gson;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.util.JSON;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MerchantServiceImpl implements MerchantService{
	@Autowired
	@Qualifier("merchantDao")
	private BasicDao basicDao;
	@Autowired
	private CommentManage commentManage;
	@Autowired
	private MerchantManage merchantManage;
	@Autowired
	private MarkManage markManage;
	/**
	 * Both DAOs are built with new rather than injected, so each service instance holds its own
	 * pair.
	 */
	private MerchantDao merchantDao=new MerchantDao();
	private MarkInfoDao markInfoDao=new MarkInfoDao();
	/**
	 * Not part of the interface; the query, sort and paging arguments go unchanged to
	 * MarkInfoDao.search.
	 */
	public PageContent<DBObject> queryByMechantIdAndUrl(DBObject query,DBObject sortOrder,
			int currentPage,int num){
		return markInfoDao.search(query, sortOrder, currentPage, num);
	}
	@Override
	public int addMerchant(Merchant merchant) {
		System.out.println("MerchantServiceImpl.addMerchant()");
		int result=merchantDao.save(merchant);
		
		return result;
	}

	@Override
	public void deleteMerchant(Merchant merchant) {
		// Only merchantName is used as the delete condition; every other field of the argument is
		// ignored.
		merchantDao.deleteByCondition(new BasicDBObject("merchantName", merchant.getMerchantName()));
		
	}

	@Override
	public void updateMerchant(DBObject query,DBObject update) {
		merchantDao.update(query,update);
	}
	@Override
	public void deleteMarkInfo(DBObject condition) {
		markInfoDao.deleteByCondition(condition);
		
	}

	@Override
	public void updateMarkInfo(DBObject condition,MarkInfo markInfo) {
		Gson gson=new Gson();
		// The mark is serialized with Gson and re-parsed by the MongoDB JSON parser into a
		// DBObject used as the update document; Gson by default leaves out null fields, so those
		// fields are absent from the update.
		markInfoDao.update(condition, (DBObject)JSON.parse(gson.toJson(markInfo)));
		
		
	}
	@Override
	public int login(String merchantName, String merchantPassword, int type,
			String ipInfo) {
		
		return merchantDao.login(merchantName, merchantPassword,type, ipInfo);
	}
	@Override
	public int saveMarkInfo(MarkInfo markInfo) {
		return markInfoDao.save(markInfo);
		
	}
	@Override
	public void updateMarkInfo(MarkInfo markInfo) {
		// Matches the stored mark by the _id held in the object itself, so markInfo must already
		// carry its id.
		updateMarkInfo(new BasicDBObject("_id", markInfo.get_id()), markInfo);
	}
	@Override
	public List<Integer> queryMarkedByMerchantNameAndOther(String merchantName, List<String> images) {
		// The merchant name is first resolved to its stored id, because marks are searched by
		// merchant id rather than by name.
		String mer_id = merchantDao.get_id(merchantName);
		return markInfoDao.searchMarked(mer_id,images);
	}
	@Override
	public String getIdByMerchantName(String merchantName) {
		return merchantDao.get_id(merchantName);
	}
	@Override
	public PageContent<MemberComment> getCommentByMerchantName(String merchantName, int filter, int sortType,
			int pageNumber) {
		return commentManage.getCommentByMerchantName(merchantName,filter,sortType,pageNumber);
	}
	@Override
	public List<MemberComment> getMarkCommentsByMarkId(String mark_id,int filter,int sortType) {
		return commentManage.getMarkCommentsByMarkId(mark_id,filter,sortType);
	}
	@Override
	public PageContent<MerchantMark> getStatisticalMarksByMerchantName(String merchantName, int sortType,int pageNumber, int pageSize) {
		return markManage.getStatisticalMarksByMerchantName(merchantName,sortType,pageNumber,pageSize);
	}
	@Override
	public MerchantInfo queryMerchantInfoByMerchantName(String merchantName) {
		return merchantManage.getInfo(merchantName);
	}
	@Override
	public Merchant queryMerchantByNameOrMail(String merchantNameOrMail) {
		return merchantDao.getMerchantByNameOrMail(merchantNameOrMail);
		
	}
	
}
