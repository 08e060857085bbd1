/*
 * Stores marks in the markInfo collection and checks image addresses against them.
 */
package com.lannevel.imagemark.daoimpl;

import com.lannevel.imagemark.domain.MarkInfo;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class MarkInfoDao extends BasicDaoImpl<MarkInfo> {

	public MarkInfoDao() {
		super("markInfo");
	}

	// 每个图片地址: 已标注为1, 否则为0; mer_id为null时不限商家
	public List<Integer> searchMarked(String mer_id, List<String> images) {
		// One findOne per image keeps the results lined up with images by index. E.g. images [a,
		// b] with only a marked give [1, 0]; no images give an empty list.
		List<Integer> marked = new ArrayList<Integer>();
		for (String image : images) {
			DBObject query = new BasicDBObject("Url", image);
			if (mer_id != null) {
				query.put("mer_id", mer_id);
			}
			marked.add(search(query) == null ? 0 : 1);
		}
		return marked;
	}
}
