/*
 * Sorts ad data ascending by order value, so lower values come first; both arguments are cast, so
 * non-AdData elements throw ClassCastException.
 */
package ybad;

import java.util.Comparator;

/**
 * 比较器，按顺序值对广告排序
 */
class AdOrderComparator implements Comparator {

  AdOrderComparator(AdResponse adOrderSource) {
  }

  @Override
  public int compare(Object a, Object b) {
    AdData ax = (AdData) a;
    AdData bx = (AdData) b;
    return ax.getOrder() - bx.getOrder();
  }
}
