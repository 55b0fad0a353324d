/*
 * Has no fields, so parsing a response into it keeps none of the body's data.
 */
package com.zaltavan.api.vo;

public class AddQuestionVO {
}
