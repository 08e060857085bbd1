package com.lannevel.imagemark.service;

import com.lannevel.imagemark.domain.ClickInfo;
import com.lannevel.imagemark.domain.Comment;
import com.lannevel.imagemark.domain.MarkInfo;
import com.lannevel.imagemark.domain.Member;
import com.lannevel.imagemark.utils.PageContent;
import com.lannevel.imagemark.webDomain.MemberComment;
import com.lannevel.imagemark.webDomain.MemberFoot;
import com.lannevel.imagemark.webDomain.MemberInfo;
import com.mongodb.DBObject;

import java.util.List;

/**
 * 会员管理服务接口
 * 
 */
public interface MemberService {
	/**
	 * 增加会员
	 * 
	 * @param member
	 *            增加的会员
	 * @return status
	 */
	int addMember(Member member);

	/**
	 * 更新会员信息
	 * 
	 * @param query
	 *            更新条件表达式
	 * @param member
	 *            更新的会员信息
	 */
	void updateMember(DBObject query, Member member);

	/**
	 * 根据会员名获取会员基本信息
	 * 
	 * @param memberName
	 *            会员名即 userName
	 * @return
	 */
	MemberInfo queryMemberInfoByMemberName(String memberName);

	/**
	 * 根据会员名或会员邮箱地址获取会员信息
	 * 
	 * @param nameOrMail
	 *            会员名或邮箱地址
	 * @return
	 */
	Member queryMemberByNameOrMail(String nameOrMail);

	/**
	 * 直接评论图片
	 * 
	 * @param comment
	 *            评论实体
	 * @return
	 */
	int saveComment(Comment comment);

	/**
	 * 删除评论
	 * 
	 * @param query
	 *            删除评论的查询表达式
	 */
	void deleteComment(DBObject query);

	/**
	 * 更新评论
	 * 
	 * @param query
	 *            查询评论的查询表达式
	 * @param comment
	 *            更新上去的评论信息
	 */
	void updateComment(DBObject query, Comment comment);

	/**
	 * 记录点击信息
	 * 
	 * @param clickInfo
	 *            点击信息
	 */
	void saveClickInfo(ClickInfo clickInfo);

	/**
	 * 根据标注ID获取标注相关信息
	 * 
	 * @param markId
	 *            标注ID
	 * @return
	 */
	MarkInfo queryMarkInfoByMarkId(String markId);

	/**
	 * 根据会员登录名获取会员ID
	 * 
	 * @param memberName
	 * @return
	 */
	String getIdByMemberName(String memberName);

	/**
	 * 根据页面URL和组件链接获取标注ID
	 * 
	 * @param url
	 *            页面URL
	 * @param componentLinkAddress
	 *            组件链接
	 * @return
	 */
	public String getMarkIdByUrlAndComponentLinkAddress(String url,
			String componentLinkAddress);

	/**
	 * 根据IDs批量判断是否已经标注
	 * 
	 * @param IDs
	 * @return
	 */
	public List<Integer> queryMarked(List<String> IDs);

	/**
	 * 根据URL批量查询页面标注信息
	 * 
	 * @param query
	 *            查询表达式
	 * @return
	 */
	public PageContent<DBObject> queryMarkInfoByUrl(DBObject query,
			DBObject sortOrder, int page, int pageSize);

	/**
	 * 登陆
	 * 
	 * @param userName
	 * @param passWord
	 * @param groupId
	 * @param remark
	 * @return statu 状态 0 :登录失败 1 :登录成功 2 :不存在用户 3 :密码有误
	 */
	int login(String userName, String passWord, int groupId, String remark);

	/***
	 * 查询会员点击统计
	 * 
	 * @param memberId
	 *            会员ID
	 * @param startTime
	 *            查询开始日期
	 * @param endTime
	 *            查询结束日期
	 * @return
	 */
	List<MemberFoot> getMemberStatisticalClicks(String memberId, String startTime, String endTime, int page, int pageSize);

	/***
	 * 查询会员评论统计
	 * 
	 * @param memberId
	 *            会员ID
	 * @param timeFlag
	 *            标识统计时间 1 代表 1天 2 代表 一周内 3 代表一个月内 4 代表半年内
	 * @return
	 */
	List<MemberComment> getMemberStatisticalComments(String memberId, int timeFlag, int page, int pageSize);

}
