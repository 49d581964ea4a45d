package com.newland.mpos.payswiff.mtypex.request;

import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;

/**
 * Base of the device commands. A subclass is annotated with {@link InstructionSpec} and its fields with
 * InstructionField; the DeviceContext turns it into bytes and its reply into the declared response class.
 */
public abstract class AbstractRequest {

	public InstructionSpec getSpec() {
		// Looked up on every call. A class without the annotation fails here, before anything is
		// sent.
		InstructionSpec spec = getClass().getAnnotation(InstructionSpec.class);
		if (spec == null) {
			throw new IllegalStateException(getClass().getName() + " has no @InstructionSpec");
		}
		return spec;
	}
}
