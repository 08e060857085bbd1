/*
 * Login and lookup shared by the member and merchant DAOs. Each subclass passes its collection,
 * the stored keys of its name, password and mail fields, and a label for login records. login
 * finds the account by name, checks the password, then the recycled status. Only on success does
 * it append a record that LogInfoDao later counts and dates.
 */
package com.lannevel.imagemark.daoimpl;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.Arrays;

/*
 * 会员和商家共用的登录与查询
 */
public abstract class AccountDao<E> extends BasicDaoImpl<E> {

	private LogInfoDao logInfoDao = new LogInfoDao();
	private Class<E> type;
	private String nameField;
	private String passwordField;
	private String mailField;
	private String loginType;

	public AccountDao(String collectionName, Class<E> type, String nameField, String passwordField,
			String mailField, String loginType) {
		super(collectionName);
		this.type = type;
		this.nameField = nameField;
		this.passwordField = passwordField;
		this.mailField = mailField;
		this.loginType = loginType;
	}

	/**
	 * @return 0 :已删除 1 :登录成功 2 :不存在用户 3 :密码有误
	 */
	public int login(String name, String password, int groupId, String remark) {
		DBObject account = search(nameField, name);
		if (account == null) {
			return 2;
		}
		if (!password.equals(account.get(passwordField))) {
			return 3;
		}
		// The status check comes after the password check, so a recycled account given a wrong
		// password still yields 3, not 0.
		if (((Number) account.get("status")).intValue() == -1) {
			return 0;
		}
		logInfoDao.save(new BasicDBObject("user_id", account.get("_id").toString())
				.append("loginType", loginType)
				.append("loginTime", System.currentTimeMillis())
				.append("status", 2)
				.append("groupId", groupId)
				.append("remark", remark));
		return 1;
	}

	public String get_id(String name) {
		DBObject account = search(nameField, name);
		return account == null ? null : account.get("_id").toString();
	}

	protected E getByNameOrMail(String nameOrMail) {
		DBObject account = search(new BasicDBObject("$or", Arrays.asList(
				new BasicDBObject(nameField, nameOrMail), new BasicDBObject(mailField, nameOrMail))));
		return account == null ? null : gson.fromJson(account.toString(), type);
	}
}
