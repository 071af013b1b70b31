// STAND-IN for Huawei's HMS agent services, which are not rebuilt here (see README).
package com.huawei.hms.support.api.entity.pay;

/**
 * STAND-IN for an HMS billing request (see HMSAgent): product, description, amount in yuan and the
 * merchant's request id.
 */
public class PayReq {
    public String productName;
    public String productDesc;
    public String amount;
    public String requestId;
}
