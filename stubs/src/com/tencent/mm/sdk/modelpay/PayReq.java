// Stand-in for the legacy WeChat SDK (libammsdk, not served): a WeChat Pay request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;

	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
