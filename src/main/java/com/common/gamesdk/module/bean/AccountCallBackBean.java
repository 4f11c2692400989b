/*
 * Mutable carrier filled through setters and read back through getters, with no checks on the
 * values. Before a setter runs, event and errorCode read 0 and accountBean and msg read null; 0
 * matches none of the listed event values.
 */
package com.common.gamesdk.module.bean;

/**
 * One account event inside the SDK: the event (100 login, 101 switch, 103 logout, 104 switch from
 * the float window, 105 logout from the float window), its code (201 success, 510 cancel, else a
 * failure), the account when there is one, and a message.
 */
public class AccountCallBackBean {
    private int event;
    private int errorCode;
    private AccountBean accountBean;
    private String msg;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public AccountBean getAccountBean() {
        return accountBean;
    }

    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
