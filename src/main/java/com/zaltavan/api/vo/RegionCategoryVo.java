/*
 * Unwraps a diseaseResponse object holding a message, an int status and a DiseaseVO list; a
 * missing status reads as 0.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.bean.DiseaseVO;

import java.util.List;

public class RegionCategoryVo {

	@Expose
	public DiseaseResponseBean diseaseResponse;

	public static class DiseaseResponseBean {
		@Expose
		public String msg;
		@Expose
		public int status;
		@Expose
		public List<DiseaseVO> diseases;
	}
}
