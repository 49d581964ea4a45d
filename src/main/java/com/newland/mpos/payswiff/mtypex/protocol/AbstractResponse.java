package com.newland.mpos.payswiff.mtypex.protocol;

import com.newland.mpos.payswiff.mtypex.b.DeviceResult;

/**
 * Base of the reply classes: their {@link InstructionField} fields are filled from the device's answer. A reply
 * class needs a no-argument constructor (it may be private).
 */
public abstract class AbstractResponse extends DeviceResult {
}
