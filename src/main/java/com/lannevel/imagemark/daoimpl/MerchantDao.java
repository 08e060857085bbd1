/*
 * Ties AccountDao to the merchant collection with the merchant login label. The key strings must
 * match Merchant's field names as Gson stores them.
 */
package com.lannevel.imagemark.daoimpl;

import com.lannevel.imagemark.domain.Merchant;

import org.springframework.stereotype.Repository;

@Repository
public class MerchantDao extends AccountDao<Merchant> {

	public MerchantDao() {
		super("merchant", Merchant.class, "merchantName", "merchantPassword", "merchantMail", "商家");
	}

	public Merchant getMerchantByNameOrMail(String merchantNameOrMail) {
		return getByNameOrMail(merchantNameOrMail);
	}
}
