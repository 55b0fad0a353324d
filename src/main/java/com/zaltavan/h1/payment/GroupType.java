/*
 * Two kinds of payment group, ordinary or card.
 */
package com.zaltavan.h1.payment;

public enum GroupType {
  NORMAL,
  CARD
}
