/*
 * Serializable exchange product read from JSON. It holds an id, a name, a status code and four
 * balance figures, each read and written only through its getter and setter. The class derives
 * nothing from these values, so any total or comparison is computed by the caller.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ExchangeItem implements Serializable {

    /**
     * Each annotation fixes the JSON key, so renaming the Java field keeps the mapping intact.
     */
    @JSONField(name = "productId")
    private int productId;

    @JSONField(name = "productName")
    private String productName;

    /**
     * Stored as the raw number from the server. Nothing in this class interprets it.
     */
    @JSONField(name = "productStatus")
    private int productStatus;

    @JSONField(name = "balance")
    private int balance;

    /**
     * The balance, returnBalance, thirdBalance and addBalance values are kept separately, and
     * nothing here combines them.
     */
    @JSONField(name = "returnBalance")
    private int returnBalance;

    @JSONField(name = "thirdBalance")
    private int thirdBalance;

    @JSONField(name = "addBalance")
    private int addBalance;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getReturnBalance() {
        return returnBalance;
    }

    public void setReturnBalance(int returnBalance) {
        this.returnBalance = returnBalance;
    }

    public int getThirdBalance() {
        return thirdBalance;
    }

    public void setThirdBalance(int thirdBalance) {
        this.thirdBalance = thirdBalance;
    }

    public int getAddBalance() {
        return addBalance;
    }

    public void setAddBalance(int addBalance) {
        this.addBalance = addBalance;
    }
}
