/*
 * Builds Mongo query documents and, when constructed with a host and port, opens a client whose
 * getCollection reads the imagemark database. The no-argument instance has no client, so
 * getCollection and close need the two-argument constructor.
 */
package com.lannevel.imagemark.utils;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

public class MongoHelper {

	private static final int PAGE_SIZE = 20;

	private MongoClient mClient;

	// 只用于构造查询, 不连接数据库
	public MongoHelper() {
	}

	public MongoHelper(String host, int port) {
		mClient = new MongoClient(host, port);
	}

	public DBCollection getCollection(String collectionName) {
		return mClient.getDB("imagemark").getCollection(collectionName);
	}

	public void close() {
		mClient.close();
	}

	public DBObject createQuery(String key, Object value) {
		return new BasicDBObject(key, value);
	}

	public DBObject createQuery(String key1, Object value1, String key2, Object value2) {
		return new BasicDBObject(key1, value1).append(key2, value2);
	}

	// 结束日期当天也算在内
	public DBObject timeScope(String field, long startTime, long endTime) {
		// Adding one day in milliseconds pushes $lt to the start of the day after endTime.
		return new BasicDBObject(field, new BasicDBObject("$gte", startTime).append("$lt", endTime + 24 * 60 * 60 * 1000L));
	}

	// 根据页码(限制在1到totalPage之间)计算跳过的文档数
	public int getSkip(int pageNumber, int totalPage) {
		// For example page 3 of 2 skips 20; with totalPage 0 the result is page 1 and skip 0.
		int page = Math.max(1, Math.min(pageNumber, totalPage));
		return (page - 1) * PAGE_SIZE;
	}
}
