/*
 * Pairs a list of IdentityCardVO entries with an int total; the list starts null.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.IdentityCardVO;

import java.util.List;

public class IdentityCardList {
    public List<IdentityCardVO> identityCards;
    public int total;
}
