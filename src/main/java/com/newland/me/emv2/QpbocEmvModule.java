/*
 * Runs a qPBOC transaction in one blocking call. Each startQPBOC overload first prepares state
 * through the inherited prepareQpboc. It then executes a TagDataOperation built from qpbocMode and
 * tagData with the caller's timeout and converts the result to EmvTransInfo.
 */
package com.newland.me.emv2;

import com.newland.me.emv.TagDataOperation;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.DeviceContext;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class QpbocEmvModule extends SyncEmvBase {
	public QpbocEmvModule(DeviceContext ctx) {
		super(ctx);
	}

	@Override
	public EmvTransInfo startQPBOC(int messageType, int channel, BigDecimal amount, long timeout, TimeUnit timeoutUnit) {
		// prepareQpboc runs before the operation is built, because the operation takes qpbocMode
		// and tagData as constructor arguments.
		prepareQpboc(messageType, channel, amount, false);
		return ((TagDataOperation.TagDataResult) executeWithTimeout(new TagDataOperation(qpbocMode, tagData),
				timeout, timeoutUnit)).toTransInfo();
	}

	@Override
	public EmvTransInfo startQPBOC(int messageType, int channel, BigDecimal amount, long timeout, TimeUnit timeoutUnit, boolean CDA) {
		prepareQpboc(messageType, channel, amount, CDA);
		return ((TagDataOperation.TagDataResult) executeWithTimeout(new TagDataOperation(qpbocMode, tagData),
				timeout, timeoutUnit)).toTransInfo();
	}

	@Override
	public EmvTransInfo startQPBOC(BigDecimal amount, long timeout, TimeUnit timeoutUnit) {
		// Uses message type 0, channel 11 and CDA off in place of caller values.
		prepareQpboc(0, 11, amount, false);
		return ((TagDataOperation.TagDataResult) executeWithTimeout(new TagDataOperation(qpbocMode, tagData),
				timeout, timeoutUnit)).toTransInfo();
	}
}
