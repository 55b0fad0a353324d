/*
 * Banner record holding id, width, height, type, image and link URLs, title and attached content.
 * Equality compares only the HashUtil hashes of id, title, type, linkUrl, imageUrl, width and
 * height, so content never affects it.
 */
package com.zaltavan.bean;

import com.zaltavan.api.vo.ContentBeanVO;

import java.io.Serializable;

public class BannerInfo implements Serializable {
	public int bannerId;
	public int width;
	public int height;
	public int type;
	public String imageUrl;
	public String linkUrl;
	public String title;
	public ContentBeanVO content;

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof BannerInfo) {
			BannerInfo o = (BannerInfo) obj;
			return (o.hashCode() == hashCode());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return HashUtil.hash(bannerId, title, type, linkUrl, imageUrl, width, height);
	}
}
