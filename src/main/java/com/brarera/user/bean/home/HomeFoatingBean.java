/*
 * Holds three colour-named strings, a boxed balance amount and content text. An inner Ys class
 * adds separate red, green, blue and transparency values.
 */
package com.brarera.user.bean.home;

/**
 * 返回的首页悬浮栏
 */

public class HomeFoatingBean {
    /**
     * The three colour fields are raw strings that this class never parses or validates.
     */
    private String balanceBoxColor;
    private String balanceContentColor;
    private String balanceButtonColor;
    /**
     * This is a boxed Double, so it is null when unset, and unboxing it then throws
     * NullPointerException.
     */
    private Double balanceAmount;
    private String balanceContent;

    public String getBalanceBoxColor() {
        return balanceBoxColor;
    }

    public void setBalanceBoxColor(String balanceBoxColor) {
        this.balanceBoxColor = balanceBoxColor;
    }

    public String getBalanceContentColor() {
        return balanceContentColor;
    }

    public void setBalanceContentColor(String balanceContentColor) {
        this.balanceContentColor = balanceContentColor;
    }

    public String getBalanceButtonColor() {
        return balanceButtonColor;
    }

    public void setBalanceButtonColor(String balanceButtonColor) {
        this.balanceButtonColor = balanceButtonColor;
    }

    public Double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(Double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getBalanceContent() {
        return balanceContent;
    }

    public void setBalanceContent(String balanceContent) {
        this.balanceContent = balanceContent;
    }

    /**
     * A non-static inner class, so each Ys is tied to an enclosing HomeFoatingBean and is created
     * as outer.new Ys().
     */
    public class Ys {
        /**
         * The colour channels are boxed Integers that stay null when unset, and nothing here
         * bounds their range.
         */
        private Integer red;

        public Integer getRed() {
            return red;
        }

        public void setRed(Integer red) {
            this.red = red;
        }

        public Integer getGreen() {
            return green;
        }

        public void setGreen(Integer green) {
            this.green = green;
        }

        public Integer getBlue() {
            return blue;
        }

        public void setBlue(Integer blue) {
            this.blue = blue;
        }

        /**
         * transparency is a String, unlike the Integer channels, so using it alongside them needs
         * a parse.
         */
        public String getTransparency() {
            return transparency;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }

        private Integer green;
        private Integer blue;
        private String transparency;

    }
}
