/*
 * Holds the goods id, name and price as strings; each setter returns the order itself so calls
 * chain, as in new PayOrder().setGoodsId(id).setGoodsName(name).
 */
package ybad;

/** The goods of one payment. */
public class PayOrder {
  private String goodsId;
  private String goodsName;
  private String goodsPrice;

  public PayOrder setGoodsId(String goodsId) {
    this.goodsId = goodsId;
    return this;
  }

  public PayOrder setGoodsName(String goodsName) {
    this.goodsName = goodsName;
    return this;
  }

  public PayOrder setGoodsPrice(String goodsPrice) {
    this.goodsPrice = goodsPrice;
    return this;
  }

  public String getGoodsId() {
    return goodsId;
  }

  public String getGoodsName() {
    return goodsName;
  }

  public String getGoodsPrice() {
    return goodsPrice;
  }
}
