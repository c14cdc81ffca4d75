/*
 * Payment result contract: success carries a coin amount, otherwise failure.
 */
package com.dalrivia.phonelive.pay;

public interface PayCallback {
    void onSuccess(int coin);
    void onFailuer();
}
