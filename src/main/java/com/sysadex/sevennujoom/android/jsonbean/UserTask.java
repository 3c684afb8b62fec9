/*
 * Holds three int counters, total, finish and consume, each with a getter and a setter; unset
 * values are 0, and nothing checks that finish stays within total.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class UserTask {


    private int total;
    private int finish;
    private int consume;

    public int getTotal() {
        return total;
    }

    public int getFinish() {
        return finish;
    }

    public int getConsume() {
        return consume;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }
}
