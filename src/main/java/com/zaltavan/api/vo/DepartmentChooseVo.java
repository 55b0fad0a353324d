/*
 * List of department entries read from the pharmacistAnswers key.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.home.deparment.DepartmentBean;

import java.util.List;

public class DepartmentChooseVo{
    @Expose public List<DepartmentBean> pharmacistAnswers;
}
