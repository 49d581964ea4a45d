/*
 * Packs a TerminalConfig into tag data and sends it with the working mode as command 0x1c, 0x03.
 * The reply class declares no fields of its own, so no reply data is unpacked here.
 */
package com.newland.me.emv;

import com.newland.me.command.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandAttr;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 终端参数配置
 * 
 */
@CommandAttr(cmd = {0x1c, 0x03}, respClass = TerminalConfigOperation.TerminalConfigResult.class)
public class TerminalConfigOperation extends AbstractCommand {

	@CommandField(name = "标签数据", index = 0,maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] tagData;

	@CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkOperation.WorkingModeType.class)
	private EmvWorkingMode emvAlgorithmType;

	// Unlike most classes here, this one has no getPackager accessor; the instance is used only
	// for packing.
	private static final EmvPackager packager = ISOUtils.newEmvPackager();

	public TerminalConfigOperation(EmvWorkingMode emvAlgorithmType,TerminalConfig terminalConfig){
		// Packed once here; later changes to terminalConfig do not alter the stored bytes.
		this.tagData = packager.pack(terminalConfig);
		this.emvAlgorithmType = emvAlgorithmType;
	}

	// Empty: the reply declares no fields of its own.
	@ResponseEntity
	public static final class TerminalConfigResult extends AbstractResponse {

	}
}
