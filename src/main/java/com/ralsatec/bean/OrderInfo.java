/*
 * A mutable holder the game fills in before calling pay. The channel later writes sdkOrderId:
 * UltraGlobalChannel sets it to the order id the backend returns, then passes that id to the store
 * purchase.
 */
package com.ralsatec.bean;

/**
 * An order the game asks to pay: its own order id, the goods and the price.
 */
public class OrderInfo {
    private String cpOrderId;
    private String sdkOrderId;
    private String goodsId;
    private String goodsName;
    /**
     * Defaults to 1, so an order whose count is never set is for a single item.
     */
    private int count = 1;
    private double amount;
    /**
     * No default, so the value stays null unless the game sets it.
     */
    private String currency;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
