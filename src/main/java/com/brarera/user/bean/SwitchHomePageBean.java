/*
 * Carries one public int page, defaulting to 0 when unset.
 */
package com.brarera.user.bean;

public class SwitchHomePageBean {

    public int page;

}
