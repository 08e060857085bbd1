/*
 * Builds a merchant's display summary from three collections. The merchant document found by name
 * supplies the registration time and status. The login log supplies the count and the latest time
 * of successful logins. markInfo supplies how many marks carry the merchant's _id as mer_id.
 */
package com.lannevel.imagemark.manage;

import com.lannevel.imagemark.daoimpl.LogInfoDao;
import com.lannevel.imagemark.daoimpl.MarkInfoDao;
import com.lannevel.imagemark.daoimpl.MerchantDao;
import com.lannevel.imagemark.domain.Merchant;
import com.lannevel.imagemark.utils.DateFormat;
import com.lannevel.imagemark.utils.MongoHelper;
import com.lannevel.imagemark.webDomain.MerchantInfo;
import com.google.gson.Gson;
import com.mongodb.DBObject;

import java.util.Date;

import org.springframework.stereotype.Repository;

/*
 * 商家信息处理
 */
@Repository
public class MerchantManage {
	private MerchantDao merchantDao = new MerchantDao();
	private LogInfoDao logInfoDao = new LogInfoDao();
	private MarkInfoDao markInfoDao = new MarkInfoDao();

	private DateFormat format = new DateFormat();
	private static MongoHelper mHelper = new MongoHelper();
	private static Gson gson = new Gson();

	/*
	 * 功能：生成一条单个商家信息
	 * 参数：string  merchantName
	 * 返回值：MerchantInfo
	 */
	public MerchantInfo getInfo(String merchantName) {
		// The name must exist: a missing merchant leaves object null, and the next line throws.
		DBObject object = merchantDao.search(mHelper.createQuery("merchantName", merchantName));
		String _idString = object.get("_id").toString();
		Merchant merchant = gson.fromJson(object.toString(), Merchant.class);

		MerchantInfo info = new MerchantInfo();
		info.setRegisterTime(format.generateTime("yyyy/MM/dd HH:mm:ss", new Date(merchant.getDate())));
		info.setStatus(merchant.getStatus());
		//登录次数
		info.setLoginTimes(logInfoDao.getLoginTimes(_idString));
		//最后一次登录时间
		info.setLastLoginDate(format.generateTime("yyyy/MM/dd HH:mm:ss", new Date(logInfoDao.getLastTime(_idString))));
		//标注个数
		info.setMarkTimes(markInfoDao.searchList(mHelper.createQuery("mer_id", _idString)).size());
		return info;
	}
}
