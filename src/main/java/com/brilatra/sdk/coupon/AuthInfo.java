/*
 * Models the authorization steps a user must complete, each with a type, a value, a done flag and
 * display text. Callers install the list with setItems and then query it: they can filter out
 * sharing steps, check that every step outside some exempt types is done, or look for an
 * unfinished phone-bind or money step.
 */
package com.brilatra.sdk.coupon;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuthInfo {  //授权信息

    private List<AuthItem> items = new ArrayList<>();
    private Map<String, AuthItem> itemMap = new HashMap<>();

    private int bindType;

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    /**
     * The type match ignores case. The result is a new list, so removing from it leaves items
     * unchanged.
     */
    public List<AuthItem> getNonSharingItems(){
        List<AuthItem> list = new ArrayList<>();
        for (AuthItem item : items) {
            if (!"SHARING".equalsIgnoreCase(item.getType())) {
                list.add(item);
            }
        }
        return list;
    }

    public void setItems(List<AuthItem> items) {
        this.items = items;
    }

    /**
     * Returns false at the first item that is neither done nor one of the exempt types, and the
     * set lookup is case-sensitive. With items MONEY(done) and BIND_PHONE(pending), passing
     * "BIND_PHONE" gives true and passing nothing gives false. Empty items always gives true.
     */
    public boolean isAuthorizedFor(String... types) {
        Set<String> set = new HashSet<>();
        Collections.addAll(set, types);
        for (AuthItem item : items) {
            if (!set.contains(item.getType()) && !item.isDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true at the first unfinished BIND_PHONE item, matching the type without regard to
     * case.
     */
    public boolean hasPendingPhoneBind() {
        for(AuthInfo.AuthItem item : items) {
            if("BIND_PHONE".equalsIgnoreCase(item.getType()) && !item.isDone()) {
                return true;
            }
        }
        return false;
    }
    public boolean hasPendingMoney() {
        for(AuthInfo.AuthItem item : items) {
            if("MONEY".equalsIgnoreCase(item.getType()) && !item.isDone()) {
                return true;
            }
        }
        return false;
    }

    public static class AuthItem {
        private String type;
        private String value;
        private boolean done;
        private SpannableString formattedText;

        public AuthItem(String type, String value, String text, boolean done) {
            this.type = type;
            this.value = value;
            this.done = done;

            formattedText = new SpannableString(text);
            try {
                //生成特定样式
                if ("MONEY".equals(type)) {
                    // The value is an integer in hundredths: "1500" colors
                    // formatDecimal(15.0)+"元", while zero or below colors the fixed any-amount
                    // label. The span covers the first match in text. A missing match (indexOf -1)
                    // or a non-numeric value throws, is caught, and leaves the text unstyled.
                    int v = Integer.valueOf(value.trim());
                    String sv = "任意金额";
                    if (v > 0) {
                        sv = AppUtils.formatDecimal(v / 100.0) + "元";
                    }
                    ForegroundColorSpan pinkFcs = new ForegroundColorSpan(ResourceUtils.getColor(null, "ml_main_color"));
                    formattedText.setSpan(pinkFcs, text.indexOf(sv), text.indexOf(sv) + sv.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public SpannableString getFormattedText() {
            return formattedText;
        }

        public boolean isDone() {
            return done;
        }

        public String getType() {
            return type;
        }
    }
}
