/*
 * MongoDB access that every DAO inherits, bound to one collection that the subclass constructor
 * names through mHelper. Entities are written by turning them into JSON with gson and parsing that
 * into a DBObject. Reads come back as raw DBObjects: single, as a list, or paged into PageContent.
 * Deleting and restoring both run through update and only flip the status field.
 */
package com.lannevel.imagemark.daoimpl;

import com.lannevel.imagemark.dao.BasicDao;
import com.lannevel.imagemark.utils.PageContent;
import com.mongodb.AggregationOutput;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.util.JSON;

import java.util.ArrayList;
import java.util.List;

import org.bson.types.ObjectId;

/*
 * 各DAO共用的实现: 每个DAO对应imagemark库中的一个集合, status 2 为正常, -1 为回收站
 */
public abstract class BasicDaoImpl<E> implements BasicDao<E> {

	protected DBCollection collection;

	public BasicDaoImpl(String collectionName) {
		collection = mHelper.getCollection(collectionName);
	}

	public int save(E e) {
		// Gson leaves out null fields by default, so an entity whose _id was never set arrives
		// with none. A new ObjectId string is then put on this DBObject only, not on the entity
		// passed in.
		DBObject object = (DBObject) JSON.parse(gson.toJson(e));
		if (object.get("_id") == null) {
			object.put("_id", new ObjectId().toString());
		}
		collection.insert(object);
		return 1;
	}

	public DBObject search(String key, String value) {
		return search(new BasicDBObject(key, value));
	}

	public DBObject search(String key1, String value1, String key2, String value2) {
		return search(new BasicDBObject(key1, value1).append(key2, value2));
	}

	public DBObject search(DBObject query) {
		return collection.findOne(query);
	}

	public List<DBObject> search(int userID) {
		return searchList(new BasicDBObject("user_id", userID));
	}

	public List<DBObject> searchList(DBObject query) {
		return collection.find(query).toArray();
	}

	// 第二个参数为排序方式(null不排序), 页码从1开始
	public PageContent<DBObject> search(DBObject query, DBObject sortOrder, int pageNumber, int pageSize) {
		DBCursor cursor = collection.find(query);
		if (sortOrder != null) {
			cursor.sort(sortOrder);
		}
		// DBCursor.count ignores skip and limit, so total counts every match. pageSize must be
		// above zero. E.g. 45 matches at pageSize 20, page 3: skips 40, returns 5 records, and
		// totalPages is (45 + 19) / 20 = 3.
		int total = cursor.count();
		PageContent<DBObject> pageContent = new PageContent<DBObject>();
		pageContent.setList(cursor.skip((pageNumber - 1) * pageSize).limit(pageSize).toArray());
		pageContent.setPageNumber(pageNumber);
		pageContent.setPageSize(pageSize);
		pageContent.setCurrentRecords(pageContent.getList().size());
		pageContent.setTotalPages((total + pageSize - 1) / pageSize);
		return pageContent;
	}

	// 逐条更新, newObj 可以是整个文档, 也可以是 $inc 等操作符
	public void update(DBObject query, DBObject newObj) {
		// Each match is updated by its own _id, because a plain update changes only the first
		// matching document.
		for (DBObject object : collection.find(query).toArray()) {
			collection.update(new BasicDBObject("_id", object.get("_id")), newObj);
		}
	}

	public void deleteByCondition(DBObject condition) {
		update(condition, new BasicDBObject("$set", new BasicDBObject("status", -1)));
	}

	public PageContent<DBObject> Deleted(DBObject query, DBObject sortOrder, int pageNumber, int pageSize) {
		return search(recycled(query), sortOrder, pageNumber, pageSize);
	}

	public void Restore() {
		Restore(new BasicDBObject());
	}

	public void Restore(DBObject query) {
		update(recycled(query), new BasicDBObject("$set", new BasicDBObject("status", 2)));
	}

	public void closeClient() {
		mHelper.close();
	}

	private DBObject recycled(DBObject query) {
		// Copies the query so the caller's object stays unchanged, then forces status -1, so
		// Deleted and Restore touch recycled documents only.
		DBObject condition = new BasicDBObject(query.toMap());
		condition.put("status", -1);
		return condition;
	}

	// 按field分组计数(count), sign: "asc" 升序, "des" 降序, "" 不排序; limit 和 skip 为0时不限制
	protected AggregationOutput groupCount(String field, DBObject query, String sign, int limit, int skip) {
		List<DBObject> pipeline = new ArrayList<DBObject>();
		pipeline.add(new BasicDBObject("$match", query));
		// Each output document holds the grouped value as _id, the same value again under field,
		// and count. E.g. grouping three clicks by one member on mem_id gives one document with
		// count 3.
		pipeline.add(new BasicDBObject("$group", new BasicDBObject("_id", "$" + field)
				.append(field, new BasicDBObject("$first", "$" + field))
				.append("count", new BasicDBObject("$sum", 1))));
		if (sign.equals("asc")) {
			pipeline.add(new BasicDBObject("$sort", new BasicDBObject("count", 1)));
		} else if (sign.equals("des")) {
			pipeline.add(new BasicDBObject("$sort", new BasicDBObject("count", -1)));
		}
		if (skip > 0) {
			pipeline.add(new BasicDBObject("$skip", skip));
		}
		if (limit > 0) {
			pipeline.add(new BasicDBObject("$limit", limit));
		}
		return collection.aggregate(pipeline);
	}

	protected int count(String key, String value) {
		return (int) collection.count(new BasicDBObject(key, value));
	}
}
