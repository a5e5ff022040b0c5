/*
 * List of purchasable packs. Each item pairs a price with a base quantity, a bonus quantity and a
 * selected flag.
 */
package com.brilatra.sdk.coupon;

import java.util.List;

/**
 * 喵粮充值列表
 */
public class GoodsResponse {

    /**
     * Null until setItems is called.
     */
    private List<BlackBeanItem> items;

    public List<BlackBeanItem> getItems() {
        return items;
    }

    public void setItems(List<BlackBeanItem> items) {
        this.items = items;
    }

    public static class BlackBeanItem {
        private String id;
        /**
         * The price is in whole yuan, unlike the fen amounts in the PayInfo classes.
         */
        private int price; // 价格, 单位是元
        private int number; // 喵粮数量
        private int addBlackBean; // 赠送数量
        private boolean selected;

        public int getTotalBlackBean() {
            // Base plus bonus: number 60 with addBlackBean 6 gives 66. The int sum overflows for
            // very large values.
            return number + addBlackBean;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setAddBlackBean(int addBlackBean) {
            this.addBlackBean = addBlackBean;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
