/*
 * Stores click records in the clickInfo collection. getClickTime counts every record with the
 * given mem_id, recycled ones included, and clickTime hands grouping straight to groupCount.
 */
package com.lannevel.imagemark.daoimpl;

import com.lannevel.imagemark.domain.ClickInfo;
import com.mongodb.AggregationOutput;
import com.mongodb.DBObject;

import org.springframework.stereotype.Repository;

@Repository
public class ClickInfoDao extends BasicDaoImpl<ClickInfo> {

	public ClickInfoDao() {
		super("clickInfo");
	}

	public int getClickTime(String mem_id) {
		return count("mem_id", mem_id);
	}

	public AggregationOutput clickTime(String field, DBObject query, String sign, int limit, int skip) {
		return groupCount(field, query, sign, limit, skip);
	}
}
