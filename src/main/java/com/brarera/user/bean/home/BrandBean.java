/*
 * Holds a two-level brand tree: a list of top-level brands, each with an id, a display value and
 * its own list of second-level brands of the same shape. To reach a second-level brand, index the
 * outer list, then that entry's nextBrandList.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 品牌(一级品牌及其二级品牌)
 */
public class BrandBean {

    private List<BrandListBean> brandList;

    public List<BrandListBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandListBean> brandList) {
        this.brandList = brandList;
    }

    public static class BrandListBean {

        private String dicId;
        private String dicValue;
        /**
         * May be null or empty for a brand with no sub-brands, so check it before indexing.
         */
        private List<NextBrandListBean> nextBrandList;

        public String getDicId() {
            return dicId;
        }

        public void setDicId(String dicId) {
            this.dicId = dicId;
        }

        public String getDicValue() {
            return dicValue;
        }

        public void setDicValue(String dicValue) {
            this.dicValue = dicValue;
        }

        public List<NextBrandListBean> getNextBrandList() {
            return nextBrandList;
        }

        public void setNextBrandList(List<NextBrandListBean> nextBrandList) {
            this.nextBrandList = nextBrandList;
        }

        /**
         * Nested two levels deep, so other code refers to it as
         * BrandBean.BrandListBean.NextBrandListBean.
         */
        public static class NextBrandListBean {

            private String dicId;
            private String dicValue;

            public String getDicId() {
                return dicId;
            }

            public void setDicId(String dicId) {
                this.dicId = dicId;
            }

            public String getDicValue() {
                return dicValue;
            }

            public void setDicValue(String dicValue) {
                this.dicValue = dicValue;
            }
        }
    }
}
