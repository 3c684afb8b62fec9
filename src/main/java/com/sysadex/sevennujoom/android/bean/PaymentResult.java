/*
 * Models a payment response as nested get/set beans. Without key annotations, the JSON property
 * names must match the accessor names, as in the sample below. The result is read by walking down:
 * code, then dataInfo for balances, then allInfo for the deadline.
 */
package com.sysadex.sevennujoom.android.bean;

public class PaymentResult
{

    /**
     * code : 200
     * dataInfo : {"allInfo":{"deadlineTime":0},"balance":1675,"returnBalance":0}
     */

    private int code;
    /**
     * Null when the response has no dataInfo object, so callers must check it before reading
     * balance.
     */
    private DataInfoBean dataInfo;
    private String loginKey;

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public DataInfoBean getDataInfo()
    {
        return dataInfo;
    }

    public void setDataInfo(DataInfoBean dataInfo)
    {
        this.dataInfo = dataInfo;
    }

    public String getLoginKey()
    {
        return loginKey;
    }

    public void setLoginKey(String loginKey)
    {
        this.loginKey = loginKey;
    }

    public static class DataInfoBean
    {
        /**
         * allInfo : {"deadlineTime":0}
         * balance : 1675
         * returnBalance : 0
         */

        private AllInfoBean allInfo;
        /**
         * balance and returnBalance are ints; a value above Integer.MAX_VALUE would not fit.
         */
        private int balance;
        private int returnBalance;

        public AllInfoBean getAllInfo()
        {
            return allInfo;
        }

        public void setAllInfo(AllInfoBean allInfo)
        {
            this.allInfo = allInfo;
        }

        public int getBalance()
        {
            return balance;
        }

        public void setBalance(int balance)
        {
            this.balance = balance;
        }

        public int getReturnBalance()
        {
            return returnBalance;
        }

        public void setReturnBalance(int returnBalance)
        {
            this.returnBalance = returnBalance;
        }

        /**
         * Wraps only deadlineTime, stored as a long; the sample value 0 shows it can be zero.
         */
        public static class AllInfoBean
        {
            /**
             * deadlineTime : 0
             */

            private long deadlineTime;

            public long getDeadlineTime()
            {
                return deadlineTime;
            }

            public void setDeadlineTime(long deadlineTime)
            {
                this.deadlineTime = deadlineTime;
            }
        }
    }
}
