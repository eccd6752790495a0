/*
 * Wraps one page of addresses, using AddressBean for each record; the list is null until set.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 收货地址分页
 */
public class AddressListBean {

    private List<AddressBean> records;

    public List<AddressBean> getRecords() {
        return records;
    }

    public void setRecords(List<AddressBean> records) {
        this.records = records;
    }
}
