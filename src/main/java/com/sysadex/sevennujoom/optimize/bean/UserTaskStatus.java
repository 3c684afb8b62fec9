/*
 * Task summary counters for total, finished and consumed, bound by field name.
 */
package com.sysadex.sevennujoom.optimize.bean;

public class UserTaskStatus {
    public int total;
    public int finish;
    public int consume;
}
