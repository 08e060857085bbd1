/*
 * Declares the merchant operations the web layer calls: account create, delete, update and login,
 * and saving, changing and deleting marks. It also declares queries for a merchant's paged
 * comments, paged per-mark statistics, summary, and which images are already marked.
 */
package com.lannevel.imagemark.service;

import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.domain.Merchant;
import com.lannevel.imagemark.utils.PageContent;
import com.lannevel.imagemark.webDomain.MemberComment;
import com.lannevel.imagemark.webDomain.MerchantInfo;
import com.lannevel.imagemark.webDomain.MerchantMark;
import com.mongodb.DBObject;

import java.util.List;

/**
 * 商家管理服务接口
 * 
 */
public interface MerchantService {

	int addMerchant(Merchant merchant);

	void deleteMerchant(Merchant merchant);

	void updateMerchant(DBObject query, DBObject update);

	void deleteMarkInfo(DBObject condition);

	void updateMarkInfo(DBObject condition, MarkInfo markInfo);

	/**
	 * @return statu 状态 0 :登录失败 1 :登录成功 2 :不存在用户 3 :密码有误
	 */
	int login(String merchantName, String merchantPassword, int type, String ipInfo);

	int saveMarkInfo(MarkInfo markInfo);

	void updateMarkInfo(MarkInfo markInfo);

	List<Integer> queryMarkedByMerchantNameAndOther(String merchantName, List<String> images);

	/**
	 * Example stamps the result as mer_id on each mark it saves, so marks are tied to the merchant
	 * by this id, not by name.
	 */
	String getIdByMerchantName(String merchantName);

	/**
	 * Unlike getStatisticalMarksByMerchantName, no page size is passed, so the page length is left
	 * to the implementation.
	 */
	PageContent<MemberComment> getCommentByMerchantName(String merchantName, int filter, int sortType, int pageNumber);

	List<MemberComment> getMarkCommentsByMarkId(String mark_id, int filter, int sortType);

	PageContent<MerchantMark> getStatisticalMarksByMerchantName(String merchantName, int sortType, int pageNumber, int pageSize);

	MerchantInfo queryMerchantInfoByMerchantName(String merchantName);

	Merchant queryMerchantByNameOrMail(String merchantNameOrMail);
}
