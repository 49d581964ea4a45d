/*
 * Holds the options for one StartCSwiper call, exposed both as public fields and through getters
 * and setters. Defaults are amount 1, a sale, timeout 60, plain track reads and no MAC. Null tags,
 * like an empty list, make StartCSwiper read the default tag set for the transaction type.
 */
package com.mf.mpos.pub.swiper;

import com.mf.mpos.pub.CommEnum;

import java.util.List;

public class StartCSwiperParam {
	public long amount = 1;
	public CommEnum.TRANSTYPE transType = CommEnum.TRANSTYPE.FUNC_SALE;
	public int timeout = 60;
	public boolean trackencry = false;
	public List<byte[]> tags = null;
	public boolean getmac = false;
	public long getAmount() {
		return amount;
	}
	public List<byte[]> getTags() {
		return tags;
	}
	public int getTimeout() {
		return timeout;
	}
	public CommEnum.TRANSTYPE getTransType() {
		return transType;
	}
	public boolean isGetmac() {
		return getmac;
	}
	public boolean isTrackencry() {
		return trackencry;
	} 
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public void setGetmac(boolean getmac) {
		this.getmac = getmac;
	}
	public void setTags(List<byte[]> tags) {
		this.tags = tags;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public void setTrackencry(boolean trackencry) {
		this.trackencry = trackencry;
	}
	public void setTransType(CommEnum.TRANSTYPE transType) {
		this.transType = transType;
	}
	
	
	
}
