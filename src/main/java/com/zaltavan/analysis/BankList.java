/*
 * Serializable holder for two BankInfo lists, hotBanks and banks.
 */
package com.zaltavan.analysis;

import java.io.Serializable;
import java.util.List;

public class BankList implements Serializable {
    public List<BankInfo> hotBanks;
    public List<BankInfo> banks;
}
