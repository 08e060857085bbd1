/*
 * Stores comments in the comment collection and reads them back as raw DBObjects: filtered lists
 * in a given order, a per-member total counting every document with that mem_id, and grouped
 * counts.
 */
package com.lannevel.imagemark.daoimpl;

import com.lannevel.imagemark.domain.Comment;
import com.mongodb.AggregationOutput;
import com.mongodb.DBObject;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class CommentDao extends BasicDaoImpl<Comment> {

	public CommentDao() {
		super("comment");
	}

	public List<DBObject> searchListByConditonAndSort(DBObject query, DBObject sort) {
		return collection.find(query).sort(sort).toArray();
	}

	public int getCommentTimes(String mem_id) {
		return count("mem_id", mem_id);
	}

	public AggregationOutput commentTimes(String field, DBObject query, String sign, int limit, int skip) {
		return groupCount(field, query, sign, limit, skip);
	}
}
