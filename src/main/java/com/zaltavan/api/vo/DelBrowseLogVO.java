/*
 * Carries whether deleting browse history succeeded; the JSON key is isSuccess.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class DelBrowseLogVO {
	@Expose public boolean isSuccess;
}
