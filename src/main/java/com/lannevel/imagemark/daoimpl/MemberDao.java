/*
 * Ties AccountDao to the member collection. The key strings must match Member's field names,
 * because Gson stores each field under its name.
 */
package com.lannevel.imagemark.daoimpl;

import com.lannevel.imagemark.domain.Member;

import org.springframework.stereotype.Repository;

@Repository
public class MemberDao extends AccountDao<Member> {

	public MemberDao() {
		super("member", Member.class, "memberName", "memberPassword", "memberMail", "会员");
	}

	public Member getMemberByNameOrMail(String memberNameOrMail) {
		return getByNameOrMail(memberNameOrMail);
	}
}
