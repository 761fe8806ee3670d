// Stand-in for the legacy WeChat SDK (libammsdk, not served): a WeChat Pay answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String prepayId;

	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
