// Stand-in for the vivo union SDK (sign-in and billing are not rebuilt).
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String transNo;

    OrderResultInfo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }
}
