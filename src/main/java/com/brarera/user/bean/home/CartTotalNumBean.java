/*
 * Holds the cart total count as a String, so arithmetic needs parsing first.
 */
package com.brarera.user.bean.home;

public class CartTotalNumBean {
    private String cartTotalNumber;

    public String getCartTotalNumber() {
        return cartTotalNumber;
    }

    public void setCartTotalNumber(String cartTotalNumber) {
        this.cartTotalNumber = cartTotalNumber;
    }
}
