// Stand-in for the vivo union SDK (sign-in and billing are not rebuilt).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
