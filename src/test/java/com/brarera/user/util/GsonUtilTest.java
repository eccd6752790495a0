/*
 * Checks that GsonUtil.GsonToList gives elements of the class passed in, so a getter on the first
 * parsed element returns the JSON value.
 */
package com.brarera.user.util;

import static org.junit.Assert.assertEquals;

import com.brarera.user.bean.home.HomeBean;

import org.junit.Test;

import java.util.List;

public class GsonUtilTest {

    @Test
    public void aListHoldsBeansOfTheGivenClass() {
        List<HomeBean.AdvertListBean> adverts = GsonUtil.GsonToList("[{\"advertImage\":\"/img/a.png\"}]", HomeBean.AdvertListBean.class);
        assertEquals("/img/a.png", adverts.get(0).getAdvertImage());
    }
}
