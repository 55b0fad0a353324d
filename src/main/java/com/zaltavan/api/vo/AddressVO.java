package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Page of regions; firstPage and lastPage are ints here although the back end describes them as
 * boolean.
 */
public class AddressVO{
    /*
    pageNum	Integer	当前页
    pageSize	Integer	每页的数量
    startRow	Integer	当前页的第一条数据在数据库中的位置
    endRow	Integer	当前页最后一条数据在数据库中的位置
    size	Integer	当前页面数据量
    total	Integer	总数量
    pages	Integer	总页数
    list	List<AddressCityVO>	AddressCityVO列表
    navigatePages	int	导航页数
    navigateFirstPage	Integer	所有导航分页的首页
    navigateLastPage	Integer	所有导航分页的尾页
    firstPage	boolean	是否为第一页
    lastPage	boolean	是否为最后一页
    hasPreviousPage	boolean	是否有前一页
    hasNextPage	boolean	是否有下一页
    prePage	Integer	上一页的页码, 0则没有
    nextPage	Integer	下一页的页码, 0则没有
    navigatepageNums	int[]	所有导航页号
    */

	@Expose public int pageNum;
	/**
	 * Each field maps by its exact JSON name; isFirstPage and isLastPage carry the boolean forms.
	 */
	@Expose public int pageSize;
	@Expose public int startRow;
	@Expose public int endRow;
	@Expose public int size;
	@Expose public int total;
	@Expose public int pages;
	/**
	 * ArrayList rather than List so the page can be handed on where an ArrayList is needed.
	 */
	@Expose public ArrayList<AddressCityVO> list;
	@Expose public int navigatePages;
	@Expose public int navigateFirstPage;
	@Expose public int navigateLastPage;
	@Expose public int firstPage;
	@Expose public int lastPage;
	@Expose public boolean hasPreviousPage;
	@Expose public boolean hasNextPage;
	/**
	 * Zero in prePage or nextPage means there is no such page.
	 */
	@Expose public int prePage;
	@Expose public int nextPage;
	@Expose public boolean isFirstPage;
	@Expose public boolean isLastPage;
	/**
	 * Navigation page numbers; null when the response leaves them out.
	 */
	@Expose public int[] navigatepageNums;
}
