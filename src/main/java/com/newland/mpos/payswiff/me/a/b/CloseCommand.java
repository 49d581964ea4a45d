package com.newland.mpos.payswiff.me.a.b;

import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * Closes the card readers an earlier read opened.
 */
@InstructionSpec(code = {0x34, 0x04})
public class CloseCommand extends AbstractRequest {
}
