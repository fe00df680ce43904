/*
 * Turns an OrderBean into a VivoPayInfo. Seven fields (appId plus six order fields) are signed
 * with the app key. Those seven, together with the open id and the role data, are set on the
 * builder.
 */
package com.belbevo.sdk.channel;

import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;
import java.util.Map;

public class VivoSign {

    /**
     * 用订单信息生成 vivo 支付参数，签名用 VivoSignUtils。
     */
    public static VivoPayInfo createPayInfo(String openId, OrderBean orderBean, String appId, String appKey) {
        // The signature covers exactly the entries in this map. extUid and the role fields set
        // below are outside it, and the map values must equal those given to the builder.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("cpOrderNumber", orderBean.getCpOrderNumber());
        params.put("extInfo", orderBean.getExtInfo());
        params.put("notifyUrl", orderBean.getNotifyUrl());
        params.put("orderAmount", orderBean.getOrderAmount());
        params.put("productName", orderBean.getProductName());
        params.put("productDesc", orderBean.getProductDesc());
        // The role must be non-null; a missing RoleInfoBean throws NullPointerException at the
        // first role getter.
        RoleInfoBean role = orderBean.getRoleInfoBean();
        // VivoSignUtils drops empty values before hashing. An empty extInfo is still set on the
        // builder but leaves no trace in the signature.
        return new VivoPayInfo.Builder()
                .setAppId(appId)
                .setCpOrderNo(orderBean.getCpOrderNumber())
                .setExtInfo(orderBean.getExtInfo())
                .setNotifyUrl(orderBean.getNotifyUrl())
                .setOrderAmount(orderBean.getOrderAmount())
                .setProductName(orderBean.getProductName())
                .setProductDesc(orderBean.getProductDesc())
                .setVivoSignature(VivoSignUtils.getVivoSign(params, appKey))
                .setExtUid(openId)
                .setBalance(role.getRoleBalance())
                .setAccountBalance(role.getAccountBalance())
                .setRoleLevel(role.getLevel())
                .setVipLevel(role.getVip())
                .setRoleId(role.getRoleId())
                .setRoleName(role.getRoleName())
                .setServerName(role.getServerName())
                .build();
    }
}
