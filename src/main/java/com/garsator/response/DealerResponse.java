/*
 * Holds the lists of one download as Gson fills them: each field takes the JSON array named in its
 * annotation, so the Java name may differ from the key, as couponsUsed does with coupons_used. A
 * key missing from the JSON leaves its list null, so callers must check before looping.
 */
package com.garsator.response;

import com.garsator.model.Category;
import com.garsator.model.Coupon;
import com.garsator.model.CouponUsed;
import com.garsator.model.Dealer;
import com.garsator.model.Rating;
import com.garsator.model.SubCategory;
import com.garsator.model.Subscription;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The dealer download: everything the app keeps in its database, read by Gson.
 */
public class DealerResponse {
	@SerializedName("dealers")
	List<Dealer> dealers;
	@SerializedName("ratings")
	List<Rating> ratings;
	@SerializedName("coupons")
	List<Coupon> coupons;
	@SerializedName("coupons_used")
	List<CouponUsed> couponsUsed;
	@SerializedName("subscriptions")
	List<Subscription> subscriptions;
	@SerializedName("categories")
	List<Category> categories;
	@SerializedName("sub_categories")
	List<SubCategory> subCategories;

	public List<Dealer> getDealers() {
		return dealers;
	}

	public List<Rating> getRatings() {
		return ratings;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public List<CouponUsed> getCouponsUsed() {
		return couponsUsed;
	}

	public List<Subscription> getSubscriptions() {
		return subscriptions;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public List<SubCategory> getSubCategories() {
		return subCategories;
	}
}
