/*
 * Reads the login log that AccountDao.login appends to: one document per successful login, keyed
 * by the account's _id string as user_id. getLoginTimes counts those documents and loginTime
 * groups them.
 */
package com.lannevel.imagemark.daoimpl;

import com.mongodb.AggregationOutput;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.List;

import org.springframework.stereotype.Repository;

/*
 * 登录日志: user_id, loginType, loginTime, status, groupId, remark
 */
@Repository
public class LogInfoDao extends BasicDaoImpl<DBObject> {

	public LogInfoDao() {
		super("logInfo");
	}

	public int getLoginTimes(String user_id) {
		return count("user_id", user_id);
	}

	// 最后一次登录时间, 没有登录记录时为0
	public long getLastTime(String user_id) {
		// Sorting loginTime from newest to oldest and keeping one document gives the latest login
		// without loading the rest.
		List<DBObject> last = collection.find(new BasicDBObject("user_id", user_id))
				.sort(new BasicDBObject("loginTime", -1)).limit(1).toArray();
		return last.isEmpty() ? 0 : ((Number) last.get(0).get("loginTime")).longValue();
	}

	public AggregationOutput loginTime(String field, DBObject query, String sign, int limit, int skip) {
		return groupCount(field, query, sign, limit, skip);
	}
}
